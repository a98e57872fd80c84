/*
 * Shows the quick-filter buttons and the list/grid switch for the user search. Each choice is
 * written into the shared UserSession and Socials singletons, then handed back to the caller as a
 * result code before the screen closes. On creation, the stored filterType decides which button is
 * pre-checked, and the intent extra decides which layout icon shows as pressed. Multi-filter
 * instead opens QuickSearchActivity with request code 0, and this screen closes only when that
 * screen returns code 15.
 */
package com.android.braberio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.braberio.R;
import com.android.lesdo.domain.social.Socials;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.android.braberio.view.LeftImageTextView;
import com.android.lesdo.view.UpImageTextView;
import com.android.lesdo.activity.QuickSearchActivity;
import com.umeng.analytics.MobclickAgent;

public class SearchUserActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 返回码
	 */
	public static final int CHANGE_LAYOUT = 19;
	/**
	 * Codes 21 to 27 are both result codes and UserSession.filterType values, which lets initCheck
	 * map a stored type back to its button.
	 */
	public static final int T_FILTER = 21;
	public static final int P_FILTER = 22;
	public static final int H_FILTER = 23;
	public static final int Bi_FILTER = 24;
	public static final int AGE_FILTER = 25;
	public static final int NEW_FILTER = 26;
	public static final int MUL_FILTER = 27;
	public static final int CLEAR_FILTER = 28;
	public static final int RESULT_TAB_ALL = 16;

	/**
	 * 字段
	 */
	private static final String TAG = "SearchUserActivity";
	/**
	 * Intent extra holding the layout mode: 1 shows the list icon as pressed, and any other value
	 * shows the grid icon as pressed.
	 */
	private static final String IS_LIST = "isList";

	/**
	 * 网格栏，列表栏
	 */
	private ImageView iv_grid;
	private ImageView iv_line;
	/**
	 * 性别快速检索按钮
	 */
	private UpImageTextView iv_t;
	private UpImageTextView iv_p;
	private UpImageTextView iv_h;
	private UpImageTextView iv_bi;

	/**
	 * 其他快速检索按钮
	 */
	private LeftImageTextView iv_multi;
	private LeftImageTextView iv_new;
	private LeftImageTextView iv_age;
	private LeftImageTextView iv_clear;

	/**
	 * 列表栏选项码
	 */
	private int listCode;

	/**
	 * 启动类
	 */
	public static Intent startSearchUserActivity(Context context, int isList) {
		// The caller passes the current layout mode, which onCreate reads back into listCode.
		Intent intent = new Intent(context, SearchUserActivity.class);
		intent.putExtra(IS_LIST, isList);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.log(TAG, "requestCode " + requestCode + " resultCode " + resultCode);
		super.onActivityResult(requestCode, requestCode, data);
		switch (requestCode) {
		case 0:
			// startQuickSearch and startMultiFilter both use request code 0. A result of 15 from
			// that screen is passed on to this activity's caller and closes this screen too, while
			// any other result leaves it open.
			if (resultCode == 15) {
				setResult(15);
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_user);
		initContentView();
		// initCheck may also set isShowNearSocial, independent of the layout mode read next.
		initCheck();
		// listCode is still 0 here, so a missing extra falls back to 0 and shows the grid icon as
		// pressed.
		listCode = getIntent().getIntExtra(IS_LIST, listCode);
		layoutChanedList(listCode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(SearchUserActivity.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(SearchUserActivity.this);
	}

	/**
	 * 界面布局
	 */
	private void initContentView() {
		iv_grid = (ImageView) findViewById(R.id.iv_grid);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		iv_t = (UpImageTextView) findViewById(R.id.iv_t);
		iv_p = (UpImageTextView) findViewById(R.id.iv_p);
		iv_h = (UpImageTextView) findViewById(R.id.iv_h);
		iv_bi = (UpImageTextView) findViewById(R.id.iv_bi);
		iv_age = (LeftImageTextView) findViewById(R.id.iv_age);
		iv_new = (LeftImageTextView) findViewById(R.id.iv_new);
		iv_multi = (LeftImageTextView) findViewById(R.id.iv_multi);
		iv_clear = (LeftImageTextView) findViewById(R.id.iv_clear);

		iv_grid.setOnClickListener(this);
		iv_line.setOnClickListener(this);
		iv_t.setOnClickListener(this);
		iv_p.setOnClickListener(this);
		iv_h.setOnClickListener(this);
		iv_bi.setOnClickListener(this);
		iv_age.setOnClickListener(this);
		iv_new.setOnClickListener(this);
		iv_multi.setOnClickListener(this);
		iv_clear.setOnClickListener(this);

		View tv_search = findViewById(R.id.et_search_text);
		tv_search.setOnClickListener(this);
	}

	/**
	 * 按钮检测
	 */
	private void initCheck() {
		int currentFilter = UserSession.getInstance(null).filterType;
		// Values below T_FILTER mean no quick filter, for example the -1 left by clearQuickSearch.
		// Values above MUL_FILTER match no case, so nothing is checked.
		if(currentFilter < T_FILTER){
			return ;
		}
		switch (currentFilter) {
		case T_FILTER:
			iv_t.check();
			// A restored filter turns the nearby flag off, just as a fresh tap on that button
			// does.
			relashNearSocialDataBySearch(false);
			break;
		case P_FILTER:
			iv_p.check();
			relashNearSocialDataBySearch(false);
			break;
		case H_FILTER:
			iv_h.check();
			relashNearSocialDataBySearch(false);
			break;
		case Bi_FILTER:
			iv_bi.check();
			relashNearSocialDataBySearch(false);
			break;
		case AGE_FILTER:
			iv_age.check();
			relashNearSocialDataBySearch(false);
			break;
		case NEW_FILTER:
			iv_new.check();
			relashNearSocialDataBySearch(false);
			break;
		case MUL_FILTER:
			iv_multi.check();
			relashNearSocialDataBySearch(false);
			break;
		}
	}

	/**
	 * 列表-网格界面布局
	 * 
	 * @param isList
	 */
	private void layoutChanedList(int isList) {
		// For example, 1 from iv_line highlights the list icon, while 3 from iv_grid or the
		// default 0 highlights the grid icon.
		if (isList == 1) {
			iv_line.setImageResource(R.drawable.seach_changelist_pressed);
			iv_grid.setImageResource(R.drawable.seach_changegrid_normal);
		} else {
			iv_line.setImageResource(R.drawable.seach_changelist_normal);
			iv_grid.setImageResource(R.drawable.seach_changegrid_pressed);
		}
	}

	/**
	 * 切换列表
	 * @param listCode 1：列表；3：网格
	 */
	private void checkLayoutChanged(int listCode) {
		layoutChanedList(listCode);
		// The caller receives CHANGE_LAYOUT with "LIST_CODE" set to 1 or 3. The icon update just
		// before finish is visible only briefly.
		setResult(CHANGE_LAYOUT, new Intent().putExtra("LIST_CODE", listCode));
		finish();
	}
	
	@Override
	public void onClick(View arg0) {
		// Every filter button passes false here; only the clear button passes true.
		Boolean searchFlag = false;
		switch (arg0.getId()) {
		case R.id.iv_grid:
			checkLayoutChanged(3);
			break;
		case R.id.iv_line:
			checkLayoutChanged(1);
			break;
		case R.id.iv_t:
			// Order matters: clearQuickSearch resets filterType to -1, so the new type must be
			// stored after it, or the reset would wipe it.
			clearQuickSearch();
			relashNearSocialDataBySearch(searchFlag);
			UserSession.getInstance(null).filterType = T_FILTER;
			// The sex value is 1 to 4 depending on the button, and the result code equals the
			// filterType just stored.
			setSexFilter(1, iv_t, T_FILTER);
			break;
		case R.id.iv_p:
			clearQuickSearch();		
			relashNearSocialDataBySearch(searchFlag);
			UserSession.getInstance(null).filterType = P_FILTER;
			setSexFilter(2, iv_p, P_FILTER);
			break;
		case R.id.iv_h:
			clearQuickSearch();	
			relashNearSocialDataBySearch(searchFlag);
			UserSession.getInstance(null).filterType = H_FILTER;
			setSexFilter(3, iv_h, H_FILTER);
			break;
		case R.id.iv_bi:
			clearQuickSearch();	
			relashNearSocialDataBySearch(searchFlag);
			UserSession.getInstance(null).filterType = Bi_FILTER;
			setSexFilter(4, iv_bi, Bi_FILTER);
			break;
		case R.id.iv_age:
			clearQuickSearch();
			relashNearSocialDataBySearch(searchFlag);
			UserSession.getInstance(null).filterType = AGE_FILTER;
			setAgeFilter();
			break;
		case R.id.iv_new:
			clearQuickSearch();	
			relashNearSocialDataBySearch(searchFlag);
			UserSession.getInstance(null).filterType = NEW_FILTER;
			setNewFilter();
			break;
		case R.id.iv_multi:
			// Multi-filter neither clears earlier fields nor finishes here. The screen closes
			// through onActivityResult when result 15 comes back.
			UserSession.getInstance(null).filterType = MUL_FILTER;
			startMultiFilter();
			break;
		case R.id.iv_clear:
			clearQuickSearch();
			// Clearing resets the session, turns the nearby flag on and returns RESULT_TAB_ALL
			// (16).
			relashNearSocialDataBySearch(true);
			setResult(RESULT_TAB_ALL);
			finish();
			break;
		case R.id.et_search_text:
			// Opened without a request code, so this screen stays open underneath and gets no
			// result back.
			Intent intent=new Intent(this,SearchSettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 设置检索标志
	 */
	private void relashNearSocialDataBySearch(Boolean searchFlag) {
		// The flag lives on the Socials singleton, so it outlives this activity for whatever
		// screen reads it next.
		Socials.getInstance(this).isShowNearSocial = searchFlag;
	}

	/**
	 * 设置性别筛选
	 */
	public void setSexFilter(int sex, UpImageTextView fliterView, int ResultCode) {
		// Called after clearQuickSearch has set searchSexual to -1, so only this one value is
		// restored.
		UserSession.getInstance(null).searchSexual = sex;
		fliterView.check();
		setResult(ResultCode);
		finish();
	}

	/**
	 * 设置年龄筛选
	 */
	public void setAgeFilter() {
		// ageValue is not reset by clearQuickSearch, so the last chosen age survives the reset and
		// becomes the active range.
		UserSession.getInstance(null).searchAgeRange = UserSession.getInstance(null).ageValue;
		iv_age.check();
		setResult(AGE_FILTER);
		finish();
	}

	/**
	 * 设置新加入筛选
	 */
	private void setNewFilter() {
		// 1 turns the new-member filter on; clearQuickSearch sets it back to -1.
		UserSession.getInstance(null).newFilterFlag = 1;
		iv_new.check();
		setResult(NEW_FILTER);
		finish();
	}

	/**
	 * 启动快速检索界面
	 */
	public void startQuickSearch() {
		// Uses the same target and request code 0 as startMultiFilter, so onActivityResult handles
		// both in one case.
		Intent intent = new Intent(SearchUserActivity.this, QuickSearchActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * 启动多重检索界面
	 */
	public void startMultiFilter() {
		Intent intent = new Intent(SearchUserActivity.this, QuickSearchActivity.class);
		startActivityForResult(intent, 0);
	}


	/**
	 * 清空快速检索项目
	 */
	private void clearQuickSearch() {
		// Numeric filters go to -1 and text filters go to "". filterType and lastFilterType are
		// reset too, which makes initCheck return early next time.
		UserSession.getInstance(this).searchSexual = -1;
		UserSession.getInstance(this).searchAgeRange = -1;
		UserSession.getInstance(this).incomeFilter = -1;
		UserSession.getInstance(this).educationFilter = -1;
		UserSession.getInstance(this).marriageFilter = -1;
		UserSession.getInstance(this).keyword = "";
		UserSession.getInstance(this).searchCityCodeName = "";
		UserSession.getInstance(this).newFilterFlag = -1;
		UserSession.getInstance(this).filterType = -1;
		UserSession.getInstance(this).lastFilterType = -1;
	}
	
}
