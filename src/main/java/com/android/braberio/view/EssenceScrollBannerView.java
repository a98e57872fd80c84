/*
 * Lays out banners side by side in a horizontal scroller. setData builds one row of 85dp picture
 * items with titles, loads each picture through ImageLoaderManager, and wires each click to
 * analytics and BannerJumpHelper. Spacing comes from three pixel values that the constructor
 * converts from dp, so the outer edges get the parent margin and neighboring items get
 * marginBetween. setScrollBannerInfos only stores a list; nothing is drawn until setData runs.
 */
package com.android.braberio.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.SingleShareHtmlWebActivity;
import com.android.braberio.activity.SingleWebActivity;
import com.android.braberio.domain.BannerInfo;
import com.android.braberio.util.BannerJumpHelper;
import com.android.braberio.util.CommonUtil;
import com.android.braberio.util.ImageLoaderManager;
import com.android.braberio.util.UserSession;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精华滑动展示位
 */
public class EssenceScrollBannerView extends HorizontalScrollView {

    /**
     * The constructor replaces these defaults with the same numbers converted from dp to pixels.
     */
    int parentLeftAndRightMargin = 15;
    int parentTopAndDownMargin = 15;
    int marginBetween = 13;

    List<BannerInfo> scrollBannerInfos;
    Context mContext;

    public EssenceScrollBannerView(Context context) {
        super(context);
        this.parentLeftAndRightMargin = CommonUtil.dp2px(getContext(), 15);
        this.parentTopAndDownMargin = CommonUtil.dp2px(getContext(), 15);
        this.marginBetween = CommonUtil.dp2px(getContext(), 13);
        this.setBackgroundResource(R.color.white);
        mContext = context;
    }
    /**
     * Opens SingleShareHtmlWebActivity for the url with isShare set to false, starting it from the
     * given context rather than mContext.
     */
    private void toLinkUrlWithNotShare(Context ctx,String url) {
        Intent detailIntent = new Intent(
                ctx,
                SingleShareHtmlWebActivity.class);
        detailIntent.putExtra("url", url);
        detailIntent.putExtra("isShare", false);
        ctx.startActivity(detailIntent);
    }
    public void setData(List<BannerInfo> scrollBannerInfo) {
        // A null list leaves the items already shown in place.
        if (scrollBannerInfo == null)
            return;
        scrollBannerInfos = scrollBannerInfo;
        LinearLayout contentLL = new LinearLayout(mContext);
        contentLL.setOrientation(LinearLayout.HORIZONTAL);
        // Each item adds marginBetween / 2 on both sides, so the padding takes that half back off.
        // With 13 px and 15 px, 13 / 2 = 6 and the padding is 9, so the outer edge is 9 + 6 = 15;
        // two neighbors sit 6 + 6 = 12 apart because integer division drops the odd pixel.
        contentLL.setPadding(parentLeftAndRightMargin - marginBetween / 2,//左
                parentTopAndDownMargin,//上
                parentLeftAndRightMargin - marginBetween / 2,//右
                parentTopAndDownMargin);//下
        for (int i = 0; i < scrollBannerInfo.size(); i++) {
            final BannerInfo bannerInfo = scrollBannerInfo.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_scroll_banner_view, null);
            contentLL.addView(view);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            TextView tv = (TextView) view.findViewById(R.id.title);
            tv.setText(bannerInfo.getTitle());
            // A fixed 85dp square that replaces the layout file's sizing for the picture.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.dp2px(mContext, 85), CommonUtil.dp2px(mContext, 85));
            params.leftMargin = marginBetween / 2;
            params.rightMargin = marginBetween / 2;
            iv.setLayoutParams(params);
            // Copied into a final local so the click listener can put the index in the analytics
            // event name.
            final int position = i;
            ImageLoaderManager.getInstance(mContext).imageLoader.displayImage(CommonUtil.getBannerImageUrl(bannerInfo.getPicId()), iv, ImageLoaderManager.getInstance(getContext()).defaultOptions,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                    });
            // Each listener captures its own bannerInfo and position, so a click jumps to the
            // banner that was tapped.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "滑动展示位" + position + "点击");
                    Map<String, String> postParams = new HashMap<String, String>();
                    UserSession session = UserSession.getInstance(mContext);
                    String id = session.userId;
                    postParams.put("访问用户ID", id);
                    bannerInfo.getType();
                    BannerJumpHelper.jump(mContext, bannerInfo,"社区滑动展示位");
                }
            });
        }
        // HorizontalScrollView accepts only one direct child, so the old row must be removed
        // before the new one is added; this is also what lets setData be called again to replace
        // the items.
        this.removeAllViews();
        addView(contentLL);
    }

    public void setScrollBannerInfos(ArrayList<BannerInfo> scrollBannerInfos) {
        this.scrollBannerInfos = scrollBannerInfos;
    }

    /**
     * Starts SingleWebActivity with the url through mContext, the context given to the
     * constructor.
     */
    public void toLinkUrl(String url) {
        Intent detailIntent = new Intent(
                mContext,
                SingleWebActivity.class);
        detailIntent.putExtra("url", url);
        mContext.startActivity(detailIntent);

    }
}
