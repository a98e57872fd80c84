/*
 * Shows topics in a single horizontally scrolling row. setData inflates one item view per
 * TopicItem into a horizontal LinearLayout, binds the name, count and collect button, and installs
 * that row as the scroll view's only child. Tapping an item opens the topic through
 * TopicNavigator. Tapping the collect button sends a collect or cancel request, and a successful
 * response flips the item's isCollection flag and restyles the button, so the next tap sends the
 * opposite request. Network calls run on the io scheduler and their results are handled on the
 * main thread.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.SingleShareHtmlWebActivity;
import com.android.lesdo.activity.SingleWebActivity;
import com.android.lesdo.data.BaseDataInfo;
import com.android.lesdo.data.chat.CancelTopicRequest;
import com.android.lesdo.data.chat.TopicRequest;
import com.android.lesdo.domain.TopicItem;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.image.ImageUrlUtil;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.TopicNavigator;
import com.android.lesdo.utilcode.util.ToastUtils;
import com.braberio.utils.BraberioImage;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicsScrollView extends HorizontalScrollView {
    /**
     * Field initializers run after the HorizontalScrollView constructor returns, so getContext
     * already holds the context that was passed in.
     */
    int parentLeftAndRightMargin = CommonUtils.dp2px(getContext(), 13);
    int parentTopAndDownMargin  = CommonUtils.dp2px(getContext(), 15);
    int marginBetween           = CommonUtils.dp2px(getContext(), 10);
    Context mContext;
    List<TopicItem> mTopics;

    public TopicsScrollView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * mContext is set in every constructor, and setData depends on it.
     */
    public TopicsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * This constructor stores the separately passed mContext and mTopics instead of context;
     * setData later replaces mTopics.
     */
    public TopicsScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Context mContext, List<TopicItem> mTopics) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = mContext;
        this.mTopics = mTopics;
    }

    public void setData(List<TopicItem> topicItems) {
        mTopics = topicItems;
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mTopics.size(); i++) {
            TopicItem topic = mTopics.get(i);
            // With a null root, the item's root layout attributes are not applied, and the
            // LinearLayout gives it its default wrap_content size.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_scroll_topic_view, null);
            linearLayout.addView(view);
            ImageView imageView = view.findViewById(R.id.iv_topic_icon);
            TextView tv_topic_name = view.findViewById(R.id.tv_topic_name);
            TextView tv_topic_nums = view.findViewById(R.id.tv_topic_nums);
            CustomTextView ctv_topic_collect = view.findViewById(R.id.tv_collect);
            tv_topic_name.setText(topic.getTopicName());
            tv_topic_nums.setText(topic.getTopicCount()+mContext.getString(R.string.topiclist_social_num));

            // isCollection 0 means not yet collected: the button shows the collect text and the
            // first color. Any other value shows the collected text and the second color.
            ctv_topic_collect.setText(topic.getIsCollection() == 0 ? mContext.getString(R.string.collection) : mContext.getString(R.string.statistics_cardinfo_from_collected));
            ctv_topic_collect.setSolidColor(Color.parseColor(topic.getIsCollection() == 0 ? "#52d1c3" : "#dae8eb"));

            // Posting defers the load until after layout, so getMeasuredWidth gives the icon's
            // real width to ImageUrlUtil.fitSquare instead of 0.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    if(topic!=null&&topic.getTopicIconMD5()!=null)
                    {
                        String url = ImageUrlUtil.fitSquare(topic.getTopicIconMD5(), imageView.getMeasuredWidth());
                        BraberioImage.Companion.loadImage(imageView, url, 0,0);
                    }
                }
            });
            view.setOnClickListener(view1 -> {
                    Topic topicItem = new Topic();
                    // The topic id is a string parsed into a long; a non-numeric id throws
                    // NumberFormatException inside this click handler.
                    topicItem.set_id(Long.parseLong(topic.getTopicId()));
                    TopicNavigator.Companion.openTopic(mContext, topicItem, R.string.statistics_cardinfo_from_hottopic);
            });
            ctv_topic_collect.setOnClickListener(view1 -> {
                // The flag is read at tap time, and the success callbacks below update it, so the
                // same button alternates between collect and cancel.
                if (topic.getIsCollection() == 0) {
                    collectTopic(topic, ctv_topic_collect);
                } else {
                    cancelCollectTopic(topic, ctv_topic_collect);
                }
            });
        }
        // HorizontalScrollView accepts only one direct child, so the old row is removed before the
        // new one is added.
        removeAllViews();
        addView(linearLayout);
    }

    /**
     * 设置话题列表。
     */
    public void setScrollBannerInfos(ArrayList<TopicItem> bannerList) {
        mTopics = bannerList;
    }
    /**
     * 跳网页
     */
    public void toLinkUrl(String link) {
        Intent intent = new Intent(mContext, SingleWebActivity.class);
        intent.putExtra("url", link);
        mContext.startActivity(intent);
    }
    private void collectTopic(final TopicItem topicItem, final CustomTextView ctv) {
        // subscribeOn runs the request on the io scheduler, and observeOn delivers onNext and
        // onError on the main thread, where the button can be changed.
        RetrofitService.Companion.getInstance().getApi()
                .topic(new TopicRequest(String.valueOf(topicItem.getTopicId())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseDataInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed: the flag and the button keep their state and
                        // no message is shown.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseDataInfo object) {
                        // A result of 0 counts as success. Any other result leaves the flag and
                        // button unchanged and shows the server's reason when one is given.
                        if (object.result == 0) {
                            topicItem.setIsCollection(1);
                            ctv.setText(mContext.getString(R.string.statistics_cardinfo_from_collected));
                            ctv.setSolidColor(Color.parseColor("#dae8eb"));
                            ToastUtils.show("收藏成功！");
                        } else {
                            if (!TextUtils.isEmpty(object.reason)) {
                                ToastUtils.show(object.reason);
                            }
                        }
                    }
                });
    }

    /**
     * 取消收藏话题
     */
    private void cancelCollectTopic(final TopicItem topicItem, final CustomTextView ctv) {
        // Works like collectTopic but calls the cancel endpoint; on success isCollection goes back
        // to 0 and the button gets the collect text and color again.
        RetrofitService.Companion.getInstance().getApi()
                .cancelTopic(new CancelTopicRequest(String.valueOf(topicItem.getTopicId())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseDataInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseDataInfo object) {
                        if (object.result == 0) {
                            topicItem.setIsCollection(0);
                            ctv.setText(mContext.getString(R.string.collection));
                            ctv.setSolidColor(Color.parseColor("#52d1c3"));
                            ToastUtils.show("取消收藏成功！");
                        } else {
                            if (!TextUtils.isEmpty(object.reason)) {
                                ToastUtils.show(object.reason);
                            }
                        }
                    }
                });
    }
    /**
     * 不带分享按钮 URL
     */
    private void toLinkUrlWithNotShare(Context context, String url) {
        // Opens the page with isShare set to false, while toLinkUrl starts SingleWebActivity with
        // only the url extra.
        Intent intent = new Intent(context, SingleShareHtmlWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShare", false);
        context.startActivity(intent);
    }

}
