/*
 * Static helpers that show toasts, alert dialogs and progress dialogs, and that launch error or
 * moderation screens from anywhere in the app. All progress dialogs share one static slot: each
 * show method replaces it with a new dialog, and dismissProgress closes only the one stored last,
 * so every show needs a matching dismiss before the next show. The two timed message helpers
 * likewise share one static AlertDialog, which a posted Runnable dismisses after three seconds.
 * After a successful post or record, the cached draft for that card type is cleared in shared
 * preferences.
 */
package com.android.lesdo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.braberio.activity.CreateCardActivity;
import com.android.lesdo.R;
import com.android.lesdo.activity.BanUserActivity;
import com.android.lesdo.activity.TokenErrorDialog;
import com.android.braberio.view.ClipActionPopup;
import com.xabber.android.data.Application;

public class DialogUtils {

    /**
     * Overwritten by every progress and loading method below, and read only by dismissProgress.
     */
    private static ProgressDialog progressDialog;
    private static final boolean DEBUG = false;

    /**
     * Shared by showDeleteFailed and showDelayedMessage; each timed dismiss reads this field when
     * it fires, so it closes whichever dialog was stored most recently.
     */
    private static AlertDialog alertDialog = null;

    /**
     * Reused by showToastText, so repeated calls change the text of one toast instead of stacking
     * new ones.
     */
    private static Toast toast = null;

    public static void noopLong(Context context, long num) {
    }

    public static void noopMessage(Context context, String message) {
    }

    public static boolean isNetworkConnected(Context context) {
        return false;
    }

