/*
 * Collects the last registration step (nickname, sex, birthday, city, relationship status and an
 * optional invite code) and submits it to the server. Wheel popups opened from onClick report back
 * through the PickListener onPick overloads. Those overloads store the chosen values in fields,
 * fill the result labels and re-check the next button through setNextBtnEable. onCompleteBtnClick
 * validates the fields, builds the request with ApiRequestHelper and sends it through
 * NetworkManager with a RegisterResultCallback. The registerFlag extra selects which analytics
 * events fire, and the location database stays open only between onResume and onPause.
 */
package com.android.lesdo.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.activity.RegisterActivity;
import com.android.lesdo.adapter.LocationDao;
import com.android.braberio.adapter.PickBodyWheelAdapter;
import com.android.braberio.adapter.PickWheelAdapter;
import com.android.lesdo.listener.PickListener;
import com.android.lesdo.util.CommonUtils;
import com.android.braberio.util.LocationUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.PickDateWheelPopupWindow;
import com.android.lesdo.view.PickLocationWheelPopupWindow;
import com.android.lesdo.view.PickWheelPopupWindow;
import com.umeng.analytics.MobclickAgent;

public class RegisterConditionActivity extends BaseActivity implements OnClickListener, 
	PickListener,TextWatcher{
	
	static final String TAG = RegisterConditionActivity.class.getSimpleName();
	
	/**
	 * Values stored in cacaheClick so onPick(int) can tell which popup produced a single index;
	 * onClick assigns only PICK_AGE, PICK_LOCATION and PICK_STATUS.
	 */
	protected static final int PICK_CONSTELLATION = 3;// 选择星座
	protected static final int PICK_STATUS = 4;// 选择状态
	protected static final int PICK_AGE = 2;// 年龄
	protected static final int PICK_FIND = 5;// 选择所找
	protected static final int PICK_LOCATION = 6;// 选择城市

	/**
	 * Tab ids given to the three PickBodyWheelAdapter instances of the birthday popup, one per
	 * wheel.
	 */
	public static final int PICK_TIME_YEAR_TAB = 20;// 选择时间--年
	public static final int PICK_TIME_MOUTH_TAB = 21;// 选择时间--月
	public static final int PICK_TIME_DATA_TAB = 22;// 选择时间--日
	
	private TextView register_next;
	TextView register_age_result;
	private TextView register_location_result;
	private TextView register_state_result;
	private EditText nameEdit;
	private EditText register_ask_code;

    //服务器通讯相关
    private int online;//用户网络状态
    /**
     * Starts at -1, meaning no sex chosen; while it is -1 the next button stays gray and
     * submission is refused.
     */
    int sexual;//用户性别
    String province;//用户所在省
    String city;//用户所在城市
    String birthday;//用户生日
    /**
     * Index into statuss chosen in onPick(int); it is sent to the server as status + 1, so index 0
     * goes out as "1".
     */
    int status = 0;//用户状态
    /**
     * Derived from status in onPick(int), 0 for status index 0 and 3 otherwise, and sent to the
     * server as findType + 1.
     */
    int findType = 0;//用户所找
    //1 注册，2 登录（用于打点）
    int registerFlag;
    //缓存的本地数据
    private int constellation;
    /**
     * Starts at 1 and is replaced by the code from the location popup; the submit check rejects
     * only -1.
     */
    private int locationCode;
    /**
     * Type of the popup onClick opened last; onPick(int) switches on it to decide what the picked
     * index means.
     */
    private int cacaheClick;
    private View contentView;
    
    /**
     * The status popup and its adapter are rebuilt on every click on the status row, so these
     * fields hold only the latest ones.
     */
    private PickWheelPopupWindow popup;
    private PickWheelAdapter adpter;
    
    /**
     * Status labels loaded from R.array.status; the index picked in the status popup is used
     * directly as a position in this array.
     */
    private String[] statuss;
    private String[] findTypes;
    private String[] constellations;

    private RadioGroup register_sexual;// 性别

    /**
     * Fetched lazily on the first paste and then reused.
     */
    private ClipboardManager mClipboard = null;

    private ImageButton title_left_btn;
    private ImageButton title_right_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate enter");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_condition);
        initTitleBar();
        // initCachedValue must run before initContentView, which reads province and status, and
        // initContentView must run before initListner, because the listeners attach to views that
        // it looks up.
        initCachedValue();
        initContentView();
        initListner();
        //获取一次地理位置
        LocationUtil.getInstance().startLocation(TAG);
	}

    /**
     * Zero-pads a month or day to two digits for the yyyyMMdd birthday string: 5 gives "05", while
     * 12 gives "12".
     */
    private String getStringdata(int val) {
        String strTemp;
        if (val < 10) {
            strTemp = "0" + val;
        } else {
            strTemp = "" + val;
        }
        return strTemp;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location database is opened each time the page comes to the foreground; onPause
        // closes it again.
        LocationDao.getInstance();
        LocationDao.open();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        //注册页面显示打点
        if(registerFlag == 1)
            MobclickAgent.onEvent(this, getString(R.string.statistics_register_base_info_show));
        else if(registerFlag ==2)
            MobclickAgent.onEvent(this, getString(R.string.statistics_login_base_info_show));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocationDao.getInstance();
        LocationDao.close(); // 用完即关闭数据库操作
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Resets the form state. Because birthday defaults to 19960101, the empty-birthday test in
     * onCompleteBtnClick passes even if no date is picked. A missing registerFlag extra gives 3,
     * for which neither the flag-1 nor the flag-2 analytics events fire.
     */
    private void initCachedValue() {
        online = -1;
        sexual = -1;
        status = 0;
        findType = 0;
        birthday = "19960101";
        locationCode = 1;
        statuss = getResources().getStringArray(R.array.status);
        findTypes = new String[]{"生活伴侣", "短期关系", "聊天朋友", "聚会伙伴", "不限"};
        registerFlag = getIntent().getIntExtra("registerFlag", 3);
    }

    /**
     * Both title buttons are hidden, so onLeftBtnClick and onRightBtnClick have no visible title
     * button to trigger them here.
     */
    private void initTitleBar() {
        title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        title_right_btn = (ImageButton) findViewById(R.id.title_right_btn);
        title_left_btn.setVisibility(View.GONE);
        title_right_btn.setVisibility(View.GONE);
    }

    /**
     * Replaces the invite code with the text of every item in the primary clip, joined without
     * separators. Items are coerced to text, so non-text clips still contribute. When the
     * clipboard holds nothing, the invite code is cleared to an empty string.
     */
    @SuppressWarnings("deprecation")
    private void pasteToResult() {
		if (mClipboard == null) {
			mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		}
		String pasteStr = "";
			if (mClipboard.hasPrimaryClip()) {
				ClipData data = mClipboard.getPrimaryClip();
				for (int index = 0; index < data.getItemCount(); index++) {
					CharSequence str = data.getItemAt(index).coerceToText(this);
					pasteStr += str;
				}
			}
		register_ask_code.setText(pasteStr);
	}

    //是否所有的内容都填写完毕并将下一步按钮设置到对应的状态
    final void setNextBtnEable() {
        // Only the button background changes; clicks still reach onCompleteBtnClick, which runs
        // its own checks. The age and location labels are filled only by their popups, so the
        // green style needs a name, both picks and a chosen sex.
        String strName = nameEdit.getText().toString().trim();
        final String strAge = register_age_result.getText().toString().trim();
        String strState = register_location_result.getText().toString().trim();
        // This runs after every text change, so once the form is complete the "button lit" event
        // is sent again on each keystroke.
        if (TextUtils.isEmpty(strName) || TextUtils.isEmpty(strAge) ||TextUtils.isEmpty(strState) || sexual == -1) {
            register_next.setBackgroundResource(R.drawable.shape_gray_cicle_hori);
        } else {
            //设置下一步按钮可用样式
                    register_next.setBackgroundResource(R.drawable.shape_green_cicle_hori);
            //注册页面点亮打点
            if(registerFlag == 1)
                MobclickAgent.onEvent(this, getString(R.string.statistics_registercondition_btn_light));
            else if(registerFlag ==2)
                MobclickAgent.onEvent(this, getString(R.string.statistics_logincondition_btn_light));
        }
    }
    
    private void initListner() {
          // The sex choice reaches the package-private sexual field through code that receives
          // this activity, such as this listener.
          register_sexual.setOnCheckedChangeListener(new RegisterSexCheckListener(this));
        
          // Both edit fields share this activity as watcher, so typing in either one re-evaluates
          // the next button.
          nameEdit.addTextChangedListener(this);
          register_ask_code.addTextChangedListener(this);
    }
	
	private void initContentView() {
        //顶部标题栏
		TextView title_tv = (TextView)findViewById(R.id.title_text);
		title_tv.setText("编辑资料(3/3)");
		findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        //选择性别
        initSexSelecetor();
		register_next = (TextView)findViewById(R.id.register_next);
		register_age_result = ((TextView)findViewById(R.id.register_age_result));
		register_location_result = (TextView)findViewById(R.id.register_location_result);
		register_state_result = (TextView)findViewById(R.id.register_state_result);
		nameEdit = (EditText)findViewById(R.id.register_name_edit);
		// Prefills the nickname from the session when an earlier step stored one.
		if(!TextUtils.isEmpty(UserSession.getInstance(null).registerName)){
		    nameEdit.setText(UserSession.getInstance(null).registerName);
		}
        findViewById(R.id.register_location).setOnClickListener(this);
        findViewById(R.id.register_age).setOnClickListener(this);
        findViewById(R.id.register_state).setOnClickListener(this);
		register_ask_code = (EditText)findViewById(R.id.register_ask_code);
		register_next.setOnClickListener(this);
        // Only onPick(int, String, String) assigns province, so on a fresh start it is null here
        // and the location label starts empty.
        if (!TextUtils.isEmpty(province)) {
            register_location_result.setText(province +" "+city);
        }
        if (status != 0) {
        }
	}
    
    
    private void initSexSelecetor() {
        register_sexual = (RadioGroup) findViewById(R.id.register_sexual);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_next:
                onCompleteBtnClick();
                break;
            case R.id.register_age:
                //因为这里的年龄页面点击之后会弹出dialog，如果不主动收起键盘会一直保留
                hideSoft(nameEdit);
                LogUtil.debug(TAG, "onClick age");
                // Records the popup type before showing it; the date popup's result arrives
                // through onPick(int, int, int), which does not read cacaheClick.
                cacaheClick = PICK_AGE;
                // The year wheel spans 1000 to 2002, the month wheel 1 to 12, and the day wheel 1
                // to 31 for every month. onPick(int, int, int) adds 1 to the month and day it
                // receives.
                PickBodyWheelAdapter adapterYear = new PickBodyWheelAdapter(this, 1000, 2002, null, PICK_TIME_YEAR_TAB);
                PickBodyWheelAdapter adapterMouth = new PickBodyWheelAdapter(this, 1, 12, null, PICK_TIME_MOUTH_TAB);
                PickBodyWheelAdapter adapterData = new PickBodyWheelAdapter(this, 1, 31, null, PICK_TIME_DATA_TAB);
                contentView = View.inflate(this, R.layout.popup_age_choice, null);
                TextView title_age = (TextView)contentView.findViewById(R.id.title_popup_single);
                title_age.setText("选择出生年月日");
                // Each popup is as wide as the screen and is anchored to the bottom of the root
                // layout.
                PickDateWheelPopupWindow popupDate  = new PickDateWheelPopupWindow(this, adapterYear, adapterMouth, adapterData, contentView, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupDate.setOnPickListner(this);
                popupDate.showAtLocation((View) findViewById(R.id.rel_register_condition), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.register_location:
                LogUtil.debug(TAG, "onClick location");
                cacaheClick = PICK_LOCATION;
                //打开地理位置选择页面  创建PickLoctionWheelPopupWindow
                contentView = View.inflate(this, R.layout.popup_location_choice, null);
                TextView title_location = (TextView)contentView.findViewById(R.id.title_popup_single);
                title_location.setText(getResources().getText(R.string.chooose_your_local));
                // Unlike the status picker, this popup is built without an adapter; its picks
                // arrive through the location onPick overloads.
                PickLocationWheelPopupWindow popupLocation = new PickLocationWheelPopupWindow(this, contentView, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupLocation.setOnPickListner(this);
                popupLocation.showAtLocation((View) findViewById(R.id.rel_register_condition), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.register_state:
                LogUtil.debug(TAG, "onClick status");
                cacaheClick = PICK_STATUS;
                // The chosen index comes back through onPick(int) with cacaheClick already set to
                // PICK_STATUS.
                adpter = new PickWheelAdapter(this);
                adpter.setItems(statuss);
                contentView = View.inflate(this, R.layout.popup_single_choice, null);
                TextView title_single = (TextView)contentView.findViewById(R.id.title_popup_single);
                title_single.setText("选择现在的状态");
                popup = new PickWheelPopupWindow(this, adpter,contentView, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setOnPickListner(this);
                popup.showAtLocation((View) findViewById(R.id.rel_register_condition), Gravity.BOTTOM, 0, 0);
              break;
            default:
                break;
        }
    }
    
    @Override
    public void onPick(int value1, int value2) {
    }
    
    
    @Override
    public void onPick(int year, int mouth, int day) {
        LogUtil.debug(TAG, year + "  " + mouth + "  " + day);
        int realmouth =mouth +1;
        int realdata = day + 1;
        birthday = year+ getStringdata(realmouth) +getStringdata(realdata);
        String starStr = CommonUtils.getConstellation(realmouth,realdata);
        register_age_result.setTextColor(getResources().getColor(R.color.title));
        register_age_result.setText(year+ "-" + realmouth +"-" + realdata + " "+ starStr);
        setNextBtnEable();
    }

    @Override
    public void onPick(int type,String province,String city){
        this.province = province;
        this.city = city;
    }
    @Override
    public void onPick(int locationCode, String locationStr) {
        LogUtil.debug(TAG, locationCode +"onPick location"+locationStr);
        register_location_result.setTextColor(getResources().getColor(R.color.title));
        register_location_result.setText(locationStr);
        //城市代码
        this.locationCode = locationCode;
        setNextBtnEable();

    }

    @Override
    public void onCancel(int type) {
    }

    @Override
    public void onCancel(int type, int value) {
    }
    
    
    @Override
    public void onPick(int value) {
        switch (cacaheClick) {
            case PICK_STATUS:
                register_state_result.setTextColor(getResources().getColor(R.color.title));
                register_state_result.setText(statuss[value]);
                status = value;
                if (value == 0) {
                    findType = 0;
                } else {
                    findType = 3;
                }
                break;
            case PICK_FIND:
                findType = value;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * Hides the keyboard using the given field's window token, and does nothing if the input
     * service is unavailable.
     */
    public void hideSoft(EditText event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(event.getWindowToken(), 0);
        }
    }

    /**
     * Checks run in order, and only the first failing one shows a message: nickname characters,
     * then completeness, then a 10-character limit. The length failure sets an error on the field
     * and sends no analytics event. On success, status and findType are sent one-based, and the
     * reply goes to RegisterResultCallback along with the nickname.
     */
    public void onCompleteBtnClick() {
        String strName = nameEdit.getText().toString().trim();
        String strAskCode= register_ask_code.getText().toString().trim();
        if(!CommonUtils.isValidNickName(strName)){
            ToastUtil.showText(getApplicationContext(), "昵称只支持汉字、数字和字母的组合");
            if(registerFlag == 1)
                MobclickAgent.onEvent(this, getString(R.string.statistics_register_base_info_err));
            else if(registerFlag ==2)
                MobclickAgent.onEvent(this, getString(R.string.statistics_login_base_info_err));
        }else if(sexual == -1 || status ==-1 ||
                sexual ==-1 || locationCode == -1  ||
                findType ==-1 || TextUtils.isEmpty(birthday)
                || TextUtils.isEmpty(strName) || TextUtils.isEmpty(city)){
            ToastUtil.showNotice(this, "请将信息填写完整吧~");
            if(registerFlag == 1)
                MobclickAgent.onEvent(this, getString(R.string.statistics_register_base_info_err));
            else if(registerFlag ==2)
                MobclickAgent.onEvent(this, getString(R.string.statistics_login_base_info_err));
        }else if(!TextUtils.isEmpty(strName) && strName.length()>10){
            ToastUtil.showText(getApplicationContext(), "昵称不能大于10个字");
            nameEdit.setError("昵称不能大于10个字");
        }else {
            // The invite code is sent trimmed and may be empty.
            String result = ApiRequestHelper.getInstance(this).buildRegisterProfileRequest(String.valueOf(this.sexual) ,strName , province ,city, birthday,
                    String.valueOf(status + 1) , String.valueOf(findType + 1), strAskCode);
            NetworkManager.getInstance(this).request(result, NetworkManager.REGISTER_INFO_URL, new RegisterResultCallback(this, this, strName));
            if(registerFlag == 1)
                MobclickAgent.onEvent(this, getString(R.string.statistics_register_base_info));
            else if(registerFlag ==2)
                MobclickAgent.onEvent(this, getString(R.string.statistics_login_base_info));
        }
    }
    
    @Override
    public void onLeftBtnClick(View v) {
        startActivity(new Intent(this,RegisterActivity.class));
        finish();
    }

	@Override
	public void onRightBtnClick(View v) {
		onCompleteBtnClick();
	}
    
	@Override
	public void afterTextChanged(Editable arg0) {
			setNextBtnEable();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
