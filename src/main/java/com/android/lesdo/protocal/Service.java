/*
 * Base class for encrypted API calls built on Retrofit and RxJava. enqueue rebuilds the Retrofit
 * client, asks the subclass for a JSON parameter string, DES-encrypts it and passes it to
 * doService, then decrypts each emitted string on a new thread and delivers the JsonObject on the
 * Android main thread. Results with a code above 1000 take the error path; the rest go to
 * handleResponseResult. retrofit is assigned before doService runs, so implementations can use it
 * there.
 */
package com.android.lesdo.protocal;

import com.android.braberio.data.DataErrorHandler;
import com.android.lesdo.interfaces.ServerConfig;
import com.android.lesdo.net.LDHttpLoggingInterceptor;
import com.android.braberio.response.LDConverterFactory;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DesCipher;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class Service<CallBackType extends CallBack> {

    /**
     * Replaced with a fresh instance on every enqueue call.
     */
    protected Retrofit retrofit;

    /**
     * 执行查询操作,返回 Observable 对象
     *
     * @param callBack
     */
    public Observable enqueue(final CallBackType callBack) {
        // 初始化 retrofit
        initRetrofit();
        // initRetrofit, generateParams, encryptParams and doService all run synchronously on the
        // caller's thread, before the scheduler switch.
        String reqParam = generateParams();
        // encryptParams returns null on failure, and that null is still passed to doService.
        String encryptParams = encryptParams(reqParam);
        Observable<String> observable = doService(encryptParams);
        // The subscription made here starts the call; the method returns the original observable,
        // not the mapped chain, so a caller subscribing to it gets raw undecrypted strings.
        observable.subscribeOn(Schedulers.newThread())
                .map(new Func1<String, JsonObject>() {
                    @Override
                    public JsonObject call(String s) {
                        // A null from decryptResponse makes jsonObject.get in onNext throw.
                        return decryptResponse(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            String msg = e.getMessage();
                            // Every pipeline failure is reported with the fixed code 400 and the
                            // throwable's message, which may be null.
                            callBack.onError(400, msg);
                        } catch (Throwable e1) {
                            // Exceptions thrown by the callback are only printed.
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // result must be present and numeric; reason is read only on the error
                        // branch.
                        int resultCode = jsonObject.get("result").getAsInt();
                        AppLog.logInfo("resultCode" + resultCode);
                        // 1001 goes to callBack.onError, while 1000 and below, including 0, reach
                        // handleResponseResult.
                        if (resultCode > 1000) {//数据错误
                            String errorMessage = jsonObject.get("reason").getAsString();
                            boolean hasHandled = callBack.onError(resultCode, errorMessage);
                            // DataErrorHandler gets the message only when the callback returns
                            // false.
                            if (!hasHandled) {//错误没有处理的话,交给 DataErrorHandler
                                DataErrorHandler.getInstance().handleDataErrorMessage(errorMessage);
                            }
                        } else {//接口正常返回结果
                            handleResponseResult(jsonObject, callBack);
                        }
                    }
                });
        return observable;
    }

    /**
     * 执行查询操作,返回 Observable 对象
     *
     * @param callBack
     */
    public Observable enqueue(final CallBackType callBack, final DataErrorCallBack dataErrorCallBack) {
        // 初始化 retrofit
        initRetrofit();
        String reqParam = generateParams();
        String encryptParams = encryptParams(reqParam);
        Observable<String> observable = doService(encryptParams);
        observable.subscribeOn(Schedulers.newThread())
                .map(new Func1<String, JsonObject>() {
                    @Override
                    public JsonObject call(String s) {
                        return decryptResponse(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // dataErrorCallBack runs first, then callBack gets code 400; if the
                            // first throws, callBack.onError is skipped.
                            dataErrorCallBack.onError(e);
                            String msg = e.getMessage();
                            callBack.onError(400, msg);
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        int resultCode = jsonObject.get("result").getAsInt();
                        AppLog.logInfo("resultCode" + resultCode);
                        if (resultCode > 1000) {//数据错误
                            String errorMessage = jsonObject.get("reason").getAsString();
                            // Unlike the single-callback overload, callBack.onError is never
                            // called here; data errors always go to DataErrorHandler with the
                            // code.
                            DataErrorHandler.getInstance().handleDataErrorMessage(resultCode, errorMessage);
                        } else {//接口正常返回结果
                            handleResponseResult(jsonObject, callBack);
                        }
                    }
                });
        return observable;
    }

    /**
     * 生成请求参数的json字符串
     */
    protected abstract String generateParams();

    /**
     * 处理服务器返回的response
     *
     * @param jsonObject
     * @param callBack
     */
    protected abstract void handleResponseResult(JsonObject jsonObject, CallBackType callBack);

    /**
     * 执行网络查询
     *
     * @param paramsJson
     * @return
     */
    protected abstract Observable<String> doService(String paramsJson);

    /**
     * Logs and returns null instead of throwing when encryption fails.
     */
    private String encryptParams(String paramsJson) {
        try {
            String tempSafeKey = CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3);
            String encryptStr = DesCipher.encrypt(paramsJson, tempSafeKey);
            AppLog.logError(encryptStr);
            return encryptStr;
        } catch (Exception e) {
            AppLog.logError("xx-encryptParams:" + e.toString());
            return null;
        }
    }

    /**
     * Errors are printed and null is returned; valid JSON that is not an object also ends in null
     * because getAsJsonObject throws.
     */
    private JsonObject decryptResponse(String encryptStr) {
        JsonObject decryptJsonObject = null;
        try {
            String tempSafeKey = CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3);
            String jsonData = DesCipher.decryptHexString(encryptStr, tempSafeKey);
            decryptJsonObject = new JsonParser().parse(jsonData).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptJsonObject;
    }

    /**
     * Builds a new OkHttpClient and Retrofit on each call, with logging level NONE,
     * LDConverterFactory and the RxJava call adapter.
     */
    private void initRetrofit() {
        LDHttpLoggingInterceptor logging = new LDHttpLoggingInterceptor();
        logging.setLevel(LDHttpLoggingInterceptor.Level.NONE);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(ServerConfig.API_BASE_URL)
                .addConverterFactory(LDConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
