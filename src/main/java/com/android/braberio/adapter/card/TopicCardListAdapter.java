/*
 * Lists topic cards through a CollectCardInflater, with an optional header row that describes the
 * topic. Once setTopic has set a topic, position 0 becomes the header and every card moves down
 * one place. getItemCount, getItemViewType and toDataPosition all apply that same offset. Each
 * time a card row is bound, the optional event listener also receives that card with event code 0.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.util.CommonUtils;
import com.braberio.wedget.OnEventListener;

import java.util.ArrayList;

public class TopicCardListAdapter
        extends BaseCardListAdapter<CollectCardInflater, CommonCardItem> {

    private static final String TAG = "TopicCardListAdapter";
    /**
     * Local view-type codes; with a topic set only position 0 is TYPE_HEAD.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ITEM = 2;
    private Topic topic;
    private OnEventListener<CommonCardItem> eventListener;

    public TopicCardListAdapter(Context context, ArrayList<CommonCardItem> cards) {
        super(cards, context, new CollectCardInflater(context));
    }

    /**
     * Wraps a name in hash signs: "cats" becomes "#cats#".
     */
    private String wrapTopicName(String name) {
        return "#" + name + "#";
    }

    @Override
    public int getItemCount() {
        // With a topic, 10 cards give 11 rows; without one, 10.
        return topic == null ? cards.size() : (cards.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && topic != null) {
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(BaseCardInflater.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            if (topic != null) {
                ((HeadViewHolder) holder).topicNameView.setText(wrapTopicName(
                        topic.getTopicName()));
                ((HeadViewHolder) holder).postCountView.setText(topic.getPostedCount()
                                                                + context.getString(
                                R.string.topiclist_card_num)
                                                                + " · ");
                ((HeadViewHolder) holder).joinCountView.setText(
                        topic.getUserCount() + context.getString(R.string.topiclist_card_add));
                ((HeadViewHolder) holder).browseCountView.setText(
                        topic.getBrowseCount() + context.getString(R.string.topiclist_card_bower)
                        + " · ");
            }
        } else if (holder instanceof CollectCardInflater.CollectCardViewHolder) {
            // Fires on every bind, so a card scrolled back into view reaches the listener again.
            inflater.bindItem(holder, cards.get(toDataPosition(position)));
            if (eventListener != null) {
                eventListener.onEvent(0, cards.get(toDataPosition(position)));
            }
        }
    }

    @Override
    public BaseCardInflater.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(View.inflate(context, R.layout.card_topic, null));
        }
        // Every card row uses inflater type 0 regardless of card content.
        return inflater.createHolder(0, inflater.createView(0, viewGroup));
    }

    /**
     * With a topic set, position 1 maps to card 0; without one, positions map directly.
     */
    public int toDataPosition(int position) {
        return topic != null ? position - 1 : position;
    }

    /**
     * Returns a freshly inflated header layout for position 0 when a topic is set, otherwise the
     * given convertView unchanged.
     */
    public View resolveItemView(int position, View convertView, ViewGroup viewGroup) {
        if (position == 0 && topic != null) {
            return View.inflate(context, R.layout.card_topic, null);
        }
        return convertView;
    }

    /**
     * Setting or clearing the topic shifts row count and position mapping together by one.
     */
    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setOnEventListener(OnEventListener<CommonCardItem> listener) {
        eventListener = listener;
    }

    /**
     * Header views are looked up once, and the title's top margin is set to 20 dp in code.
     */
    public static class HeadViewHolder extends BaseCardInflater.ViewHolder {

        TextView topicNameView;
        TextView postCountView;
        TextView joinCountView;
        TextView browseCountView;


        public HeadViewHolder(View itemView) {
            super(itemView);

            topicNameView = (TextView) itemView.findViewById(R.id.tv_list_topic_name);
            postCountView = (TextView) itemView.findViewById(R.id.tv_post_count);
            joinCountView = (TextView) itemView.findViewById(R.id.tv_join_user);
            browseCountView = (TextView) itemView.findViewById(R.id.tv_brower_count);
            // The cast assumes the topic name view sits in a RelativeLayout; any other parent type
            // throws ClassCastException here.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) topicNameView.getLayoutParams();
            layoutParams.topMargin =
                    (int) CommonUtils.dpToPx(topicNameView.getContext().getResources(), 20.0F);
        }
    }
}
