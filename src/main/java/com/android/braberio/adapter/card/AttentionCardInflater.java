/*
 * Binds one followed-activity card, choosing which continuation views show from the item's type
 * and its continue count, then hands off to the base binding. Type 9 shows the pre-title with no
 * text padding. Type 4 hides the pre-title and indents the continue text. The continue count then
 * has the final say over the continue image and the title.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.util.CommonUtils;

public class AttentionCardInflater extends BaseCardInflater<CommonCardItem> {
    public static class ViewHolder extends BaseCardInflater.ViewHolder {
        public final TextView preTitle;
        public final TextView continueText;
        public final ImageView continueImage;
        public final RelativeLayout continueLine;

        public ViewHolder(View root) {
            super(root);
            // All lookups use the layout ids of attention_card, which createView inflates, so a
            // holder only works on that layout.
            continueLine = (RelativeLayout) root.findViewById(com.android.braberio.R.id.rel_line_continue_one);
            preTitle = (TextView) root.findViewById(com.android.braberio.R.id.tv_pre_title);
            continueText = (TextView) root.findViewById(com.android.braberio.R.id.tv_has_continue);
            continueImage = (ImageView) root.findViewById(com.android.braberio.R.id.iv_card_continue);

        }
    }

    public AttentionCardInflater(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createHolder(int type, View convertView) {
        return new ViewHolder(convertView);
    }

    @Override
    public View createView(int type, ViewGroup parent) {
        // Inflated with no parent, so LayoutInflater ignores the layout_ parameters on the root of
        // attention_card.
        return layoutInflater.inflate(com.android.braberio.R.layout.attention_card, null);
    }

    @Override
    public void bindItem(BaseCardInflater.ViewHolder holder, CommonCardItem location) {
        // A null holder is skipped entirely, including the base binding. A holder of another class
        // skips only the type-specific part.
        if (holder == null) return;
        if (holder instanceof ViewHolder) {
            ViewHolder cardHolder = (ViewHolder) holder;
            final int type = location.getType();
            if (type == 4 || type == 9) {
                cardHolder.continueLine.setVisibility(View.GONE);
                if (type == 9) {
                    cardHolder.preTitle.setVisibility(View.VISIBLE);
                    cardHolder.continueText.setPadding(0, 0, 0, 0);
                    cardHolder.continueImage.setVisibility(View.VISIBLE);
                } else {//type=4
                    cardHolder.preTitle.setVisibility(View.GONE);
                    // Left padding is 15 dp and bottom padding is 10 dp, converted to pixels for
                    // the current screen.
                    cardHolder.continueText.setPadding(CommonUtils.dpToPx(context, 15), 0, 0, CommonUtils.dpToPx(context, 10));
                    cardHolder.continueImage.setVisibility(View.VISIBLE);
                }
            } else {
                // The continue line ends up hidden on every path, for types 4 and 9 as well as all
                // others.
                cardHolder.continueLine.setVisibility(View.GONE);
            }
            // This runs after the type branch and decides the final visibility of the continue
            // image. For example, a type 9 item with continueNum 0 ends with the image hidden.
            // With continueNum 3, the image shows and the title is hidden.
            final int continueNum = location.getContinueNum();
            if (continueNum > 0) {
                cardHolder.continueImage.setVisibility(View.VISIBLE);
            } else {
                cardHolder.continueImage.setVisibility(View.GONE);
            }
            if (continueNum == 0) {
                cardHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                cardHolder.titleView.setVisibility(View.GONE);
            }
        }
        // Runs last, after the continuation views are set, and is reached for every non-null
        // holder.
        super.bindItem(holder, location);

    }

}
