/*
 * Wraps a single AMap location client and spreads each position fix to two audiences:
 * java.util.Observable observers and a lazily created list of LocationResultCallback listeners.
 * initLocation builds the client, applies the options and starts locating; without it,
 * startLocation and stopLocation do nothing. Each fix arrives in onLocationChanged. A fix that
 * moves far enough is stored, uploaded through two network paths and announced, and then locating
 * stops. A failed fix clears the stored coordinates and reports the error code instead.
 */
package com.android.braberio.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.net2x.ApiManager;
import com.android.lesdo.net2x.protocal.NetCallbackAdapter;
import com.android.lesdo.net2x.request.UploadLocationReq;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.PermissionChecker;
import com.android.lesdo.util.RxTransformers;
import com.android.lesdo.util.UserSession;
import com.braberio.statistics.BraberioStatistics2;
import com.xabber.android.data.Application;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

/**
 * 定位的工具类
 */
public class LocationUtil extends Observable implements AMapLocationListener {
    /**
     * Sent through LocalBroadcastManager when a non-zero fix arrives while both stored coordinates
     * are still zero.
     */
    public static final String ACTION_LOCATION_FIRST = "LocationUtil.ACTION_LOCATION_FIRST";
    private static int maxRetryCount = 3;
    /**
     * Changed only inside the synchronized retryLocation, which cycles it from 0 up to
     * maxRetryCount and then back to 0.
     */
    private volatile int retryCount = 0;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * True only after a fix that passes the movement threshold; cleared by initLocation and by any
     * failed fix.
     */
    private boolean hasLocated;

    /**
     * Both coordinates at zero also means no fix has been stored yet, which drives the first-fix
     * broadcast.
     */
    private double latitude;
    private double longitude;
    private String adCode;
    private static LocationUtil instance;
    private List<LocationResultCallback> listeners;
    /**
     * Counts only the startLocation calls that get past the permission check; the value is used
     * only for logging.
     */
    int countOfLocation;

    /**
     * Creates the instance on first call. The constructor is public, so separate instances can
     * still be built elsewhere.
     */
    public static LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    public LocationUtil() {
        latitude = 0f;
        longitude = 0f;
        adCode = "";
    }

