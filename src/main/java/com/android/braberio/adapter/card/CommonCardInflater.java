/*
 * Binds the plain card layout. It runs the base binding first, then shows a top icon only for type
 * 7 items and shows the title only when one exists. createHolder and createView work on the
 * common_card layout, and bindItem expects a holder that createHolder produced.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.domain.card.CommonCardItem;

public class CommonCardInflater extends BaseCardInflater<CommonCardItem> {

    public static class ViewHolder extends BaseCardInflater.ViewHolder {
        public final ImageView topIcon;

        public ViewHolder(View root) {
            super(root);
            topIcon = (ImageView) root.findViewById(com.android.braberio.R.id.iv_top_card);
        }

    }

    public CommonCardInflater(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createHolder(int type, View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public View createView(int type, ViewGroup parent) {
        // Inflated with no parent, so LayoutInflater ignores the layout_ parameters on the root of
        // common_card.
        return layoutInflater.inflate(com.android.braberio.R.layout.common_card, null);
    }

    @Override

    public void bindItem(BaseCardInflater.ViewHolder holder, CommonCardItem location) {
        // The base binding runs first, so the top icon and title settings below take effect after
        // it.
        super.bindItem(holder, location);
        // This cast is unconditional, so a holder from another inflater throws ClassCastException
        // here.
        ViewHolder cardHolder = (ViewHolder) holder;
        if (location.getType() == 7) {
            cardHolder.topIcon.setVisibility(View.VISIBLE);
        } else {
            cardHolder.topIcon.setVisibility(View.GONE);
        }
        final String title = location.getTitle();
        // A null or empty title hides the title view. Otherwise the title is set and made visible
        // again, which matters when a recycled holder had it hidden.
        if (TextUtils.isEmpty(title)) {
            cardHolder.titleView.setVisibility(View.GONE);
        } else {
            cardHolder.titleView.setText(title);
            cardHolder.titleView.setVisibility(View.VISIBLE);
        }
    }

}
