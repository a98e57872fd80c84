/*
 * Card for one film feature: an image, a title and a text. bindFeature fills all three from a
 * film's FeatureListBean. bindFeatureItem fills only the image and the text from a FeatureItem, so
 * the title keeps whatever text it already had.
 */
package com.android.braberio.video.videoitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.domain.FeatureItem;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.braberio.video.model.VideoItem;

public class FeatureItemView extends FrameLayout {
    private ImageView photoView;
    private TextView titleView;
    private TextView contentView;
    public FeatureItemView(Context context) {
        super(context);
        initView(context,null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflates into this view as the parent, so the ids below are its own children.
        LayoutInflater.from(context).inflate(R.layout.show_feature_item,this);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    public FeatureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public FeatureItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }


    public void bindFeature(final VideoItem.FeatureListBean featureItem) {
        // The image key joins the MD5 and the id with a comma, e.g. "b2" and "9" give "b2,9" for
        // CommonUtils.getImageUrl.
        String featurePicSign = featureItem.getFeaturePicIdMD5()+","+featureItem.getFeaturePicId();
        String url = CommonUtils.getImageUrl(featurePicSign);
        ImageLoaderManager.getInstance(getContext()).imageLoader.displayImage(url, photoView,ImageLoaderManager.getDefaultOptions());
        titleView.setText(featureItem.getFeatureTitle());
        contentView.setText(featureItem.getFeatureContent());
    }


    public FeatureItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context,attrs);
    }

    public void bindFeatureItem(FeatureItem featureItem) {
        // Here the image key is the picture id alone, with no MD5 part.
        String url = CommonUtils.getImageUrl(featureItem.getFeaturePicId());
        ImageLoaderManager.getInstance(getContext()).imageLoader.displayImage(url, photoView,ImageLoaderManager.getDefaultOptions());
        // No title is set on this path; titleView keeps its previous text.
        contentView.setText(featureItem.getFeatureContent());
    }
}
