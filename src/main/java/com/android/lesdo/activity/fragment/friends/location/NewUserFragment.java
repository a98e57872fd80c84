/*
 * Lists the newest users through a list adapter and a grid adapter that both wrap the base class's
 * userItems. initCondition first applies the base filters and then sets newUser to 1 and online to
 * -1 for this tab. refreshAdapter does nothing here, and opening the progress view only logs and
 * resets the paging offset.
 */
package com.android.lesdo.activity.fragment.friends.location;

import com.android.lesdo.R;
import com.android.braberio.activity.fragment.friends.location.LocationBaseFragment;
import com.android.braberio.view.DataViewAdapter;
import com.android.lesdo.adapter.ConversationAdapter;
import com.android.lesdo.util.LogUtil;

/**
 * 最新用户
 */
public class NewUserFragment extends LocationBaseFragment {
    private final static String TAG = NewUserFragment.class.getSimpleName();

    @Override
    protected void init() {
        mListView.setAdapter(listadapter);
        // This tab uses the base class's mGridView with the grid adapter, not the RecyclerView
        // grid.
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
        // Set after super.initCondition so these values override whatever the base class assigns.
        newUser = 1;
        online = -1;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected int getChangeTabCode() {
        return 2;
    }

    @Override
    protected String getFromGrid() {
        return getString(R.string.statistics_userinfo_from_socialnewgrid);
    }
    @Override
    protected String getFromList() {
        return getString(R.string.statistics_userinfo_from_socialnewlist);
    }

    @Override
    protected void openProgressAndClearContentView() {
        LogUtil.log(TAG,"openProgress");
        // Only the paging offset is reset; no progress bar is shown, unlike the nearby tab.
        offset = 0;
    }
}
