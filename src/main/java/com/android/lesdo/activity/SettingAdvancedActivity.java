/*
 * Runs the advanced settings screen. Row clicks are routed through onClick to other screens, a
 * cache clear, logout or the member page, and the blacklist row also sends an analytics event.
 * Cache size is computed off the main thread when the screen is created, and it is reset to 0M
 * after a background clear. Logout and server switching both end in finishWithResult, which logs
 * out and returns result code 29 or 44 so the caller can tell the two apart. On each resume the
 * screen reloads member status, and it recreates itself if the stored language preference has
 * changed since creation.
 */
package com.android.lesdo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.braberio.activity.BindChoiceActivity;
import com.android.braberio.activity.PswSettingActivity;
import com.android.lesdo.interfaces.ServerConfig;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.member.MemberDetailWebActivity;
import com.android.braberio.member.model.MemberVipInfo;
import com.android.braberio.member.protocol.MemberVipInfoService;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.CacheUtil;
import com.braberio.cert.UserCertActivity;
import com.braberio.common.LogoutManager;
import com.braberio.utils.AppMarket;
import com.umeng.analytics.MobclickAgent;

import account.AccountTracker;

import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Also acts as the click listener for the rows registered in initContentView; onClick routes each
 * row by its view id.
 */
public class SettingAdvancedActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = SettingAdvancedActivity.class
            .getSimpleName();
    // 展示数据的控件
	private ImageButton leftButton;
	private ImageButton imgBtnRight;

    private TextView cacheSizeView;// 缓存大小

    private ClearCacheTask clearCacheTask;

    public static final String packageName = "com.android.lesdo";

    /**
     * Result codes handed to the caller on finish: 29 after a plain logout, 44 after a server
     * switch, which also logs out first.
     */
    public static final int logoutResultCode = 29;// 退出登录后需要转到登录界面
    public static final int changeServerResultCode = 44;// 切换环境,重置所有状态

    public static final String shareText = "我在玩最火的拉拉社区LESDO,邀请你一起来～｜颜好有料的拉拉都在此，各种玩法带你脱单抱团找组织，戳我下载～" +
            "http://www.social.example/";
    public static final String shareUrl = "http://www.social.example";
    public static final int shareIconRes = com.android.lesdo.R.drawable.ic_share;
    public static String shareContent;

    private View extraView;

    /**
     * Six labels per array, indexed by the numeric sexual, status and findType fields in
     * buildUserInfoJson; index 0 is where out-of-range values land.
     */
    private String[] emotionStatusLabels, sexLabels, findTypeLabels;
    private SharedPreferences preferences;
    /**
     * Language preference read in onCreate; onResume compares it with the stored value to decide
     * whether to recreate the activity.
     */
    private String localLanguage;

    private String extraText;

    private static final String qaUrl = "http://cdn.social.example/h5/memberN/Q&A/Q&A.html";

    /**
     * When set, the next back press is swallowed and the flag cleared, so the screen stays open
     * that one time.
     */
    boolean skipBackPress;

    /**
     * Updated from member info only when the user is a VIP, and passed to the member detail page
     * in onClick; until then they stay at 0.
     */
    int vipType;
    int vipDays;

    private TextView vipStatusView;

    /**
     * Requests the current user's profile by id and, if the decoded response is a Map, converts it
     * through buildUserInfoJson; any Throwable, including a number parse failure there, is only
     * printed.
     */
    private void fetchUserProfile() {
        String cmd = ApiRequestHelper.getInstance(this)
                .buildFindUidRequest(UserSession.getInstance(null).userId);
        ApiClient.getInstance(this).postCommandAsync(cmd, ApiClient.getUserTUrl, new HttpCallback(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    Object resultMap = ApiRequestHelper.getInstance(null).handleResponse(content);
                    if (resultMap instanceof Map) {
                        buildUserInfoJson((Map<String, String>) resultMap);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private void initClearCacheTask() {
        // Created once per activity instance, and an AsyncTask instance can only be executed once,
        // so a second clearCache call on the same screen throws and takes its toast branch.
        this.clearCacheTask = new ClearCacheTask();
    }

    private void initShareText() {
        shareContent = "我是" + UserSession.getInstance(this).name + "，我在玩最火的拉拉社区LESDO，邀你一起来～";
    }

    private void initButtons() {
        leftButton = (ImageButton) findViewById(com.android.lesdo.R.id.title_bar_btn_left);
        imgBtnRight = (ImageButton) findViewById(com.android.lesdo.R.id.title_bar_btn_right);
        leftButton.setVisibility(View.VISIBLE);
        imgBtnRight.setVisibility(View.GONE);
    }

    private void logout() {
        finishWithResult(logoutResultCode);
    }

    /**
     * Logs out first, then returns the given result code with the launching intent and closes the
     * screen; both logout and server switching end here.
     */
    private void finishWithResult(int resultCode) {
        LogoutManager.INSTANCE.logout();
        setResult(resultCode, getIntent());
        finish();
    }

    /**
     * The index comes from showServerSwitchDialog: 0 to 4 for the first five options and 8 for the
     * last. Only those six values show a toast, but any value is still passed on to ServerConfig.
     */
    private void switchServerEnvironment(int selectedItem) {
        if (selectedItem == 0) {
            DialogUtils
                    .showShortToast(getApplicationContext(), "切换开发环境,退出登录后生效");
        } else if (selectedItem == 8) {
            DialogUtils.showShortToast(getApplicationContext(),
                    "切换临时开发环境,退出登录后生效");
        } else if (selectedItem == 1) {
            DialogUtils
                    .showShortToast(getApplicationContext(), "切换249灰度环境,退出登录后生效");
        } else if (selectedItem == 2) {
            DialogUtils
                    .showShortToast(getApplicationContext(), "切换正式环境,退出登录后生效");
        } else if (selectedItem == 3) {
            DialogUtils
                    .showShortToast(getApplicationContext(), "切换235灰度环境,退出登录后生效");
        } else if (selectedItem == 4) {
            DialogUtils
                    .showShortToast(getApplicationContext(), "切换206灰度环境,退出登录后生效");
        }
        // The server choice and the tracker reset for the current user id run before
        // finishWithResult, which then logs out and returns code 44.
        ServerConfig.applyServer(selectedItem);

        AccountTracker.reset(UserSession.getInstance(null).userId);
        // 切换环境,重置所有状态
        ApiRequestHelper.getInstance(SettingAdvancedActivity.this)
                .buildStatusRequest();
        finishWithResult(changeServerResultCode);
    }

    /**
     * Builds a JSON object of labelled profile fields from the response map. Integer.valueOf
     * throws on a missing or non-numeric sexual, status or findType value, and the exception
     * propagates to the caller. The label arrays must already be filled by initLabels.
     */
    private void buildUserInfoJson(Map<String, String> info) throws Throwable {
        JSONObject userInfoJson = new JSONObject();

        // Values outside 0 to 5 fall back to 0, which keeps the index inside the six-element label
        // arrays; for example, sexual 7 becomes 0, while status 2 selects the third label.
        Integer sex = Integer.valueOf(info.get("sexual"));
        if (sex < 0 || sex > 5) {
            sex = 0;
        }
        Integer status = Integer.valueOf(info.get("status"));
        if (status < 0 || status > 5) {
            status = 0;
        }
        Integer demand = Integer.valueOf(info.get("findType"));
        if (demand < 0 || demand > 5) {
            demand = 0;
        }

        // 昵称
        userInfoJson.put("乐Do昵称", info.get("userName"));
        // 角色
        userInfoJson.put("角色", sexLabels[sex]);
        // 感情现状
        userInfoJson.put("感情现状", emotionStatusLabels[status]);
        // 想找
        userInfoJson.put("想找", findTypeLabels[demand]);
        // 星座
        if (!(TextUtils.equals(info.get("constellation"), "13")) && !TextUtils.equals(info.get("constellation"), "-1")) {
            // The constellation is included only when its code is neither 13 nor -1.
            userInfoJson.put("星座", CommonUtils.getConstellation(info.get("constellation")));
        }
        // 年龄
        userInfoJson.put("年龄", info.get("age"));
        // 城市
        userInfoJson.put("城市", info.get("province"));
        // 账号
        userInfoJson.put("乐Do号", " : " + UserSession.getInstance(null).userId);
        // 邮箱
        userInfoJson.put("邮箱", " : " + UserSession.getInstance(null).email);
    }

    private void openBindChoice() {
        Intent intent = new Intent(this, BindChoiceActivity.class);
        startActivity(intent);
    }

    private void initContentView() {
        // 设置顶部标题栏
        TextView title = (TextView) findViewById(com.android.braberio.R.id.title_text);
        title.setText(getResources().getString(com.android.lesdo.R.string.setting_os));

        findViewById(com.android.lesdo.R.id.rel_setting_password).setOnClickListener(this);
        findViewById(com.android.lesdo.R.id.rel_setting_notifycation).setOnClickListener(this);

        findViewById(com.android.lesdo.R.id.rel_setting_blacklist).setOnClickListener(this);
        // 清除缓存模块
        findViewById(com.android.lesdo.R.id.rel_setting_clear).setOnClickListener(this);
        findViewById(com.android.lesdo.R.id.rel_setting_about).setOnClickListener(this);
        findViewById(com.android.lesdo.R.id.rel_setting_loginout).setOnClickListener(this);
        findViewById(com.android.lesdo.R.id.rel_setting_language).setOnClickListener(this);
        findViewById(com.android.lesdo.R.id.rel_setting_member).setBackgroundResource(com.android.lesdo.R.color.white);

        cacheSizeView = (TextView) findViewById(com.android.lesdo.R.id.tv_clear_num);

        findViewById(com.android.lesdo.R.id.rel_bind_icon).setOnClickListener(SettingAdvancedActivity.this);
        findViewById(com.android.lesdo.R.id.rel_setting_qa).setOnClickListener(SettingAdvancedActivity.this);
        findViewById(com.android.lesdo.R.id.rel_setting_feedback).setOnClickListener(SettingAdvancedActivity.this);

        findViewById(com.android.lesdo.R.id.rel_my_certification).setOnClickListener(this);
    }

    /**
     * Loads member VIP info asynchronously on every resume. With no info or no member name, or
     * when isVip is not 1, the status text invites the user to learn about membership. Only a VIP
     * response (isVip 1) shows the member name and updates vipDays and vipType.
     */
    private void initMemberData() {
        new MemberVipInfoService().enqueue(new CallBack1<MemberVipInfo>() {
            @Override
            public void onSuccess(MemberVipInfo t) {
                if (t == null || TextUtils.isEmpty(t.getMemberName())) {
                    if (vipStatusView != null) vipStatusView.setText("了解会员特权");
                } else {
                    if (t.getIsVip() == 1) {
                        if (vipStatusView != null) vipStatusView.setText("我是LESDO的" + t.getMemberName());
                        vipDays = t.getVipDays();
                        vipType = t.getType();
                    } else {
                        if (vipStatusView != null) vipStatusView.setText("了解会员特权");
                    }
                }
            }

            @Override
            public boolean onError(int code, String msg) {
                return false;
            }
        });
    }

    /**
     * Starts the background clear; if the task cannot run, for example because this instance was
     * already executed, a toast reports that the cache cannot be cleared.
     */
    private void clearCache() {
        try {
            clearCacheTask.execute();
        } catch (Exception e) {
            DialogUtils.showShortToast(this,
                    getString(com.android.lesdo.R.string.setting_not_cleanable_memory));
        }
    }

    // 重置会员信息
    private void resetVipInfo() {
        // Zeroes days and type on the shared member info object, not on this activity's vipDays
        // and vipType fields.
        MemberInfoUtil.getInstance().getMemberVipInfo().setVipDays(0);
        MemberInfoUtil.getInstance().getMemberVipInfo().setType(0);
    }

    /**
     * Clears all cache in the background. onPreExecute shows a progress dialog on the main thread,
     * doInBackground clears the cache and only prints any exception, and onPostExecute dismisses
     * the dialog, shows a toast and sets the size text.
     */
    class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                CacheUtil.clearAllCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtils.dismissProgress();
            DialogUtils.showShortToast(
                    SettingAdvancedActivity.this.getApplicationContext(), "清理完成");
            // Shows 0M even when the clear threw, because doInBackground only prints the exception
            // and still returns normally.
            cacheSizeView.setText("0M");
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showCleaningCacheProgress(SettingAdvancedActivity.this);
            super.onPreExecute();
        }

    }

    /**
     * Each array has six entries, so any clamped index from 0 to 5 in buildUserInfoJson is valid.
     */
    private void initLabels() {
        sexLabels = new String[]{"", "T", "P", "H", "Bi", "保密"};
        emotionStatusLabels = new String[]{"", "单身", "恋爱中", "稳定关系",
                "开放关系", "保密"};
        findTypeLabels = new String[]{"", "生活伴侣", "短期蜜月", "聊天朋友",
                "革命友谊", "不限"};
    }

    /**
     * Computes the cache size string on the I/O scheduler and delivers it on the main thread,
     * because the result is written to cacheSizeView; errors are only printed and leave the
     * previous text in place.
     */
    public void refreshCacheSize() {
        //后台计算缓存大小
        Observable.just(1)
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        return CacheUtil.getTotalCacheSize();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String s) {
                        // A null or empty size string is shown as 0M.
                        if (TextUtils.isEmpty(s)) {
                            cacheSizeView.setText("0M");
                        } else {
                            cacheSizeView.setText(s);
                        }
                    }
                });
    }

    /**
     * Shows six options. Dialog positions 0 to 4 are passed through unchanged, and the last
     * position, 5, is remapped to 8. Adding an environment means extending both this array and the
     * toast branches in switchServerEnvironment.
     */
    public void showServerSwitchDialog() {
        final String[] options = new String[]{"160开发", "249灰度", "正式线上", "235线上", "206线上", "临时开发"}; //根据环境的种数加长
        AppLog.logError("showDialogForChangeServer");
        final AlertDialog.Builder builder = new AlertDialog.Builder(SettingAdvancedActivity.this,
                com.android.lesdo.R.style.LDDialogTheme);
        builder.setTitle("切换标题");
        // Nothing is preselected (-1), so the listener fires only on an explicit choice; the
        // dialog is dismissed after switchServerEnvironment has already called finish.
        builder.setSingleChoiceItems(options, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: tapping the sixth item gives which = 5, which equals
                        // options.length - 1, so 8 is passed; tapping the third item passes 2.
                        if (which == options.length - 1) {
                            switchServerEnvironment(8);
                        } else {
                            switchServerEnvironment(which);
                        }
                        dialog.dismiss();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens an item link through a custom URI scheme in a new task. If starting it throws, for
     * example when no app handles the scheme, the next method tries a second scheme, and a failure
     * there is only printed.
     */
    public void openTaobaoItem() {
        try {
            Uri uri = Uri.parse(
                    "taobao://item.taobao.com/item.htm?spm=a230r.1.14.1.M28fxe&id=531991638250&ns=1&abbucket=3#detail");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");

            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openTmallItem();
        }
    }

    public void openTmallItem() {
        try {
            Uri uri = Uri.parse(
                    "tmall://item.taobao.com/item.htm?spm=a230r.1.14.1.M28fxe&id=531991638250&ns=1&abbucket=3#detail");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");

            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A set flag consumes exactly one back press without finishing the screen.
        if (skipBackPress) {
            skipBackPress = false;
            return;
        }
        // A normal back press returns RESULT_OK with the original intent.
        setResult(RESULT_OK, getIntent());
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the blacklist row sets this event name, so for other rows it stays null and
        // trackEvent sends nothing. The clear and QA rows send their own events directly.
        String eventValue = null;

        switch (v.getId()) {
            case com.android.lesdo.R.id.rel_setting_password:
                Intent updatePswIntent = new Intent(this, PswSettingActivity.class);
                startActivity(updatePswIntent);
                break;
            case com.android.lesdo.R.id.rel_setting_notifycation:
                AppMarket.INSTANCE.openNotificationSettings(this);
                break;
            case com.android.lesdo.R.id.rel_setting_blacklist:
                Intent blackListIntent = new Intent(this, com.android.braberio.activity.BlacklistActivity.class);
                startActivity(blackListIntent);
                eventValue = getString(com.android.lesdo.R.string.statistics_mine_blacklist);
                break;
            case com.android.lesdo.R.id.rel_setting_about:
                Intent aboutintent = new Intent(this, AboutActivity.class);
                startActivity(aboutintent);
                break;
            case com.android.lesdo.R.id.rel_setting_clear:
                clearCache();
                MobclickAgent.onEvent(this, "clear");
                break;
            case com.android.lesdo.R.id.rel_setting_loginout:
                logout();
                break;
            case com.android.lesdo.R.id.rel_bind_icon:
                openBindChoice();
                break;
            case com.android.lesdo.R.id.rel_setting_qa:
                Intent intent = new Intent(this, MemberDetailWebActivity.class);

                intent.putExtra("url", qaUrl);
                intent.putExtra("isHideTitleBar", true);

                startActivity(intent);

                MobclickAgent.onEvent(this, "QA页面访问");
                break;
            case com.android.lesdo.R.id.rel_setting_feedback:
                Intent feedbackIntent = new Intent(this, PrivateActivity.class);

                feedbackIntent.putExtra("type", 2);

                startActivity(feedbackIntent);
                break;
            case com.android.lesdo.R.id.rel_setting_language:
                startActivity(new Intent(this, LanguageSettingActivity.class));
                break;
            case com.android.lesdo.R.id.rel_my_certification:
                UserCertActivity.into(this);
                break;
            case com.android.lesdo.R.id.rel_setting_member:
                // Passes the VIP type and days last stored by initMemberData, which stay 0 until a
                // VIP response arrives.
                startActivity(MemberDetailWebActivity.createIntentWithDefaultUrl(
                        this,
                        true,
                        vipType,
                        vipDays,
                        getString(com.android.lesdo.R.string.statistics_member_from_setting)));
                break;
            default:
                break;
        }

        trackEvent(eventValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.android.lesdo.R.layout.setting_advanced);

        // The static share text is overwritten with one that contains the current user id, so it
        // reflects the most recently created screen.
        shareContent = "我的乐度号" + UserSession.getInstance(null).userId + ",一起玩最火的拉拉社区LESDO!";

        preferences = getSharedPreferences("braberio", MODE_PRIVATE);
        // "system" is used when no language has been stored; the value is kept for the comparison
        // in onResume.
        localLanguage = preferences.getString("localLanguage", "system");

        initButtons();
        initContentView();
        initClearCacheTask();
        // Must come after initContentView, which assigns the cacheSizeView that the size callback
        // writes to.
        refreshCacheSize();

        emptyHook();
    }

    private void emptyHook() {
    }

    @Override
    public void onPause() {
        super.onPause();

        // The analytics page end and pause calls pair with the start and resume calls in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        String nowLanguage = preferences.getString("localLanguage", "system");
        // If the language preference was changed elsewhere while this screen was in the
        // background, the activity is recreated so that its resources reload; the rest of onResume
        // still runs.
        if (!localLanguage.equals(nowLanguage)) {
            recreate();
        }

        // Reloaded on every resume, so a membership status that changed while the screen was away
        // is shown here.
        initMemberData();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Skips null and empty names, so onClick can call this unconditionally after the switch.
     */
    private void trackEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(this, event);
        }
    }
}
