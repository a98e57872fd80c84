/*
 * Drives a profile editing screen. The saved profile is loaded from UserSession into the form
 * rows, with each stored 1-based code turned into a 0-based index into a label array. Tapping a
 * row opens a wheel popup and records in cacaheClick which row it belongs to. The matching onPick
 * overload then updates the label, the held value and the ischanged flag. The right button sends
 * the edited values to the server only when something changed; otherwise it finishes with
 * RESULT_OK. setUserInfo writes the held values back into the session and saves them locally.
 */
package com.android.lesdo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.LocationDao;
import com.android.braberio.adapter.PickBodyWheelAdapter;
import com.android.braberio.adapter.PickWheelAdapter;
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

public class InfoEditActivity extends BaseActivity implements OnClickListener,
		PickListener {
	
	private String cacheUsername;



	/**
	 * Tab codes passed to PickBodyWheelAdapter, which tell each wheel adapter which part of a date
	 * or body pick it serves.
	 */
	public static final int PICK_TIME_YEAR_TAB = 20;
	public static final int PICK_TIME_MOUTH_TAB = 21;
	public static final int PICK_TIME_DATA_TAB = 22;
	public static final int PICK_HEIGT_TAB = 23;
	public static final int PICK_WEIGT_TAB = 24;
	
	/**
	 * Row identifiers stored in cacaheClick by onClick and read by the single-index onPick to
	 * decide which label and field a wheel position belongs to.
	 */
	protected static final int PICK_SEX = 2;
	protected static final int PICK_AGE = 3;
	protected static final int PICK_STATUS = 4;
	protected static final int PICK_FIND = 5;
	protected static final int PICK_LOCATION = 6;
	protected static final int PICK_BODY = 7;
	protected static final int PICK_BLOOD = 8;
	protected static final int PICK_PROFESSION = 9;
	protected static final int PICK_EDUCATION = 10;
	protected static final String TAG = InfoEditActivity.class.getName();
	private ImageButton title_left_btn;// 取消
	private String[] sexs;
	private String[] statuss;
	private String[] findTypes;
	private LinearLayout ll_info_sex;
	private LinearLayout ll_info_age;
	private LinearLayout ll_info_status;
	private LinearLayout ll_info_find;
	private TextView info_edit_sex;
	private TextView info_edit_age;
	private TextView info_edit_status;
	private TextView info_edit_find;
	private LinearLayout ll_info_location;
	private PickWheelPopupWindow popup;
	private View contentView;
	private int cacaheClick;
	private String[] boolds;
	private PickBodyWheelPopupWindow popupbody;
	private PickWheelAdapter adpter;
	private String[] professions;
	private String[] educations;
	private TextView info_edit_loctation;
	private EditText info_edit_name;
	private TextView info_edit_body;
	private LinearLayout ll_info_body;
	private LinearLayout ll_info_blood;
	private LinearLayout ll_info_profession;
	private LinearLayout ll_info_education;
	private TextView info_edit_blood;
	private TextView info_edit_profession;
	private TextView info_edit_education;
	String name;
	final Handler handler = new InfoEditHandler(this);
	/**
	 * Starts as the session's age string and is replaced by a rebuilt value when a date is picked.
	 */
	private String birthday;
	private int constellation;
	/**
	 * status, sex, findType, boold, profession and education each hold a 0-based index into their
	 * label array; the init methods set -1 when the stored code is 0 or not a number.
	 */
	private int status;
	private int sex;
	private int findType;
	private int boold;
	private int profession;
	private int education;
	/**
	 * Height in centimetres and weight in kilograms; 0 when the stored text does not parse.
	 */
	private int height;
	private int weight;
	/**
	 * Set by any pick that differs from the held value or by a changed nickname, and decides in
	 * onRightBtnClick whether a server request is sent.
	 */
	private boolean ischanged;
	private View empty;
	private ScrollView scrollview;
	/**
	 * Province and city as last picked, compared by the location onPick to detect a change.
	 */
	private String province;
	private String city;
	/**
	 * Label arrays are read from string-array resources. Position i in each array is shown for
	 * stored code i+1, so reordering a resource changes what every stored code means.
	 */
	private void fillData(){
		sexs = getResources().getStringArray(R.array.sexs);
		statuss = getResources().getStringArray(R.array.status);
		findTypes = getResources().getStringArray(R.array.findTypes);
		boolds = new String[]{"A","B","AB","O"};
		professions = getResources().getStringArray(R.array.professions);
		educations = educations;
		sexs = getResources().getStringArray(R.array.sexs);
		statuss = getResources().getStringArray(R.array.status);
		findTypes = getResources().getStringArray(R.array.findTypes);
		boolds = getResources().getStringArray(R.array.boolds);
		professions = getResources().getStringArray(R.array.professions);
		educations = getResources().getStringArray(R.array.educations);
		getResources().getStringArray(R.array.comeoutStatus);
		getResources().getStringArray(R.array.sexualOrientation);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitleBar and initContentView look up their views, or
		// every findViewById returns null.
		setContentView(R.layout.info_edit);
		// 初始化标题栏
		initTitleBar();
		// 初始化正文
		initContentView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The location DAO is opened each time the screen becomes visible and closed again in
		// onPause.
		LocationDao.getInstance().open();
		
		// 友盟页面统计
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// The close only happens while the database is still open, so a pause after an earlier
		// close does not close it twice.
		if (LocationDao.getInstance().getDatabase().isOpen())
			LocationDao.getInstance().close();

		
		// 友盟页面统计
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	private void initContentView() {

		((TextView) findViewById(R.id.title_text)).setText("基本信息");
		// Label arrays must be loaded before initInfo, whose init methods index into them.
		fillData();
		// 初始化基本信息
		initBaseInfoView();
		
		//初始化详细信息
		initMoreInfoView();
		
		// Listeners are attached only after both view lookups, since the row fields are null until
		// then.
		initOnClickListner();
		
		//设置默认值
		initInfo();
	}

	/**
	 * Loads the session profile into the form. Every numeric field is parsed with
	 * parseCode, which reads a malformed or empty value as 0, so one bad value does not stop
	 * the rest of the setup. Nothing is filled in when the
	 * session has no base info.
	 */
	private void initInfo() {
		try {
			// If any later step throws, for example a stored code beyond the end of its label
			// array or a missing mMoreInfo, the catch skips every remaining step, leaving those
			// rows with their layout defaults.
			DataItem dataItem = UserSession.getInstance(null).dataItem;
			if(dataItem==null || dataItem.mBaseInfo==null){
				return ;
			}
			// The name field gets this activity as click listener so that setWhite sees its id and
			// keeps the keyboard open for it.
			info_edit_name = (EditText)findViewById(R.id.info_edit_name);
			info_edit_name.setOnClickListener(this);
			name = dataItem.mBaseInfo.name;
			info_edit_name.setText(name);
			birthday = dataItem.mBaseInfo.age;
			if(!TextUtils.isEmpty(dataItem.mBaseInfo.age) && dataItem.mBaseInfo.age.length()>4){
				String substring = TextUtils.substring(dataItem.mBaseInfo.age, 0, 4);
			}
			// A constellation that does not parse is read as 0, here and when the age label is
			// built.
			constellation = parseCode(dataItem.mBaseInfo.constellation);
			LogUtil.debug(TAG, "constellation "+constellation );
			
			if(!TextUtils.isEmpty(birthday)){
				info_edit_age.setText(birthday +"岁"+"/"+CommonUtils.getConstellationName(parseCode(dataItem.mBaseInfo.constellation)));
			}
			info_edit_loctation.setText(dataItem.mBaseInfo.province+"  "
					+dataItem.mBaseInfo.city+" ");
			// The body label is built from the raw strings, so it shows exactly what is stored
			// even where the parsed height or weight falls back to 0.
			info_edit_body.setText(dataItem.mMoreInfo.height+"cm "+dataItem.mMoreInfo.weight+"kg");
			height = parseCode(dataItem.mMoreInfo.height);
			weight = parseCode(dataItem.mMoreInfo.weight);
			province = dataItem.mBaseInfo.province;
			city = dataItem.mBaseInfo.city;
			initsexsview(dataItem);
			initstatus(dataItem);
			initfind(dataItem);
			initblood(dataItem);
			initprofession(dataItem);
			initedcation(dataItem);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for empty or non-numeric
	 * text, so "12" gives 12 while null, "" or "abc" give 0.
	 */
	private int parseCode(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void initedcation(DataItem dataItem) {
		// Stored codes are 1-based. Code "3" gives index 2 and shows educations[2]. Code "0", or
		// text that does not parse, gives -1 and an empty label.
		education = parseCode(dataItem.mMoreInfo.eduction)-1;
		if(education< 0)
			info_edit_education.setText("");
		else
			info_edit_education.setText(educations[education]);
		
	}

	private void initprofession(DataItem dataItem) {
		profession = parseCode(dataItem.mMoreInfo.profession)-1;
		if(profession< 0)
			info_edit_profession.setText("");
		else
			info_edit_profession.setText(professions[profession]);
	}

	private void initblood(DataItem dataItem) {
		// Same mapping as education: code "1" shows boolds[0].
		boold = parseCode(dataItem.mMoreInfo.bloodStyle)-1;
		if(boold < 0)
			info_edit_blood.setText("");
		else
			info_edit_blood.setText(boolds[boold]);
	}

	private void initfind(DataItem dataItem) {
		findType = parseCode(dataItem.mBaseInfo.findType)-1;
		if(findType< 0)
			info_edit_find.setText("");
		else
			info_edit_find.setText(findTypes[findType]);
	}

	private void initstatus(DataItem dataItem) {
		status = parseCode(dataItem.mBaseInfo.status)-1;
		if(status< 0)
			info_edit_status.setText("");
		else
			info_edit_status.setText(statuss[status]);
		
	}

	private void initsexsview(DataItem dataItem ) {
		// setUserInfo adds the 1 back, so index 1 is saved as "2" again.
		sex = parseCode(dataItem.mBaseInfo.sexual)-1;
		if(sex< 0)
			info_edit_sex.setText("");
		else
			info_edit_sex.setText(sexs[sex]);
	}

	/**
	 * Each row routes to onClick, which chooses the popup by view id.
	 */
	private void initOnClickListner() {
		
		ll_info_sex.setOnClickListener(this);
		ll_info_age.setOnClickListener(this);
		ll_info_status.setOnClickListener(this);
		ll_info_find.setOnClickListener(this);
		ll_info_location.setOnClickListener(this);
		ll_info_body.setOnClickListener(this);
		ll_info_blood.setOnClickListener(this);
		ll_info_profession.setOnClickListener(this);
		ll_info_education.setOnClickListener(this);
	}

	private void initMoreInfoView() {
		ll_info_body = (LinearLayout)findViewById(R.id.ll_info_body);
		ll_info_blood = (LinearLayout)findViewById(R.id.ll_info_blood);
		ll_info_profession = (LinearLayout)findViewById(R.id.ll_info_profession);
		ll_info_education = (LinearLayout)findViewById(R.id.ll_info_education);
		info_edit_body = (TextView)findViewById(R.id.info_edit_body);
		info_edit_blood = (TextView)findViewById(R.id.info_edit_blood);
		info_edit_profession = (TextView)findViewById(R.id.info_edit_profession);
		info_edit_education = (TextView)findViewById(R.id.info_edit_education);
	}

	private void initBaseInfoView() {
		ll_info_sex = (LinearLayout)findViewById(R.id.ll_info_sex);
		ll_info_age = (LinearLayout)findViewById(R.id.ll_info_age);
		ll_info_status = (LinearLayout)findViewById(R.id.ll_info_status);
		ll_info_find = (LinearLayout)findViewById(R.id.ll_info_find);
		ll_info_location = (LinearLayout)findViewById(R.id.ll_info_location);
		
		info_edit_sex = (TextView)findViewById(R.id.info_edit_sex);
		info_edit_age = (TextView)findViewById(R.id.info_edit_age);
		info_edit_status = (TextView)findViewById(R.id.info_edit_status);
		info_edit_find = (TextView)findViewById(R.id.info_edit_find);
		info_edit_loctation = (TextView)findViewById(R.id.info_edit_loctation);
		info_edit_name = (EditText)findViewById(R.id.info_edit_name);
		empty = (View)findViewById(R.id.empty);
		scrollview = (ScrollView)findViewById(R.id.scrollview);
		
	}

	private void initTitleBar() {
		title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
		title_left_btn.setImageResource(R.drawable.title_btn_cancel);
	}

	@Override
	public void onLeftBtnClick(View v) {
		// The cancelled result is set before delegating, so it is already in place when the base
		// class handles the click.
		setResult(RESULT_CANCELED);
		super.onLeftBtnClick(v);
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch so that any row tap hides the soft keyboard, except a tap on the
		// name field.
		setWhite(v);
		switch (v.getId()) {
		case R.id.ll_info_sex:
			LogUtil.debug(TAG, "onClick sex");
			// Remembered so the single-index onPick, which only receives a wheel position, knows
			// that the position indexes sexs.
			cacaheClick = PICK_SEX;
			adpter = new PickWheelAdapter(this);
			adpter.setItems(sexs);
			contentView = View.inflate(this, R.layout.popup_single_choice, null);
			((TextView)contentView.findViewById(R.id.title_name)).setText("选择属性");
			// Every popup spans the full screen width and is anchored to the bottom of
			// info_edit_main.
			popup = new PickWheelPopupWindow(this, adpter, contentView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
			popup.setOnPickListner(this);
			popup.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;

		case R.id.ll_info_age:
			LogUtil.debug(TAG, "onClick age");
			cacaheClick = PICK_AGE;
			// The year wheel covers 1000 to 2001, and CommonUtils.convertYear maps the picked
			// position to the value that is displayed and stored.
			PickBodyWheelAdapter year = new PickBodyWheelAdapter(this, 1000, 2001,null, PICK_TIME_YEAR_TAB);
			// Month and day wheels list 1 to 12 and 1 to 31; the date onPick receives 0-based
			// positions and adds 1 to each.
			PickBodyWheelAdapter mouth = new PickBodyWheelAdapter(this, 1, 12,null, PICK_TIME_MOUTH_TAB);
			PickBodyWheelAdapter date = new PickBodyWheelAdapter(this, 1, 31,null, PICK_TIME_DATA_TAB);
			contentView = View.inflate(this, R.layout.popup_age_choice, null);
			((TextView)contentView.findViewById(R.id.title_name)).setText("选择出身年月日");
			PickDateWheelPopupWindow pickDateWheelPopupWindow = new PickDateWheelPopupWindow(this, year, mouth,date, contentView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
			pickDateWheelPopupWindow.setOnPickListner(this);
			pickDateWheelPopupWindow.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;
			
		case R.id.ll_info_status:
			LogUtil.debug(TAG, "onClick status");
			cacaheClick = PICK_STATUS;
			adpter = new PickWheelAdapter(this);
			adpter.setItems(statuss);
			contentView = View.inflate(this, R.layout.popup_single_choice, null);
			((TextView)contentView.findViewById(R.id.title_name)).setText("选择现在的状态");
			popup = new PickWheelPopupWindow(this, adpter, contentView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
			popup.setOnPickListner(this);
			popup.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;
			
		case R.id.ll_info_find:
			LogUtil.debug(TAG, "onClick find");
			cacaheClick = PICK_FIND;
			adpter = new PickWheelAdapter(this);
			adpter.setItems(findTypes);
			contentView = View.inflate(this, R.layout.popup_single_choice, null);
			((TextView)contentView.findViewById(R.id.title_name)).setText("选择想找的类型");
			popup = new PickWheelPopupWindow(this, adpter, contentView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
			popup.setOnPickListner(this);
			popup.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;
			
			
		case R.id.ll_info_location:
			LogUtil.debug(TAG, "onClick location");
			cacaheClick = PICK_LOCATION;
			contentView = View.inflate(this, R.layout.popup_location_choice, null);
			((TextView)contentView.findViewById(R.id.title_name)).setText(getResources().getText(R.string.chooose_your_local));
			PickLocationWheelPopupWindow muploadLocationPopup = new PickLocationWheelPopupWindow(this, contentView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
			muploadLocationPopup.setOnPickListner(this);
			muploadLocationPopup.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_info_body:
			LogUtil.debug(TAG, "onClick body");
			cacaheClick = PICK_BODY;
			// Height wheel lists 140 to 199 cm and weight wheel 30 to 79 kg, so their positions
			// are 0 to 59 and 0 to 49.
			PickBodyWheelAdapter heaightadpter = new PickBodyWheelAdapter(this, 140, 199,null, PICK_HEIGT_TAB);
			PickBodyWheelAdapter weightadpter = new PickBodyWheelAdapter(this, 30, 79,null, PICK_WEIGT_TAB);
			contentView = View.inflate(this, R.layout.popup_double_choice, null);
			((TextView)contentView.findViewById(R.id.title_name)).setText(getResources().getText(R.string.chooose_hight_and_weight));
			PickBodyWheelPopupWindow muploadLocation = new PickBodyWheelPopupWindow(this, heaightadpter, weightadpter, contentView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
			muploadLocation.setOnPickListner(this);
			muploadLocation.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_info_blood:
			LogUtil.debug(TAG, "onClick blood");
			cacaheClick = PICK_BLOOD;
			adpter = new PickWheelAdapter(this);
			adpter.setItems(boolds);
			contentView = View.inflate(this, R.layout.popup_single_choice, null);
			((TextView)contentView.findViewById(R.id.title_name)).setText("选择血型");
			popup = new PickWheelPopupWindow(this, adpter, contentView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
			popup.setOnPickListner(this);
			popup.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_info_profession:
			LogUtil.debug(TAG, "onClick profession");
			// Profession and education also set the window's soft input mode to hidden before
			// opening their popup.
			setEmpty();
			cacaheClick = PICK_PROFESSION;
			adpter = new PickWheelAdapter(this);
			adpter.setItems(professions);
			contentView = View.inflate(this, R.layout.popup_single_choice, null);
			((TextView)contentView.findViewById(R.id.title_name)).setText("选择职业");
			popup = new PickWheelPopupWindow(this, adpter, contentView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
			popup.setOnPickListner(this);
			popup.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_info_education:
			LogUtil.debug(TAG, "onClick education");
			setEmpty();
			cacaheClick = PICK_EDUCATION;
			adpter = new PickWheelAdapter(this);
			adpter.setItems(educations);
			contentView = View.inflate(this, R.layout.popup_single_choice, null);
			((TextView)contentView.findViewById(R.id.title_name)).setText("选择教育水平");
			popup = new PickWheelPopupWindow(this, adpter, contentView, getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
			popup.setOnPickListner(this);
			popup.showAtLocation((View) findViewById(R.id.info_edit_main), Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	private void setEmpty() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	
	@Override
	public void onPick(int cacah) {
		// cacah is the 0-based wheel position, used directly as the array index and as the new
		// held value. The flag is set only when it differs, so re-picking the current entry leaves
		// ischanged unchanged.
		switch (cacaheClick) {
		case PICK_SEX:
			info_edit_sex.setText(sexs[cacah]);
			ll_info_sex.setBackgroundColor(Color.WHITE);
			if(sex != cacah){
				ischanged = true;
				sex = cacah;
				LogUtil.debug(TAG, "sex    "+sex);
			}
			break;
		// Date picks arrive through the three-argument onPick, so nothing is done here.
		case PICK_AGE:
			break;
		case PICK_STATUS:
			info_edit_status.setText(statuss[cacah]);
			ll_info_status.setBackgroundColor(Color.WHITE);
			if(status != cacah){
				ischanged = true;
				status = cacah;
			}
			
			break;
		case PICK_FIND:
			info_edit_find.setText(findTypes[cacah]);
			ll_info_find.setBackgroundColor(Color.WHITE);
			if(findType != cacah){
				ischanged = true;
				findType = cacah;
			}
			
			break;
		case PICK_BLOOD:
			info_edit_blood.setText(boolds[cacah]);
			if(this.boold !=  cacah){
				ischanged = true;
				this.boold = cacah;
			}
			ll_info_blood.setBackgroundColor(Color.WHITE);
			break;
		case PICK_PROFESSION:
			info_edit_profession.setText(professions[cacah]);
			if(profession !=  cacah){
				ischanged = true;
				profession = cacah;
			}
			ll_info_profession.setBackgroundColor(Color.WHITE);
			break;
		case PICK_EDUCATION:
			info_edit_education.setText(educations[cacah]);
			if(education !=  cacah){
				ischanged = true;
				education = cacah;
			}
			ll_info_education.setBackgroundColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(int dissmiss) {
		// Dismisses the single-choice popup held in popup and clears the highlight from every row,
		// whichever row was open.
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
	public void onPick(int year, int mouth, int date) {
		LogUtil.debug(TAG, year+"  "+mouth+"  "+date);
		int convertYear = CommonUtils.encodeYear(year);
		// Wheel positions start at 0, so position 4 for month and 8 for day become 5 and 9.
		mouth++;
		date++;
		LogUtil.debug(TAG, "age "+year+"  "+mouth+"  "+date);
		if(!TextUtils.equals(birthday,
				CommonUtils.encodeYear(convertYear)+" "+mouth+" "+date)){
			String mouths = getStringdata(mouth);
			String dates = getStringdata(date);
			// Month and day are padded to two digits by getStringdata, so 5 and 9 are appended as
			// "05" and "09".
			birthday = CommonUtils.encodeYear(convertYear) +mouths+dates;
			ischanged = true;
		}
		String result = CommonUtils.getConstellationText(mouth, date);
		// The constellation index is recomputed on every date pick, even when the birthday did not
		// change.
		constellation = CommonUtils.getConstellationIndex(mouth,date);
		LogUtil.debug(TAG, "constellation : "+constellation);
		info_edit_age.setText(convertYear+"岁"+"/"+result);
		ll_info_age.setBackgroundColor(Color.WHITE);
	}

	private String getStringdata(int date) {
		// Pads values below 10 with a leading zero: 7 gives "07", 12 gives "12".
		if(date<10){
			return "0"+date;
		}else{
			return ""+date;
		}
	}

	@Override
	public void onPick(int index, String text) {
		LogUtil.debug(TAG, index+"onPick location"+text);
		// Only the label is updated here; the province and city values and the change flag come
		// from the three-argument onPick.
		info_edit_loctation.setText(text);
		ll_info_location.setBackgroundColor(Color.WHITE);
	}

	@Override
	public void onCancel(int dissmiss, int stub) {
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

	// wheel indexes are offsets from 140 cm and 30 kg
	@Override
	public void onPick(int weighgt, int height) {
		// The first argument is the height position and the second the weight position: positions
		// 30 and 25 give 170 cm and 55 kg.
		if(this.height != weighgt+140 || this.weight != height+30){
			this.height = weighgt+140;
			this.weight = height+30;
			ischanged =true;
		}
		info_edit_body.setText(this.height+"cm "+this.weight+"kg");
		ll_info_body.setBackgroundColor(Color.WHITE);
	}

	@Override
	public void onPick(int index, String province, String city) {
		LogUtil.debug(TAG, "province"+province+"city"+city);
		// TextUtils.equals treats two nulls as equal, so a pick that repeats the held province and
		// city leaves the flag alone.
		if(!TextUtils.equals(province, this.province) ||
				!TextUtils.equals(city, this.city)){
			this.province = province;
			this.city = city;
			ischanged = true;
			LogUtil.debug(TAG, "ischanged "+ischanged);
		}
	}

	final void setUserInfo() {
		
		// Writes every held value into the session's DataItem and then persists it. birthdayTime
		// is derived by parsing the birthday string and formatting the result.
		UserSession.getInstance(InfoEditActivity.this).dataItem.mBaseInfo.age = birthday;
		UserSession.getInstance(InfoEditActivity.this).birthdayTime  = CommonUtils.formatBirthday(CommonUtils.parseBirthday(birthday));
		UserSession.getInstance(InfoEditActivity.this).dataItem.mBaseInfo.constellation = String.valueOf(constellation);
		UserSession.getInstance(InfoEditActivity.this).dataItem.mBaseInfo.name = name;
		UserSession.getInstance(InfoEditActivity.this).name = name;
		// Indexes go back to 1-based codes, so an index of -1, meaning never set, is saved as "0".
		UserSession.getInstance(InfoEditActivity.this).dataItem.mBaseInfo.sexual = String.valueOf(sex+1);
		UserSession.getInstance(InfoEditActivity.this).dataItem.mBaseInfo.status = String.valueOf(status+1);
		UserSession.getInstance(InfoEditActivity.this).dataItem.mBaseInfo.findType = String.valueOf(findType+1);
		UserSession.getInstance(InfoEditActivity.this).dataItem.mBaseInfo.province = province;
		UserSession.getInstance(InfoEditActivity.this).dataItem.mBaseInfo.city = city;
		UserSession.getInstance(InfoEditActivity.this).dataItem.mMoreInfo.bloodStyle = String.valueOf(boold+1);
		UserSession.getInstance(InfoEditActivity.this).dataItem.mMoreInfo.profession = String.valueOf(profession+1);
		UserSession.getInstance(InfoEditActivity.this).dataItem.mMoreInfo.eduction = String.valueOf(education+1);
		UserSession.getInstance(InfoEditActivity.this).dataItem.mMoreInfo.height = String.valueOf(height);
		UserSession.getInstance(InfoEditActivity.this).dataItem.mMoreInfo.weight = String.valueOf(weight);
		
		
		// Persists the session only after all fields above are assigned.
		UserSession.getInstance(InfoEditActivity.this).saveToLocal();
	}
	@Override
	public void onRightBtnClick(View v) {
		String nickname = info_edit_name.getText().toString();
		// A nickname of only spaces is rejected with a toast and nothing is sent.
		if(TextUtils.isEmpty(nickname.trim())){
			ToastUtil.showToast(this, getResources().getString(R.string.nick_name_cant_null));
			return ;
		}
		// A nickname differing from the loaded name counts as a change even when no picker was
		// used.
		if(!TextUtils.equals(this.name, nickname)){
			ischanged = true;
		}
		
		if(ischanged){
			LogUtil.debug(TAG, "ischanged"+ischanged);
			// The 0-based indexes are passed to buildUserInfoJson as held, without the +1 that
			// setUserInfo applies; height and weight are passed as text.
			String body = ApiRequestHelper.getInstance(InfoEditActivity.this)
					.buildUserInfoJson(nickname, birthday, province, city,sex, status, findType,String.valueOf(height),String.valueOf(weight),boold,profession,education,constellation,null,null,0, null);
			// No result is set and the screen is not finished on this path; the callback receives
			// the nickname for its own handling.
			NetworkManager.getInstance(this).request(body,NetworkManager.UPDATE_INFO_URL, new InfoSaveCallback(this, this,nickname));
		}else{
			// With nothing changed, the screen closes with RESULT_OK and no request.
			setResult(RESULT_OK);
			finish();
				
		}
	}

	/**
	 * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Nothing is hidden when no view holds
	 * focus.
	 */
	public void recyleSoft() {
		// The keyboard is hidden from the window of whichever view currently holds focus.
		View focus = getCurrentFocus();
		if (focus != null)
			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 2);
	}
	
	private void setWhite(View v){
		// Taps on the name field keep the keyboard, so the user can type into it.
		if(v.getId() != R.id.info_edit_name){
			recyleSoft();
		}
		
	}

	
	
	
}
