/*
 * Sets up the carrier one-tap login page on the shared auth helper. applyConfig first clears
 * earlier custom layouts, then registers a title bar whose close button quits the page, then a
 * carrier label, and finally installs the bottom dialog UI config from buildUiConfig. The carrier
 * label turns the helper's carrier code into a service name through toCarrierDisplayName. All
 * state comes from the base class fields.
 */
package com.braberio.login.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.R;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/**
 * Description:本机号码一键登录/注册配置
 */
public class CarrierAuthConfigurator extends AuthConfigurator {


    public CarrierAuthConfigurator(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    /**
     * 设置授权界面UI配置
     */
    private com.mobile.auth.gatewayauth.AuthUIConfig buildUiConfig() {
        //协议页面默认竖屏，Android 8.0 上跟随下层页面方向
        int screenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Builds a dialog 345 dp high anchored to the bottom, with the navigation bar, slogan and
        // logo hidden. The privacy checkbox is visible but starts unchecked, and the number is
        // drawn in the app's accent colour from resources.
        return new com.mobile.auth.gatewayauth.AuthUIConfig.Builder()
                //状态栏
                .setWebViewStatusBarColor(Color.TRANSPARENT)//状态栏颜色
                .setAppPrivacyColor(Color.parseColor("#8B999C"), Color.parseColor("#27D1BB"))//设置协议颜色
                .setPrivacyBefore("我已阅读并同意")//设置协议文字
                .setProtocolGravity(Gravity.LEFT)
                .setPrivacyOffsetY(157)//协议文字偏移量
                .setPrivacyMargin(40)//协议栏的左右边距
                .setCheckboxHidden(false)
                .setUncheckedImgPath("ic_one_login_protocol_normal")
                .setCheckedImgPath("ic_one_login_protocol_selector")
                //隐藏导航栏
                .setNavHidden(true)
                //隐藏"切换账号"
                .setSwitchAccHidden(true)
                //隐藏logo
                .setPrivacyState(false)//true为默认勾选，false为默认不勾选
                .setLogoHidden(true)
                .setNumFieldOffsetY(0)//设置手机号输入框距离原位置的偏移量
                .setNumberSize(40)//手机号字体大小
                .setNumberColor(appContext.getResources().getColor(R.color.c_27D1BB))//手机号字体颜色
                .setSloganHidden(true)
                .setLogBtnOffsetY(100)//login按钮的偏移量
                .setLogBtnText("本机号码一键登录/注册")
                .setLogBtnHeight(48)
                .setLogBtnMarginLeftAndRight(40)
                .setLogBtnTextSize(16)
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setLogBtnBackgroundPath("shape_one_key_login")
                .setPageBackgroundPath("one_key_dialog_page_background")
                .setVendorPrivacyPrefix("《")//协议前缀
                .setVendorPrivacySuffix("》")//协议后缀
                .setDialogHeight(345)//弹窗高度dp值
                .setDialogBottom(true)//设置弹窗在底部，否则默认居中
                .setScreenOrientation(screenOrientation)
                .create();
    }


    /**
     * 运营商缩写转认证服务名称
     */
    private String toCarrierDisplayName(String carrier) {
        // Upper-casing makes the match ignore case, so "cmcc" becomes "CMCC" and maps to the China
        // Mobile text. A null carrier would throw here, which is why the caller checks for null
        // first.
        String upperCarrier = carrier.toUpperCase();
        switch (upperCarrier) {
            case "CMCC":
                return "中国移动提供认证服务";
            case "CTCC":
                return "中国电信提供认证服务";
            case "CUCC":
                return "中国联通提供认证服务";
            default:
                // Unknown carrier codes give an empty string, so the label shows no text rather
                // than a raw code.
                return "";
        }
    }

    /**
     * 注册授权页自定义控件并设置授权页UI配置
     */
    @Override
    public void applyConfig() {
        //移除相应配置
        authHelper.removeAuthRegisterXmlConfig();
        // Removing both kinds of registered config before adding new ones keeps repeated
        // applyConfig calls from stacking duplicate title bars and carrier labels.
        authHelper.removeAuthRegisterViewConfig();

        // 添加自定义标题栏，点击关闭按钮退出授权页
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The close button leaves the login page through the helper rather than by
                        // finishing the activity.
                        findViewById(R.id.btn_close).setOnClickListener(view1 -> authHelper.quitLoginPage());
                    }
                }).build());

        //设置自定义运营商
        //添加显示当前运营商的自定义view
        authHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder().setLayout(R.layout.custom_one_key_carrier,
                        new AbstractPnsViewDelegate() {

                            @Override
                            public void onViewCreated(View view) {
                                // The carrier name is read when the view is created, not when the
                                // config is applied; a null name leaves the label's layout text
                                // unchanged.
                                if (null != authHelper.getCurrentCarrierName()) {
                                    String carrier_name = toCarrierDisplayName(authHelper.getCurrentCarrierName());
                                    TextView name = (TextView) findViewById(R.id.tv_carrier_name);
                                    name.setText(carrier_name);
                                }
                            }
                        }).build());
        // The UI config is set after the custom layouts are registered, at the end of applyConfig.
        AuthUIConfig config = buildUiConfig();
        authHelper.setAuthUIConfig(config);
    }


}
