/*
 * Sends a coin recharge order to the platform. setRechargeItem stores the chosen item and returns
 * this, so it can be chained. generateParams packs the language setting, a fixed function ID, the
 * session credentials and the item's money, coin count and goods ID into one JSON string.
 * doService posts a cmd string as a form field through a Retrofit interface that returns an RxJava
 * Observable. handleResponseResult turns the reply JSON into a PlatformOrderInfo for the callback.
 */
package com.android.lesdo.pay.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.braberio.pay.model.CoinProductList;
import com.android.braberio.pay.model.PlatformOrderInfo;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.braberio.util.UiHelper;
import com.android.braberio.util.LanguageUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 向平台提交金币充值订单
 */
public class CoinPlatformOrderService extends Service<CallBack1<PlatformOrderInfo>> {

    @Override
    protected Observable<String> doService(String cmd) {
        API api = retrofit.create(API.class);
        return api.sendOrder2Platform(cmd);
    }

    @Override
    protected String generateParams() {
        Gson gson = new Gson();
        // cmd is assigned only at the end of the try block, so any exception inside it returns
        // this empty value; for example, a missing recharge item fails at getMoney.
        String cmd = "";
        try {
            JsonObject jsonObject = new JsonObject();
            // The language preference is read again from the "braberio" preferences file on every
            // call.
            prefs = UiHelper.getAppContext().getSharedPreferences("braberio", Context.MODE_PRIVATE);
            jsonObject.addProperty("lang", LanguageUtil.resolveLanguage(prefs.getString("localLanguage", "system")));
            jsonObject.addProperty("funcID", "31640");
            jsonObject.addProperty("userID", UserSession.getInstance((Context) null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance((Context) null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance((Context) null).token);
            // Float.valueOf makes money a JSON number instead of a string.
            jsonObject.addProperty("money", Float.valueOf(rechargeItem.getMoney()));
            jsonObject.addProperty("coinProduct", rechargeItem.getCoinNum());
            jsonObject.addProperty("goodId", rechargeItem.getGoodId());
            cmd = gson.toJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmd;
    }

    private CoinProductList.RechargeListBean rechargeItem;
    private SharedPreferences prefs;

    public CoinPlatformOrderService setRechargeItem(CoinProductList.RechargeListBean rechargeItem) {
        this.rechargeItem = rechargeItem;
        return this;
    }

    /**
     * The order goes out as a form-encoded POST whose single field cmd carries the whole JSON
     * string.
     */
    interface API {
        @FormUrlEncoded
        @POST("pay/rechargeOrder.do?os=android&version=6.6.2")
        Observable<String> sendOrder2Platform(@Field("cmd") String cmd);
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<PlatformOrderInfo> callback) {

        // A null reply fails loudly here and never reaches the callback.
        if (jsonObject == null) {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
        Gson gson = new Gson();
        // The reply is written back out to text and then parsed into the PlatformOrderInfo model,
        // which maps its fields by name.
        String platformOrderNum = gson.toJson(jsonObject);
        LogUtil.d("json" + platformOrderNum);
        PlatformOrderInfo result = null;
        if (!TextUtils.isEmpty(platformOrderNum)) {
            result = gson.fromJson(platformOrderNum, PlatformOrderInfo.class);
        }
        // The callback receives result even when it stayed null.
        callback.onSuccess(result);
    }
}
