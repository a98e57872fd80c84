/*
 * Runs a version check from a headless fragment and, when the server reports a newer build,
 * prompts the user. checkAndShowDialog adds the fragment with its arguments. onAttach reads them,
 * keeps the host activity, and starts a thread that posts the current version name and code. A
 * JSON reply goes to parseJson. A forced upgrade opens a dialog whose accept button downloads
 * through ApkDownloader with a progress dialog and whose decline button ends the app. Otherwise
 * the check type picks a notification or an at-most-daily dialog, and both of those download
 * through DownloadService. Every offered address is also saved in shared preferences.
 */
package com.android.lesdo.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.lesdo.R;
import com.android.braberio.data.DataErrorHandler;
import com.android.lesdo.net.HttpCallback;
import com.android.braberio.rxBus.RxBus;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.NotificationChannels;
import com.android.lesdo.utilcode.util.LogUtils;
import com.android.lesdo.utilcode.util.TimeUtils;
import com.android.lesdo.util.AppContext;
import com.braberio.utils.BraberioPrefs;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker extends Fragment {
    private static final String TAG = "UpdateChecker";
    private static final String KEY_SERVER_URL = "app_update_server_url";
    /**
     * TYPE_FORCE is compared with the server's upgradeType. The other values are matched against
     * the checkType taken from the arguments.
     */
    private static final int TYPE_FORCE = 1;
    private static final int TYPE_NOTIFICATION = 2;
    private static final int TYPE_DIALOG = 3;
    private static final String KEY_TYPE = "type";

    /**
     * Copied from the arguments in onAttach; parseJson uses it to choose how a non-forced update
     * is shown.
     */
    private int checkType;
    private Thread checkThread;
    private RxBus rxBus;
    /**
     * When true, a reply without update data shows a "latest version" message instead of staying
     * silent.
     */
    private boolean showToast;

    /**
     * 有新版本自动弹框升级提示，始终会检查是否有新版本，没有的话不会做任何提示
     * Check and {@link #showUpdateDialog(String title, String description, String url)} , if have
     * new update.
     *
     * @param activity to show upgrade dialog
     * @param url      to get the upgrade message
     */
    public static void checkAndShow(FragmentActivity activity, String url) {
        // Runs the dialog-type check without the "already latest" message.
        checkAndShowDialog(activity, url, false);
    }


    /**
     * 始终会检查是否有新版本，没有的话不会做任何提示
     * Check this is a update.
     *
     * @param activity      to show upgrade dialog
     * @param url           to get the upgrade message
     * @param isShowMessage show no new update toast
     */
    public static void checkAndShowDialog(FragmentActivity activity, String url, boolean isShowMessage) {
        DebugLog.e(TAG, "checkForDialog");
        // The fragment has no view and is added only to run the check. commitAllowingStateLoss
        // lets this be called even after the activity has saved its state.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        UpdateChecker updateChecker = new UpdateChecker();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_DIALOG);
        bundle.putString(KEY_SERVER_URL, url);
        bundle.putBoolean("isShowToast", isShowMessage);
        updateChecker.setArguments(bundle);
        ft.add(updateChecker, null).commitAllowingStateLoss();
    }


    /**
     * Start check thread
     *
     * @param url address of json describing json info, url is string
     */

    //TODO 多余的url参数
    private void startCheckThread(final String url) {
        // The thread only issues the request. The reply arrives through the HttpCallback, and
        // parseJson is called from there.
        checkThread = new Thread() {
            @Override
            public void run() {

                requestUpdateInfo();
            }
        };

        checkThread.start();
    }

    @SuppressWarnings("unused")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null)
                return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * Parse json with the fields "description", "url", "title" and "upgradeType".
     *
     * @param updateInfo json infomation
     */
    private void parseJson(JSONObject updateInfo) {
        // A missing or empty "url" means nothing to offer, and the method returns before any UI. A
        // forced upgradeType wins over checkType.
        DebugLog.e(TAG, "parseJson");
        try {
            String description = updateInfo.optString("description");
            String url = updateInfo.optString("url");
            String msg = updateInfo.optString("title");
            if (TextUtils.isEmpty(url)) return;
            // has() guards the lookup. A non-integer value makes getInt throw JSONException, which
            // the catch below logs, so no prompt appears.
            boolean isUpForce = updateInfo.has("upgradeType") && updateInfo.getInt("upgradeType") == TYPE_FORCE;
            if (isUpForce) {
                AppLog.logError("isforce");
                showForceDialog(msg, description, url);
                saveUpdateUrl(url);
            } else if (checkType == TYPE_NOTIFICATION) {
                AppLog.logError("NOTICE_NOTIFICATION");
                showUpdateNotification(description, url);
                saveUpdateUrl(url);

            } else if (checkType == TYPE_DIALOG) {
                AppLog.logError("NOTICE_DIALOG");
                long lastTime = BraberioPrefs.INSTANCE.getLastUpdateTime();
                DebugLog.log("check last update time " + lastTime);
                // A stored time of 0 means no dialog has ever been shown. If the last dialog was
                // shown today, the prompt is skipped, but the address is still saved below.
                if (lastTime != 0 && TimeUtils.isToday(lastTime)) {
                    DebugLog.log("check last do not check update");
                } else {
                    showUpdateDialog(msg, description, url);
                }
                saveUpdateUrl(url);
            }

        } catch (Exception e) {
            Log.e(TAG, "parse json error", e);
        }
    }

    //保存当前更新的url
    private void saveUpdateUrl(String url) {
        // Stores the latest offered address and a label text in the "constant" preferences file.
        // apply writes asynchronously.
        SharedPreferences sharedPref = AppContext.getContext().getSharedPreferences("constant",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("updata_apkUrl", url);
        editor.putString("constant", "前去更新");
        editor.apply();
    }

    public void downloadApk(String url) {
        // The progress dialog is shown before the download starts so that onNext has a dialog to
        // update.
        final UpdateProgressDialog progressDialog = showProgressDialog();
        ApkDownloader.DownloadTask task = ApkDownloader.createTask(activity, url);
        LogUtils.i(TAG, "开始下载 url = " + url);
        ApkDownloader.getInstance().start(task, new ApkDownloader.DownloadSubscriber() {

            @Override
            public void onNext(@Nullable ApkDownloader.DownloadTask downloadTask) {
                if (downloadTask != null) {
                    LogUtils.i(TAG, "正在下载 progress = " + downloadTask.getProgress());
                    progressDialog.setProgress(downloadTask.getProgress());
                }
            }

            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "下载结束 校验APK文件");

                // Accepts the download only when the file exists and its length equals the
                // reported total size. A short file is reported as a failure instead of being
                // installed.
                if (task.getFile() != null && task.getFile().length() == task.getTotalSize()) {
                    LogUtils.i(TAG, "校验APK文件通过，开始安装,file path = " +
                            task.getFile().getAbsolutePath());
                    ApkFiles.installApk(activity, task.getFile());
                } else {
                    LogUtils.i(TAG, "校验APK文件，下载失败");
                    progressDialog.dismissAllowingStateLoss();
                    DataErrorHandler.getInstance().handleDataErrorMessage("下载失败");
                }

            }

            @Override
            public void onError(@Nullable Throwable e) {
                LogUtils.i(TAG, "下载失败");
                progressDialog.dismissAllowingStateLoss();
                DataErrorHandler.getInstance().handleDataErrorMessage("下载失败");

            }
        });
    }

    public void requestUpdateInfo() {
        try {
            // The request carries the installed version name and code. Any exception while
            // building or sending it is printed and the check ends silently.
            String url = ApiRequestHelper.getInstance(null).buildVersionRequest(CommonUtils.getVersionName(getActivity()),
                    CommonUtils.getVersionCode(getActivity()));
            ApiClient.getInstance(null).post(url, ApiClient.changeVersionUrl,
                    new HttpCallback(null) {
                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            super.onFailure(t, strMsg);
                        }

                        @Override
                        public void onSuccess(String responseString) {
                            try {
                                DebugLog.e(TAG, "onSuccess");
                                // handleResponse is treated as returning a JSONObject only when
                                // update data is present. Any other result counts as "already up
                                // to date".
                                Object content = ApiRequestHelper.getInstance(null).handleResponse(responseString);
                                if (content instanceof JSONObject) {
                                    parseJson((JSONObject) content);
                                } else {
                                    if (showToast)
                                        DataErrorHandler.getInstance().handleDataErrorMessage("已经是最新版本");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 添加退出App操作
     */
    public void exitApp() {
        // Finishes the host activity, then ends the whole process, so the app can only be used
        // again after a restart.
        getActivity().finish();
        System.exit(0);
    }


    /**
     * Show a dialog to remind user update app.
     *
     * @param msg         new update title
     * @param description new update description
     * @param url         new update address
     */
    public void showUpdateDialog(String msg, String description, String url) {
        UpdateDialog ud = new UpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("description", description);
        bundle.putString("title", msg);
        bundle.putString("url", url);
        ud.setArguments(bundle);
        // The dialog cannot be dismissed with back. The time is saved as soon as it is shown,
        // which is what limits the dialog path to once per day.
        ud.setCancelable(false);
        ud.show(activity.getSupportFragmentManager(), null);
        BraberioPrefs.INSTANCE.saveLastUpdateTime();
    }

    public void showForceDialog(String msg, String description, String url) {
        DebugLog.e(TAG, "showForceDialog");
        UpdateForceDialog updateForceDialog = new UpdateForceDialog();
        Bundle bundle = new Bundle();
        bundle.putString("description", description);
        bundle.putString("title", msg);
        bundle.putString("url", url);
        updateForceDialog.setArguments(bundle);
        // Accept downloads inside the app with a progress dialog. Decline exits the app. Because
        // the dialog cannot be cancelled, one of the two must be chosen.
        updateForceDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadApk(url);
                updateForceDialog.dismiss();
            }
        });

        updateForceDialog.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateForceDialog.dismiss();
                exitApp();
            }
        });
        updateForceDialog.setCancelable(false);
        updateForceDialog.show(activity.getSupportFragmentManager(), null);
    }

    public void showUpdateNotification(String description, String url) {
        // Tapping the notification starts DownloadService with the address. Request code 0 with
        // UPDATE_CURRENT makes a later notification replace the extras of an earlier pending
        // intent.
        Intent intent = new Intent(activity, DownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        PendingIntent pendingIntent = PendingIntent.getService(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int iconId = activity.getApplicationInfo().icon;
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.createFirstChannel(NotificationChannels.CHANNEL_ID_FIRST, notificationManager);
        }
        Notification notification = new NotificationCompat.Builder(activity, NotificationChannels.CHANNEL_ID_FIRST)
                .setTicker(getString(R.string.newUpdateAvailable))
                .setContentTitle(getString(R.string.newUpdateAvailable))
                .setContentText(description)
                .setSmallIcon(iconId)
                .setContentIntent(pendingIntent)
                .build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Id 0 is also the id DownloadService posts under, so once the download starts its
        // progress replaces this notification.
        notificationManager.notify(0, notification);
    }

    /**
     * Returns the fragment so download callbacks can push progress into it.
     */
    public UpdateProgressDialog showProgressDialog() {
        UpdateProgressDialog updateProgressDialog = new UpdateProgressDialog();
        updateProgressDialog.setCancelable(false);
        updateProgressDialog.show(activity.getSupportFragmentManager(), null);
        return updateProgressDialog;
    }

    /**
     * Set in onAttach and used by every dialog and notification method, so those must run only
     * after the fragment is attached.
     */
    private FragmentActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        this.activity = (FragmentActivity) activity;
        Bundle bundle = getArguments();
        // Arguments must be present; checkAndShowDialog always sets them. The check thread starts
        // on every attach.
        checkType = bundle.getInt(KEY_TYPE);
        String url = bundle.getString(KEY_SERVER_URL);
        showToast = bundle.getBoolean("isShowToast", false);
        startCheckThread(url);
    }

}
