/*
 * Builds one album grid cell by inflating album_image_item into this frame, setting the image
 * height from the screen width, and exposing the image view, a cover-marker toggle and click
 * routing. Every constructor calls initView, so the child views exist before any getter or setter
 * runs. Clicks set on the cell go to the overlay view rather than to the frame itself.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonUtils;

/**
 * @description 自定义 个人图片 之 相册 条目
 */
public class AlbumImageView extends FrameLayout {

    private ImageView iv_item;//条目
    private ImageView iv_iscover;//封面标记
    private View view_tween;//点击事件 集合

    public AlbumImageView(Context context) {
        super(context);
        initView(context);
    }


    public AlbumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public AlbumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public AlbumImageView(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        // The height is a third of the screen width minus one pixel; for example, a 1080 px wide
        // screen gives 359 px.
        int itemWidth = CommonUtils.getScreenWidth(context) / 3 - 1;
        LayoutInflater.from(context).inflate(R.layout.album_image_item, this);
        iv_item = findViewById(R.id.iv_item);
        // Only the height is overridden here, and width stays as the layout file declares it.
        iv_item.getLayoutParams().height = itemWidth;
        iv_iscover = findViewById(R.id.iv_iscover);
        view_tween = findViewById(R.id.view_tween);
    }


    public ImageView getImageShowView() {
        return iv_item;
    }


    /**
     * True shows the cover marker, and false removes it from layout with GONE rather than
     * INVISIBLE.
     */
    public void setCover(boolean isCover) {
        if (isCover) {
            iv_iscover.setVisibility(VISIBLE);
        } else {
            iv_iscover.setVisibility(GONE);
        }
    }


    /**
     * The listener goes to view_tween, not to this frame, so taps are caught by that overlay
     * child.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        view_tween.setOnClickListener(l);
    }
}