    public static void showTokenError(Context context) {
        showTokenErrorDialog(context);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the dialog activity start even from a non-Activity Context such
     * as the application.
     */
    public static void showTokenErrorDialog(Context context) {
        if (context == null)
            return;

        Intent tokenError = new Intent(context, TokenErrorDialog.class);
        tokenError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(tokenError);
    }

    public static void startBanUser(Context context, String otherJid, String otherNickName) {
        if (context == null)
            return;
        // Returns silently on a null Context; the fixed 15 is passed unchanged to
        // BanUserActivity.createIntent.
        context.startActivity(BanUserActivity.createIntent(context, otherJid, otherNickName, 15));
    }

    public static void showShortToast(Context context, String message) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastRes(Context context, int res) {
        if (context != null)
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToastText(Context context, String text) {
        if (context != null) {
            // The toast is built once, with the first Context given, and later calls only replace
            // its text before showing it again.
            if (toast == null) {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
        }
        toast.show();
    }

    public static void showLongToastRes(Context context, int res) {
        if (context != null)
            Toast.makeText(context, res, Toast.LENGTH_LONG).show();
    }

    /**
     * The positive button opens the system wireless settings screen by explicit component name,
     * using the context that the listener captured; the negative button only closes the dialog.
     */
    public static void showNetworkError(Context context) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.app_name)
                .setMessage("当前无网络")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClassName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("知道了", null).show();
    }

    public static void showCleaningCacheProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.braberio_please_wait_clean_up_cache));
        progressDialog.show();
    }

    /**
     * Yes finishes the activity and drops the unsaved edits, while No only closes the dialog.
     */
    public static void confirmLeaveEditing(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.braberio_please_wait_cancel_editing))
                .setMessage(activity.getString(R.string.braberio_please_wait_not_be_saved))
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                activity.finish();
                            }
                        }).setNegativeButton(android.R.string.no, null)
                .create().show();
    }

    /**
     * Not cancelable, so the back key cannot close it and only dismissProgress can.
     */
    public static void showReleasingProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.braberio_please_wait_is_being_released));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Also not cancelable, so a dismissProgress call must follow once loading ends.
     */
    public static void showDataLoadingProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.braberio_data_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void showProgressMessage(Context context, String message) {
        // Any Throwable from creating or showing the dialog is printed and swallowed, so the
        // caller carries on without a dialog.
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was stored or the stored one is already closed, so it may be
     * called more than once.
     */
    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            AppLog.logInfo("closeProgressDialog");
            progressDialog.dismiss();
        }
    }

    public static void showClipActionPopup(final Context context, String message, View parent) {
        // The popup spans the full screen width and wraps its height; choosing the clip action
        // copies the text through CommonUtils.copyText.
        View textClipView = View.inflate(context, R.layout.popup_clip_action, null);
        ClipActionPopup clipActionPopup = new ClipActionPopup(
                context,
                textClipView,
                message,
                context.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        clipActionPopup.setOnItemActionPickListner(new ClipActionPopup.OnClipItemActionPickListner() {
            @Override
            public void onClip(String message) {
                CommonUtils.copyText(message, context);
            }
        });
        clipActionPopup.setFocusable(true);
        clipActionPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public static void showDataLoadingDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIcon(R.drawable.ic_launcher);
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage(context.getString(R.string.braberio_please_wait_the_data_loading));
        progressDialog.show();
    }

    public static void showBitmapLoading(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.braberio_please_wait_the_bitmap_loading));
        progressDialog.show();
    }

    /**
     * The show flag controls both cancelling with the back key and cancelling by touching outside
     * the dialog.
     */
    public static void showCancelableBitmapLoading(Context context, boolean show) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(show);
        progressDialog.setCanceledOnTouchOutside(show);
        progressDialog.setMessage(context.getString(R.string.braberio_please_wait_the_bitmap_loading));
        progressDialog.show();
    }

    /**
     * Offers only a cancel button, which closes the dialog and does nothing else.
     */
    public static void showNoticeDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setNegativeButton("取消", null).show();
    }

    /**
     * Same dialog as showNoticeDialog, with a single cancel button.
     */
    public static void showMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setNegativeButton("取消", null).show();
    }

    public static void showRecordSuccess(Context context) {
        // Shows the success toast, then empties the cached trends-card draft.
        DialogUtils.showShortToast(context, context.getString(R.string.braberio_record_sussce));
        clearTrendsCardCache();
    }

    public static void showDeleteFailed(Activity activity) {
        // Climbs to the outermost parent Activity, so the dialog is built on that Activity rather
        // than on an embedded child.
        while (activity.getParent() != null)
            activity = activity.getParent();
        alertDialog = new AlertDialog.Builder(activity)
                .create();
        alertDialog.setMessage(
                "删除失败"
        );
        alertDialog.show();
        int class_delete_failed_delay_millis = 3000;
        // Handler() binds to the calling thread's Looper, so this runs on a thread that has one,
        // normally the UI thread; after 3000 ms the shared alertDialog is dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
            }
        }, class_delete_failed_delay_millis);
    }

    public static void showDelayedMessage(Activity activity, int message) {
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        // Works like showDeleteFailed, but the message comes from a string resource and the
        // AlertDialogHasTitle style is applied.
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialogHasTitle).create();
        alertDialog.setMessage(activity.getString(message));
        alertDialog.show();
        int class_delete_failed_delay_millis = 3000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
            }
        }, class_delete_failed_delay_millis);
    }

    /**
     * context must be an Activity because both buttons cast it. OK reopens CreateCardActivity with
     * the same createTime extra and then finishes the current one, and Cancel only finishes it.
     * The dialog is not cancelable, so one of the two buttons has to be chosen.
     */
    public static void showPostError(final Context context, final long createTime) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.braberio_post_error))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(Application.getInstance(), CreateCardActivity.class);
                        intent.putExtra("createTime", createTime);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public static void showPostSuccess(Context context) {
        // Shows the success toast, then empties the cached create-card draft.
        DialogUtils.showShortToast(context,
                context.getString(R.string.braberio_post_success));
        clearCreateCardCache();
    }

    public static void clearCreateCardCache() {
        // Stores an empty string instead of removing the key; commit() writes synchronously, so
        // the cleared draft is on disk before the method returns.
        Application.getInstance().getApplicationContext().getSharedPreferences("braberio", 0).edit().putString("createCard_Base64", "").commit();
    }

    public static void clearTrendsCardCache() {
        // Same pattern as clearCreateCardCache, applied to the trends-card draft key.
        Application.getInstance().getApplicationContext().getSharedPreferences("braberio", 0).edit().putString("createTrendsCard_Base64", "").commit();
    }
}
