/*
 * Lists online users through a list adapter and a grid adapter that both wrap the base class's
 * userItems. initCondition applies the base filters and then sets online to 0, the only filter
 * this tab changes. refreshAdapter is empty, and opening the progress view logs and resets the
 * paging offset to 0.
 */
package com.android.lesdo.activity.fragment.friends.location;

import com.android.lesdo.R;
import com.android.braberio.activity.fragment.friends.location.LocationBaseFragment;
import com.android.braberio.view.DataViewAdapter;
import com.android.lesdo.adapter.ConversationAdapter;
import com.android.lesdo.util.LogUtil;

/**
 * 在线用户
 */
public class OnLineFragment extends LocationBaseFragment {
    private final static String TAG = OnLineFragment.class.getSimpleName();
    @Override
    protected void init() {
        mListView.setAdapter(listadapter);
        // Both views are attached here; which one is visible is left to the base class.
        mGridView.setGridAdapter(gridadapter);
    }

    @Override
    protected void fillData(int type) {
        super.fillData(type);
    }

    @Override
    protected void initAdapter() {
        gridadapter = new DataViewAdapter(getActivity(), R.layout.data_grid_item, 2, userItems);
        listadapter = new ConversationAdapter(getActivity(), R.layout.conversion_list_item, userItems);
    }

    @Override
    protected void initFrom() {
    }

    @Override
    protected void refreshAdapter() {

    }

    @Override
    public void initCondition() {
        super.initCondition();
        // Assigned after super.initCondition so it overrides the base default for this tab.
        online = 0;
    }

    @Override
    protected int getChangeTabCode() {
        return 2;
    }

    @Override
    protected String getFromGrid() {
        return getString(R.string.statistics_userinfo_from_socialonlinegrid);
    }
    @Override
    protected String getFromList() {
        return getString(R.string.statistics_userinfo_from_socialonlinelist);
    }

    @Override
    protected void openProgressAndClearContentView() {
        LogUtil.log(TAG,"openProgress");
        // Resetting offset makes the next fetch start from the first page.
        offset = 0;
    }
}
