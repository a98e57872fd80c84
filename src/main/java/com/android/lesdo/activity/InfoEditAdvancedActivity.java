/*
 * Edits the signed-in user's profile on one screen, starting from the cached profile item in
 * UserSession. Each row does one of two things. It either opens ProfileInfoEditStatus as a single-
 * or multi-choice list and reads the choice back in onActivityResult, or it shows a wheel popup
 * whose pick arrives through InfoPickListener. Both paths update the activity's fields, the
 * session copy and the ischanged flag. The title bar's right button then turns the fields into
 * JSON and posts it with SaveProfileCallback. Single-choice codes are 1-based strings in the
 * session but 0-based ints in the fields, while multi-choice codes are 0-based strings everywhere.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.activity.ProfileInfoEditStatus;
import com.android.lesdo.adapter.LocationDao;
import com.android.braberio.adapter.PickBodyWheelAdapter;
import com.android.lesdo.domain.MyData;
import com.android.lesdo.listener.PickListener;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.PickBodyWheelPopupWindow;
import com.android.lesdo.view.PickDateWheelPopupWindow;
import com.android.lesdo.view.PickLocationWheelPopupWindow;
import com.android.lesdo.view.PickWheelPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class InfoEditAdvancedActivity extends BaseActivity implements OnClickListener {

	/**
	 * Values stored in cacaheClick by onClick so that InfoPickListener.onPick(int) can tell which
	 * row's popup answered.
	 */
	protected static final int PICK_FIND = 5;
	protected static final int PICK_STATUS = 4;
	protected static final int PICK_SEX = 2;
	protected static final int PICK_LOCATION = 6;
	protected static final int PICK_BODY = 7;
	protected static final int PICK_AGE = 3;
	protected static final int PICK_BLOOD = 8;
	protected static final int PICK_PROFESSION = 9;
	protected static final int PICK_EDUCATION = 10;

	private ImageButton title_left_btn;

	private LinearLayout ll_info_sex;
	private LinearLayout ll_info_age;
	private LinearLayout ll_info_status;
	private LinearLayout ll_info_find;
	private LinearLayout ll_info_location;

	private LinearLayout ll_info_body;
	private LinearLayout ll_info_blood;
	private LinearLayout ll_info_profession;
	private LinearLayout ll_info_education;
	private LinearLayout ll_info_sex_orientation;

	private TextView info_edit_sex;
	private TextView info_edit_age;
	private TextView info_edit_status;
	private TextView info_edit_find;
	private TextView info_edit_loctation;
	private TextView info_edit_body;
	private TextView info_edit_blood;
	private TextView info_edit_profession;
	private TextView info_edit_education;
	//comeout_status
	private TextView info_edit_comeout_status;
	//LinearLayout comeout
	private LinearLayout ll_info_comeout_status;
	private LinearLayout ll_info_edit_frienduse;
	private TextView info_edit_frienduse;
	//sexual orientation
	private  TextView info_edit_sex_orientation;
	
	/**
	 * Label array for the orientation row, loaded in fillData and indexed by 0-based codes.
	 */
	private String [] sexualOrientations;
	/**
	 * Chosen orientation codes as 0-based decimal strings, e.g. {"0","2"}, resolved against
	 * sexualOrientations for display.
	 */
	private String [] sexualOrientation;

	/**
	 * Label array for the friend-use row; fillData loads it from R.array.findTypes.
	 */
	private String [] friendUses;
	/**
	 * Chosen friend-use codes as 0-based decimal strings, shared with the session item after a
	 * change.
	 */
	private String [] friendUse;
	/**
	 * Label array for the out-status row; comeoutStatus below is a 0-based index into it, with -1
	 * meaning unset.
	 */
	private String[] comeoutStatuss;
	private int comeoutStatus;

	private String[] editRusult;

	private String[] statuss;
	private String[] sexs;
	private String[] findTypes;
	private String[] boolds;
	private String[] professions;
	private String[] educations;
	private String[] findAttributes;
	private String[] findAttribute;

	/**
	 * Single-choice selections as 0-based indexes into their label arrays; the session stores each
	 * as index + 1, and -1 here means unset. Height and weight are plain centimetres and
	 * kilograms, with 0 read as unset.
	 */
	private int sex;
	private int status;
	private int constellation;
	private int findType;
	private int boold;
	private int profession;
	private int education;
	private int height;
	private int weight;

	/**
	 * Static, so the chosen place is class-wide and outlives one instance. The three-argument
	 * onPick replaces these fields, and setUserInfo strips suffixes from them in place.
	 */
	private static String province;
	private static String city;

	private View empty;
	private ScrollView scrollview;
	protected static final String TAG = InfoEditAdvancedActivity.class.getName();

	/**
	 * One listener instance handed to every wheel popup this screen opens.
	 */
	private InfoPickListener listner;
	// pop的contentview
	View contentView;
	// 缓存点击事件是哪一个
	private int cacaheClick;
	private PickWheelPopupWindow popup;

	private String cacheUsername;
	/**
	 * 用于判断是否对个人信息进行了修改，若无修改，则退出界面时不用请求网络
	 */
	private boolean ischanged;
	/**
	 * Birthday string as cached, or year plus two-digit month and day built by the date onPick;
	 * setUserInfo parses and reformats it.
	 */
	private String birthday;
	private EditText info_edit_name;
	/**
	 * Nickname as last loaded or accepted; onRightBtnClick compares the trimmed input with it.
	 */
	private String name;
	/**
	 * 重写OnCreate方法
	 * 
	 * @param savedInstanceState
	 *            保存实例对象的方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(R.layout.info_edit_advanced);
		initTitleBar();// 初始化TitleBar
		initContentView();// 初始化中间内容区域
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		// 返回键
		title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
	}

	/**
	 * 得到缓存数据，下边获取控件对象，控件添加点击事件
	 */
	private void initContentView() {
		((TextView) findViewById(R.id.title_text)).setText("基本信息");
		// fillData must run before initInfo, because the init methods index the label arrays and
		// use their lengths. The view lookups must run before initOnClickListner, which
		// dereferences every row.
		fillData();
		listner = new InfoPickListener();
		// 获取控件对象
		initBaseInfoView();
		initMoreInfoView();
		// 控件添加点击事件
		initOnClickListner();
		// 得到缓存数据
		initInfo();
	}

	/**
	 * 控件点击事件组件
	 */
	private void initOnClickListner() {
		// 基本信息标签控件添加点击事件
		ll_info_sex.setOnClickListener(this);
		ll_info_age.setOnClickListener(this);
		ll_info_status.setOnClickListener(this);
		ll_info_find.setOnClickListener(this);
		ll_info_location.setOnClickListener(this);
		// 更多信息控件添加点击事件
		ll_info_body.setOnClickListener(this);
		ll_info_blood.setOnClickListener(this);
		ll_info_profession.setOnClickListener(this);
		// 朋友的关系
		ll_info_edit_frienduse.setOnClickListener(this);
		//出柜的状态控件
		ll_info_comeout_status.setOnClickListener(this);
		//性取向状态控件
		ll_info_sex_orientation.setOnClickListener(this);
	}

	/**
	 * 控件组件对象
	 */
	private void initBaseInfoView() {
		// 基本信息标签
		ll_info_sex = (LinearLayout) findViewById(R.id.ll_info_sex);
		ll_info_age = (LinearLayout) findViewById(R.id.ll_info_age);
		ll_info_status = (LinearLayout) findViewById(R.id.ll_info_status);
		ll_info_find = (LinearLayout) findViewById(R.id.ll_info_find);
		ll_info_location = (LinearLayout) findViewById(R.id.ll_info_location);

		info_edit_sex = (TextView) findViewById(R.id.info_edit_sex);
		info_edit_age = (TextView) findViewById(R.id.info_edit_age);
		info_edit_status = (TextView) findViewById(R.id.info_edit_status);
		info_edit_find = (TextView) findViewById(R.id.info_edit_find);
		info_edit_loctation = (TextView) findViewById(R.id.info_edit_loctation);
		info_edit_name = (EditText) findViewById(R.id.info_edit_name);

		empty = findViewById(R.id.empty);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
	}

	/**
	 * 
	 * 控件组件对象
	 */
	private void initMoreInfoView() {
		// 更多信息控件区域
		ll_info_body = (LinearLayout) findViewById(R.id.ll_info_body);
		ll_info_blood = (LinearLayout) findViewById(R.id.ll_info_blood);
		ll_info_profession = (LinearLayout) findViewById(R.id.ll_info_profession);
		ll_info_education = (LinearLayout) findViewById(R.id.ll_info_education);
		ll_info_edit_frienduse = (LinearLayout) findViewById(R.id.ll_info_edit_frienduse);
		ll_info_comeout_status = (LinearLayout) findViewById(R.id.ll_info_comeout_status);
		ll_info_sex_orientation = (LinearLayout) findViewById(R.id.ll_info_sex_orientation);
		// 更多信息控件
		info_edit_body = (TextView) findViewById(R.id.info_edit_body);
		info_edit_blood = (TextView) findViewById(R.id.info_edit_blood);
		info_edit_profession = (TextView) findViewById(R.id.info_edit_profession);
		info_edit_education = (TextView) findViewById(R.id.info_edit_education);
		//我的朋友
		info_edit_frienduse = (TextView) findViewById(R.id.info_edit_frienduse);
		//出柜状态
		info_edit_comeout_status = (TextView)findViewById(R.id.info_edit_comeout_status);
		//性取向
		info_edit_sex_orientation = (TextView)findViewById(R.id.info_edit_sex_orientation );
		
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		// Label arrays from resources; their order defines the meaning of every code on this
		// screen.
		sexs = getResources().getStringArray(R.array.sexs);
		professions = getResources().getStringArray(R.array.professions);
		boolds = getResources().getStringArray(R.array.boolds);
		educations = getResources().getStringArray(R.array.educations);
		findAttributes = getResources().getStringArray(R.array.findAttributes);
		statuss = getResources().getStringArray(R.array.status);
		friendUses = getResources().getStringArray(R.array.findTypes);
		comeoutStatuss = getResources().getStringArray(R.array.comeoutStatus);
		sexualOrientations = getResources().getStringArray(R.array.sexualOrientation);
	}

	/**
	 * 从缓存中得到数据，并填充
	 */
	private void initInfo() {
		// A non-numeric constellation, height or index string is read as 0 (parseCode), so it does
		// not end the block before the fields after it are filled.
		try {
			// A failure anywhere below, such as an out-of-range code, is caught at the end, and
			// rows not yet filled keep their layout text.
			DataItem temp = null;
			// 获取缓存对象
			temp = UserSession.getInstance(null).dataItem;
			// With no cached item, nothing is filled and the fields keep their defaults.
			if (temp != null) {
				// The name field gets the activity as click listener, so tapping it goes through
				// onClick, where setWhite leaves the keyboard up.
				info_edit_name = (EditText) findViewById(R.id.info_edit_name);
				info_edit_name.setOnClickListener(this);
				name = temp.mBaseInfo.name;
				info_edit_name.setText(name);
				Drawable rightdDrawable = getResources().getDrawable(R.drawable.grey_arrow);
				// setCompoundDrawables draws with the bounds already set, so they are fixed first
				// at three quarters of the natural size; a 40x32 arrow becomes 30x24.
				rightdDrawable.setBounds(0, 0, ((rightdDrawable.getMinimumWidth()) * 3 / 4), ((rightdDrawable.getMinimumHeight()) * 3 / 4));
				info_edit_name.setCompoundDrawables(null, null, rightdDrawable, null);
				constellation = parseCode(temp.mBaseInfo.constellation);
				LogUtil.info(TAG, "constellation " + constellation);
				if (!TextUtils.isEmpty(temp.mBaseInfo.age)) {
					// For example, age "25" and constellation "3" show "25岁/" followed by the name
					// CommonUtils gives index 3.
					setInitText(info_edit_age,temp.mBaseInfo.age + "岁/"+CommonUtils.getConstellationName(parseCode(temp.mBaseInfo.constellation)));
				}
				// Province and city are joined with two spaces plus a trailing space, so the row
				// shows both parts of the cached place.
				setInitText(info_edit_loctation,temp.mBaseInfo.province + "  " + temp.mBaseInfo.city + " ");
				// The row shows unset when either value parses to 0, e.g. height "170" with an
				// empty weight. The parsed values are still kept in height and weight below.
				if(parseCode(temp.mMoreInfo.height)==0 ||parseCode(temp.mMoreInfo.weight)==0){
					setInitText(info_edit_body, "不填写");
				}else{
					setInitText(info_edit_body, temp.mMoreInfo.height + "cm " + temp.mMoreInfo.weight + "kg");
				}
				birthday = temp.mBaseInfo.birthday;
				height = parseCode(temp.mMoreInfo.height);
				weight = parseCode(temp.mMoreInfo.weight);

				province = temp.mBaseInfo.province;
				city = temp.mBaseInfo.city;

				// Each init method fills its row. For an unset value it also writes a default code
				// back into the session item, so that onClick's generatorList has a code to mark.
				initSexView(temp);
				initstatus(temp);
				initblood(temp);
				initprofession(temp);

				initFindAttribute(temp);
				initFriendUse(temp);
				initComeoutStatus(temp);
				initSexualOrientation(temp);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a decimal code, mapping null or non-numeric text to 0, so "" and "abc" both read as
	 * unset.
	 */
	private int parseCode(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 初始化出柜状态
	 */
	private void initComeoutStatus(DataItem temp) {
		// The stored code is 1-based, so "2" becomes index 1, while "0" or unparsable text becomes
		// -1.
		comeoutStatus = parseCode(temp.mMoreInfo.outStatus)-1;
		if(comeoutStatus<0){
			setInitText(info_edit_comeout_status, "不填写");
			// Unset is written back as the array length, which is the 1-based code of the last
			// label: 4 labels give "4", which generatorList turns into index 3.
			temp.mMoreInfo.outStatus = String.valueOf(comeoutStatuss.length);
		}else{
			setInitText(info_edit_comeout_status, comeoutStatuss[comeoutStatus]);
		}
	}
	/**
	 * 初始化我的朋友的 use
	 */
	private void initFriendUse(DataItem temp) {
		// Multi-choice codes are 0-based, so the default written back is length - 1, the last
		// label; 5 labels give {"4"}.
		friendUse = temp.mMoreInfo.friendUse;
		if (friendUse == null) {
			setInitText(info_edit_frienduse, "不填写");
			temp.mMoreInfo.friendUse = new String[] { String.valueOf(friendUses.length - 1) };
			friendUse = temp.mMoreInfo.friendUse;
		} else {
			setInitText(info_edit_frienduse, getComponetContentByArray(friendUse, friendUses));
		}
	}

	/**
	 *  初始化性取向
	 */
	private void initSexualOrientation(DataItem temp) {
		// Same scheme as initFriendUse: null becomes the last label's 0-based code, and otherwise
		// the codes are joined into text.
		sexualOrientation = temp.mMoreInfo.sexualOrientation;
		if (sexualOrientation == null) {
			setInitText(info_edit_sex_orientation, "不填写");
			temp.mMoreInfo.sexualOrientation = new String[] { String.valueOf(sexualOrientations.length - 1) };
			sexualOrientation = temp.mMoreInfo.sexualOrientation;
		} else {
			setInitText(info_edit_sex_orientation, getComponetContentByArray(sexualOrientation, sexualOrientations));
		}
	}
	
	/**
	 * 初始化寻找角色
	 */
	private void initFindAttribute(DataItem temp) {
		// Same scheme again for the find row; the field and the session item end up sharing one
		// array.
		findAttribute = temp.mMoreInfo.findAttribute;
		if (findAttribute == null) {
			setInitText(info_edit_find, "不填写");
			temp.mMoreInfo.findAttribute = new String[] { String.valueOf(findAttributes.length - 1) };
			findAttribute = temp.mMoreInfo.findAttribute;
		} else {
			setInitText(info_edit_find, getComponetContentByArray(findAttribute, findAttributes));
		}
	}

	/**
	 * 初始化职业
	 */
	private void initprofession(DataItem temp) {
		// Same 1-based decoding as initSexView; -1 shows unset and stores the last label's code.
		profession = parseCode(temp.mMoreInfo.profession) - 1;
		if(profession<0){
			setInitText(info_edit_profession, "不填写");
			temp.mMoreInfo.profession = String.valueOf(professions.length);
		}else{
			setInitText(info_edit_profession, professions[profession]);
		}
	}

	/**
	 * 初始化血型
	 */
	private void initblood(DataItem temp) {
		// Blood type follows the same 1-based decoding and unset default.
		boold = parseCode(temp.mMoreInfo.bloodStyle) - 1;
		if(boold<0){
			setInitText(info_edit_blood, "不填写");
			temp.mMoreInfo.bloodStyle = String.valueOf(boolds.length);
		}else{
			setInitText(info_edit_blood, boolds[boold]);
		}
	}

	/**
	 * 初始化感情状态
	 */
	private void initstatus(DataItem temp) {
		// Relationship status follows the same 1-based decoding and unset default.
		status = parseCode(temp.mBaseInfo.status) - 1;
		if(status<0){
			setInitText(info_edit_status, "不填写");
			temp.mBaseInfo.status =  String.valueOf(statuss.length);
		}else{
			setInitText(info_edit_status, statuss[status]);
		}
	}

	/**
	 * 初始化角色
	 */
	private void initSexView(DataItem temp) {
		// Sexual "1" gives sex 0 and shows sexs[0]. A code above sexs.length throws
		// ArrayIndexOutOfBoundsException, which initInfo catches, so the rows after this one stay
		// unfilled.
		sex = parseCode(temp.mBaseInfo.sexual) - 1;
		if(sex<0){
			setInitText(info_edit_sex, "不填写");
			temp.mBaseInfo.sexual = String.valueOf(sexs.length);
		}else{
			setInitText(info_edit_sex, sexs[sex]);
		}
		
	}

	/**
	 * 初始化填充内容，设置字体颜色和右侧箭头
	 */
	private void setInitText(TextView txt, String str) {
		// "不填写" is the value callers pass for unset. It is shown as "未填" in the change colour with
		// the green arrow; any other string is shown as given, in the default colour with the grey
		// arrow.
		if ("不填写".equals(str)) {
			Drawable rightdDrawable = getResources().getDrawable(R.drawable.green_arrow);
			rightdDrawable.setBounds(0, 0, ((rightdDrawable.getMinimumWidth()) * 3 / 4), ((rightdDrawable.getMinimumHeight()) * 3 / 4));
			txt.setText("未填");
			txt.setTextColor(getResources().getColor(R.color.profile_edit_change_color));
			txt.setCompoundDrawables(null, null, rightdDrawable, null);
		} else {
			Drawable rightdDrawable = getResources().getDrawable(R.drawable.grey_arrow);
			rightdDrawable.setBounds(0, 0, ((rightdDrawable.getMinimumWidth()) * 3 / 4), ((rightdDrawable.getMinimumHeight()) * 3 / 4));
			txt.setText(str);
			txt.setTextColor(getResources().getColor(R.color.profile_edit_default_color));
			txt.setCompoundDrawables(null, null, rightdDrawable, null);

		}

	}

	/**
	 * 直接设置内容
	 */
	private void setOnActivityResultText(TextView txt, String str) {
		// Result rows use the same formatting as the initial load, so a chosen value looks like a
		// loaded one.
		setInitText(txt, str);
	}

	final Handler handler = new ActivityHandler(this);

	/**
	 * Copies the fields into the session item and saves it locally, with single-choice indexes
	 * written back as index + 1. Province and city go to the session before stripping, while
	 * hometown gets the stripped names joined, e.g. "广东省" and "深圳市" give "广东深圳".
	 */
	final void setUserInfo() {
		CommonUtils.formatDate(CommonUtils.parseDate(birthday));
		UserSession.getInstance(InfoEditAdvancedActivity.this).birthday = (CommonUtils.formatDate(CommonUtils.parseDate(birthday)));
		UserSession.getInstance(InfoEditAdvancedActivity.this).dataItem.mBaseInfo.constellation = (String.valueOf(constellation));
		UserSession.getInstance(InfoEditAdvancedActivity.this).dataItem.mBaseInfo.name = name;
		UserSession.getInstance(InfoEditAdvancedActivity.this).name = name;
		
		UserSession.getInstance(this).dataItem.mBaseInfo.sexual = String.valueOf(sex+1);
		UserSession.getInstance(this).dataItem.mBaseInfo.status = String.valueOf(status+1);
		UserSession.getInstance(this).dataItem.mBaseInfo.findType = String.valueOf(findType+1);
		UserSession.getInstance(this).dataItem.mBaseInfo.province = province;
		UserSession.getInstance(this).dataItem.mBaseInfo.city = city;
		
		// Reassigning the static fields means later reads of province and city see the stripped
		// names, not the ones stored in the session.
		province = province.replace("省", "");
		province = province.replace("市", "");
		
		city = city.replace("市", "");
		city = city.replace("县", "");
		city = city.replace("区", "");
		
		UserSession.getInstance(this).dataItem.mMoreInfo.hometown = (province  + city);
		UserSession.getInstance(this).dataItem.mMoreInfo.bloodStyle = String.valueOf(boold+1);
		UserSession.getInstance(this).dataItem.mMoreInfo.profession = String.valueOf(profession+1);
		UserSession.getInstance(this).dataItem.mMoreInfo.height = String.valueOf(height);
		UserSession.getInstance(this).dataItem.mMoreInfo.weight = String.valueOf(weight);
		UserSession.getInstance(InfoEditAdvancedActivity.this).saveToLocal();

	}

	/**
	 * 
	 * @param etv
	 *            当前Id需要隐藏或现实软键盘的控件
	 */
	private void setWhite(View etv) {
		// Tapping the name field keeps the soft keyboard; tapping any other view hides it.
		if (etv.getId() == R.id.info_edit_name) {
		} else {
			recyleSoft();
		}

	}

	/**
	 * 当从其他的页面返回时调用的方法
	 * 
	 * @param requestCode
	 *            请求时的标记
	 * @param resultCode
	 *            返回时的标记
	 * @param data
	 *            从别的界面返回时传输的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results leave everything unchanged. Single-choice cases read "record", the
		// chosen 0-based index, with -1 as no choice; multi-choice cases read "records", a list of
		// 0-based indexes.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_SEX:
				// For example, record 1 shows sexs[1] and stores "2" in the session, matching the
				// 1-based scheme that initSexView decodes.
				sex = data.getIntExtra("record", -1);
				if (sex != -1) {
					ischanged = true;
					setOnActivityResultText(info_edit_sex, sexs[sex]);
					UserSession.getInstance(this).dataItem.mBaseInfo.sexual = String.valueOf(sex + 1);
					LogUtil.debug("onActivity-record", "sex:" + sex);
					LogUtil.debug("onActivity-record", "sexual:" + UserSession.getInstance(null).dataItem.mBaseInfo.sexual);
				}
				break;
			case REQUEST_CODE_STATUS:
				// Status follows the same index + 1 storage as the sex case.
				status = data.getIntExtra("record", -1);
				if (status != -1) {
					ischanged = true;
					setOnActivityResultText(info_edit_status, statuss[status]);
					UserSession.getInstance(this).dataItem.mBaseInfo.status = String.valueOf(status + 1);
				}
				break;

			case REQUEST_CODE_SEX_ORIENTATION:
				// An empty selection joins to an empty string. In that case the session value and
				// the flag are left unchanged, and so is the field that the save posts.
				String[] orientation = getArrayByList(data.getIntegerArrayListExtra("records"));
				String orientationText = getComponetContentByArray(orientation, sexualOrientations);
				if (!TextUtils.isEmpty(orientationText)) {
					ischanged = true;
					sexualOrientation = orientation;
					setOnActivityResultText(info_edit_sex_orientation, orientationText);
					UserSession.getInstance(null).dataItem.mMoreInfo.sexualOrientation = sexualOrientation;
				}
				break;
				
			case REQUEST_CODE_COMEOUT_STATUS:
				// The out status is stored as index + 1, so a later initComeoutStatus decodes it
				// to the same row.
				comeoutStatus = data.getIntExtra("record", -1);
				if (comeoutStatus != -1) {
					ischanged = true;
					setOnActivityResultText(info_edit_comeout_status, comeoutStatuss[comeoutStatus]);
					UserSession.getInstance(this).dataItem.mMoreInfo.outStatus = String.valueOf(comeoutStatus + 1);
				}
				break;

			case REQUEST_CODE_FRIENDUSE:
				// Friend uses follow the orientation rule: an empty choice changes nothing, and
				// otherwise the 0-based codes replace the field and the session value.
				String[] uses = getArrayByList(data.getIntegerArrayListExtra("records"));
				String friendUseText = getComponetContentByArray(uses, friendUses);
				LogUtil.info(TAG, "result:" + friendUseText);
				if (!TextUtils.isEmpty(friendUseText)) {
					ischanged = true;
					friendUse = uses;
					setOnActivityResultText(info_edit_frienduse, friendUseText);
					UserSession.getInstance(null).dataItem.mMoreInfo.friendUse = friendUse;
				}
				break;
			case REQUEST_CODE_FINDATTRIBUTE:
				// Find attributes follow the same multi-choice rule and replace both the field and
				// the session array.
				String[] attributes = getArrayByList(data.getIntegerArrayListExtra("records"));
				String outText = getComponetContentByArray(attributes, findAttributes);
				if (!TextUtils.isEmpty(outText)) {
					ischanged = true;
					findAttribute = attributes;
					setOnActivityResultText(info_edit_find, outText);
					UserSession.getInstance(null).dataItem.mMoreInfo.findAttribute = findAttribute;
				}
				break;
			case REQUEST_CODE_PROFRESSION:
				// Profession is stored as index + 1, like the other single-choice rows.
				profession = data.getIntExtra("record", -1);
				if (profession != -1) {
					ischanged = true;
					setOnActivityResultText(info_edit_profession, professions[profession]);
					UserSession.getInstance(this).dataItem.mMoreInfo.profession = String.valueOf(profession + 1);
				}
				break;
				
			case REQUEST_CODE_BLLODSTYLE:
				// Blood type is stored as index + 1, like the other single-choice rows.
				boold = data.getIntExtra("record", -1);
				if (boold != -1) {
					ischanged = true;
					setOnActivityResultText(info_edit_blood, boolds[boold]);
					UserSession.getInstance(this).dataItem.mMoreInfo.bloodStyle = String.valueOf(boold + 1);
				}
				break;

			}
		}
	}

	/**
	 * Time of the last save tap that passed the 3-second guard in onRightBtnClick.
	 */
	private long lastClickTime = 0l;

	/**
	 * Tab ids given to PickBodyWheelAdapter to tell the date and body wheels apart.
	 */
	public static final int PICK_TIME_YEAR_TAB = 20;
	public static final int PICK_TIME_MOUTH_TAB = 21;
	public static final int PICK_TIME_DATA_TAB = 22;
	public static final int PICK_HEIGT_TAB = 23;
	public static final int PICK_WEIGT_TAB = 24;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to pick the
	 * row to update.
	 */
	public static final int REQUEST_CODE_SEX = 1;

	public static final int REQUEST_CODE_AGE = 2;
	public static final int REQUEST_CODE_PROFRESSION = 3;
	public static final int REQUEST_CODE_AREA = 4;

	public static final int REQUEST_CODE_WEIGHT_HEIGHT = 5;
	public static final int REQUEST_CODE_FINDATTRIBUTE = 7;
	public static final int REQUEST_CODE_BLLODSTYLE = 6;
	public static final int REQUEST_CODE_STATUS = 8;
	public static final int REQUEST_CODE_FRIENDUSE = 9;
	public static final int REQUEST_CODE_COMEOUT_STATUS = 10;
	public static final int REQUEST_CODE_SEX_ORIENTATION = 11;

	/**
	 * Hides the keyboard first, then dispatches by the tapped view's id.
	 */
	@Override
	public void onClick(View v) {
		
		setWhite(v);
		Intent intent = null;
		switch (v.getId()) {
		
		case R.id.ll_info_sex:
			 intent = new Intent(InfoEditAdvancedActivity.this, ProfileInfoEditStatus.class);//进入修改的界面
			 // Single-choice lists pass the 1-based session code, which generatorList(String[],
			 // String) marks; "type" false allows one choice.
			 intent.putExtra("myDatas", generatorList(sexs, UserSession.getInstance(null).dataItem.mBaseInfo.sexual));
			 intent.putExtra("type", false);
			 intent.putExtra("title", "角色");
			 startActivityForResult(intent, REQUEST_CODE_SEX);
			break;
		case R.id.ll_info_age:
			cacaheClick = PICK_AGE;
			// The year wheel covers 1000 to 2020, the month wheel 1 to 12 and the day wheel 1 to
			// 31. The date onPick receives wheel positions and shifts month and day by 1.
			final PickBodyWheelAdapter yearAdapter = new PickBodyWheelAdapter(this, 1000, 2020, null, PICK_TIME_YEAR_TAB);
			final PickBodyWheelAdapter monthAdapter = new PickBodyWheelAdapter(this, 1, 12, null, PICK_TIME_MOUTH_TAB);
			final PickBodyWheelAdapter dayAdapter = new PickBodyWheelAdapter(this, 1, 31, null, PICK_TIME_DATA_TAB);

			contentView = View.inflate(this, R.layout.popup_age_choice, null);
			((TextView) contentView.findViewById(R.id.pick_wheels_title)).setText("选择出身年月日");
			PickDateWheelPopupWindow pop = new PickDateWheelPopupWindow(this, yearAdapter, monthAdapter, dayAdapter, contentView, getResources()
					.getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
			pop.setOnPickListner(listner);
			pop.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);

			break;
		case R.id.ll_info_status:
			 intent = new Intent(InfoEditAdvancedActivity.this, ProfileInfoEditStatus.class);
			ArrayList<MyData> myData = new ArrayList<MyData>();
			intent.putExtra("myDatas", generatorList(statuss, UserSession.getInstance(null).dataItem.mBaseInfo.status));
			 intent.putExtra("type", false);
			intent.putExtra("title", "感情状态");
			startActivityForResult(intent, REQUEST_CODE_STATUS);
			
			break;
		case R.id.ll_info_find:
			 intent = new Intent(InfoEditAdvancedActivity.this, ProfileInfoEditStatus.class);
			// "type" true allows several choices; generatorList(String[], String[]) marks the
			// 0-based session codes.
			intent.putExtra("myDatas", generatorList(findAttributes, UserSession.getInstance(this).dataItem.mMoreInfo.findAttribute));
			 intent.putExtra("type", true);//是否多选
			intent.putExtra("title", "寻找角色(多选)");
			startActivityForResult(intent, REQUEST_CODE_FINDATTRIBUTE);
			
			break;
		case R.id.ll_info_location:
			LogUtil.info(TAG, "onClick location");
			// The location popup returns through the two- and three-argument onPick overloads.
			cacaheClick = PICK_LOCATION;
			contentView = View.inflate(this, R.layout.popup_location_choice, null);
			((TextView) contentView.findViewById(R.id.pick_wheels_title)).setText(this.getResources().getText(R.string.chooose_your_local));
			PickLocationWheelPopupWindow popup = new PickLocationWheelPopupWindow(this, contentView, getResources().getDisplayMetrics().widthPixels,
					(LayoutParams.WRAP_CONTENT));
			popup.setOnPickListner(listner);
			popup.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_info_body:
			LogUtil.info(TAG, "onClick body");
			cacaheClick = PICK_BODY;
			// The height wheel covers 140 to 199 cm and the weight wheel 30 to 79 kg. The body
			// onPick adds 140 and 30 back to the offsets it receives.
			final PickBodyWheelAdapter hightAdaper = new PickBodyWheelAdapter(this, 140, 199, null, PICK_HEIGT_TAB);
			final PickBodyWheelAdapter weightAdaper = new PickBodyWheelAdapter(this, 30, 79, null, PICK_WEIGT_TAB);
			contentView = View.inflate(this, R.layout.popup_double_choice, null);
			((TextView) contentView.findViewById(R.id.pick_wheels_title)).setText(this.getResources().getText(R.string.chooose_hight_and_weight));
			PickBodyWheelPopupWindow body = new PickBodyWheelPopupWindow(this, hightAdaper, weightAdaper, contentView,
					getResources().getDisplayMetrics().widthPixels, (LayoutParams.WRAP_CONTENT));
			body.setOnPickListner(listner);
			body.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_info_blood:
			 intent = new Intent(InfoEditAdvancedActivity.this, ProfileInfoEditStatus.class);
			intent.putExtra("myDatas", generatorList(boolds, UserSession.getInstance(null).dataItem.mMoreInfo.bloodStyle));
			 intent.putExtra("type", false);
			intent.putExtra("title", "血型");
			startActivityForResult(intent, REQUEST_CODE_BLLODSTYLE);
			
			break;
			
		case R.id.ll_info_profession:
			 intent = new Intent(InfoEditAdvancedActivity.this, ProfileInfoEditStatus.class);
			intent.putExtra("myDatas",generatorList(professions, UserSession.getInstance(null).dataItem.mMoreInfo.profession));
			intent.putExtra("type", false);
			intent.putExtra("title", "职业");
			startActivityForResult(intent, REQUEST_CODE_PROFRESSION);
			
			break;
			
		case R.id.ll_info_edit_frienduse:
			 intent = new Intent(InfoEditAdvancedActivity.this, ProfileInfoEditStatus.class);
			intent.putExtra("myDatas", generatorList(friendUses, UserSession.getInstance(this).dataItem.mMoreInfo.friendUse));
			 intent.putExtra("type", true);//是否多选
			intent.putExtra("title", "想找");
			startActivityForResult(intent, REQUEST_CODE_FRIENDUSE);
			break;
		case R.id.ll_info_comeout_status:
			 intent = new Intent(InfoEditAdvancedActivity.this, ProfileInfoEditStatus.class);
			 // Concatenating with "" hands the out-status code to the single-choice String
			 // overload.
			 intent.putExtra("myDatas", generatorList(comeoutStatuss, "" + UserSession.getInstance(this).dataItem.mMoreInfo.outStatus));
			 intent.putExtra("type", false);//是否多选
			intent.putExtra("title", "出柜状态");
			startActivityForResult(intent, REQUEST_CODE_COMEOUT_STATUS);
			break;
		case R.id.ll_info_sex_orientation:
			 intent = new Intent(InfoEditAdvancedActivity.this, ProfileInfoEditStatus.class);
			 intent.putExtra("myDatas", generatorList(sexualOrientations, UserSession.getInstance(this).dataItem.mMoreInfo.sexualOrientation));
			 intent.putExtra("type", true);//是否多选
			intent.putExtra("title", "性倾向");
			startActivityForResult(intent, REQUEST_CODE_SEX_ORIENTATION);
			break;
			
		default:
			break;
		}

	}

	/**
	 * Hides the soft keyboard using the focused view's window token; with nothing focused it does
	 * nothing.
	 */
	public void recyleSoft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘，参数1是当前获得了输入焦点的View
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Receives wheel popup results; which overload fires depends on the popup that was shown.
	 */
	class InfoPickListener implements PickListener {

		@Override
		public void onCancel(int tab) {
			// Dismisses the popup field and resets the row backgrounds to white.
			popup.dismiss();
			ll_info_age.setBackgroundColor(Color.WHITE);
			ll_info_blood.setBackgroundColor(Color.WHITE);
			ll_info_body.setBackgroundColor(Color.WHITE);
			ll_info_education.setBackgroundColor(Color.WHITE);
			ll_info_find.setBackgroundColor(Color.WHITE);
			ll_info_location.setBackgroundColor(Color.WHITE);
			ll_info_profession.setBackgroundColor(Color.WHITE);
			ll_info_sex.setBackgroundColor(Color.WHITE);
			ll_info_status.setBackgroundColor(Color.WHITE);

		}

		@Override
		public void onCancel(int tab, int position) {
			popup.dismiss();
			ll_info_age.setBackgroundColor(Color.WHITE);
			ll_info_blood.setBackgroundColor(Color.WHITE);
			ll_info_body.setBackgroundColor(Color.WHITE);
			ll_info_education.setBackgroundColor(Color.WHITE);
			ll_info_find.setBackgroundColor(Color.WHITE);
			ll_info_location.setBackgroundColor(Color.WHITE);
			ll_info_profession.setBackgroundColor(Color.WHITE);
			ll_info_sex.setBackgroundColor(Color.WHITE);
			ll_info_status.setBackgroundColor(Color.WHITE);
		}

		@Override
		public void onPick(int position) {
			// cacaheClick chooses which label array and field the position updates. ischanged is
			// set only when the position differs from the current value.
			switch (cacaheClick) {
			case PICK_FIND:
				info_edit_find.setText(findTypes[position]);
				ll_info_find.setBackgroundColor(Color.WHITE);
				if (findType != position) {
					ischanged = true;
					findType = position;
				}
				break;
			case PICK_SEX:
				info_edit_sex.setText(sexs[position]);
				ll_info_sex.setBackgroundColor(Color.WHITE);
				if (sex != position) {
					ischanged = true;
					sex = position;
					LogUtil.info(TAG, "sex    " + sex);

				}
				break;
			case PICK_BLOOD:
				info_edit_blood.setText(boolds[position]);
				ll_info_blood.setBackgroundColor(Color.WHITE);
				if (boold != position) {
					ischanged = true;
					boold = position;

				}
				break;
			case PICK_EDUCATION:
				info_edit_education.setText(educations[position]);
				ll_info_education.setBackgroundColor(Color.WHITE);
				if (education != position) {
					ischanged = true;
					education = position;

				}
				break;
			case PICK_PROFESSION:
				info_edit_profession.setText(professions[position]);
				ll_info_profession.setBackgroundColor(Color.WHITE);
				if (profession != position) {
					ischanged = true;
					profession = position;
				}
				break;
			case PICK_STATUS:
				info_edit_status.setText(statuss[position]);
				ll_info_status.setBackgroundColor(Color.WHITE);
				if (status != position) {
					ischanged = true;
					status = position;
				}
				break;
			}
		}

		/**
		 * Pads to two digits for the birthday string, e.g. 7 gives "07" and 12 gives "12".
		 */
		private String formatTwoDigits(int num) {
			return num < 10 ? ("0" + num) : (num + "");
		}

		@Override
		public void onPick(int position, String locationText) {
			LogUtil.info(TAG, position + "onPick location" + locationText);
			info_edit_loctation.setText(locationText);
			ll_info_location.setBackgroundColor(Color.WHITE);
		}

		@Override
		public void onPick(int titleId, String ProvinceAray, String cityArray) {
			LogUtil.info(TAG, "province" + ProvinceAray + "city" + cityArray);
			// TextUtils.equals treats two nulls as equal. A different province or city replaces
			// both fields and flags a change.
			if (TextUtils.equals(ProvinceAray, province) && TextUtils.equals(cityArray, city)) {
			}else{
				province = ProvinceAray;
				city = cityArray;
				ischanged = true;
				LogUtil.info(TAG, "ischanged " + ischanged);
			}
			
		}

		@Override
		public void onPick(int hightNum, int weightNum) {
			if (weight != (140 + hightNum) || height != (30 + weightNum)) {
				height = 140 + hightNum;
				weight = 30 + weightNum;
				ischanged = true;
			}
			setInitText(info_edit_body, height + "cm" + " " + weight + "kg");
			ll_info_body.setBackgroundColor(Color.WHITE);

		}

		@Override
		public void onPick(int yearNum, int monthNum, int dayNun) {
			LogUtil.debug(yearNum + "  " + monthNum + "  " + dayNun);
			ischanged = true;
			yearNum = CommonUtils.encodeYear(yearNum);
			monthNum += 1;
			dayNun += 1;

			int year = CommonUtils.encodeYear(yearNum);
			String month = formatTwoDigits(monthNum);
			String day = formatTwoDigits(dayNun);
			birthday = year + month + day;
			int age = CommonUtils.calculateAge(birthday);
			UserSession.getInstance(InfoEditAdvancedActivity.this).dataItem.mBaseInfo.age = age+"";
			String atro = CommonUtils.getConstellationText(monthNum, dayNun);
			constellation = CommonUtils.getConstellationIndex(monthNum, dayNun);
			LogUtil.debug("constellation : " + constellation);
			info_edit_age.setText(age + "岁/" + atro);

			ll_info_age.setBackgroundColor(Color.WHITE);
		}

	}

	/**
	 * 得到Content内容
	 */
	private String getComponetContentByArray(String[] arrayIndex, String[] contentArray) {
		// Joins the labels named by index strings with " . ", e.g. {"0","2"} over {A,B,C} gives "A
		// . C". An empty index array gives "", which onActivityResult treats as no choice. An
		// out-of-range index stops the join at the labels already added; a non-numeric index
		// throws NumberFormatException to the caller.
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < arrayIndex.length; i++) {
				if (i == 0) {
					sb.append(contentArray[Integer.parseInt(arrayIndex[i])]);
				} else {
					sb.append(" . " + contentArray[Integer.parseInt(arrayIndex[i])]);
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * 将页面上所选的数字集合转为一个数据字符数组
	 * 
	 * @param lists
	 *            需要转换的集合
	 * @return 最终生成的数据数组
	 */

	private String[] getArrayByList(ArrayList<Integer> lists) {
		// Converts chosen indexes to decimal strings, e.g. [0, 2] becomes {"0","2"}; an empty list
		// gives an empty array.
		String[] strs = new String[lists.size()];
		for (int i = 0; i < lists.size(); i++) {
			strs[i] = String.valueOf(lists.get(i));
		}
		return strs;

	}

	@Override
	public void onLeftBtnClick(View view) {
		// RESULT_CANCELED is set before the base class handles the back tap, so the caller sees a
		// cancel.
		setResult(RESULT_CANCELED);
		super.onLeftBtnClick(view);
	}

	@Override
	public void onRightBtnClick(View view) {
		// Taps within 3000 ms of the last accepted one are ignored: accepted at 1000, ignored at
		// 3500, accepted at 4000. The time is recorded before the name check, so a rejected empty
		// name also starts the window.
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 3 * 1000) {
			return;
		}
		lastClickTime = currentTime;
		// Trimmed, so a name of only spaces counts as empty.
		String name = info_edit_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, "昵称不能为空");
			return;
		}
		if(!TextUtils.equals( this.name,name)){
			ischanged = true;
		}
		ischanged = true;
		this.name = name;
		// 判断有没有修改
		if (ischanged) {
			LogUtil.info(TAG, "ischanged" + ischanged);
			// Single-choice rows go as 0-based indexes, multi-choice rows as code arrays, and
			// height and weight as decimal strings.
			String json = ApiRequestHelper.getInstance(this).buildUserInfoJson(name, birthday, province, city, sex, status, findType, String.valueOf(height),
					String.valueOf(weight), boold, profession, education,constellation,findAttribute,friendUse,comeoutStatus,sexualOrientation);
			LogUtil.debug(TAG, "json_json:" + json);
			// The reply is handled by SaveProfileCallback; the activity is not finished here.
			NetworkManager.getInstance(this).post(json, NetworkManager.URL_UPDATE_USER_INFO, new SaveProfileCallback(this, this));

		} else {
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The location database is opened whenever the screen comes to the front; onPause closes
		// it again.
		LocationDao.getInstance();
		LocationDao.open();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Close runs only when the database reports itself open.
		if (LocationDao.getInstance().getDatabase().isOpen()) {
			LocationDao.getInstance();
			LocationDao.close();
		}

		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds one unchecked item per label, then checks the one named by the 1-based code, so "3"
	 * checks the third label. The code must parse and lie between 1 and labels.length; "0" or text
	 * that is not a number throws.
	 */
	private ArrayList<MyData> generatorList(String[] labels, String type) {
		ArrayList<MyData> myData = new ArrayList<MyData>();
		for (int i = 0; i < labels.length; i++) {
			myData.add(new MyData(labels[i], false));
		}
		int id = Integer.parseInt(type);
		myData.get(id-1).setChosed(true);
		return myData;

	}
	
	/**
	 * 生成集合标签集合
	 */
	private ArrayList<MyData> generatorList(String[] labels, String[] type) {
		// Multi-choice variant with 0-based codes, so {"0","2"} checks the first and third labels;
		// a repeated code just checks the same item again. All items are added before any are
		// marked, so a failing mark still returns the full list.
		ArrayList<MyData> myData = new ArrayList<MyData>();
		try {
			for (int i = 0; i < labels.length; i++) {
				myData.add(new MyData(labels[i], false));
			}
			for (String typeNum : type) {
				// -1 按第 5 项处理
				if("-1".equals(typeNum)){
					typeNum = "5";
				}
				myData.get(Integer.parseInt(typeNum)).setChosed(true);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return myData;
		
	}

}
