/*
 * Lists cards of two shapes in one adapter: CommonCardItem and VideoItem.PostedSetInfoBean.
 * getView and postedSetId both branch on the runtime type. getView pulls the same four fields
 * (head picture, name, title, text) from whichever shape a row holds, and postedSetId pulls the
 * id. The list is typed List<?> so each page can pass its own list unchanged.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.video.model.VideoItem;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;

import java.util.List;

/**
 * The cards under a film: the legacy film pages (VideoActivity, VideoTrailerActivity) list
 * CommonCardItems, the film page (ComVideoActivity) its postedSetInfo; a row shows the author's
 * head picture and name, the card's title and text.
 */
public class VideoCardListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Holds either kind; the elements' type is not checked up front.
     */
    private final List<?> cards;

    public VideoCardListAdapter(Context context, List<?> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The card's id, whichever kind it is. */
    public static String postedSetId(Object card) {
        // Returns null for any other object, and for null.
        if (card instanceof CommonCardItem) return ((CommonCardItem) card).getPostedSetId();
        if (card instanceof VideoItem.PostedSetInfoBean) return ((VideoItem.PostedSetInfoBean) card).getPostedSetId();
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent, so layout params from the layout's root are not applied.
        View row = convertView != null ? convertView : View.inflate(context, R.layout.video_card_item, null);
        Object card = cards.get(position);
        String pic, name, title, content;
        if (card instanceof CommonCardItem) {
            CommonCardItem item = (CommonCardItem) card;
            pic = item.getHeadPicId();
            name = item.getUserName();
            title = item.getTitle();
            content = item.getContent();
        } else {
            VideoItem.PostedSetInfoBean item = (VideoItem.PostedSetInfoBean) card;
            // Prefers the MD5 id and falls back to the plain id when the MD5 id is empty.
            pic = TextUtils.isEmpty(item.getUserPicIdMD5()) ? item.getUserPicId() : item.getUserPicIdMD5();
            name = item.getUserName();
            title = item.getPostedTitle();
            content = item.getContent();
        }
        ImageView head = row.findViewById(R.id.iv_card_head);
        // With no picture id, the loading drawable is set, which also clears a reused row's old
        // head picture.
        if (!TextUtils.isEmpty(pic)) {
            ImageLoaderManager.getInstance(context).imageLoader.displayImage(CommonUtils.getImageUrl(pic), head, ImageLoaderManager.getAvatarOptions());
        } else {
            head.setImageResource(R.drawable.default_loading);
        }
        ((TextView) row.findViewById(R.id.tv_card_name)).setText(name);
        TextView titleView = row.findViewById(R.id.tv_card_title);
        titleView.setText(title);
        // An empty title hides its view, so the row closes up.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.tv_card_content)).setText(content);
        return row;
    }
}
