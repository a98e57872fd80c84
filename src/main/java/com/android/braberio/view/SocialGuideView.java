/*
 * A full-screen guide overlay that draws a translucent mask over an activity and can carry a
 * custom guide view and a bottom-anchored image. The static Builder configures it, and show()
 * attaches it either to the activity's decor view or, when addViewType is WINDOW, as a
 * WindowManager overlay. hide() undoes whichever path was used and calls restoreState. A global
 * layout listener on the target view waits until the target has a positive size, then sets
 * isMeasured and adds the custom view; onDraw paints the mask only after that. Taps go through the
 * listener that Builder.build() installs, which calls the callback and hides the overlay if the
 * exit flag was set.
 */
package com.android.braberio.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.OverlayPermissionCompat;
import com.xabber.android.data.Application;

public class SocialGuideView extends RelativeLayout implements
        ViewTreeObserver.OnGlobalLayoutListener {
    private static final String PHONE_XIAOMI = "Xiaomi";
    private static final String PHONE_VIVO = "vivo";

    private int addViewType;   //切换不同- 针对不同权限更改添加window类型 ，示例在show()里面

    private OnClickCallback onclickListener;

    private View targetView;

    /**
     * Set once the target view has a positive width and height; it gates onDraw and
     * getTargetViewSize and is cleared by restoreState.
     */
    private boolean isMeasured;

    /**
     * Read only once, when setClickInfo runs in build(), so later changes do not affect the
     * installed click listener.
     */
    private boolean onClickExit;

    private View customGuideView;

    /**
     * Drawable resource id for the bottom image; 0 means no image is added.
     */
    private int background_drawable;


    private Activity mTargetActivity;

    private PorterDuffXfermode porterDuffXfermode;
    private Paint mCirclePaint;
    private Bitmap bitmap;
    private Canvas temp;
    boolean needDraw = true;
    private Canvas temp2;
    private Bitmap guide_icon_bg;
    private int[] location;


    /**
     * 0 means the default c_50000000 mask color is used.
     */
    private int backgroundColor;

    private WindowManager wm;

    private WindowManager.LayoutParams mParams;


    /**
     * Stays true until the first show(); after that, replacing the custom view also resets the
     * drawing state.
     */
    private boolean first = true;

    public SocialGuideView(Activity context) {
        super(context);
        mTargetActivity = context;
        init();
    }


    /**
     * initialize
     */
    private void init() {

    }

    /**
     * 设置添加的view类型 - 范例属性
     */
    public void setAddViewType(int addViewType) {
        this.addViewType = addViewType;
    }

    /**
     * The addViewType value that selects the WindowManager path; any other value, including the
     * default 0, attaches to the decor view.
     */
    public static final int WINDOW = 1;


    /**
     * 设置背景色
     */
    public void setBgColor(int bgColor) {
        this.backgroundColor = bgColor;
    }

    /**
     * 设置蒙版下面的图形背景
     */
    public void setBgDrawable(int backgroundDrawable) {
        this.background_drawable = backgroundDrawable;
    }


    /**
     * 设置自定义的视图
     */
    public void setCustomGuideView(View customGuideView) {
        this.customGuideView = customGuideView;
        // Before the first show() nothing has been measured or drawn, so there is nothing to
        // reset.
        if (!first) {
            restoreState();
        }
    }

    /**
     * Adds the image at the bottom center; any non-zero id other than guide_icon_bg shows
     * guide_live_suiji_bg instead of the requested drawable.
     */
    private void addBackgroundView() {
        if (background_drawable != 0) {
            ImageView backgroundImage = new ImageView(mTargetActivity);
            if (background_drawable == R.drawable.guide_icon_bg) {
                backgroundImage.setImageResource(R.drawable.guide_icon_bg);
            } else {
                backgroundImage.setImageResource(R.drawable.guide_live_suiji_bg);
            }
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ViewGroup.LayoutParams layoutParams = backgroundImage.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            backgroundImage.setLayoutParams(layoutParams);
            // These RelativeLayout params are the ones addView applies to the image.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A negative margin of 5 dp pushes the image slightly past the bottom edge.
            layoutParams1.bottomMargin = CommonUtils.dip2px(mTargetActivity, -5);
            layoutParams1.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams1.addRule(CENTER_HORIZONTAL);

            addView(backgroundImage, layoutParams1);

        }
    }

    /**
     * Removing the view before adding it keeps repeated layout callbacks from adding it twice,
     * since a view that already has a parent cannot be added again.
     */
    private void createGuideView() {
        if (customGuideView != null) {
            removeView(customGuideView);
            addView(customGuideView);
        }
    }


    /**
     * 停止显示
     */
    public void hide() {
        // The layout listener exists only when a target was set; the overlay is removed either way.
        if (targetView != null) {
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        removeAllViews();

        // Must use the same path as show(), so addViewType should not change while the overlay is
        // shown.
        if (addViewType != WINDOW) {
            ((FrameLayout) mTargetActivity.getWindow().getDecorView()).removeView(this);
        } else if (getParent() != null) {
            wm.removeView(this);
        }

        // Clears the measured flag and drawing state, so a later show() waits for a new layout
        // pass before drawing.
        restoreState();
    }


    public int[] getLocation() {
        return location;
    }

    public View getTargetView() {
        return targetView;
    }


    /**
     * 开始显示
     */
    public void show() {

        // Without a target view the listener is never registered, isMeasured stays false and no
        // mask is drawn.
        if (targetView != null) {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        // A transparent base lets only the mask drawn in onDraw show.
        setBackgroundResource(R.color.transparent);

        if (addViewType != WINDOW) {
            ((FrameLayout) mTargetActivity.getWindow().getDecorView()).addView(this);
        } else {
            windowManagerToAddView();
        }

        first = false;

        // Runs on every show(); hide() removes all children, so repeated cycles do not stack
        // images.
        addBackgroundView();

    }

    private void windowManagerToAddView() {
        // The application context's WindowManager is used, so the overlay is not tied to the
        // activity's window token.
        wm = (WindowManager) mTargetActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();
        int sdkInt = Build.VERSION.SDK_INT;
        // API 26+ with a target SDK above 22 uses TYPE_APPLICATION_OVERLAY, and API 25 alone
        // (above N, below O) uses TYPE_PHONE; lower levels, such as API 24, fall to the permission
        // check below.
        if (sdkInt >= Build.VERSION_CODES.O&&Application.instance.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        } else if (sdkInt > Build.VERSION_CODES.N && sdkInt < Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {

            // Checks whether SYSTEM_ALERT_WINDOW is granted to this package.
            int  ret= mTargetActivity.getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, mTargetActivity.getPackageName());
            boolean isAllow = (ret == PackageManager.PERMISSION_GRANTED);
            if (!isAllow) {
                // Compares the manufacturer string exactly and case-sensitively.
                if (PHONE_XIAOMI.equals(Build.MANUFACTURER) || PHONE_VIVO.equals(Build.MANUFACTURER)) {
                    mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
            } else {
                mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

        }


        // Keeps the screen on while the overlay is shown.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.gravity = Gravity.CENTER;
        // A transparent pixel format lets the mask's alpha blend with the screen underneath.
        mParams.format = PixelFormat.TRANSPARENT;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Without the permission, the settings dialog is shown and the window is not added.
        if (!OverlayPermissionCompat.canDrawOverlays(mTargetActivity) && Build.VERSION.SDK_INT >= 23) {
            if (!((mTargetActivity instanceof Activity))) {
                DialogUtils.showShortToast(mTargetActivity, "请配置悬浮窗权限");
                return;
            } else {
                // The positive button opens the overlay-permission settings for this package with
                // request code 0; the overlay is not added, so show() must be called again once
                // the permission is granted.
                AlertDialog alertDialog = new AlertDialog.Builder(mTargetActivity, R.style.AlertDialogHasTitle)
                        .setMessage("请配置悬浮窗权限")
                        .setPositiveButton(mTargetActivity.getResources().getString(R.string.cardinfo_report_sure), (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            Uri uri = Uri.parse("package:" + mTargetActivity.getPackageName());
                            intent.setData(uri);
                            mTargetActivity.startActivityForResult(intent, 0);
                            dialog.dismiss();
                        })
                        .setNegativeButton(mTargetActivity.getResources().getString(R.string.cardinfo_report_cancle), (dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                return;

            }
        }

        // Reached only when no permission dialog was shown.
        wm.addView(this, mParams);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is painted until the target has been measured.
        if (!isMeasured) {
            return;
        }
        if (targetView == null) {
            return;
        }


        drawBackground(canvas);
    }

    /**
     * Fills a new offscreen ARGB bitmap the size of the canvas with the mask color, draws it onto
     * the canvas and then recycles it; a fresh bitmap is allocated on every draw.
     */
    private void drawBackground(Canvas canvas) {

        needDraw = false;
        bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        temp = new Canvas(bitmap);
        Paint p = new Paint();
        // Because 0 selects the default, a fully transparent mask cannot be requested through
        // setBgColor.
        if (backgroundColor != 0) {
            p.setColor(backgroundColor);
        } else {
            p.setColor(getResources().getColor(R.color.c_50000000));
        }

        temp.drawRect(0, 0, temp.getWidth(), temp.getHeight(), p);
        temp.save();
        temp.restore();

        if (background_drawable != 0) {

            // The bitmap is decoded on every draw when a drawable is set.
            guide_icon_bg = BitmapFactory.decodeResource(mTargetActivity.getResources(), background_drawable);


        }


        if (mCirclePaint == null) {
            mCirclePaint = new Paint();
        }
        porterDuffXfermode = new PorterDuffXfermode(
                PorterDuff.Mode.SRC_OUT);
        mCirclePaint.setXfermode(porterDuffXfermode);
        mCirclePaint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, 0, 0, p);
        bitmap.recycle();

        canvas.save();
        canvas.restore();

    }


    /**
     * 恢复设置
     */
    public void restoreState() {
        mCirclePaint = null;

        isMeasured = false;
        porterDuffXfermode = null;
        bitmap = null;
        needDraw = true;
        temp = null;

    }

    @Override
    public void onGlobalLayout() {

        // Once measured, later layout passes return here, so the custom view is added only until
        // measurement succeeds.
        if (isMeasured) {
            return;
        }

        // Both dimensions must be positive; a zero-sized pass leaves isMeasured false but still
        // runs createGuideView, which is why that method removes the view before adding it.
        if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
            isMeasured = true;
        }

        createGuideView();
    }


    /**
     * Returns {-1, -1} until measured, otherwise {width, height}; a 200x80 target gives {200, 80}.
     */
    private int[] getTargetViewSize() {
        int[] location = {-1, -1};


        if (isMeasured) {

            location[0] = targetView.getWidth();
            location[1] = targetView.getHeight();
        }
        return location;
    }


    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }


    public void setLocation(int[] location) {
        this.location = location;
    }


    private void setClickInfo() {
        // The exit flag is captured at this moment, so setOnClickExit must be called before
        // build().
        final boolean exit = onClickExit;

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The callback is optional; hiding still follows when exit is true.
                if (null != onclickListener) {
                    onclickListener.onClickedGuideView();
                }

                if (exit) {
                    hide();
                }
            }
        });
    }

    public void setOnclickListener(OnClickCallback onclickListener) {
        this.onclickListener = onclickListener;

    }

    /**
     * 设置点击之后是否需要消失
     */
    public void setOnClickExit(boolean onClickExit) {
        this.onClickExit = onClickExit;
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    /**
     * One static Builder and one static SocialGuideView are shared, so newInstance replaces the
     * view that every setter acts on, and only one guide can be configured at a time. newInstance
     * must run before any setter. A Builder made with the public constructor still acts on the
     * static view and returns the shared instance.
     */
    public static class Builder {
        static Builder instance = new Builder();
        static SocialGuideView guiderView;
        public Context mContext;

        private Builder() {
        }

        public Builder(Context context) {
            mContext = context;
        }

        public static Builder newInstance(Activity context) {
            guiderView = new SocialGuideView(context);
            return instance;
        }

        public Builder setAddViewType(int addViewType) {
            guiderView.setAddViewType(addViewType);
            return instance;
        }

        /**
         * 设置背景色
         */
        public Builder setBgColor(int bgColor) {
            guiderView.setBgColor(bgColor);
            return instance;
        }

        /**
         * 设置蒙版下面的图形背景
         */
        public Builder setBgDrawable(int backgroundDrawable) {
            guiderView.setBgDrawable(backgroundDrawable);
            return instance;
        }


        public Builder setCustomGuideView(View customGuideView) {
            guiderView.setCustomGuideView(customGuideView);
            return instance;
        }

        /**
         * 设置点击之后是否需要消失
         */
        public Builder setOnclickExit(boolean exit) {
            guiderView.setOnClickExit(exit);
            return instance;
        }

        /**
         * 设置点击其它部分的监听
         */
        public Builder setOnclickListener(OnClickCallback callback) {
            guiderView.setOnclickListener(callback);
            return instance;
        }

        /**
         * 设置对应view做参考
         */
        public Builder setTargetView(View view) {
            guiderView.setTargetView(view);
            return instance;
        }


        /**
         * Installs the click listener using the exit flag set so far, then returns the shared view
         * for the caller to show.
         */
        public SocialGuideView build() {
            guiderView.setClickInfo();
            return guiderView;
        }

    }
}
