/*
 * Fetches the Google Play products by filling in the Service base class's steps. generateParams
 * builds JSON from a fixed funcID and the session's user id, device id and token. doService posts
 * a cmd string as a form field, and handleResponseResult turns the reply JSON into a ProductList
 * for the callback.
 */
package com.android.lesdo.pay.protocol;

import android.content.Context;

import com.android.braberio.pay.model.ProductList;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 查询 Google Play 可购买的商品列表
 */
public class ProductListService extends Service<CallBack1<ProductList>> {

    @Override
    protected Observable<String> doService(String cmd) {
        // A new proxy of the API interface is created from the base class's retrofit on every
        // call.
        return retrofit.create(API.class).getProductList(cmd);
    }

    @Override
    protected String generateParams() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("funcID", "31540");
        jsonObject.addProperty("userID", UserSession.getInstance((Context) null).userId);
        jsonObject.addProperty("deviceID", UserSession.getInstance((Context) null).deviceId);
        jsonObject.addProperty("token", UserSession.getInstance((Context) null).token);
        return new Gson().toJson(jsonObject);
    }

    interface API {
        @FormUrlEncoded
        @POST("pay/productList.do?os=android&version=6.6.2")
        Observable<String> getProductList(@Field("cmd") String cmd);
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<ProductList> callback) {
        // Every reply goes to onSuccess whatever its result; ProductListCallback checks for result
        // 0 itself.
        callback.onSuccess(new Gson().fromJson(jsonObject, ProductList.class));
    }
}
