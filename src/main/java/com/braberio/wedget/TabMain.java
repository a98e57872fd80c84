/*
 * Drives five tab views found in the activity: it labels them, keeps exactly one selected, reports
 * taps to the listener and fills their badges. TAB_IDS and LABELS are read by the same index, and
 * the COMMUNITY, MSG and MINE constants point into them. Badges read their counts only when an
 * update method is called. Those counts come from the conversation view model and from two
 * different UserSession classes.
 */
package com.braberio.wedget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.UserSession;
import com.braberio.chat.conversation.ConversationViewModel;

/**
 * The bar of the main tabs (home, community, live, messages, mine, indexes 0 to 4): marks the
 * selected tab, tells the screen which one was tapped, and shows the unread messages count and
 * the red dots of the community and mine tabs. The community tab turns into "back to top" while
 * its list is scrolled down.
 */
public class TabMain {

    public interface OnTabSelect {
        void onTabSelect(int index);
    }

    /**
     * Same order and length as LABELS; the index into both is the tab index the listener receives.
     */
    private static final int[] TAB_IDS = {R.id.tab_main_home, R.id.tab_main_community, R.id.tab_main_live,
            R.id.tab_main_msg, R.id.tab_main_mine};
    private static final int[] LABELS = {R.string.core_tab_home, R.string.core_tab_community, R.string.core_tab_live,
            R.string.core_tab_msg, R.string.core_tab_mine};
    private static final int COMMUNITY = 1;
    private static final int MSG = 3;
    private static final int MINE = 4;

    private final View[] tabs = new View[TAB_IDS.length];
    private final OnTabSelect listener;
    private boolean communityActive;

    public TabMain(Activity activity, OnTabSelect listener) {
        this.listener = listener;
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            tabs[i] = activity.findViewById(TAB_IDS[i]);
            label(i).setText(LABELS[i]);
            tabs[i].setOnClickListener(v -> onJump(index));
        }
        // Marks home as selected without calling the listener, so the listener only hears about
        // taps and onJump calls.
        select(0);
    }

    private TextView label(int index) {
        return tabs[index].findViewById(R.id.tab_item_label);
    }

    private TextView badge(int index) {
        return tabs[index].findViewById(R.id.tab_item_badge);
    }

    private void select(int index) {
        for (int i = 0; i < tabs.length; i++) tabs[i].setSelected(i == index);
    }

    /** Selects the tab (an unknown index selects home) and tells the screen. */
    public void onJump(int index) {
        if (index < 0 || index >= tabs.length) index = 0;
        // The listener is told before the selection changes, so during onTabSelect the previous
        // tab still shows as selected.
        listener.onTabSelect(index);
        select(index);
    }

    /** The unread messages count (over 99 shows "99+"). */
    public void updateTabMsg() {
        int count = ConversationViewModel.Companion.instanceOf().getUnreadCount();
        // For example, 150 shows "99+", 7 shows "7", and 0 hides the badge.
        badge(MSG).setText(count > 99 ? "99+" : String.valueOf(count));
        badge(MSG).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** The mine tab's red dot: new fans, likes or customer service replies. */
    public void updateTabMine() {
        dot(MINE, com.braberio.user.UserSession.INSTANCE.unreadCount() > 0);
    }

    /** The community tab's red dot: unread community notices. */
    public void updateTabCommunity() {
        dot(COMMUNITY, UserSession.getInstance(null).unReadCommunityNotice > 0);
    }

    private void dot(int index, boolean show) {
        // Clearing the text makes the badge show as a plain dot rather than a number.
        badge(index).setText("");
        badge(index).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void tabCommunityActive(boolean active) {
        communityActive = active;
        // Sets the activated state on the whole tab view alongside the label swap; communityActive
        // mirrors it for isTabCommunityActive.
        tabs[COMMUNITY].setActivated(active);
        label(COMMUNITY).setText(active ? R.string.core_tab_community_up : R.string.core_tab_community);
    }

    public boolean isTabCommunityActive() {
        return communityActive;
    }
}
