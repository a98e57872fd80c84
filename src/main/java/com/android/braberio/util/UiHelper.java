/*
 * Provides small UI helpers built around the global Application instance. Inflating layouts and
 * starting activities in a new task both go through that application context. The GradientDrawable
 * factories build filled or outlined rounded rectangles. A corner radius or stroke width of 0 is
 * read as "use the default" (5 and 1), so an exact zero can't be requested.
 */
package com.android.braberio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.xabber.android.data.Application;

public class UiHelper {
    public static <T extends View> T findView(View view, int id){
        // The cast is unchecked, so a wrong T still compiles and then fails with a
        // ClassCastException where the result is assigned.
        return (T) view.findViewById(id);
    }

    /**
     * 获取全局的上下文对象
     */
    public static Context getAppContext() {
        return Application.getInstance();
    }

    public static GradientDrawable createRoundedDrawable(float cornerRadius, int solidColor) {
        // Because 0 means the default, createSolidDrawable also gets corners with a radius of 5,
        // not square ones.
        if (cornerRadius == 0) {
            cornerRadius = 5f;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        shape.setColor(solidColor);
        return shape;
    }

    public static GradientDrawable createSolidDrawable(int solidColor) {
        return createRoundedDrawable(0, solidColor);
    }

    /**
     * 创建矩形圆角线框状的Drawable对象
     */
    public static GradientDrawable createStrokedDrawable(float cornerRadius, int strokeWidth, int strokeColor) {
        if (cornerRadius == 0) {
            cornerRadius = 5f;
        }
        // A zero width becomes 1, so createDefaultStrokedDrawable draws a 1-pixel outline with a
        // corner radius of 5.
        if (strokeWidth == 0) {
            strokeWidth = 1;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }

    public static GradientDrawable createDefaultStrokedDrawable(int strokeColor) {
        return createStrokedDrawable(0, 0, strokeColor);
    }

    /**
     * 动态加载布局文件
     */
    public static View inflateView(int resourceId) {
        // Because the parent is null, the root view's layout_ attributes are not applied until the
        // caller adds the view to a parent.
        return LayoutInflater.from(getAppContext()).inflate(resourceId, null);
    }

    /**
     * 启动指定Class的Activity
     */
    public static void startActivityNewTask(Class<?> cls) {
        Intent intent = new Intent(getAppContext(), cls);
        // NEW_TASK is needed because the start goes through the application context rather than an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    /**
     * 启动期望跳转的Activity,期待返回结果
     */
    public static void startActivityForResultWithIntent(Context context, Intent intent, int requestCode) {
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * 启动期望跳转的Activity,期待返回结果
     */
    public static void startActivityForResultWithClass(Context context, Class<?> cls, int requestCode) {
        // context must be an Activity here; any other Context fails the cast with a
        // ClassCastException.
        Intent intent = new Intent(context, cls);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }
}
