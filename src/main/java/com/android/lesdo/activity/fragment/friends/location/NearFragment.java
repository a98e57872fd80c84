/*
 * Shows nearby users, optionally preceded by nearby posts, in a three-column RecyclerView grid
 * driven by a MultiTypeAdapter, with a list adapter over the same user items. refreshAdapter
 * rebuilds the flat items list as a posts heading, the posts, a users heading and the users, then
 * tells the two binders how many posts there are and where users begin. NearSpanSizeLookup and the
 * click listeners read rows back by adapter position through NearRows, and startActivityByPosition
 * undoes the same heading offsets to find the tapped user. The fragment also observes location
 * changes and reloads once a location is known.
 */
package com.android.lesdo.activity.fragment.friends.location;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.braberio.activity.fragment.friends.location.LocationBaseFragment;
import com.android.braberio.view.DataViewAdapter;
import com.android.lesdo.adapter.ConversationAdapter;
import com.android.lesdo.domain.social.Socials;
import com.android.lesdo.live.provider.NearItemViewBinder;
import com.android.lesdo.live.provider.NearSocialItemBinder;
import com.android.lesdo.live.provider.NearSocialItemProvider;
import com.android.braberio.live.provider.NearSocialItemViewBinder;
import com.android.lesdo.lvb.list.LVBListFragment;
import com.android.braberio.social.model.FindSocialForNearUserInfo;
import com.android.lesdo.util.LogUtil;
import com.android.braberio.util.LocationUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.DataItem;

import java.util.Observable;
import java.util.Observer;

import me.drakeet.multitype.MultiTypeAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.android.braberio.social.activity.NearSocialActivity;

/**
 * 附近列表
 */
public class NearFragment extends LocationBaseFragment implements Observer {
    private final static String TAG = NearFragment.class.getSimpleName();

    private LVBListFragment.UpdateAnchorIcon updateAnchorIcon;

    /**
     * Kept as a field so refreshAdapter can pass it the current post count after every rebuild.
     */
    private NearSocialItemViewBinder binder;

    /**
     * Kept as a field so refreshAdapter can pass it the adapter position of the first user row.
     */
    private NearItemViewBinder viewBinder;

    @Override
    protected void init() {
        // listadapter and adapter are built in initAdapter, so that must have run before this
        // method or these setters receive null.
        mListView.setAdapter(listadapter);
        // Three spans per row: ordinary rows take one span, headings take all three.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // The lookup reads the row type from the adapter's items on each call, so it stays right
        // after refreshAdapter reorders the list.
        layoutManager.setSpanSizeLookup(new NearSpanSizeLookup(this));
        mRecyclerGridView.setHasFixedSize(true);
        // With no item animator, the full notifyDataSetChanged in refreshAdapter redraws the grid
        // without change animations.
        mRecyclerGridView.setItemAnimator(null);
        mRecyclerGridView.setLayoutManager(layoutManager);
        mRecyclerGridView.setAdapter(adapter);
    }

    @Override
    protected void fillData(int page) {
        super.fillData(page);
    }

    @Override
    protected void initAdapter() {
        // The grid and list adapters both wrap the same userItems list that refreshAdapter copies
        // into items.
        gridadapter = new DataViewAdapter(getActivity(), R.layout.data_grid_item, 2, userItems);
        listadapter = new ConversationAdapter(getActivity(), R.layout.conversion_list_item, userItems);

        NearItemListener itemListener = new NearItemListener(this);

        NearSocialItemListener socialItemListener = new NearSocialItemListener(this);

        binder = new NearSocialItemViewBinder(socialItemListener);

        viewBinder = new NearItemViewBinder(itemListener);

        // Each row class gets its own binder: the posts heading, a post, the users heading and a
        // user cell (DataItem); a row of any other class has no registered binder.
        adapter = new MultiTypeAdapter(items);
        adapter.register(FindSocialForNearUserInfo.SocialItemDataBeans.class,
                new NearSocialItemBinder());
        adapter.register(FindSocialForNearUserInfo.SocialDataBean.class, binder);

        adapter.register(FindSocialForNearUserInfo.SocialItemDataBean.class, new NearSocialItemProvider());
        adapter.register(DataItem.class, viewBinder);
    }

    @Override
    protected void initFrom() {
    }

