/*
 * Feeds a RecyclerView with two fixed header rows followed by cards: position 0 is a banner
 * slider, position 1 is a hot-topics block, and every later position p shows cardItems.get(p - 2).
 * Slider and topic rows are inflated and bound here, while card rows are created and bound by a
 * CardItemBinder that is handed this adapter through setAdapter. Banner slides report taps to this
 * adapter, which passes them on, together with topic taps, to the EssenceClickListener given to
 * setListener. The all-topics button starts OfflineNewsActivity itself.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.OfflineNewsActivity;
import com.android.braberio.adapter.card.recyclerview.CardItemBinder;
import com.android.braberio.adapter.card.recyclerview.CardViewHolders.CommonCardViewHolder;
import com.android.braberio.domain.BannerInfo;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.view.TopicItemView;
import com.tiger.quicknews.wedget.viewimage.Animations.SliderLayout;
import com.tiger.quicknews.wedget.viewimage.Indicators.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

import lib.slider.widget.image.view.slides.BannerSlideView;
import lib.slider.widget.image.view.slides.BaseSlideView;

public class EssenceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseSlideView.OnSlideClickListener {

    protected final ArrayList<CommonCardItem> cardItems;
    protected final ArrayList<BannerInfo> banners;
    protected final ArrayList<Topic> topics;


    protected final Context context;
    protected CardItemBinder cardItemBinder;

    private int bannerIndex;
    /**
     * Stays null until setListener is called. Topic taps check it for null, but onSliderClick
     * calls it directly, so it must be set before a banner can be tapped.
     */
    EssenceClickListener listener;

    /**
     * View types are the ordinals: SLIDER 0, TOPIC 1, CARD_COMMON 2. The CARD_COMMON value is what
     * createCardHolder receives, so reordering the constants changes it.
     */
    public static enum ITEM_TYPE {
        SLIDER,
        TOPIC,
        CARD_COMMON
    }

    public interface EssenceClickListener {
        void onBannerClick(BaseSlideView slider);

        void onTopicClick(Topic topic);
    }

    /** slider 轮播指示 */
    public static class SliderViewHolder extends RecyclerView.ViewHolder {
        public final SliderLayout slider;
        public final PagerIndicator indicator;

        public SliderViewHolder(View itemView) {
            super(itemView);
            slider = (SliderLayout) itemView.findViewById(R.id.slider);
            indicator = (PagerIndicator) itemView.findViewById(R.id.custom_indicator);
        }
    }

    /** 热门话题 */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        /**
         * Slots 1 to 6 take non-recommended topics in list order. Slots 7 and 8 show the first two
         * topics only when those are recommended.
         */
        public final TopicItemView topicItem1, topicItem2, topicItem3, topicItem4;
        public final TopicItemView topicItem5, topicItem6, topicItem7, topicItem8;
        public final View root;
        public final TextView allTopicButton;

        public TopicViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            topicItem1 = (TopicItemView) itemView.findViewById(R.id.tv_item1);
            topicItem2 = (TopicItemView) itemView.findViewById(R.id.tv_item2);
            topicItem3 = (TopicItemView) itemView.findViewById(R.id.tv_item3);
            topicItem4 = (TopicItemView) itemView.findViewById(R.id.tv_item4);
            topicItem5 = (TopicItemView) itemView.findViewById(R.id.tv_item5);
            topicItem6 = (TopicItemView) itemView.findViewById(R.id.tv_item6);
            topicItem7 = (TopicItemView) itemView.findViewById(R.id.tv_item7);
            topicItem8 = (TopicItemView) itemView.findViewById(R.id.tv_item8);
            allTopicButton = (TextView) itemView.findViewById (R.id.tv_all_topic);
        }
    }


    public EssenceListAdapter (Context context, ArrayList<CommonCardItem> cardItems,
                               ArrayList<BannerInfo> banners, ArrayList<Topic> topics) {
        // The three lists are stored as passed in, not copied, so later changes by the caller show
        // up on the next count or bind.
        this.cardItems = cardItems;
        this.banners = banners;
        this.topics = topics;
        this.context = context;
        cardItemBinder = new CardItemBinder(context);
        cardItemBinder.setAdapter(this);
    }

    public void refresh() {

    }


    @Override
    public int getItemCount() {
        // Two header rows always come before the cards, so three cards give five rows and an empty
        // card list still gives the slider and topic rows.
        return cardItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // 轮播图
            return ITEM_TYPE.SLIDER.ordinal();
        } else if (position == 1) {
            // 热门话题
            return ITEM_TYPE.TOPIC.ordinal();
        }

        // Row p maps to card p - 2, so position 2 is the first card; either result of getType
        // yields CARD_COMMON.
        if (cardItems.get(position - 2).getType() == 1) {
            return ITEM_TYPE.CARD_COMMON.ordinal();
        } else {
            return ITEM_TYPE.CARD_COMMON.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == ITEM_TYPE.SLIDER.ordinal()) {
            return new SliderViewHolder(View.inflate(context, R.layout.head_item, null));
        } else if(viewType == ITEM_TYPE.TOPIC.ordinal()){
            return new TopicViewHolder(View.inflate(context, R.layout.hot_topics, null));
        } else {
            return cardItemBinder.createCardHolder(parent, viewType);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than its position. A card holder at position p
        // is bound to cardItems.get(p - 2), so the two header rows must never reach this branch.
        if (holder instanceof CommonCardViewHolder) {
            cardItemBinder.bindCard((CommonCardViewHolder) holder, cardItems.get(position - 2));
        } else if (holder instanceof SliderViewHolder) {
            bindSlider((SliderViewHolder) holder);
        } else if (holder instanceof TopicViewHolder) {
            bindTopics ((TopicViewHolder) holder, topics);
        }
    }

    // 绑定轮播图
    private void bindSlider(SliderViewHolder holder) {
        holder.slider.a(5000L,5000L,false);

        List<BannerInfo> banners = this.banners;
        bindBanners(holder, banners);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onSliderClick(BaseSlideView slider) {
        // Reached from each BannerSlideView, because bindBanners registers this adapter as their
        // click listener.
        listener.onBannerClick(slider);
    }

    // ================================================= 话题 =====================================================
    private void bindNormalTopics (TopicViewHolder holder, ArrayList<Topic> topics) {
        // Counts only the topics that are bound, so the slots stay contiguous. For topics
        // [recommended, plain, plain, recommended, plain], the plain ones at indexes 1, 2 and 4
        // fill slots 0, 1 and 2, which are topicItem1 to topicItem3.
        int position = 0;
        ArrayList<Topic> copyTopics = new ArrayList<>();
        copyTopics.addAll(topics);
        for (int i = 0; i < copyTopics.size(); i++) {
            Topic topic = copyTopics.get(i);
            if (topic.isRecommd()) {
                continue;
            }

            // Past six plain topics, bindTopicAt ignores the rest, and slots left unfilled keep
            // whatever they last showed.
            bindTopicAt(holder, position, topic);
            position++;
        }
    }

    public void setListener(EssenceClickListener listener) {
        this.listener = listener;
    }

    // 绑定前两个话题
    private void bindHeadTopics (TopicViewHolder holder, ArrayList<Topic> topics) {
        // With fewer than two topics, topicItem7 and topicItem8 are left as they are.
        if (topics.size() < 2) {
            return;
        }

        Topic first = topics.get(0);
        Topic second = topics.get(1);
        // The first two topics go to slots 7 and 8 by position, whatever their kind. bindTopicView
        // hides a slot whose topic is not recommended, and bindNormalTopics also places such a
        // topic among slots 1 to 6.
        bindTopicView(holder.topicItem7, first);
        bindTopicView(holder.topicItem8, second);


    }

    private void bindTopics (TopicViewHolder holder, ArrayList<Topic> topics) {
        bindHeadTopics(holder, topics);
        bindNormalTopics(holder, topics);
        bindTopicClicks(holder);
    }

    // 绑定 "更多"
    private void bindTopicClicks (TopicViewHolder holder) {
        holder.allTopicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the tapped view's context rather than the stored one.
                Intent intent = new Intent(v.getContext(),OfflineNewsActivity.class);
                v.getContext().startActivity(intent);
            }
        });
    }

    public void bindTopicAt (TopicViewHolder holder, int localPosition, Topic topic) {
        // Maps index 0 to 5 onto topicItem1 to topicItem6; any other index binds nothing. Unlike
        // bindTopicView, it leaves visibility unchanged.
        switch (localPosition) {
            case 0:
                bindTopicItem(holder.topicItem1, topic);
                break;
            case 1:
                bindTopicItem(holder.topicItem2, topic);
                break;
            case 2:
                bindTopicItem(holder.topicItem3, topic);
                break;
            case 3:
                bindTopicItem(holder.topicItem4, topic);
                break;
            case 4:
                bindTopicItem(holder.topicItem5, topic);
                break;
            case 5:
                bindTopicItem(holder.topicItem6, topic);
                break;
            default:
                break;
        }
    }

    public void bindTopicView (TopicItemView topicView, Topic topic) {
        // Recommended topics are shown and bound. Any other topic sets the slot to GONE, so it
        // takes no space in the layout.
        if (topic.isRecommd()) {
            topicView.setVisibility(View.VISIBLE);
            bindTopicItem(topicView, topic);
        } else {
            topicView.setVisibility(View.GONE);
        }
    }

    private void bindTopicItem (TopicItemView topicView, Topic t) {
        topicView.setTopicName(t.getTopicName());
        topicView.setAddCount(t.getAddCount());
        // Each bind installs a new listener that replaces the previous one. It captures t, so a
        // tap reports the topic bound at that time, and it ignores the tap while listener is null.
        topicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopicClick(t);
                }
            }
        });
    }

    private void bindBanners(SliderViewHolder holder, List<BannerInfo> banners) {
        // Returns early whenever holder.slider.c() is positive, so slides are added only while
        // that value is zero or less.
        if(holder.slider.c() > 0) {
            return;
        }

        for(int i = 0, size = banners.size(); i < size; i++) {
            BannerInfo info = banners.get(i);

            // Each banner gets its own slide, with its picture id and this adapter as click
            // listener, so a tap goes through onSliderClick to the EssenceClickListener.
            BaseSlideView tSlideI = new BannerSlideView(context, info);
            tSlideI.setImage(info.getPicId());
            tSlideI.setOnSlideClickListener(this);
            holder.slider.a(tSlideI);
        }

        holder.slider.a(SliderLayout.Transformer.Default);
        holder.slider.a(SliderLayout.PresetIndicators.Center_Bottom);
    }
}
