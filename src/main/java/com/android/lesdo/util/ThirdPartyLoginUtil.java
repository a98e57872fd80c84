/*
 * Drives sign-in, registration and account binding through WeChat, Sina Weibo, QQ and Facebook
 * with the UMeng share SDK, then exchanges the platform token with the app server and routes the
 * user by the server's answer. Each loginX entry starts OAuth with a per-platform listener; on
 * completion that listener either fetches the platform profile and then starts the server login,
 * or, in bind mode, hands the token to ImageUploadHelper with the caller's callback.
 * startThirdLogin and startThirdLoginWithExtra lead to requestThirdLogin, whose HTTP reply is
 * parsed by handleThirdLoginResponse, which records analytics, updates the session and opens the
 * verification screen or the main tabs. The integers 1, 2, 3 and 4 identify WeChat, Sina, QQ and
 * Facebook throughout, in the analytics switches and in the saved last-login type. State shared
 * between calls lives in the single lazily created instance, the Shumei id read once when it is
 * built, the "braberio" shared preferences and UserSession.
 */
package com.android.lesdo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lesdo.activity.BrabeRioTabActivity;
import com.android.lesdo.activity.ThirdVerificationActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.lesdo.R;
import com.android.braberio.adapter.CardNoticeManager;
import com.android.braberio.data.DataErrorHandler;
import com.android.braberio.data.DataResult;
import com.android.lesdo.live.zego.ZegoApiManager;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.response.ThirdLoginResponse;
import com.braberio.utils.ToastUtil;
import account.AccountTracker;
import com.google.gson.Gson;
import com.braberio.ocpc.OcpcManager;
import com.braberio.statistics.event.LoginEvent;
import com.braberio.utils.GsonUtils;
import com.braberio.utils.UserInfoManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xabber.android.data.Application;

import java.util.Map;

import org.json.JSONObject;

public class ThirdPartyLoginUtil {
    /**
     * Log tag passed to DebugLog when the WeChat authorization completes.
     */
    final static String TAG = "g0";
    /**
     * Created lazily by getInstance and kept in this static field, so every caller shares one
     * instance and one shumeiId value.
     */
    private static ThirdPartyLoginUtil instance = null;
    /**
     * Values of registerFlag, also stored as mode in the listeners: login and register choose
     * which success and failure analytics are recorded, bind is counted as login by the listeners'
     * cancel, complete and error events, and bind records no failure event in requestThirdLogin.
     */
    public static final int MODE_LOGIN = 0;
    public static final int MODE_REGISTER = 1;
    public static final int MODE_BIND = 2;
    /**
     * Local broadcast sent by goToMainAfterLogin after the main tabs are started, so receivers
     * registered with LocalBroadcastManager can react to a finished sign-in.
     */
    public static final String ACTION_LOGIN_SUCCESS = "LoginUtil.ACTION_LOGIN_SUCCESS";

    /**
     * Read once when the singleton is constructed and passed into every server request built by
     * requestThirdLogin; a later change of the id in Application is not seen by this instance.
     */
    String shumeiId = Application.getInstance().getShumeiID();

