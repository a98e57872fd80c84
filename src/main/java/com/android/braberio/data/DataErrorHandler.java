/*
 * Turns data-request failures into long toasts on the UI thread. A single eagerly created instance
 * stores the latest result and reason in fields and posts itself to Application.runOnUiThread.
 * run() then shows whatever reason is stored at that moment. The three-argument entry point
 * filters by response status and result code and returns the result code unchanged.
 */
package com.android.braberio.data;

import android.content.Context;
import android.widget.Toast;

import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.xabber.android.data.Application;

public class DataErrorHandler implements Runnable {

    public static final String TYPE_PRIMARY = "a";
    public static final String TYPE_SECONDARY = "a";
    public static final String TYPE_TERTIARY = "a";
    public static final String TYPE_KEY = "k";
    public static final String TYPE_MESSAGE = "k";
    private static final String TAG = DataErrorHandler.class.getSimpleName();
    private Context context;
    /**
     * Shared by every caller of the singleton; run reads the values left by the most recent post.
     */
    private int result;
    private String reason;
    /**
     * Created when the class loads, so Application.getInstance() must already be available at that
     * point.
     */
    private static DataErrorHandler dataErrorHandler = new DataErrorHandler();

    private DataErrorHandler() {
        context = Application.getInstance();
    }

    public static DataErrorHandler getInstance() {
        return dataErrorHandler;
    }

    /**
     * Only -1, 1 and 2 set a reason, for decode, network and server failures; any other code keeps
     * the previous reason, which may still be null.
     */
    public void handleDataErrorMessage(int result) {
        DebugLog.logLong(TAG, "handleDataErrorMessage");
        this.result = result;
        if (result == DataResult.RESULT_FAILURE_DES) {
            reason = "解码错误";
        } else if (result == DataResult.RESULT_FAILURE_SERVER) {
            reason = "服务器去面壁思过啦，请稍后再试";
        } else if (result == DataResult.RESULT_FAILURE_NET) {
            reason = "网络去调皮啦，请稍后再试";
        }
        Application.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        // result is an int, so this calls the (int, String) overload, which shows the toast.
        handleDataErrorMessage(result, reason);
    }

    public void handleDataErrorMessage(String reason) {
        this.reason = reason;
        Application.getInstance().runOnUiThread(this);
    }

    /**
     * type is only passed through and does not change the toast.
     */
    public void handleDataErrorMessage(int type, String message) {
        AppLog.logInfo("handleDataErrorMessage" + message);
        Toast.makeText(Application.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * With status 4 and code 1001, the reason is posted to the UI thread. With status 4 and any
     * other code, nothing is shown. Status 1001 also shows nothing, and any other status, such as
     * 3, shows a toast at once.
     */
    public int handleDataErrorMessage(int responseStatus, int resultCode, String reason) {
        if (responseStatus == DataResult.RESULT_FAILURE_DATA_DIALOG) {
            if (resultCode == 1001) {
                handleDataErrorMessage(reason);
            }
        } else if (responseStatus != 1001) {
            handleDataErrorMessage(responseStatus, reason);
        }
        return resultCode;
    }
}
