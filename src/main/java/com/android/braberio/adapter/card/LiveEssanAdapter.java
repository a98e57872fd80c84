/*
 * Pages through live-broadcast entries in a ViewPager, reporting fifty times the list size so
 * entries repeat while swiping. instantiateItem inflates each page into the shared view field and
 * has onBindView fill it at once, because onBindView and setImage read that field and
 * ivLiveUserpid instead of taking them as arguments. A page shows no buttons for the session
 * user's own broadcast, a live button when the status is "1", and otherwise a follow or followed
 * button. Follow taps are remembered in attentionList by the entry's list index, and tapping the
 * avatar opens either the user's own profile or the guest profile.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.LiveLayoutActivity;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.braberio.domain.newcard.CommunityInfo;
import com.android.lesdo.util.CommonUtils;
import com.android.braberio.util.ImageLoaderManager;
import com.android.lesdo.util.UserSession;
import com.android.braberio.view.RoundLiveImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveEssanAdapter extends PagerAdapter {
     private Context context;
     View view;
     private RoundLiveImageView ivLiveUserpid;
    /**
     * Holds list indexes as strings, one per follow tap, and keeps them only for the lifetime of
     * this adapter.
     */
    ArrayList<String> attentionList = new ArrayList<>();
    private List<CommunityInfo.VipLiveListBean> mVipLiveListBeanList;
    public LiveEssanAdapter(Context context,List<CommunityInfo.VipLiveListBean> vipLiveListBeanList){
       this.context = context;
       this.mVipLiveListBeanList = vipLiveListBeanList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Four entries give 200 pages; an empty list gives none.
        return mVipLiveListBeanList.size() == 0?0:mVipLiveListBeanList.size() * 50;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Overwrites the shared field, so the bind below must run before another page is
        // instantiated.
        view = LayoutInflater.from(context).inflate(R.layout.item_item_hotnew_live_hori_pager, null);
        onBindView(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public void onBindView(int position){
        // With four entries, page 9 maps to entry 1. The string form of this index is the key used
        // for follow taps.
        final int realPosition = (mVipLiveListBeanList != null && mVipLiveListBeanList.size() >0) ? position % mVipLiveListBeanList.size():0;
        ivLiveUserpid = (RoundLiveImageView)view.findViewById(R.id.iv_live_userpid);
        TextView btnLive = (TextView)view.findViewById(R.id.btn_live);
        TextView btnAttention = (TextView)view.findViewById(R.id.btn_attention);
        TextView btnAttentioned = (TextView)view.findViewById(R.id.btn_attentioned);
        TextView tvLiveTime = (TextView)view.findViewById(R.id.tv_live_time);
        TextView tvLiveTitle = (TextView)view.findViewById(R.id.tv_live_title);
        TextView tvLiveUserName = (TextView)view.findViewById(R.id.tv_live_username);
        TextView tvConnectStatus = (TextView)view.findViewById(R.id.tv_connect_status) ;
        CommunityInfo.VipLiveListBean vipLiveListBean = mVipLiveListBeanList.get(realPosition);
        // A null value leaves that text as the layout had it.
        if(vipLiveListBean.getLiveTime()!=null) {
            tvLiveTime.setText(vipLiveListBean.getLiveTime());
        }
        if (vipLiveListBean.getLiveTitle()!=null) {
            tvLiveTitle.setText(vipLiveListBean.getLiveTitle());
        }
        if(vipLiveListBean.getLiveUserName()!=null) {
            tvLiveUserName.setText(vipLiveListBean.getLiveUserName());
        }
        // When the entry's user id equals the session's, the broadcast is the user's own, and the
        // live, follow and followed buttons are all hidden.
        if(!TextUtils.equals(vipLiveListBean.getLiveUserId(), UserSession.getInstance((Context)null).userId)){
            setLiveView(realPosition +"",btnAttentioned,btnLive,btnAttention,vipLiveListBean);
        }else{
            btnLive.setVisibility(View.GONE);
            btnAttentioned.setVisibility(View.GONE);
            btnAttention.setVisibility(View.GONE);
        }
        setImage(vipLiveListBean);

        // Only a connect status of 1 shows the status label.
        if(vipLiveListBean.getLiveConnectStatus()==1) {
            tvConnectStatus.setVisibility(View.VISIBLE);
        }else{
            tvConnectStatus.setVisibility(View.GONE);
        }

    }
    private void setImage(final CommunityInfo.VipLiveListBean vipLiveListBean){
        // Builds the avatar URL from the picture MD5 and loads it with the avatar display options.
        ImageLoaderManager.getInstance(view.getContext()).imageLoader.displayImage(
                CommonUtils.getUserPicUrl(vipLiveListBean
                        .getUserPicIdMD5())
                , ivLiveUserpid, ImageLoaderManager.getInstance(view.getContext()).avatarOptions);
        ivLiveUserpid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean fromComment = false;
                // Avatar taps here never come from a comment, so the guest profile gets the
                // post-detail label.
                startProfileActivity(vipLiveListBean.getLiveUserId(), fromComment, view);

            }
        });
    }
    private void setLiveView(final String realPostion, TextView btnAttentioned, TextView btnLive, TextView btnAttention, final CommunityInfo.VipLiveListBean vipLiveListBean){
       // A status of "1" shows only the live button, which opens LiveLayoutActivity with the user
       // name and live id. Any other status falls through to the follow buttons.
       if(TextUtils.equals(vipLiveListBean.getStatus(),"1")){
           btnLive.setVisibility(View.VISIBLE);
           btnAttentioned.setVisibility(View.GONE);
           btnAttention.setVisibility(View.GONE);
           btnLive.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   Intent intent = new Intent(view.getContext(),LiveLayoutActivity.class);
                   intent.putExtra("lvName",vipLiveListBean.getLiveUserName());
                   intent.putExtra("liveId",vipLiveListBean.getLiveId());
                   view.getContext().startActivity(intent);
               }
           });
       }else{
           setAttentionView(realPostion,btnAttentioned,btnLive,btnAttention,vipLiveListBean);
       }
    }
    private void setAttentionView(String realPosition,TextView btnAttentioned, TextView btnLive, final TextView btnAttention, final CommunityInfo.VipLiveListBean vipLiveListBean){
        // An entry counts as followed if the server flag isFocus is 1 or its index was tapped
        // here. Because the key is the list index, every repeated copy of that entry bound after
        // one tap shows as followed. For example, with four entries, a tap on page 5 also marks
        // page 9.
        if( vipLiveListBean.getIsFocus() == 1 || attentionList.contains(realPosition) ) {
            btnAttentioned.setVisibility(View.VISIBLE);
            btnLive.setVisibility(View.GONE);
            btnAttention.setVisibility(View.GONE);
        }
        else {
            btnAttentioned.setVisibility(View.GONE);
            btnLive.setVisibility(View.GONE);
            btnAttention.setVisibility(View.VISIBLE);
            // Final copies let the anonymous listener capture these values.
            final String finalRealPosition = realPosition;
            final TextView finalBtnAttention = btnAttention;
            final TextView finalBtnAttentioned = btnAttentioned;
            final TextView finalBtnLive = btnLive;

            btnAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap only records the index and swaps the buttons on this page.
                    attentionList.add(finalRealPosition);
                    finalBtnAttention.setVisibility(View.GONE);
                    finalBtnAttentioned.setVisibility(View.VISIBLE);
                    finalBtnLive.setVisibility(View.GONE);
                }
            });
        }
    }

    final void startProfileActivity(String userId, Boolean isCommentIcon,
                                    View view) {
        Intent intent = null;
        // The session user's own id opens ProfileAdvancedActivity with no extras; any other id
        // opens the guest profile with targetid set.
        if (TextUtils.equals(userId,
                UserSession.getInstance(null)
                        .userId)) {
            intent = new Intent(view.getContext(),
                    ProfileAdvancedActivity.class);
        } else {
            intent = new Intent(view.getContext(),
                    ProfileGuestAdvancedActivity.class);
            intent.putExtra(
                    "from",
                    view.getContext().getResources()
                            .getString(
                                    R.string.statistics_userinfo_from_cardinfo));
            intent.putExtra("targetid",
                    userId);
            // Putting "from" again replaces the string-resource value set above, so the guest
            // profile receives the comment-avatar or post-detail-avatar label chosen by
            // isCommentIcon.
            intent.putExtra(
                    "from",
                    isCommentIcon.booleanValue() ? "评论头像"
                            : "帖子详情页头像");
        }
        view.getContext().startActivity(intent);
    }

}
