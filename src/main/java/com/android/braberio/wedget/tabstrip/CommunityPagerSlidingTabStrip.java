/*
 * Rebuilds the tabs of a pager tab strip from the pager's adapter and puts a hot icon on the first
 * text tab. notifyDataSetChanged clears the inherited tab container and walks every adapter
 * position. At each one it picks an icon, selected, attention or plain text tab. It then restyles
 * the tabs and, after the next layout pass, scrolls to the pager's current item. The pager must be
 * set before notifyDataSetChanged runs, since the count and titles come from pager.getAdapter().
 */
package com.android.braberio.wedget.tabstrip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.annotation.SuppressLint;

import com.android.braberio.R;
import com.android.braberio.social.adapter.SocialFragmentAdapter;

public class CommunityPagerSlidingTabStrip extends PagerSlidingTabStrip{
    public CommunityPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public CommunityPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void notifyDataSetChanged() {
        // Old views are removed first so that repeated calls rebuild the strip rather than append
        // to it.
        this.tabsContainer.removeAllViews();
        this.tabCount = this.pager.getAdapter().getCount();

        for(int position = 0; position < this.tabCount; ++position) {
            // no tabs are built for the social adapter
            if(!(pager.getAdapter() instanceof SocialFragmentAdapter)){
            // Icon providers take precedence over titles; their tabs are built from resource ids
            // alone.
            if (this.pager.getAdapter() instanceof PagerSlidingTabStrip.IconTabProvider) {
                this.addIconTab(position, ((PagerSlidingTabStrip.IconTabProvider)this.pager.getAdapter()).getPageIconResId(position));
            } else {
                // The current item is read inside the loop, so each text tab is compared against
                // the pager's selection at build time.
                this.currentPosition = pager.getCurrentItem();
                this.pager.getAdapter().getPageTitle(position).toString();

                // The selected check runs first, so a current item that is also the last page gets
                // the selected tab, not the attention tab: with 3 pages and current item 2,
                // position 2 is selected and no attention tab is added.
                if(position == this.currentPosition){
                        addSelectedTextTab(position, this.pager.getAdapter().getPageTitle(position).toString());
                } else if(position == tabCount -1 ){
                        addAttentionTextTab(position,this.pager.getAdapter().getPageTitle(position).toString());
                }else {
                    addTextTab(position, this.pager.getAdapter().getPageTitle(position).toString());
                }

            }
            }
        }

        this.updateTabStyles();
        // The listener removes itself on its first call, so each rebuild scrolls once, after the
        // new tabs have been laid out and have widths to scroll to.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older releases need the
                // deprecated name.
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    @Override
    protected void addTab(int position, View tabView) {
        // Only position 0, and only when its view is a TextView, gets the hot icon; container
        // views and other positions pass through unchanged.
        if(tabView instanceof TextView &&  position==0){
            TextView textV = (TextView)tabView;
            Drawable drawable= getResources().getDrawable(R.drawable.ic_hot);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size; without them the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textV.setCompoundDrawablePadding(3);  //设置图片和text之间的间距
            // The third slot is the right side, so the icon follows the title.
            textV.setCompoundDrawables(null,null, drawable, null);
        }
        super.addTab(position,tabView);
    }

    /**
     * Wraps a title and a badge image placed above it, aligned to the container's end, in a
     * RelativeLayout so addTab receives one view; because that view is not a TextView, the
     * position-0 icon is never applied to it.
     */
    private void addBadgedTextTab(final int position, String title) {
        RelativeLayout  relativeLayout = new RelativeLayout(getContext());
        TextView tab = new TextView(getContext());
        tab.setId(R.id.commuity_titleview);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getResources().getColor(R.color.communtity_tab_nomarl));
        tab.setSingleLine();

        ImageView badgeV = new ImageView(getContext());
        badgeV.setImageResource(R.drawable.topic_hasnew);
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) badgeV.getLayoutParams();
        lp.addRule(RelativeLayout.ABOVE,tab.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_END,-1);
        relativeLayout.addView(tab);
        relativeLayout.addView(badgeV);
        addTab(position, relativeLayout);
    }
}
