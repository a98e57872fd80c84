/*
 * A banner strip that shows one BannerInfo picture scaled to the screen width and, when tapped,
 * opens a screen chosen by the banner's type code. setData must run first: it stores the info,
 * starts the image load and only then attaches the click listener, so a tap can never run before
 * info is set. The click handler logs an analytics event and then switches on the type, either
 * building an Intent or calling a launcher helper. toLinkUrl and toLinkUrlWithNotShare are the two
 * web paths it shares. The visibility methods act on the inflated view, which is this layout
 * itself.
 */
package com.android.braberio.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.braberio.R;
import com.android.braberio.activity.CardInfoSupportEmojiActivity;
import com.android.braberio.activity.ComVideoActivity;
import com.android.braberio.activity.SingleShareHtmlWebActivity;
import com.android.braberio.activity.SingleWebActivity;
import com.android.braberio.activity.TopicActivity;
import com.android.braberio.activity.VideoActivity;
import com.android.braberio.activity.VideoTrailerActivity;
import com.android.braberio.domain.BannerInfo;
import com.android.braberio.domain.label.Topic;
import com.android.braberio.live.ApplyForLiveActitity;
import com.android.braberio.live.AudienceActivity2;
import com.android.braberio.lvb.list.LVBSingleListActivity;
import com.android.braberio.lvb.program.LVBProgramActivity;
import com.android.braberio.util.CommonUtil;
import com.android.braberio.util.ImageLoaderManager;
import com.android.braberio.util.PrizeLauncher;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class NearBannerView extends LinearLayout {

    BannerInfo info;
    Context context;
    ImageView imageView;

    /**
     * Holds the result of inflating with this as the root and attaching to it. LayoutInflater then
     * returns the root, so this field refers to the banner itself, not to a child.
     */
    private final View view;

    public NearBannerView(Context context) {
        super(context);
        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.ll_near_banner, this);
        imageView = view.findViewById(R.id.iv_banner);
    }

    /**
     * Returns the inflated view, which is this banner, instead of the top of the whole view
     * hierarchy that the base method returns.
     */
    @Override
    public View getRootView() {
        return view;
    }

    public boolean isVisible() {
        return view.getVisibility() == VISIBLE;
    }

    /**
     * GONE frees the banner's space in the parent layout, while setBannerInvisible keeps the space
     * and only hides the content.
     */
    public void setBannerGone() {
        view.setVisibility(GONE);
    }

    public void setBannerInvisible() {
        view.setVisibility(INVISIBLE);
    }

    public void setBannerVisible() {
        view.setVisibility(VISIBLE);
    }

    public void setData(BannerInfo info) {
        this.info = info;
        // The picture URL is built from the banner's picture id. Of the listener's callbacks, only
        // completion does any work.
        ImageLoaderManager.getInstance(context).imageLoader.displayImage(CommonUtil.getImageUrl(info.getPicId()),
                imageView,
                ImageLoaderManager.getInstance(null).defaultOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Resizes the image view so the picture spans the screen width at its own aspect
                // ratio. For example, a 750x300 bitmap on a 1080-pixel-wide screen gets a height
                // of 1080 * 300 / 750 = 432 pixels, and integer division drops any fraction.
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    int sc_width = CommonUtil.getScreenWidth(NearBannerView.this.context);
                    ViewGroup.LayoutParams para = imageView.getLayoutParams();
                    para.height = sc_width * height / width;
                    imageView.setLayoutParams(para);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });

        // The listener is attached after info is set, so onClickListener can read info without a
        // null check.
        view.setOnClickListener(onClickListener);
    }


    View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int target = info.getType();

            // This event is sent for every tap before the type is checked, so taps on types with
            // no case are still counted.
            MobclickAgent.onEvent(context, "附近流banner");
            switch (target) {
                // Type 1 opens the card detail for the posted set id, tagged as coming from a
                // banner. The remaining arguments are passed as null, 0 or fixed flags.
                case 1: {
                    String from = context.getString(R.string.statistics_cardinfo_from_banner);
                    Intent intent = CardInfoSupportEmojiActivity.startCardInfo(context, info.getPostedSetId(), null,
                            null, null, null, from, 0, null, null, true, false);
                    context.startActivity(intent);
                } break;

                // Type 2 opens the plain web screen, while types 6 and 13 use the sharing web
                // screen.
                case 2: {
                    toLinkUrl(info.getUrl());
                } break;

                case 3: {
                    Topic topic = new Topic();
                    topic.set_id(info.getTopicId());
                    PrizeLauncher.TopicNavigator.open(context, topic, R.string.statistics_cardinfo_from_near_banner);
                } break;
                // 预告片
                case 4: {
                    Intent intent = new Intent(context, VideoTrailerActivity.class);
                    intent.putExtra("from", context.getString(R.string.statistics_cardinfo_from_near_banner));
                    context.startActivity(intent);
                } break;
                // 精彩视频
                case 5: {
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("from", context.getString(R.string.statistics_cardinfo_from_near_banner));
                    context.startActivity(intent);
                } break;

                // Type 6 copies the banner's own share flag and sends from = 1. Type 13 goes
                // through toLinkUrlWithNotShare, which forces sharing off and sends no from extra.
                case 6: {
                    Intent intent = new Intent(context, SingleShareHtmlWebActivity.class);
                    intent.putExtra("url", info.getUrl());
                    intent.putExtra("isShare",info.isShare());
                    intent.putExtra("from",1);
                    context.startActivity(intent);
                } break;

                case 7: {
                    // Type 7 opens the video screen for the banner's film id.
                    Intent intent = ComVideoActivity.startComVideoActivity(context, info.getFilmId());
                    context.startActivity(intent);
                } break;

                case 8: {
                    Intent intent = TopicActivity.startTopicActivity(context, 0);
                    context.startActivity(intent);
                } break;

                // Types 10 to 12 log a second, more specific event, labelled with this banner's
                // source, before navigating.
                case 10: { // 进入直播间
                    MobclickAgent.onEvent(context, "进入客态直播间V4_0", "附近banner");
                    AudienceActivity2.start(context, info.getLiveUserId());
                } break;

                case 11: { // lvb list
                    MobclickAgent.onEvent(context, "进入直播流V4_0", "附近banner");
                    Intent intent = LVBSingleListActivity.startLVBListActivity(context);
                    context.startActivity(intent);
                } break;

                case 12: { // lvb Program
                    MobclickAgent.onEvent(context, "进入节目单页V4_0", "附近banner");
                    Intent intent = LVBProgramActivity.newInstance(context);
                    context.startActivity(intent);
                } break;

				case 13: {
					toLinkUrlWithNotShare(NearBannerView.this.context, info.getUrl());
				} break;
                // 入驻申请
				case 14: {
                    Intent intent = ApplyForLiveActitity.startaApplyForLiveActivity(context);
                    context.startActivity(intent);
                } break;

                // Unmatched codes, such as 9, do nothing beyond the event already logged.
                default: {
                }
                break;
            }
        }
    };



	/**
	 * Opens the sharing web screen for url with sharing switched off, unlike type 6, which takes
	 * the flag from the banner.
	 */
	private void toLinkUrlWithNotShare(Context context, String url){
		Intent intent = new Intent(context, SingleShareHtmlWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("isShare",false);
		context.startActivity(intent);
	}

    public void toLinkUrl(String url) {
        Intent intent = new Intent(context, SingleWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
