/*
 * Shows a filter screen that loads saved search conditions from the UserSession singleton, shows
 * each one on a row, and lets the user change them through bottom popups and an online toggle.
 * Each picker row sets cacaheClick before opening its popup, so the single-index onPick callback
 * knows which field to update when a row is chosen. The integer fields use -1 for "no choice" and
 * 1-based indexes into string arrays loaded from resources. The complete button writes every field
 * back to UserSession, finishes with RESULT_TAB_ALL and logs an analytics event. LocationDao is
 * opened in onResume and closed in onPause.
 */
package com.android.lesdo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.LocationDao;
import com.android.braberio.adapter.PickWheelAdapter;
import com.android.lesdo.listener.PickListener;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.PickLocationSearchPopupWindow;
import com.android.lesdo.view.PickWheelPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener and its own PickListener; the PickListener methods are the return
 * path from the popups opened in onClick.
 */
public class QuickSearchActivity extends BaseActivity implements android.view.View.OnClickListener,PickListener{

	/**
	 * The PICK_* values tag which popup is open and are stored in cacaheClick; onPick(int)
	 * switches on them.
	 */
	private static final int PICK_ONLINE = 9;
	protected static final int PICK_SEX = 8;
	protected static final int PICK_LOCATION =7;
	protected static final int PICK_AGE = 6;
	protected static final int PICK_FIND = 5;
	protected static final int PICK_STATUS = 4;
	protected static final int PICK_CONSTELLATION = 3;
	protected static final int RESULT_TAB_ONLINE = 10;
	protected static final int RESULT_TAB_SEX = 11;
	protected static final int RESULT_TAB_AGE = 12;
	protected static final int RESULT_TAB_FIND = 13;
	public static final int RESULT_TAB_ALL = 15;
	private static final String TAG = "QuickSearchActivity";
	private Button quick_search_more;
	private ImageButton title_left_btn;
	private ImageButton title_right_btn;
	private TextView quick_search_sex_title;
	private TextView quick_search_current_title;
	private TextView quick_search_want_title;
	private TextView quick_search_location_title;
	private TextView quick_search_constellation_title;
	private TextView quick_search_age_range_title;
	private ImageView iv_sex_arrow;
	private ImageView iv_age_arrow;
	private ImageView iv_want_arrow;
	private ImageView iv_current_arrow;
	private ImageView iv_location_arrow;
	private ImageView iv_constellation_arrow;
	private String cityCodeName;
	private String cityCode;
	/**
	 * Holds the PICK_* tag of the last picker or toggle used, so onPick(int) can route a bare row
	 * index to the right field.
	 */
	private int cacaheClick;
	/**
	 * Loaded from resources in initCachedValue; stored selections index them as value - 1.
	 */
	private String[] ageRanges;
	private String[] constellations;
	private String[] findTypes;
	private String[] sexs;
	private String province;
	private String[] professions;
	private String city;
	private Button sexualAll;
	private PickWheelAdapter adpter;
	private View contentView;

	private int constellation;
	private int age;
	private PickWheelPopupWindow popup;
	private ImageView iv_online_status;
	private int online;
	private Button sexualT;
	private Button sexualP;
	private Button sexualH;
	private Button sexualBi;
	/**
	 * Like the other integer selections, -1 means no filter and a value n of 1 or more means array
	 * element n - 1.
	 */
	private int sexual;
	private int ageRange;
	private int profession;
	private int findType;

	private boolean isQuickSearch;

	/**
	 * A negative value gives an empty label; otherwise value n gives element n - 1, e.g. 3 returns
	 * ageRanges[2]. The five helpers below follow the same rule and feed the analytics map in
	 * onCompleteBtnClick.
	 */
	private String getAge(int age2) {
		if(age2 < 0){
			return "";
		}
		return ageRanges[age2-1];
	}

	private String getConstellation(int constellation2) {
		if(constellation2 < 0){
			return "";
		}
		return constellations[constellation2-1];
	}

	private String getSex(int sexual2) {
		if(sexual2 < 0){
			return "";
		}
		return sexs[sexual2-1];
	}

	private String getfind(int findType2) {
		if(findType2 < 0){
			return "";
		}
		return findTypes[findType2-1];
	}

	private String getprofession(int profession2) {
		if(profession2 < 0)
		{
			return "";
		}
		return professions[profession2-1];
	}

