/*
 * Shared base for the app's screens: it hides the soft keyboard when a touch lands outside the
 * focused text field, removes the title bar and sets status-bar styling before the content is
 * created, wires any view with id left_button to the back action, and runs a two-permission media
 * request flow. Subclasses call requestMedia with a callback, and PermissionHelper shows its tip
 * and makes the request. The system result comes back through onRequestPermissionsResult, which
 * runs the stored callback only when both permissions were granted and otherwise calls
 * onMediaPermissionDie for the subclass to handle.
 */
package com.android.braberio.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.braberio.R;
import com.android.lesdo.util.DebugLog;
import com.braberio.utils.PermissionHelper;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Request code shared between requestMedia, which passes it to PermissionHelper, and
     * onRequestPermissionsResult, which uses it to recognise the media result.
     */
    public static final int CODE_REQ_MEDIA = 1215;

    /**
     * Callback stored by requestMedia and run once both media permissions are granted; each new
     * request replaces it, and it stays null until the first request.
     */
    private Runnable afterMedia = null;

    /**
     * A null token leaves the keyboard alone, which happens when the focused view is not attached
     * to a window.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window-relative rectangle; the comparisons are strict, so a touch exactly on an edge counts
     * as outside. Example: a field at left 100, top 200, size 300x50 spans x 100..400 and y
     * 200..250, so a touch at (150, 260) lies below it and returns true.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);

        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at the start of a gesture, and
        // the event still goes on to super so the tapped view handles it normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when both the storage-write and phone-state permissions are granted; if either is
     * missing it returns false.
     */
    public boolean hasBasePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasMediaPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the system suggests a rationale for either media permission; the platform reports
     * false both before the first request and after a "don't ask again" denial.
     */
    public boolean needShowPermissionDesc() {
        boolean audioRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
        boolean cameraRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

        DebugLog.logLive("show media desc,audio =  " + audioRequest + ",camera = " + cameraRequest);

        return audioRequest || cameraRequest;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added, so it comes before
        // super.onCreate and before the subclass sets its layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        onDarkStatusBarText();
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the window first appears, even if a text field takes
        // focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Subclasses can override this to keep the default status-bar icons; below API 23 the light
     * flag does not exist, so nothing is changed.
     */
    protected void onDarkStatusBarText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public View-taking signatures suit an XML onClick target; onRightBtnClick is an empty hook
     * for subclasses.
     */
    public void onLeftBtnClick(View view) {
        onBackPressed();
    }

    public void onRightBtnClick(View view) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission tip is removed for every permission result, not only media ones.
        PermissionHelper.INSTANCE.removePermissionTip(this);
        if (requestCode == CODE_REQ_MEDIA) {
            // Success needs exactly two results and both of them granted, matching the two
            // permissions requested in requestMedia. A cancelled request gives an empty array and
            // so falls into the denial branch.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (afterMedia != null) {
                    afterMedia.run();
                }
            } else {
                //permission denied or die
                needShowPermissionDesc();
                onMediaPermissionDie();
            }
        }
    }

    /**
     * Empty hook called after a denied or cancelled media request; subclasses override it to
     * react.
     */
    protected void onMediaPermissionDie(){

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart, after the subclass has set its layout in onCreate, so any screen with a
        // left_button gets the back action.
        View btn = findViewById(R.id.left_button);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 请求录音和相机权限，全部授予后执行 afterMedia
     */
    public void requestMedia(Runnable afterMedia) {
        // The callback is stored before the request so the result handler can find it; the two
        // permissions are passed in the order the result check expects.
        this.afterMedia = afterMedia;
        PermissionHelper.INSTANCE.showPermissionTip(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, CODE_REQ_MEDIA, getString(R.string.permission_camera_title), getString(R.string.permission_camera_detail), true);
        DebugLog.logLive("checkMediaPermission need request media -------------------");
    }

    /**
     * Lets content draw under a transparent status bar; these flags replace any earlier visibility
     * flags, including the light-status-bar flag from onDarkStatusBarText.
     */
    public void statusBarVisi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    //View是否可以点击 防止连续点击
    protected void viewNoFastClick(final View view) {
        if (view == null) {
            return;
        }
        //暂时禁止点击
        view.setClickable(false);
        //700毫秒后恢复可点击
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have left the window during the delay, so it is made clickable
                // again only while it is still attached.
                if (view != null) {
                    if (view.isAttachedToWindow()) {
                        view.setClickable(true);
                    }
                }
            }
        }, 700);
    }
}