    /**
     * Counts a successful third-party sign-in per platform, 1 WeChat, 2 Sina, 3 QQ, 4 Facebook;
     * any other type records nothing. Called only from the login branch of
     * handleThirdLoginResponse when no phone-binding prompt is needed.
     */
    private void recordLoginAuthEvent(Activity context, int thirdType) {
        switch (thirdType) {
            case 1:
                //微信第三方注册授权
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_wx_auth_login));
                break;
            case 2:
                //根据选择的类型统计对应的新浪注册授权次数
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_sn_auth_login));
                break;
            case 3:
                //QQ第三方注册授权
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_qq_auth_login));
                break;
            case 4:
                //FaceBook第三方注册授权
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_fb_auth_login));
                break;
        }
    }

    /**
     * Same platform switch as recordLoginAuthEvent, used when the server reports a new account and
     * registerFlag is MODE_REGISTER.
     */
    private void recordRegisterAuthEvent(Context context, int thirdType) {
        switch (thirdType) {
            case 1:
                //微信第三方注册授权
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_wx_auth_register));
                break;
            case 2:
                //根据选择的类型统计对应的新浪注册授权次数
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_sn_auth_register));
                break;
            case 3:
                //QQ第三方注册授权
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_qq_auth_register));
                break;
            case 4:
                //FaceBook第三方注册授权
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_fb_auth_register));
                break;
        }
    }

    /**
     * Turns the server's JSON reply into a ThirdLoginResponse and acts on it. A null result does
     * nothing; result 0 is success, split by returnType 1 (new account) and 2 (existing account);
     * result 17 is ignored; any other result shows the server's reason as a toast. Example: result
     * 0, returnType 2, bindPhoneAlert 0, thirdType 3 records the QQ login event, opens the main
     * tabs, then starts the Zego SDK with the session's user id and name.
     */
    private void handleThirdLoginResponse(Activity activity, JSONObject responseJson, int thirdType, int registerFlag) {
        DebugLog.logMile("optionForRegister" + responseJson.toString());
        Gson gson = GsonUtils.getGson();
        // String.valueOf gives the JSON text for Gson to map; a malformed field throws out to
        // parseLoginResponse, which catches and prints it.
        ThirdLoginResponse loginResponse = gson.fromJson(String.valueOf(responseJson), ThirdLoginResponse.class);
        if (loginResponse.getResult() != null) {
            switch (loginResponse.getResult()) {
                case 0:// success
                    if (loginResponse.getReturnType() == 1) {//注册成功
                        // Recorded before the flag check, so a new account is counted in
                        // UserInfoManager whichever flag produced it.
                        UserInfoManager.Companion.getInstance().recordRegister();
                        // With the register flag only the analytics event is recorded here; this
                        // branch opens no screen and does not finish the activity.
                        if (registerFlag == ThirdPartyLoginUtil.MODE_REGISTER) {
                            recordRegisterAuthEvent(activity, thirdType);
                        } else {
                            // Login or bind flags that end in a new account are counted under the
                            // choice-register events, and the user is then moved on.
                            recordChoiceRegisterEvent(activity, thirdType);
                            //设置为普通用户
                            if (activity != null) {
                                // The flag is written to the same "braberio" preferences file that
                                // holds lastLoginThirdType.
                                activity.getSharedPreferences("braberio", Context.MODE_PRIVATE).edit().
                                        putBoolean("isvipuser", false).apply();
                            }

                            // Type 9 skips verification: the session is filled straight from the
                            // response and BrabeRioTabActivity is started with argument 0.
                            if (thirdType == 9) {
                                UserSession.getInstance().onThirdLogin(loginResponse);
                                BrabeRioTabActivity.start(activity, 0);
                            } else {//第三方登陆注册

                                // Other platforms go to ThirdVerificationActivity, carrying
                                // returnType 1 and a registration source label in the extras.
                                Intent intent = new Intent(activity, ThirdVerificationActivity.class);
                                intent.putExtra("returnType", loginResponse.getReturnType());
                                intent.putExtra("from", "三方注册");
                                activity.startActivity(intent);
                            }
                            //第三方注册统计
                            LoginEvent.reportRegistrationByType(thirdType, null);
                            // Finishing here closes the calling screen on both the type 9 and the
                            // verification paths.
                            activity.finish();
                        }
                        // Reported for every new account, whichever flag produced it.
                        OcpcManager.Companion.reportLogin();
                    } else if (loginResponse.getReturnType() == 2) {//登录成功
                        // An existing account with bindPhoneAlert 1 is sent to
                        // ThirdVerificationActivity first; goToMainAfterLogin is not called on
                        // this path, so initUserSession and the success broadcast do not run here.
                        if (loginResponse.isBindPhoneAlert() == 1) {//弹出绑定验证登录提示框标志位
                            Intent intent = new Intent(activity, ThirdVerificationActivity.class);
                            intent.putExtra("returnType", loginResponse.getReturnType());
                            intent.putExtra("from", "三方登陆");
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            recordLoginAuthEvent(activity, thirdType);
                            goToMainAfterLogin(activity);
                        }
                        // Runs on both login paths, after navigation has been started, using the
                        // id and name currently held in UserSession.
                        ZegoApiManager.getInstance().initSDK(UserSession.getInstance(null).userId,
                                UserSession.getInstance(null).name);
                    }
                    break;
                // Result 17 ends quietly: no toast and no navigation.
                case 17:
                    break;
                default:
                    // Any other result shows the server's reason text and leaves the user on the
                    // current screen.
                    ToastUtil.showToast(loginResponse.getReason());
                    break;
            }
        }

    }

    private ThirdPartyLoginUtil() {
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from building two
     * instances.
     */
    public static ThirdPartyLoginUtil getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyLoginUtil.class) {
                if (instance == null) {
                    instance = new ThirdPartyLoginUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Prepares app state after a completed sign-in: sets the tracker's user id, refreshes own
     * info, sends statistics, loads the avatar for the same id and finally persists the session.
     * Only goToMainAfterLogin calls it, and it reads the user id from UserSession, which must
     * already be filled.
     */
    private void initUserSession(Context context) {
        AccountTracker.setUserId(UserSession.getInstance(null).userId);
        ImageUploadHelper.getInstance().refreshSelfInfo();
        ImageUploadHelper.getInstance().sendStatistics();
        ImageUploadHelper.getInstance().loadUserHead(context, UserSession.getInstance(null).userId);
        UserSession.getInstance(context).saveToLocal();
    }

    /** mine's BindThirdActivity: registers the third-party account as a new account (the sign-in of registerOAuth). */
    public void register(Activity context, int type, String accessToken, String openId, int registerFlag) {
        startThirdLogin(context, type, accessToken, openId, registerFlag, false);
    }

    /**
     * Entry for platforms without a separate uid: it passes an empty uid, so only WeChat, which
     * calls startThirdLoginWithExtra directly, sends one.
     */
    final void startThirdLogin(Activity context, int type, String accessToken, String openId, int registerFlag, boolean isBind) {
        startThirdLoginWithExtra(context, type, accessToken, openId, "", registerFlag, isBind);
    }

    /**
     * Attaches the shumeiId read when the singleton was built and hands everything to
     * requestThirdLogin.
     */
    final void startThirdLoginWithExtra(Activity context, int type, String accessToken, String openId, String uid, int registerFlag, boolean isBind) {
        requestThirdLogin(context, type, accessToken, openId, uid, registerFlag, isBind, shumeiId);
    }

    /**
     * Sends the token exchange asynchronously. A "logging in" toast shows first, the request body
     * is built by ApiRequestHelper and posted to registerOAuthUrl; a successful reply is parsed
     * and continues to onThirdLoginSuccess, while an HTTP failure records a failure event only for
     * the login and register flags.
     */
    private void requestThirdLogin(final Activity context, final int type, final String accessToken, final String openId, String uid, final int registerFlag, final boolean isBind, String shumeiId) {
        DialogUtils.showShortToast(context.getApplicationContext(), "正在登录");
        AppLog.logWarn("registerFlag" + registerFlag);

        // type is the platform code 1 to 4; the literal 1 and shumeiId are passed as given to
        // buildThirdPartyRegisterRequest.
        final String tmpUrl = ApiRequestHelper.getInstance(context).buildThirdPartyRegisterRequest(type, accessToken, openId, uid, 1, shumeiId);

        ApiClient.getInstance(context).postCommandAsync(tmpUrl,
                ApiClient.registerOAuthUrl, new HttpCallback(context) {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            try {
                                // handleResponse turns the raw text into an object, which
                                // parseLoginResponse later casts to JSONObject.
                                Object obj = ApiRequestHelper.getInstance(context).handleResponse(response);

                                AppLog.logInfo("onSuccess " + obj.toString());
                                onThirdLoginSuccess(context, obj, type, accessToken, openId, registerFlag, isBind);
                            } catch (Exception e) {
                                e.printStackTrace();
                                DataErrorHandler.getInstance().handleDataErrorMessage(DataResult.RESULT_FAILURE_SERVER);
                            }
                        } finally {
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // The bind flag records no failure event; only register and login have
                        // failure counters.
                        if (registerFlag == MODE_REGISTER) {
                            recordRegisterFailEvent(context, type);
                        } else if (registerFlag == MODE_LOGIN) {
                            recordLoginFailEvent(context, type);
                        }
                    }
                });
    }

    /**
     * Platform switch for new accounts created under the login or bind flag; types outside 1 to 4
     * record nothing.
     */
    private void recordChoiceRegisterEvent(Context context, int loginType) {
        if (loginType == 1) {
            //根据选择的类型统计对应的微信注册授权次数
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_choice_register_wx_auth_register));
        } else if (loginType == 2) {
            //根据选择的类型统计对应的新浪注册授权次数
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_choice_register_sn_auth_register));
        } else if (loginType == 3) {
            //根据选择的类型统计对应的QQ注册授权次数
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_choice_register_qq_auth_register));
        } else if (loginType == 4) {
            //根据选择的类型统计对应的FaceBook注册授权次数
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_choice_register_fb_auth_register));
        }
    }

    /**
     * Failure counters for HTTP errors while signing in, keyed by platform code 1 to 4; other
     * codes record nothing.
     */
    private void recordLoginFailEvent(Activity context, int loginType) {
        if (loginType == 1) {
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_login_wx_auth_login_fail));
        } else if (loginType == 2) {
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_login_sn_auth_login_fail));
        } else if (loginType == 3) {
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_login_qq_auth_login_fail));
        } else if (loginType == 4) {
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_login_fb_auth_login_fail));
        }
    }

    /**
     * Counterpart of recordLoginFailEvent for the register flag, with the same platform codes.
     */
    private void recordRegisterFailEvent(Context context, int loginType) {
        if (loginType == 1) {
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_wx_auth_register_fail));
        } else if (loginType == 2) {
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_sn_auth_register_fail));
        } else if (loginType == 3) {
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_qq_auth_register_fail));
        } else if (loginType == 4) {
            MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_fb_auth_register_fail));
        }
    }

    /**
     * Accepts only the three known flags; any other registerFlag drops the parsed reply with no
     * toast or navigation. Only thirdType and registerFlag travel on to parseLoginResponse.
     */
    public void onThirdLoginSuccess(Activity context, Object obj, int thirdType, String accessToken, String openId, int registerFlag, boolean isBind) {
        if (MODE_REGISTER == registerFlag || MODE_BIND == registerFlag
                || MODE_LOGIN == registerFlag) {
            parseLoginResponse(context, obj, thirdType, registerFlag);
        }
    }

    /**
     * Casts obj to JSONObject and hands off; any exception, including a failed cast or a Gson
     * parse error, is printed and swallowed, and the second log line then does not run.
     */
    public void parseLoginResponse(Activity activity, Object obj, int type, int registerFlag) {
        AppLog.logWarn("optionForRegister " + obj);
        try {
            handleThirdLoginResponse(activity, (JSONObject) obj, type, registerFlag);
            AppLog.logWarn("optionForRegister analyseResponseJson not int" + obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the platform code under lastLoginThirdType; apply writes asynchronously, so the value
     * is visible in memory at once and reaches disk later.
     */
    public void saveLastLoginThirdType(Context context, int thirdType) {
        context.getSharedPreferences("braberio", Context.MODE_PRIVATE).edit().putInt("lastLoginThirdType", thirdType).apply();
    }

    /**
     * Final step of a direct sign-in: loads card notices, records the login event, initialises the
     * session, opens BrabeRioTabActivity and finishes the caller. The broadcast follows finish,
     * which only schedules the activity's end, so the activity can still serve as the context for
     * LocalBroadcastManager.
     */
    public void goToMainAfterLogin(Activity activity) {
        CardNoticeManager.getInstance().onLoad();
        MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_wx_auth_login));
        initUserSession(activity);
        Intent intent = new Intent(activity, BrabeRioTabActivity.class);
        activity.startActivity(intent);
        activity.finish();
        //发送登录成功本地广播
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ThirdPartyLoginUtil.ACTION_LOGIN_SUCCESS));
    }

    /**
     * Returns 0 when no platform has been saved yet, which matches none of the platform codes 1 to
     * 4.
     */
    public int getLastLoginThirdType(Context context) {
        return context.getSharedPreferences("braberio", Context.MODE_PRIVATE).getInt("lastLoginThirdType", 0);
    }

    /**
     * Returns UMShareAPI.get for the activity; callers pass that object back into the loginX
     * methods.
     */
    public UMShareAPI getUMShareAPI(Activity activity) {
        return UMShareAPI.get(activity);
    }

    /**
     * Plain Facebook sign-in: bind off and no callback, so both the profile fetch and the server
     * exchange run.
     */
    public void loginFacebook(Activity context, UMShareAPI umShareAPI, int registerFlag) {
        loginFacebookWithCallback(context, umShareAPI, registerFlag, false, null);
    }

    /**
     * isBind true makes FacebookAuthListener skip the profile fetch and send the token to
     * ImageUploadHelper with callback instead of starting the server login.
     */
    public void loginFacebookWithCallback(Activity context, UMShareAPI umShareAPI, int registerFlag,
                                          boolean isBind, ImageUploadHelper.ApiCallback callback) {
        umShareAPI.doOauthVerify(context, SHARE_MEDIA.FACEBOOK, new FacebookAuthListener(this, registerFlag, context, isBind, umShareAPI, callback));
    }

    /**
     * OAuth listener for Facebook. mode is the registerFlag and picks register or other analytics;
     * skipPlatformInfo holds isBind and decides the branch taken in onComplete.
     */
    class FacebookAuthListener implements UMAuthListener {
        final ThirdPartyLoginUtil util;
        final int mode;
        final Activity activity;
        final boolean skipPlatformInfo;
        final UMShareAPI api;
        final ImageUploadHelper.ApiCallback callback;

        FacebookAuthListener(ThirdPartyLoginUtil util, int mode, Activity activity, boolean skipPlatformInfo, UMShareAPI api, ImageUploadHelper.ApiCallback callback) {
            this.util = util;
            this.mode = mode;
            this.activity = activity;
            this.skipPlatformInfo = skipPlatformInfo;
            this.api = api;
            this.callback = callback;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            AppLog.logInfo("onCancel : " + action);

            if (mode == MODE_REGISTER) {
                //fb的第三方注册授权取消
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_fb_cacel));
            } else {
                //fb的第三方登录授权取消
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_fb_cacel));
            }
        }


        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            if (mode == MODE_REGISTER) {
                //fb的第三方注册授权完成
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_fb_auth));
            } else {
                //fb的第三方登录授权完成
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_fb_auth));
            }

            // Only accessToken and uid are used below; uid is sent in the openId position of the
            // login request.
            String accessToken = map.get("accessToken");
            String uid = map.get("uid");
            String expiration = map.get("expiration");
            String firstname = map.get("first_name");
            String lastname = map.get("last_name");
            String middlename = map.get("middle_name");
            String name = map.get("name");
            String link = map.get("linkUri");

            // Normal flow fetches the profile first so FacebookUserInfoListener can start the
            // server login; in bind mode the token goes straight to ImageUploadHelper with
            // platform code 4 and the caller's callback.
            if (!skipPlatformInfo) {
                api.getPlatformInfo(activity, SHARE_MEDIA.FACEBOOK, new FacebookUserInfoListener(this, accessToken, uid));
            } else {
                ImageUploadHelper.getInstance().sendRequestWithCallback(activity, 4, accessToken, uid, callback);
            }
            // Saved as soon as authorization completes, before the profile fetch or server reply,
            // so a later failure still leaves 4 as the last type.
            util.saveLastLoginThirdType(activity, 4);
        }

        /**
         * Logs and counts the error; unlike QQ and WeChat, no toast is shown.
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            AppLog.logError("onError : " + action);
            t.printStackTrace();
            if (mode == MODE_REGISTER) {
                //fb的第三方注册授权出错
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_fb_auth_fail));
            } else {
                //fb的第三方登录授权出错
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_fb_auth_fail));
            }
        }

        /**
         * Callback for getPlatformInfo; it carries the token and uid from the authorization step,
         * since the profile map supplies only the display name and a log.
         */
        class FacebookUserInfoListener implements UMAuthListener {
            final FacebookAuthListener authListener;
            final String accessToken;
            final String uid;

            FacebookUserInfoListener(FacebookAuthListener authListener, String accessToken, String uid) {
                this.authListener = authListener;
                this.accessToken = accessToken;
                this.uid = uid;
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                AppLog.logError("FaceBook 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // A null profile stops the flow here: only an error is logged and no server
                // request is made.
                if (data != null) {
                    // This listener is only built when skipPlatformInfo is false, so
                    // startThirdLogin always receives isBind false from here.
                    authListener.util.startThirdLogin(authListener.activity, 4, accessToken, uid, authListener.mode, authListener.skipPlatformInfo);
                    // The profile's name value is stored in UserSession.registerName.
                    UserSession.getInstance(authListener.activity).registerName = data.get("name");
                    StringBuilder sb = new StringBuilder();
                    // Builds one key=value line per profile entry, joined with CRLF, for the error
                    // log only.
                    for (String key : data.keySet()) {
                        sb.append(key + "=" + data.get(key) + "\r\n");
                    }
                    AppLog.logError(" " + sb.toString());
                } else {
                    AppLog.logError("发生错误 " + action + " openid" + uid);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                AppLog.logError("发生错误 " + action);
                t.printStackTrace();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        }

    }

    /**
     * Plain QQ sign-in with bind off and no callback.
     */
    public void loginQQ(Activity activity, UMShareAPI umShareAPI, int registerFlag) {
        loginQQWithCallback(activity, umShareAPI, registerFlag, false, null);
    }

    /**
     * No install check happens before OAuth; a missing QQ app is reported afterwards in
     * QQAuthListener.onError.
     */
    public void loginQQWithCallback(Activity activity, UMShareAPI umShareAPI, int registerFlag, boolean isBind, ImageUploadHelper.ApiCallback callback) {
        umShareAPI.doOauthVerify(activity, SHARE_MEDIA.QQ, new QQAuthListener(this, registerFlag, activity, isBind, umShareAPI, callback));
    }

    /**
     * OAuth listener for QQ with the same fields and mode rules as FacebookAuthListener.
     */
    class QQAuthListener implements UMAuthListener {
        final ThirdPartyLoginUtil util;
        final int mode;
        final Activity activity;
        final boolean skipPlatformInfo;
        final UMShareAPI api;
        final ImageUploadHelper.ApiCallback callback;

        QQAuthListener(ThirdPartyLoginUtil util, int mode, Activity activity, boolean skipPlatformInfo, UMShareAPI api, ImageUploadHelper.ApiCallback callback) {
            this.util = util;
            this.mode = mode;
            this.activity = activity;
            this.skipPlatformInfo = skipPlatformInfo;
            this.api = api;
            this.callback = callback;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            AppLog.logInfo("onCancel : " + action);

            if (mode == MODE_REGISTER) {
                //qq的第三方注册授权取消
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_qq_cacel));
            } else {
                //qq的第三方登录授权取消
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_qq_cacel));
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            if (mode == MODE_REGISTER) {
                //qq的第三方注册授权完成
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_qq_auth));
            } else {
                //qq的第三方登录授权完成
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_qq_auth));
            }

            // access_token is the fallback key when accessToken is null or empty.
            String accessToken = map.get("accessToken");
            if (TextUtils.isEmpty(accessToken)) {
                accessToken = map.get("access_token");
            }

            String openId = map.get("openid");
            AppLog.logError("onComplete , openid" + openId);
            // Same split as Facebook, with platform code 3 in bind mode.
            if (!skipPlatformInfo) {
                api.getPlatformInfo(activity, SHARE_MEDIA.QQ, new QQUserInfoListener(this, accessToken, openId));
            } else {
                ImageUploadHelper.getInstance().sendRequestWithCallback(activity, 3, accessToken, openId, callback);
            }
            // Saved right after authorization, before the profile or server reply, so 3 is kept
            // even if a later step fails.
            util.saveLastLoginThirdType(activity, 3);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The install check lets the toast tell a missing QQ app apart from a failed
            // authorization.
            boolean isInstall = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
            if (!isInstall) {
                Toast.makeText(activity.getApplicationContext(), "没有安装该应用", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            }
            AppLog.logError("onError : " + action);
            t.printStackTrace();
            if (mode == MODE_REGISTER) {
                //qq的第三方注册授权出错
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_qq_auth_fail));
            } else {
                //qq的第三方登录授权出错
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_qq_auth_fail));
            }
        }

        /**
         * Once the QQ profile arrives, starts the server login with the token and openid captured
         * at authorization.
         */
        class QQUserInfoListener implements UMAuthListener {
            final QQAuthListener authListener;
            final String accessToken;
            final String openId;

            QQUserInfoListener(QQAuthListener authListener, String accessToken, String openId) {
                this.authListener = authListener;
                this.accessToken = accessToken;
                this.openId = openId;
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data != null) {
                    // skipPlatformInfo is false here because this listener is only built in the
                    // non-bind branch.
                    authListener.util.startThirdLogin(authListener.activity, 3, accessToken, openId, authListener.mode, authListener.skipPlatformInfo);
                    UserSession.getInstance(authListener.activity).registerName = data.get("name");
                    StringBuilder sb = new StringBuilder();
                    for (String key : data.keySet()) {
                        sb.append(key + "=" + data.get(key) + "\r\n");
                    }
                    AppLog.logError(" " + sb.toString());
                } else {
                    // A null profile only logs the action and openid; no request is sent.
                    AppLog.logError("发生错误 " + action + " openid" + openId);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                AppLog.logError("发生错误 " + action);
                t.printStackTrace();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }

        }

    }

    /**
     * Plain Sina sign-in with bind off and no callback.
     */
    public void loginSina(Activity activity, UMShareAPI umShareAPI, int registerFlag) {
        loginSinaWithCallback(activity, umShareAPI, registerFlag, false, null);
    }

    public void loginSinaWithCallback(Activity activity, UMShareAPI umShareAPI, int registerFlag,
                                      boolean isBind, ImageUploadHelper.ApiCallback callback) {
        // Sina is checked before OAuth: without the app only a toast is shown, no listener is
        // created and no analytics event is recorded.
        boolean isInstall = umShareAPI.isInstall(activity, SHARE_MEDIA.SINA);
        if (!isInstall) {
            ToastUtil.showToast("没有安装该应用");
        } else {
            umShareAPI.doOauthVerify(activity, SHARE_MEDIA.SINA, new SinaAuthListener(this, registerFlag, activity, umShareAPI, isBind, callback));
        }
    }

    /**
     * OAuth listener for Sina. Unlike the others it always fetches the profile and leaves the bind
     * decision to SinaUserInfoListener.
     */
    class SinaAuthListener implements UMAuthListener {
        final ThirdPartyLoginUtil util;
        final int mode;
        final Activity activity;
        final UMShareAPI api;
        final boolean skipPlatformInfo;
        final ImageUploadHelper.ApiCallback callback;

        SinaAuthListener(ThirdPartyLoginUtil util, int mode, Activity activity, UMShareAPI api, boolean skipPlatformInfo, ImageUploadHelper.ApiCallback callback) {
            this.util = util;
            this.mode = mode;
            this.activity = activity;
            this.api = api;
            this.skipPlatformInfo = skipPlatformInfo;
            this.callback = callback;
        }


        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (mode == MODE_REGISTER) {
                //根据选择的类型统计对应的新浪注册授权次数
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_sn_cacel));
            } else {
                //根据选择的类型统计对应的新浪登录授权次数
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_sn_cacel));
            }
        }


        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            if (mode == MODE_REGISTER) {
                //根据选择的类型统计对应的新浪注册授权次数
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_sn_auth));
            } else {
                //根据选择的类型统计对应的新浪登录授权次数
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_sn_auth));
            }

            // Continues only with a non-null map and a non-empty uid; otherwise a failure toast is
            // shown and no profile fetch happens.
            if (null != map && !TextUtils.isEmpty(map.get("uid"))) {
                Toast.makeText(activity.getApplicationContext(), "授权成功.",
                        Toast.LENGTH_SHORT).show();
                String uid = map.get("uid");
                String accessToken = map.get("accessToken");

                AppLog.debug(map);
                api.getPlatformInfo(activity, SHARE_MEDIA.SINA, new SinaUserInfoListener(this, accessToken, uid));
            } else {
                Toast.makeText(activity.getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            }
            // Runs after both branches above, so 2 is saved even when the uid was missing.
            util.saveLastLoginThirdType(activity, 2);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (mode == MODE_REGISTER) {
                //根据选择的类型统计对应的新浪注册授权次数
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_sn_auth_fail));
            } else {
                //根据选择的类型统计对应的新浪登录授权次数
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_sn_auth_fail));
            }
            ToastUtil.showToast("授权失败");
        }

        /**
         * Receives the Sina profile and, using the parent's skipPlatformInfo, chooses between the
         * server login and the bind request.
         */
        class SinaUserInfoListener implements UMAuthListener {
            final SinaAuthListener authListener;
            final String accessToken;
            final String uid;

            SinaUserInfoListener(SinaAuthListener authListener, String accessToken, String uid) {
                this.authListener = authListener;
                this.accessToken = accessToken;
                this.uid = uid;
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                AppLog.debug(data);
                if (data != null) {
                    // Normal flow stores the name and starts the server login through startLogin
                    // with isBind false; bind mode sends platform code 2 to ImageUploadHelper with
                    // the caller's callback.
                    if (!authListener.skipPlatformInfo) {
                        AppLog.logError(data.toString());
                        UserSession.getInstance(authListener.activity).registerName = data.get("name");
                        authListener.util.startLogin(authListener.activity, 2, accessToken, uid, authListener.mode);
                    } else {
                        ImageUploadHelper.getInstance().sendRequestWithCallback(authListener.activity,
                                2, accessToken, uid, authListener.callback);
                    }
                } else {
                    // A null profile is only logged with the action code.
                    DebugLog.logDebugTag("TestData", "发生错误：" + action);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }


            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        }

    }

    /**
     * Plain WeChat sign-in with bind off and no callback.
     */
    public void loginWeChat(Activity activity, UMShareAPI umShareAPI, int registerFlag) {
        loginWeChatWithCallback(activity, umShareAPI, registerFlag, false, null);
    }

    public void loginWeChatWithCallback(Activity activity, UMShareAPI umShareAPI, int registerFlag,
                                        boolean isBind, ImageUploadHelper.ApiCallback callback) {
        // No install check before OAuth; onError checks it afterwards to choose the toast.
        umShareAPI.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new WeChatAuthListener(this,
                registerFlag, activity, isBind, umShareAPI, callback));
    }

    /**
     * OAuth listener for WeChat with the same fields and mode rules as FacebookAuthListener.
     */
    class WeChatAuthListener implements UMAuthListener {
        final ThirdPartyLoginUtil util;
        final int mode;
        final Activity activity;
        final boolean skipPlatformInfo;
        final UMShareAPI api;
        final ImageUploadHelper.ApiCallback callback;

        WeChatAuthListener(ThirdPartyLoginUtil util, int mode, Activity activity, boolean skipPlatformInfo, UMShareAPI api, ImageUploadHelper.ApiCallback callback) {
            this.util = util;
            this.mode = mode;
            this.activity = activity;
            this.skipPlatformInfo = skipPlatformInfo;
            this.api = api;
            this.callback = callback;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (mode == MODE_REGISTER) {
                //微信第三方注册授权取消
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_wx_cacel));
            } else {
                //微信第三方登录授权取消
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_wx_cacel));
            }
            // WeChat is the only platform here that also shows a toast on cancel.
            Toast.makeText(activity.getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            DebugLog.logLong(TAG, "onComplete ");
            if (mode == MODE_REGISTER) {
                //微信第三方注册授权
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_wx_auth));
            } else {
                //微信第三方登录授权
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_wx_auth));
            }

            AppLog.debug(map);
            // WeChat reads the access_token key directly and, alone among the platforms, passes
            // uid on as well.
            String accessToken = map.get("access_token");
            String openId = map.get("openid");
            String uid = map.get("uid");
            // Normal flow fetches the profile; bind mode calls sendRequestWithExtra with platform
            // code 1 so the uid is included.
            if (!skipPlatformInfo) {
                api.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new WeChatUserInfoListener(this, accessToken, openId, uid));
            } else {
                ImageUploadHelper.getInstance().sendRequestWithExtra(activity, 1, accessToken,
                        openId, uid, callback);
            }
            // Saved right after authorization, so 1 is kept even if the profile fetch or server
            // login fails.
            util.saveLastLoginThirdType(activity, 1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            t.printStackTrace();
            if (mode == MODE_REGISTER) {
                //微信第三方注册授权出错
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_wx_auth_fail));
            } else {
                //微信第三方登录授权出错
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_wx_auth_fail));
            }

            // The install check lets the toast tell a missing WeChat app apart from an
            // authorization error.
            boolean isInstall = UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
            if (!isInstall) {
                Toast.makeText(activity.getApplicationContext(), "没有安装该应用", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), "授权错误", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Receives the WeChat profile and starts the server login with the token, openid and uid
         * captured at authorization.
         */
        class WeChatUserInfoListener implements UMAuthListener {
            final WeChatAuthListener authListener;
            final String accessToken;
            final String openId;
            final String uid;

            WeChatUserInfoListener(WeChatAuthListener authListener, String accessToken, String openId, String uid) {
                this.authListener = authListener;
                this.accessToken = accessToken;
                this.openId = openId;
                this.uid = uid;
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // registerName is only set when the profile has a nickname; the login request goes
                // out either way.
                if (data.containsKey("nickname")) {
                    UserSession.getInstance(authListener.activity).registerName = data.get("nickname");
                }
                // startThirdLoginWithExtra lets the WeChat uid reach the request; skipPlatformInfo
                // is false on this path.
                authListener.util.startThirdLoginWithExtra(authListener.activity, 1, accessToken, openId, uid, authListener.mode, authListener.skipPlatformInfo);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        }

    }

    /**
     * Public sign-in with a token obtained elsewhere, identical to register with isBind false;
     * SinaUserInfoListener uses it.
     */
    public void startLogin(Activity context, int type, String accessToken, String openId, int registerFlag) {
        startThirdLogin(context, type, accessToken, openId, registerFlag, false);
    }

    /**
     * Clears Sina's stored authorization through UMShareAPI.deleteOauth; the listener ignores
     * every outcome, so the caller learns nothing of the result. context must be an Activity, or
     * the cast throws ClassCastException.
     */
    public void revokeSinaOauth(Context context, UMShareAPI umShareAPI) {
        UMAuthListener authListener = new UMAuthListener() {
            /**
             * @desc 授权开始的回调
             * @param platform 平台名称
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            /**
             * @desc 授权成功的回调
             * @param platform 平台名称
             * @param action 行为序号，开发者用不上
             * @param data 用户资料返回
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            }

            /**
             * @desc 授权失败的回调
             * @param platform 平台名称
             * @param action 行为序号，开发者用不上
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            /**
             * @desc 授权取消的回调
             * @param platform 平台名称
             * @param action 行为序号，开发者用不上
             */
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        };
        umShareAPI.deleteOauth((Activity) context, SHARE_MEDIA.SINA, authListener);
    }

    /**
     * Same as revokeSinaOauth for WeChat, including the Activity cast and the listener that
     * ignores every outcome.
     */
    public void revokeWeChatOauth(Context context, UMShareAPI umShareAPI) {
        UMAuthListener authListener = new UMAuthListener() {
            /**
             * @desc 授权开始的回调
             * @param platform 平台名称
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            /**
             * @desc 授权成功的回调
             * @param platform 平台名称
             * @param action 行为序号，开发者用不上
             * @param data 用户资料返回
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            }

            /**
             * @desc 授权失败的回调
             * @param platform 平台名称
             * @param action 行为序号，开发者用不上
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            /**
             * @desc 授权取消的回调
             * @param platform 平台名称
             * @param action 行为序号，开发者用不上
             */
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        };
        umShareAPI.deleteOauth((Activity) context, SHARE_MEDIA.WEIXIN, authListener);
    }

}
