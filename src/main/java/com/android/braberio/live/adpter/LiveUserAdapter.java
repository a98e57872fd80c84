/*
 * Feeds a RecyclerView with at most the first 30 entries of a LiveUserList list. Row 0 always uses
 * the guard layout, whose holder only loads an avatar. Every later row uses the user holder, which
 * adds level-based header colours, a level number with its own background and a crown image, all
 * taken from UserLevelHelper. Both holders report taps through the single listener stored on the
 * adapter, passing the user and the row position.
 */
package com.android.braberio.live.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.level.UserLevelHelper;
import com.android.braberio.live.model.LiveUserList;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoader;

import java.util.List;

public class LiveUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<LiveUserList> userInfos;
    private final Context context;

    public LiveUserAdapter(Context context, List<LiveUserList> userInfos) {
        this.userInfos = userInfos;
        this.context = context;
    }

    @Override
    public int getItemCount() {

        // Caps the rows at 30. Entries past that stay in the list but are never bound.
        return userInfos.size() > 30 ? 30 : userInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveUserList liveUserList = userInfos.get(position);
        // The listener is read at bind time and captured by the holder's click handler. So
        // setOnLiveUserClickListener reaches only rows bound after it is called.
        if (holder instanceof LiveUserViewHolder) {

            ((LiveUserViewHolder) holder).setData(liveUserList, onLiveUserClickListner,position);

        } else if (holder instanceof GuardViewHoder) {
            ((GuardViewHoder) holder).setData(liveUserList, onLiveUserClickListner,position);
        }
    }

    public OnLiveUserClickListener onLiveUserClickListner;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Views are inflated with a null parent, so the layout parameters on the item XML's root
        // are not applied by this inflate call.
        if (type == 0) {
            View view = View.inflate(context, R.layout.item_guard_live_list, null);
            return new GuardViewHoder(view);
        } else {
            View view = View.inflate(context, R.layout.item_scroll_live_user_view, null);
            return new LiveUserViewHolder(view);
        }
    }

    public void setOnLiveUserClickListener(OnLiveUserClickListener onLiveUserClickListener) {
        onLiveUserClickListner = onLiveUserClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 pairs with the guard layout in onCreateViewHolder, and type 1 with the user
        // layout.
        return position == 0 ? 0 : 1;
    }

    static class LiveUserViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final RelativeLayout rl_header;
        private final TextView tv_user_level;
        private final ImageView iv_head_crown;
        private final View view;

        public LiveUserViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            iv_head_crown = (ImageView) itemView.findViewById(R.id.iv_head_crown);
            rl_header = (RelativeLayout) itemView.findViewById(R.id.rl_header);
            tv_user_level = (TextView) itemView.findViewById(R.id.tv_user_level);
        }

        private void setData(LiveUserList user, OnLiveUserClickListener onLiveUserClickListener,int position) {
                String bigImageUrl = CommonUtils.getBigImageUrl(user.uHeadMD5);
                ImageLoader.INSTANCE.loadImageSimple(bigImageUrl, imageView);
            // The header background must be a GradientDrawable, or this cast throws. The level's
            // colours are set on it, then a mutated copy built from its constant state is
            // installed as the background. Later binds of this view then recolour that copy.
            GradientDrawable drawable = (GradientDrawable) rl_header.getBackground();
            int userHeaderBgColors[] = UserLevelHelper.INSTANCE.getUserHeaderBgColors( user.userLevel);
            drawable.setColors(userHeaderBgColors);
            Drawable constantState = drawable.getConstantState().newDrawable();
            Drawable mutate = constantState.mutate();
            rl_header.setBackground(mutate);
                tv_user_level.setText(String.valueOf(user.userLevel));
            // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                tv_user_level.setLetterSpacing(-0.1f);
            }
            tv_user_level.setBackground(UserLevelHelper.INSTANCE.getUserHeaderLevelNumBg(user.userLevel));
            Drawable drawable1 = UserLevelHelper.INSTANCE.getUserHeaderCrown(user.userLevel, false);
            iv_head_crown.setImageDrawable(drawable1);
            // The lambda captures the user and position from this bind, so a tap reports the row
            // as it was when last bound.
            view.setOnClickListener(view -> {
                if (onLiveUserClickListener != null) {
                    onLiveUserClickListener.onLiveUserClick(user,position);
                }
            });


        }
    }

    static class GuardViewHoder extends RecyclerView.ViewHolder {
        private final ImageView iv_head;
        private final View view;

        public GuardViewHoder(View itemView) {
            super(itemView);
            view = itemView;
            iv_head = (ImageView) itemView.findViewById(R.id.iv_header);
        }

        /**
         * The guard row loads only the avatar and gets no level styling.
         */
        private void setData(LiveUserList user, OnLiveUserClickListener onLiveUserClickListener, int position) {
            String bigImageUrl = CommonUtils.getBigImageUrl(user.uHeadMD5);
                ImageLoader.INSTANCE.loadImageSimple(bigImageUrl, iv_head);

            view.setOnClickListener(view -> {
                if (onLiveUserClickListener != null) {
                    onLiveUserClickListener.onLiveUserClick(user,position);
                }

            });
        }
    }

    /**
     * Implemented by the host to react to a tapped user. postion is the adapter row that was
     * bound, 0 for the guard row.
     */
    public interface OnLiveUserClickListener {
        void onLiveUserClick( LiveUserList user,int postion);
    }
}