    @Override
    public void initCondition() {
        super.initCondition();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void openProgressAndClearContentView() {
        // Resetting offset to 0 makes the next load start again from the first page; the progress
        // bar is shown only when the layout has one.
        offset = 0;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void refreshAdapter() {
        // items is rebuilt from scratch on every refresh, so the headings are never added twice.
        items.clear();

        boolean isShow = Socials.getInstance(getActivity()).isShowNearSocial;

        LogUtil.d(" isShow  " + isShow);

        // When nearby posts are switched off, socialItems is emptied here, which also makes
        // startActivityByPosition use the no-posts offset.
        if (!isShow) {
            socialItems.clear();

        }

        // A heading is added only above a non-empty section, so an empty section leaves no stray
        // heading.
        if (!socialItems.isEmpty()) {
            items.add(new FindSocialForNearUserInfo.SocialItemDataBeans());
            items.addAll(socialItems);
        }

        if (!userItems.isEmpty()) {
            items.add(new FindSocialForNearUserInfo.SocialItemDataBean());
            items.addAll(userItems);
        }

        // position is the adapter index of the first user row. Example: with 3 posts the list is
        // heading, 3 posts, heading, so users start at 3 + 2 = 5; with no posts only the users
        // heading precedes them, so users start at 1.
        int position;
        if (!socialItems.isEmpty()) {
            position = socialItems.size() + 2;
        } else {
            position = 1;
        }

        binder.setSizes(socialItems.size());

        viewBinder.setAdapterP(position);

        // One full notify is used because rows can be added, removed and reordered in a single
        // rebuild.
        adapter.notifyDataSetChanged();
    }

    public void setUpdateAnchorIcon(LVBListFragment.UpdateAnchorIcon updateAnchorIcon) {
        this.updateAnchorIcon = updateAnchorIcon;
    }

    @Override
    protected int getChangeTabCode() {
        return 3;
    }

    @Override
    protected String getFromGrid() {
        return getString(R.string.statistics_userinfo_from_locationgrid);
    }

    @Override
    protected String getFromList() {
        return getString(R.string.statistics_userinfo_from_locationlist);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only reloads once LocationUtil reports a fix; notifications that arrive before then are
        // ignored.
        boolean isChanged = LocationUtil.getInstance().isLocated();
        if (isChanged) {
            reflashData();
        }
    }

    private Intent getProfileIntent(String userID) {
        // The tapped user's ID is compared with the signed-in user's ID, so tapping yourself opens
        // your own editable profile and anyone else opens the guest profile, tagged with this
        // tab's list source.
        String selfID = UserSession.getInstance(null).userId;
        return TextUtils.equals(selfID, userID)
                ? ProfileAdvancedActivity.startProfileAdvActivity(getActivity())
                : ProfileGuestAdvancedActivity.startProfileGuestActivity(getActivity(), userID, getFromList());

    }

    final void startActivityByPosition(int position) {
        int realP;
        // Reverses the offsets used by refreshAdapter. Example: with 3 posts a tap at adapter
        // position 5 gives 5 - 3 - 2 = 0, the first user; with no posts position 1 gives 0. It
        // depends on socialItems still holding what the last refreshAdapter used.
        if (socialItems.size() > 0) {
            realP = position - socialItems.size() - 2;
        } else {
            realP = position - 1;
        }
        // The position must fall on a user row; a heading or post position would give a negative
        // or wrong index into userItems.
        String userID = userItems.get(realP).mBaseInfo.userID;

        startActivity(getProfileIntent(userID));
    }


}

/* The nearby recycler grid's listeners (NearFragment). */

final class NearRows {
    /** The row at this adapter position of the fragment's recycler grid. */
    static Object at(NearFragment fragment, int position) {
        // The recycler is found by its id (rl_users) in the fragment's view, so the result is null
        // before the view exists or after it is destroyed.
        RecyclerView list = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.rl_users);
        // Rows can only be read back when the recycler carries a MultiTypeAdapter; otherwise there
        // is no row.
        if (list == null || !(list.getAdapter() instanceof MultiTypeAdapter)) return null;
        java.util.List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // Out-of-range positions give null instead of throwing, which callers treat as an ordinary
        // one-span row or a tap to ignore.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}

/** Three cells a row; the headings take a whole row. */
class NearSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final NearFragment fragment;

    NearSpanSizeLookup(NearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        Object row = NearRows.at(fragment, position);
        // Either heading class spans the full three columns; posts, users and unknown or null rows
        // take one cell.
        return row instanceof FindSocialForNearUserInfo.SocialItemDataBeans || row instanceof FindSocialForNearUserInfo.SocialItemDataBean ? 3 : 1;
    }
}

/** A tapped user opens her profile. */
class NearItemListener implements NearItemViewBinder.OnItemClickListener {
    private final NearFragment fragment;

    NearItemListener(NearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is the raw adapter position; the heading offsets are removed inside
        // startActivityByPosition.
        fragment.startActivityByPosition(position);
    }
}

/** A tapped post near the user opens the nearby posts from it. */
class NearSocialItemListener implements NearSocialItemViewBinder.OnItemClickListener {
    private final NearFragment fragment;

    NearSocialItemListener(NearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Object row = NearRows.at(fragment, position);
        // Only post rows open the posts screen; a tap that resolves to a heading, user or null row
        // does nothing. The adapter position is passed on unchanged, headings included.
        if (row instanceof FindSocialForNearUserInfo.SocialDataBean) {
            fragment.startActivity(NearSocialActivity.Companion.launchIntent(view.getContext(), (FindSocialForNearUserInfo.SocialDataBean) row, position));
        }
    }
}