	/**
	 * Only values 1 to 5 get a label; anything else, including -1, leaves the row blank and shows
	 * the arrow, which marks the row as unset.
	 */
	private void initAge() {
		if (ageRange >= 1 && ageRange <= 5) {
			quick_search_age_range_title.setText(ageRanges[ageRange - 1]);
			iv_age_arrow.setVisibility(View.GONE);
		} else {
			quick_search_age_range_title.setText("");
			iv_age_arrow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Saved selections are copied in first and the label arrays loaded next; both must be done
	 * before initContentView, whose init helpers index into these arrays.
	 */
	private void initCachedValue() {
		isQuickSearch = true;
		setAllData();
		sexs = getResources().getStringArray(R.array.search_setting_sex);
		findTypes = getResources().getStringArray(
				R.array.search_setting_findtype);
		constellations = getResources().getStringArray(R.array.search_setting_constellations);
		ageRanges = getResources().getStringArray(R.array.search_setting_age);
		professions = getResources().getStringArray(R.array.search_setting_professions);
		
	}
	/**
	 * Unlike the other rows this checks for a negative value, so any value of zero or more is
	 * taken as a choice and indexed as value - 1.
	 */
	private void initConstellation() {
		if (constellation < 0) {
			quick_search_constellation_title.setText("");
			iv_constellation_arrow.setVisibility(View.VISIBLE);
		} else {
			quick_search_constellation_title.setText(constellations[constellation - 1]);
			iv_constellation_arrow.setVisibility(View.GONE);
		}
	}
	/**
	 * Binds the row views, routes every row's clicks to onClick, then paints each row from the
	 * fields that initCachedValue filled.
	 */
	private void initContentView() {
		((TextView)findViewById(R.id.title_text)).setText(getString(R.string.live_search_fliter));
		quick_search_sex_title = (TextView)this.findViewById(R.id.quick_search_sex_title);
		quick_search_current_title = (TextView)this.findViewById(R.id.quick_search_current_title);
		quick_search_want_title = (TextView)this.findViewById(R.id.quick_search_want_title);
		quick_search_constellation_title = (TextView) this.findViewById(R.id.quick_search_constellation_title);
		quick_search_age_range_title = (TextView) this.findViewById(R.id.quick_search_age_range_title);
		quick_search_location_title = (TextView)this.findViewById(R.id.quick_search_location_title);
		findViewById(R.id.quick_search_sex).setOnClickListener(this);
		findViewById(R.id.quick_search_current).setOnClickListener(this);
		findViewById(R.id.quick_search_want).setOnClickListener(this);
		findViewById(R.id.quick_search_constellation).setOnClickListener(this);
		findViewById(R.id.quick_search_age_range).setOnClickListener(this);
		findViewById(R.id.quick_search_location).setOnClickListener(this);
		findViewById(R.id.quick_search_online).setOnClickListener(this);
		iv_sex_arrow = (ImageView) this.findViewById(R.id.iv_sex_arrow);
		iv_age_arrow = (ImageView) this.findViewById(R.id.iv_age_arrow);
		iv_want_arrow = (ImageView) this.findViewById(R.id.iv_want_arrow);
		iv_constellation_arrow = (ImageView) this.findViewById(R.id.iv_constellation_arrow);
		iv_location_arrow = (ImageView) this.findViewById(R.id.iv_location_arrow);
		iv_current_arrow = (ImageView) this.findViewById(R.id.iv_current_arrow);
		iv_online_status = (ImageView) this.findViewById(R.id.iv_online_status);
		initOnline();
		initSex();
		initAge();
		initfind();
		initprofession();
		initConstellation();
		// The location row shows the saved name string directly instead of going through an index.
		if(TextUtils.isEmpty(cityCodeName)){
			iv_location_arrow.setVisibility(View.VISIBLE);
		}else{
			quick_search_location_title.setText(cityCodeName);
			iv_location_arrow.setVisibility(View.GONE);
		}
	}
	/**
	 * Only -1 means off; any other stored value shows the pressed, online-on image.
	 */
	private void initOnline() {
		if(online == -1){
			iv_online_status.setImageResource(R.drawable.quick_search_online_normal);
		}else{
			iv_online_status.setImageResource(R.drawable.quick_search_online_pressed);
		}
	}
	private void initSex() {
		if (sexual < 1) {
			quick_search_sex_title.setText("");
			iv_sex_arrow.setVisibility(View.VISIBLE);
		} else {
			quick_search_sex_title.setText(sexs[sexual-1]);
			iv_sex_arrow.setVisibility(View.GONE);
		}
	}
	/**
	 * Hides the left and right image buttons and routes the back text view through onClick to
	 * onBack.
	 */
	private void initTitleBar() {
		title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
		title_right_btn = (ImageButton) findViewById(R.id.title_right_btn);
		title_left_btn.setVisibility(View.GONE);
		title_left_btn.setImageResource(R.drawable.title_btn_cancel);
		title_right_btn.setVisibility(View.INVISIBLE);
		findViewById(R.id.tv_title_back).setOnClickListener(this);
		findViewById(R.id.tv_title_back).setVisibility(View.VISIBLE);
	}
	private void initfind() {
		if (findType < 1) {
			quick_search_want_title.setText("");
			iv_want_arrow.setVisibility(View.VISIBLE);
		} else {
			quick_search_want_title.setText(findTypes[findType-1]);
			iv_want_arrow.setVisibility(View.GONE);
		}
	}
	private void initprofession() {
		if (profession < 1) {
			quick_search_current_title.setText("");
			iv_current_arrow.setVisibility(View.VISIBLE);
		} else {
			quick_search_current_title.setText(professions[profession - 1]);
			iv_current_arrow.setVisibility(View.GONE);
		}
	}
	/**
	 * Counterpart of setAllData: copies every current selection, including online and both city
	 * fields, back into the session.
	 */
	private void resetCondition() {
		UserSession.getInstance(this).searchOnline = online;
		UserSession.getInstance(this).searchSexual = sexual;
		UserSession.getInstance(this).searchFindType = findType;
		UserSession.getInstance(this).searchAgeRange = ageRange;
		UserSession.getInstance(this).searchProfession = profession;
		UserSession.getInstance(this).searchConstellation = constellation;
		UserSession.getInstance(this).searchCityCodeName = cityCodeName;
		UserSession.getInstance(this).searchCityCode = cityCode;
	}

	/**
	 * The result intent carries no extras, so the chosen conditions reach other screens only
	 * through what resetCondition saved in UserSession.
	 */
	private void returnSearchCondition(int result) {
		Intent intent = new Intent();
		
		resetCondition();

		setResult(result, intent);
		finish();
	}

	/**
	 * Sets every field to the values the init helpers treat as unset: -1 for the integers and
	 * empty strings for the city fields.
	 */
	public void clearAllData() {
		online = -1;
		sexual = -1;
		age = -1;
		profession = -1;
		findType = -1;
		constellation = -1;
		ageRange = -1;
		cityCode = "";
		cityCodeName = "";
	}
	public void onBack(View view) {
		onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// Each picker case builds a new adapter and popup on every click and sets cacaheClick
		// first, so the later onPick(int) updates the matching field.
		switch (v.getId()) {
		case R.id.quick_search_age_range:
			
			LogUtil.log(TAG, "onClick quick_search_age_range");
			cacaheClick = PICK_AGE;
			adpter = new PickWheelAdapter(QuickSearchActivity.this);
			adpter.setItems(ageRanges);
			contentView = View.inflate(QuickSearchActivity.this,
					R.layout.popup_single_choice, null);
	        ((TextView)contentView.findViewById(R.id.title_text)).setText("选择年龄");
			// The popup is as wide as the screen and shown at the bottom of the root layout
			// rel_quick_main.
			popup = new PickWheelPopupWindow(QuickSearchActivity.this, adpter, contentView,getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
	        // 回调  
	        popup.setOnPickListner(this);
	        // 显示窗口  
	        popup.showAtLocation((View) QuickSearchActivity.this.findViewById(R.id.rel_quick_main),  
	                Gravity.BOTTOM, 0, 0);  
			break;
		case R.id.quick_search_constellation:
			LogUtil.log(TAG, "onClick quick_search_current");
			cacaheClick = PICK_CONSTELLATION;
			adpter = new PickWheelAdapter(QuickSearchActivity.this);
			adpter.setItems(constellations);
			contentView = View.inflate(QuickSearchActivity.this,
					R.layout.popup_single_choice, null);
	        ((TextView)contentView.findViewById(R.id.title_text)).setText("选择星座");
			popup = new PickWheelPopupWindow(QuickSearchActivity.this, adpter, contentView,getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
	        // 回调  
	        popup.setOnPickListner(this);
	        // 显示窗口  
	        popup.showAtLocation((View) QuickSearchActivity.this.findViewById(R.id.rel_quick_main),  
	                Gravity.BOTTOM, 0, 0);  
			break;
		case R.id.quick_search_current:
			cacaheClick = PICK_STATUS;
			adpter = new PickWheelAdapter(QuickSearchActivity.this);
			adpter.setItems(professions);
			contentView = View.inflate(QuickSearchActivity.this,
					R.layout.popup_single_choice, null);
	        ((TextView)contentView.findViewById(R.id.title_text)).setText("选择行业");
			popup = new PickWheelPopupWindow(QuickSearchActivity.this, adpter, contentView,getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
	        // 回调  
	        popup.setOnPickListner(this);
	        // 显示窗口  
	        popup.showAtLocation((View) QuickSearchActivity.this.findViewById(R.id.rel_quick_main),  
	                Gravity.BOTTOM, 0, 0);  
			break;
		// The location picker uses its own popup type and leaves cacaheClick unchanged; the chosen
		// city name and code are stored by onPick(int, String).
		case R.id.quick_search_location:
			LogUtil.log(TAG, "onClick location");
			contentView = View.inflate(QuickSearchActivity.this, R.layout.popup_location_choice, null);
	        ((TextView)contentView.findViewById(R.id.title_text)).setText("选择地区");
			PickLocationSearchPopupWindow popup2 = new PickLocationSearchPopupWindow(QuickSearchActivity.this, contentView,getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
	        // 回调  
	        popup2.setOnPickListner(this);
	        // 显示窗口  
	        popup2.showAtLocation((View) QuickSearchActivity.this.findViewById(R.id.rel_quick_main),  
	                Gravity.BOTTOM, 0, 0);  
			break;
		// Flips between 0 (on) and -1 (off); any stored value other than 0 is switched to 0 first.
		case R.id.quick_search_online:
			cacaheClick = PICK_ONLINE;
			if(online != 0 ){
				online = 0;
				iv_online_status.setImageResource(R.drawable.quick_search_online_pressed);
			}else{
				online = -1;
				iv_online_status.setImageResource(R.drawable.quick_search_online_normal);
			}
			break;
		case R.id.quick_search_sex:
			cacaheClick = PICK_SEX;
			adpter = new PickWheelAdapter(QuickSearchActivity.this);
			adpter.setItems(sexs);
			contentView = View.inflate(QuickSearchActivity.this,
					R.layout.popup_single_choice, null);
	        ((TextView)contentView.findViewById(R.id.title_text)).setText("选择属性");
			popup = new PickWheelPopupWindow(QuickSearchActivity.this, adpter, contentView,getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
	        // 回调  
	        popup.setOnPickListner(this);
	        // 显示窗口  
	        popup.showAtLocation((View) QuickSearchActivity.this.findViewById(R.id.rel_quick_main),  
	                Gravity.BOTTOM, 0, 0);  
			break;
		case R.id.quick_search_want:
			LogUtil.log(TAG, "onClick quick_search_current");
			cacaheClick = PICK_FIND;
			adpter = new PickWheelAdapter(QuickSearchActivity.this);
			adpter.setItems(findTypes);
			contentView = View.inflate(QuickSearchActivity.this,
					R.layout.popup_single_choice, null);
	        ((TextView)contentView.findViewById(R.id.title_text)).setText("选择想找");
			popup = new PickWheelPopupWindow(QuickSearchActivity.this, adpter, contentView,getResources().getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
	        // 回调  
	        popup.setOnPickListner(this);
	        // 显示窗口  
	        popup.showAtLocation((View) QuickSearchActivity.this.findViewById(R.id.rel_quick_main),  
	                Gravity.BOTTOM, 0, 0);  
			break;
		case R.id.tv_title_back:
			onBack(v);

			break;
		}
	}
	
	/**
	 * finish() in returnSearchCondition does not stop this method, so the analytics event below is
	 * still sent after the result is set. The labels come from the fields as they are at that
	 * point; the age label uses age, which setAllData loaded from the saved age range and which
	 * onPick does not change.
	 */
	public void onCompleteBtnClick(View v) {
		if (!isQuickSearch) {
			isQuickSearch = true;
		}
		returnSearchCondition(RESULT_TAB_ALL);

		Map<String, String> map = new HashMap<String, String>();
		// Only an online value of 0 gets the first label; -1 or any other value gets the second.
		map.put("online", online == 0 ? "在线" :"离线");
		map.put("age", getAge(age));
		map.put("profession", getprofession(profession));
		map.put("findType", getfind(findType));
		map.put("constellation", getConstellation(constellation));
		MobclickAgent.onEvent(this, this.getString(R.string.statistics_filter_multiple), map);
	}

	/**
	 * Order matters: initCachedValue must fill fields and arrays before initContentView reads
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate enter");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_search);
		initTitleBar();
		initCachedValue();
		initContentView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLeftBtnClick(View v) {
		onBackPressed();
	}

	/**
	 * Closing here pairs with the open in onResume, so LocationDao's database stays open only
	 * while the activity is in the foreground; the isOpen check skips the close when it is already
	 * closed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (LocationDao.getInstance().getDatabase().isOpen()) {
			LocationDao.getInstance();
			LocationDao.close();
		}
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRightBtnClick(View v) {
	}

	/**
	 * Reopens the location DAO each time the screen returns to the foreground, after onPause
	 * closed it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LocationDao.getInstance();
		LocationDao.open();

		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	
	/**
	 * The cancel callbacks and the two integer onPick overloads below do nothing, so dismissing a
	 * popup leaves every selection as it was.
	 */
	@Override
	public void onCancel(int code) {
		
	}

	@Override
	public void onCancel(int code, int code1) {
		
	}

	@Override
	public void onPick(int code, int value) {
		
	}

	@Override
	public void onPick(int code, int value, int value1) {
		
	}

	/**
	 * code is the 0-based row index chosen in the popup that cacaheClick names; stored values
	 * become code + 1 unless a special row maps to -1.
	 */
	@Override
	public void onPick(int code) {
		switch (cacaheClick) {
		case PICK_AGE:
			quick_search_age_range_title.setText(ageRanges[code]);
			iv_age_arrow.setVisibility(View.GONE);
			// The row at index 5 is saved as -1, the unset value, so initAge shows it blank next
			// time; index 2, for example, is saved as 3 and later shown as ageRanges[2].
			if (code == 5) {
				this.ageRange = -1;
			} else {
				this.ageRange = code + 1;
			}
			break;
		case PICK_CONSTELLATION:
			iv_constellation_arrow.setVisibility(View.GONE);
			quick_search_constellation_title.setText(constellations[code]);
			// No row is special here: index 0 is saved as 1, so every pick is a filter.
			constellation = code + 1;
			LogUtil.log(TAG, "constellation"+constellations[code]+"  index" + constellation);
			break;
		case PICK_STATUS:
			quick_search_current_title.setText(professions[code]);
			iv_current_arrow.setVisibility(View.GONE);
			// The row at index 11 is saved as -1 (no filter); index 3, for example, is saved as 4.
			if(code == 11){
				profession = -1;
			}else{
				profession = code+1;
			}
			
			break;
		case PICK_FIND:
			quick_search_want_title.setText(findTypes[code]);
			iv_want_arrow.setVisibility(View.GONE);
			this.findType= code+1;
			break;
		case PICK_SEX:
			this.quick_search_sex_title.setText(sexs[code]);
			iv_sex_arrow.setVisibility(View.GONE);
			// Same pattern as profession: index 11 is saved as -1 and any other index as code + 1.
			if(code == 11){
				sexual = -1;
			}else{
				sexual = code+1;
			}
			
			break;
		}
	}

	@Override
	public void onPick(int code, String city, String address) {
		
		this.province = city;
		this.city = address;
	}
	/**
	 * Copies the saved conditions into the fields; age and ageRange both come from the saved age
	 * range.
	 */
	public void setAllData() {
		online = UserSession.getInstance(this).searchOnline;
		sexual = UserSession.getInstance(this).searchSexual;
		age = UserSession.getInstance(this).searchAgeRange;
		ageRange = UserSession.getInstance(this).searchAgeRange;
		profession = UserSession.getInstance(this).searchProfession;
		findType = UserSession.getInstance(this).searchFindType;
		constellation = UserSession.getInstance(this).searchConstellation;
		cityCodeName = UserSession.getInstance(this).searchCityCodeName;
		cityCode = UserSession.getInstance(this).searchCityCode;
	}
	@Override
	public void onPick(int code, String city) {
		quick_search_location_title.setText(city);
		iv_location_arrow.setVisibility(View.GONE);
		this.cityCodeName = city;
		this.cityCode = String.valueOf(code);
	}
}