    /**
     * Needs locationClient to exist already, which is why only initLocation calls it, right after
     * creating the client.
     */
    private void initLocationOption() {
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true); // 设置返回逆地址解析信息。
        locationOption.setGpsFirst(true);  // 设置是否优先返回GPS定位结果。
        locationOption.setLocationCacheEnable(true); // 设置是否使用缓存定位。
        locationOption.setOnceLocationLatest(false);  // 设置单次定位模式是否等待设备主动返回最新定位结果。
        locationOption.setInterval(600 * 1000); // 10分钟定位一次
        locationClient.setLocationOption(locationOption);
    }


    /**
     * The listeners list stays null until the first addListener, so before that this helper and
     * the other notify helpers return without doing anything.
     */
    private void notifyError(int errorCode) {
        if (listeners == null) return;
        for (LocationResultCallback listener : listeners) {
            listener.onError(errorCode);
        }
    }

    private void notifyStart() {
        if (listeners == null) return;
        for (LocationResultCallback listener : listeners) {
            listener.onStart();
        }
    }

    private void notifyLocation(Double latitude, Double longitude) {
        if (listeners == null) return;
        for (LocationResultCallback listener : listeners) {
            listener.onLocation(latitude, longitude);
        }
    }

    /**
     * With maxRetryCount at 3, the first three calls restart locating and the fourth only resets
     * the counter to 0. Every call reports the error code, whether or not it retries.
     */
    private synchronized void retryLocation(AMapLocation aMapLocation) {
        if (retryCount < maxRetryCount) {
            retryCount += 1;
            if (locationClient != null) {
                locationClient.startLocation();
            }
        } else {
            retryCount = 0;
        }
        reportLocation(String.valueOf(aMapLocation.getErrorCode()));
    }

    /**
     * Sends the currently stored coordinates and adCode with the session user id; the success
     * handler ignores the reply.
     */
    private void uploadLocation() {
        String userId = UserSession.getInstance(null).userId;
        UploadLocationReq req = new UploadLocationReq(userId, longitude, latitude, adCode);
        ApiManager.getInstance().getUserApi().uploadLocation(req)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(new NetCallbackAdapter<Object>() {
                    @Override
                    public void doOnSuccess(@Nullable Object data, @Nullable String message) {
                    }
                });
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice per event.
     * removeListener drops only one of those entries.
     */
    public void addListener(LocationResultCallback listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        DebugLog.logLong(LocationUtil.class.getSimpleName(), "LocationResultCallback size = " + listeners.size());
    }

    public String getAdCode() {
        return adCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
    }

    /**
     * Resets hasLocated, then creates the client, registers this object as its listener, and
     * applies the options before starting, because startLocation needs a non-null client.
     */
    public void initLocation() {
        hasLocated = false;
        locationClient = new AMapLocationClient(Application.getInstance());
        locationClient.setLocationListener(this);
        initLocationOption();
        startLocation("after init location");
    }

    public boolean isLocated() {
        return hasLocated;
    }


    /**
     * After this call, startLocation and stopLocation are no-ops until initLocation runs again.
     */
    public void destroyLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    public void removeListener(LocationResultCallback listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Does nothing without a user id. Otherwise it uploads the stored coordinates and also posts
     * an error report built from the given code to setLocationUrl, passing the reply to
     * handleResponse.
     */
    public void reportLocation(String errorCode) {
        String userId = UserSession.getInstance(null).userId;
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        this.uploadLocation();
        String request = ApiRequestHelper.getInstance(null).buildErrorReport(errorCode);
        ApiClient.getInstance(null).postCommandAsync(request, ApiClient.setLocationUrl, new HttpCallback(null) {

            @Override
            public void onFailure(Throwable t, String responseString) {
                super.onFailure(t, responseString);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    ApiRequestHelper.getInstance(null).handleResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 如果没有位置更新则丢弃
    private static final double LOCATION_CHANGE_THRESHOLD = 0.001;// 约111m

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null == aMapLocation) {
            notifyError(-1);
            return;
        }
        // Fires only on the transition from the all-zero state, so after a failure zeroes the
        // fields the next good fix broadcasts again.
        if (latitude == 0 && longitude == 0 && aMapLocation.getLatitude() != 0 && aMapLocation.getLongitude() != 0) {
            LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(new Intent(ACTION_LOCATION_FIRST));
        }
        DebugLog.logInit("gps_info:" + aMapLocation.toString());
        // The code treats error code 0 as a successful fix.
        if (aMapLocation.getErrorCode() == 0) {
            // For example, a stored latitude of 30.0000 and a new one of 30.0005 differ by 0.0005,
            // which does not exceed 0.001. If the longitude is just as close, nothing is stored or
            // uploaded, and locating keeps running.
            if (Math.abs(this.latitude - aMapLocation.getLatitude()) > LOCATION_CHANGE_THRESHOLD
                    || Math.abs(this.longitude - aMapLocation.getLongitude()) > LOCATION_CHANGE_THRESHOLD) {
                this.latitude = aMapLocation.getLatitude();
                this.longitude = aMapLocation.getLongitude();
                this.adCode = aMapLocation.getAdCode();
                reportLocation(String.valueOf(aMapLocation.getErrorCode()));
                hasLocated = true;
                setChanged();
                notifyObservers(aMapLocation);
                BraberioStatistics2.applyLongitude(); // 注意！统计位置
                BraberioStatistics2.applyLatitude(); // 注意！统计位置
                // Locating stops after an accepted fix, so the ten-minute interval does not
                // produce further fixes until startLocation is called again.
                stopLocation();
            }
            // Runs on every successful fix, even a filtered one, and always passes the stored
            // coordinates rather than the raw fix.
            notifyLocation(latitude, longitude);
            DebugLog.logInit("latitude:" + latitude + ",longitude_filter:" + longitude);
        } else {
            // Zeroing makes the next successful fix pass the threshold check and trigger
            // ACTION_LOCATION_FIRST.
            this.latitude = 0;
            this.longitude = 0;
            hasLocated = false;
            notifyError(aMapLocation.getErrorCode());
            reportLocation(String.valueOf(aMapLocation.getErrorCode()));
        }
    }

    /**
     * notifyObservers delivers only after setChanged, which is why onLocationChanged calls it
     * first.
     */
    @Override
    protected void setChanged() {
        super.setChanged();
    }

    /**
     * 开始定位
     */
    public synchronized void startLocation(String from) {
        DebugLog.logInit("startLocation call from = " + from);
        // A failed GPS check is only logged; it does not stop the method.
        if (!PermissionChecker.INSTANCE.checkGps(Application.getInstance())) {
            DebugLog.logInit("app don't have gps permission");
        }
        // Returns only when neither fine nor coarse location permission is granted, so either one
        // is enough to proceed.
        if (ContextCompat.checkSelfPermission(Application.getInstance(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(Application.getInstance(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            DebugLog.logInit("no location permission return");
            return;
        }
        ++countOfLocation;
        AppLog.debugNoTrace("gps_info:startLocation   countOfLocation = " + countOfLocation);
        AppLog.logInfo("countOfStartLocation:" + countOfLocation);
        if (locationClient != null) {
            // A running client is stopped before being started again, so a repeated call restarts
            // locating instead of stacking requests.
            if (locationClient.isStarted()) {
                stopLocation();
            }
            locationClient.startLocation();
            notifyStart();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Logs the running start count, since no separate stop counter exists.
        AppLog.logInfo("countOfStopLocation:" + countOfLocation);
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }
}
