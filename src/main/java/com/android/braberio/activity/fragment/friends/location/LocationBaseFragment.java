/*
 * Base for a nearby-users screen that shows results as a list, a staggered grid or a RecyclerView
 * grid, with pull-to-refresh on top. Subclasses supply the adapters, the starting layout code and
 * the page tags. onCreate asks for these, and onViewCreated then reads the search filters, finds
 * the views, runs the subclass init and attaches listeners, in that order. Each load reads the
 * filters saved in UserSession and sends a filtered user request through NetworkManager. Alongside
 * it, a nearby-social request goes through Retrofit, and its answer fills socialItems. The
 * isRunning and isRunningGetData flags are set when a load starts and are cleared together in
 * clossProgress.
 */
package com.android.braberio.activity.fragment.friends.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.braberio.R;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.braberio.view.DataViewAdapter;
import com.android.lesdo.adapter.ConversationAdapter;
import com.android.lesdo.data.FindSocialForNearUserRequest;
import com.android.braberio.domain.BannerInfo;
import com.android.lesdo.domain.social.Socials;
import com.android.lesdo.protocal.RetrofitService;
import com.android.braberio.social.model.FindSocialForNearUserInfo;
import com.android.lesdo.util.LogUtil;
import com.android.braberio.util.LocationUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.PTFHeaderView;
import com.huewu.pla.lib.MultiColumnListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class LocationBaseFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = "LocationBaseFragment";
    /**
     * Search filters copied from UserSession by initCondition before every load. A value of -1 in
     * every int filter, together with an empty city, counts as having no search condition.
     */
    protected String cityCode;
    protected String cityCodeName;
    protected boolean sameAge;
    protected int online;
    protected int sexual;
    protected int age;
    protected int profession;
    protected int findType;
    protected int newUser;
    protected int constellation;

    protected DataViewAdapter gridadapter;

    /**
     * Nearby social entries from the latest successful social response; emptied again when the
     * filters turn the nearby section off.
     */
    protected List<FindSocialForNearUserInfo.SocialDataBean> socialItems = new ArrayList<>();
    protected List<Object> items = new ArrayList<>();

    protected ConversationAdapter listadapter;
    protected MultiColumnListView mGridView;
    protected RecyclerView mRecyclerGridView;
    protected MultiTypeAdapter adapter;
    protected boolean isRunningGetData = false;
    /**
     * Page size sent with both the filtered user request and the nearby-social request.
     */
    protected int count = 60;
    /**
     * Offset of the page being requested; both refresh methods reset it to 0.
     */
    protected int offset = 0;
    /**
     * Offset sent with the nearby-social request, kept apart from offset.
     */
    private int nextOffset=0;
    protected View headview;
    protected PtrFrameLayout ptrFrame;
    protected ListView mListView;
    protected ProgressBar mProgressBar;
    protected ImageView loadfail;
    /**
     * User results shared with the adapters. reflashByCondition clears this list before reloading,
     * and setProgressVisibile checks whether it is empty.
     */
    protected final ArrayList<DataItem> userItems = new ArrayList<>();
    protected boolean isCompute;
    /**
     * Prevents overlapping refreshes: reflashData and reflashByCondition set it, and only
     * clossProgress clears it.
     */
    protected boolean isRunning;
    private static final int RESULT_PHOTO_PICK = 1;
    /**
     * Layout codes stored in currentLayout and switched on by resetLayout and
     * checkFragmentCanDoRefresh.
     */
    public final static int LIST_LAYOUT = 1;
    public final static int GRID_LAYOUT = 2;
    public final static int RL_GRID_LAYOUT = 3;
    protected ImageButton btn_change_tab;
    protected int currentLayout;

    protected View contentView_;
    /**
     * Static, so a single value is shared by every instance of every subclass.
     */
    public static int zgnum;
    protected String from;
    protected boolean hasOption;
    protected boolean isChanged;


    /**
     * Returns the layout code that onCreate stores as currentLayout. It should be one of
     * LIST_LAYOUT, GRID_LAYOUT or RL_GRID_LAYOUT, otherwise resetLayout shows no view.
     */
    protected abstract int getChangeTabCode();

    protected abstract void init();

    /**
     * Called from onCreate just before listadapter.setPageTag, so an implementation must assign
     * listadapter or onCreate throws a NullPointerException.
     */
    protected abstract void initAdapter();

    protected abstract void initFrom();

    protected abstract void refreshAdapter();

    protected abstract String getFromList();

    protected abstract String getFromGrid();

    protected abstract void openProgressAndClearContentView();

    /**
     * Layout resource inflated by onCreateView; an override must keep every id that initView looks
     * up.
     */
    protected int setContentView() {
        return R.layout.location_fragment_main;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCondition();
        initView();
        init();
        initListner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in contentView_, which is the view that findViewById below searches.
        contentView_ = inflater.inflate(setContentView(), null);
        return contentView_;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: currentLayout and the adapters are set before any view exists, so
        // resetLayout in initView can already use the layout code.
        currentLayout = getChangeTabCode();
        initAdapter();
        listadapter.setPageTag(getFromList());
        initFrom();
    }

    /**
     * Returns null until onCreateView has inflated the layout.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
    }

    /**
     * Needs initView to have run first, because none of these views is null-checked here; each
     * handler receives the fragment itself.
     */
    protected void initListner() {
        btn_change_tab.setOnClickListener(this);
        ptrFrame.setPtrHandler(new RefreshHandler(this));
        mListView.setOnItemClickListener(new ListItemClickHandler(this));
        mGridView.setOnScrollListener(new GridScrollHandler(this));
        mGridView.setOnRefreshListener(new GridPullHandler(this));
        mGridView.setOnItemClickListener(new GridTouchHandler(this));
        mListView.setOnScrollListener(new ListScrollListener(this));
        mRecyclerGridView.addOnScrollListener(new RecyclerScrollListener(this));
    }

    /**
     * The parameter shadows the offset field, so the page sent is the caller's value. Filters are
     * re-read first, so the user request and the nearby flag both follow the current UserSession
     * search settings. Every call also starts a new nearby-social request, and FillDataCallback
     * receives the same offset.
     */
    protected void fillData(int offset) {
        isRunningGetData = true;
        initCondition();
        getSocialData();
        String url = NetworkManager.url;
        String param = ApiRequestHelper.getInstance(getActivity())
                .buildFindFilterRequest(1, String.valueOf(online), String.valueOf(sexual), String.valueOf(profession),
                        String.valueOf(age), String.valueOf(constellation),
                        String.valueOf(findType), String.valueOf(offset),
                        String.valueOf(count),
                        cityCode, String.valueOf(newUser));
        NetworkManager.getInstance(getActivity()).request(param, url, new FillDataCallback(this, null, offset));
    }

    public void reflashData() {
        // Returns early while a load is still in flight; clossProgress clears the flag.
        if (isRunning) {
            return;
        }
        isRunning = true;
        isCompute = false;
        if (loadfail != null) {
            loadfail.setVisibility(View.GONE);
        }
        offset = 0;//重刷
        if (ptrFrame != null) {
            // Shows the pull-to-refresh header while the first page reloads; the request itself is
            // sent by fillData below.
            ptrFrame.autoRefresh(true);
        }
        fillData(offset);
    }

    /**
     * Works like reflashData, but first empties userItems and notifies each adapter that exists,
     * so results from the previous filters disappear before the new first page arrives.
     */
    public void reflashByCondition() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        isCompute = false;
        if (loadfail != null) {
            loadfail.setVisibility(View.GONE);
        }
        offset = 0;//重刷
        userItems.clear();
        if (listadapter != null) {
            listadapter.notifyDataSetChanged();
        }
        if (gridadapter != null) {
            gridadapter.notifyDataSetChanged();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (ptrFrame != null) {
            ptrFrame.autoRefresh(true);
        }
        fillData(offset);
    }

    /**
     * Assumes the inflated layout contains all of these ids; ptrFrame and btn_change_tab are used
     * without null checks. resetLayout at the end shows the view that matches currentLayout.
     */
    protected void initView() {
        ptrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        initPtrView(ptrFrame);
        ptrFrame.disableWhenHorizontalMove(true);
        mListView = (ListView) findViewById(R.id.lv_users);
        mGridView = (MultiColumnListView) findViewById(R.id.gv_users);
        mRecyclerGridView = (RecyclerView) findViewById(R.id.rl_users);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadfail = (ImageView) findViewById(R.id.loadfail);
        btn_change_tab = (ImageButton) findViewById(R.id.btn_change_tab);
        setProgressVisibile();
        resetLayout();
    }

    /**
     * Ends a load: hides the spinner, completes both refresh widgets, and clears isChanged,
     * isRunningGetData and isRunning so the next refresh is allowed.
     */
    protected void clossProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mGridView != null) {
            mGridView.onRefreshComplete();
        }
        isChanged = false;
        isRunningGetData = false;
        isRunning = false;
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (userItems.size() != 0 && userItems.size() == 0 && socialItems.size() != 0 && loadfail != null) {
            loadfail.setVisibility(View.VISIBLE);
        }
    }

    public void changeTabSelected(int tabSelected) {
        currentLayout = tabSelected;
    }

    public int getTabSelected() {
        return currentLayout;
    }


    private void setProgressVisibile() {
        // The spinner shows only while there are no user results, so a reload over existing
        // results shows no spinner.
        if (userItems.size() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    final void zhugeUserStatus(int status, int comeFrom, String location) {
    }

    /**
     * Stores the new code and then updates view visibility; an unknown code keeps the current
     * layout but still applies it again.
     */
    public void onChangedLayout(int layout) {
        changedLayout(layout);
        resetLayout();
    }

    /**
     * Codes other than the three constants are ignored, leaving currentLayout unchanged.
     */
    public void changedLayout(int layout) {
        switch (layout) {
            case LIST_LAYOUT:
                currentLayout = LIST_LAYOUT;
                break;
            case GRID_LAYOUT:
                currentLayout = GRID_LAYOUT;
                break;
            case RL_GRID_LAYOUT:
                currentLayout = RL_GRID_LAYOUT;
                break;
        }
    }

    /**
     * For each known code, only the matching view is made visible. The button shows the list
     * selector in both grid modes and the grid selector in list mode.
     */
    public void resetLayout() {
        switch (currentLayout) {
            case LIST_LAYOUT:
                if (mGridView != null) {
                    mGridView.setVisibility(View.GONE);
                }
                if (mListView != null) {
                    mListView.setVisibility(View.VISIBLE);
                }
                if (mRecyclerGridView != null) {
                    mRecyclerGridView.setVisibility(View.GONE);
                }

                btn_change_tab.setImageResource(R.drawable.location_grid_selector);
                break;
            case GRID_LAYOUT:
                if (mGridView != null) {
                    mGridView.setVisibility(View.VISIBLE);
                }
                if (mListView != null) {
                    mListView.setVisibility(View.GONE);
                }
                if (mRecyclerGridView != null) {
                    mRecyclerGridView.setVisibility(View.GONE);
                }
                btn_change_tab.setImageResource(R.drawable.location_list_selector);
                break;
            case RL_GRID_LAYOUT:
                if (mGridView != null) {
                    mGridView.setVisibility(View.GONE);
                }
                if (mListView != null) {
                    mListView.setVisibility(View.GONE);
                }
                if (mRecyclerGridView != null) {
                    mRecyclerGridView.setVisibility(View.VISIBLE);
                }
                btn_change_tab.setImageResource(R.drawable.location_list_selector);
                break;

        }
    }

    protected void initPtrView(PtrFrameLayout ptrFrameLayout) {
        PTFHeaderView header = new PTFHeaderView(getContext());
        PtrFrameLayout.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        // Top padding of 15dp and bottom padding of 10dp, converted to pixels for this context.
        header.setPadding(0, CommonUtils.dp(getContext(), 15), 0, CommonUtils.dp(getContext(), 10));

        // The header stays at least 1000 ms while loading and takes 800 ms to close. Registering
        // it as a UI handler lets it follow the pull state.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setDurationToCloseHeader(800);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
    }

    private boolean getAutoLinkedByType(int type) {
        return type == 6 || type == 7 || type == 8;
    }

    BannerInfoCallback bannerInfoInterface;

    interface BannerInfoCallback {

        void onBannerInfo(BannerInfo info);

    }


    /**
     * Refreshing is allowed while the views do not exist yet. After that, a pull starts only when
     * the visible view is scrolled to its very top: its first child exists and sits at top 0, and
     * for the two list views it is also at position 0. For example, a list whose first child is at
     * top -12 returns false. Unknown layout codes return false.
     */
    public boolean checkFragmentCanDoRefresh() {

        if (mListView == null || mGridView == null) {
            return true;
        }

        if (currentLayout == LIST_LAYOUT) {
            return mListView.getChildAt(0) != null
                    && mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() == 0;
        } else if (currentLayout == GRID_LAYOUT) {
            return mGridView.getChildAt(0) != null
                    && mGridView.getFirstVisiblePosition() == 0 && mGridView.getChildAt(0).getTop() == 0;
        } else if (currentLayout == RL_GRID_LAYOUT) {
            return mRecyclerGridView.getChildAt(0) != null
                    && mRecyclerGridView.getChildAt(0).getTop() == 0;
        }

        return false;

    }

    /**
     * Reads every filter from the UserSession singleton, so each load uses the latest saved
     * search, and then recomputes the nearby flag.
     */
    public void initCondition() {
        online = UserSession.getInstance(getActivity()).searchOnline;
        sexual = UserSession.getInstance(getActivity()).searchSexual;
        age = UserSession.getInstance(getActivity()).searchAgeRange;
        profession = UserSession.getInstance(getActivity()).searchProfession;
        findType = UserSession.getInstance(getActivity()).searchFindType;
        constellation = UserSession.getInstance(getActivity()).searchConstellation;
        cityCode = UserSession.getInstance(getActivity()).searchCityCode;
        cityCodeName = UserSession.getInstance(getActivity()).searchCityCodeName;
        newUser = UserSession.getInstance(getActivity()).newFilterFlag;
        initIsNearSocial();
    }

    public void initIsNearSocial() {
        LogUtil.debug(" initCondition " +
                "   online    " + online +
                "sexual  " + sexual +
                "age  " + age +
                " profession  " + profession +
                " findType  " + findType +
                " constellation " + constellation +
                " cityCode   " + cityCode +
                " cityCodeName  " + cityCodeName +
                "newUser  " + newUser);
        // A city name equal to this fixed label is blanked, so it counts as no city condition in
        // the check below.
        if (TextUtils.equals(cityCodeName, "不限")) {
            cityCodeName = "";
        }
        // Nearby topics are shown only when no search condition is set
        if (online == -1 && sexual == -1 && age == -1 && profession == -1 && findType == -1 && constellation == -1 && newUser == -1 && cityCode.isEmpty() && cityCodeName.isEmpty()) {
            Boolean isShowNearSocial = true;
            relashNearSocialDataBySearch(isShowNearSocial);
        } else {
            Boolean isShowNearSocial = false;
            relashNearSocialDataBySearch(isShowNearSocial);
        }
    }

    private void relashNearSocialDataBySearch(Boolean isShowNearSocial) {
        // Stored on the Socials singleton, where loadData reads it back when the social response
        // arrives; the filters at load time therefore decide whether nearby entries are kept.
        Socials.getInstance(getContext()).isShowNearSocial = isShowNearSocial;
    }

    public void getSocialData() {
        // Coordinates are sent as strings built from LocationUtil's current values.
        String longitude = LocationUtil.getInstance().getLongitude().toString();
        String latitude = LocationUtil.getInstance().getLatitude().toString();
        // The request runs on the io scheduler, and SocialDataObserver receives the answer on the
        // main thread, so it may finish before or after the user request.
        RetrofitService
                .Companion.getInstance().
                getSocialAPI().findSocialForNearUser(new FindSocialForNearUserRequest(longitude, latitude, nextOffset, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SocialDataObserver(this));
    }

    public void loadData(FindSocialForNearUserInfo findSocialForNearUserInfo) {
        // Only a result code of 0 with non-empty data replaces socialItems. A failed or empty
        // answer keeps the previous entries, but refreshAdapter is called either way.
        if (findSocialForNearUserInfo.result == 0 && !findSocialForNearUserInfo.socialData.isEmpty()) {
            socialItems.clear();
            if (findSocialForNearUserInfo.socialData.size() <= 6) {
                socialItems.addAll(findSocialForNearUserInfo.socialData);
            } else {
                socialItems.addAll(findSocialForNearUserInfo.socialData.subList(0, 5));
            }
            boolean isShow = Socials.getInstance(getActivity()).isShowNearSocial;
            LogUtil.debug(" isShow  "+isShow);
            // When a search condition is set, the freshly filled list is emptied again, so no
            // nearby entries are shown.
            if (!isShow){
                socialItems.clear();
            }
        }
        refreshAdapter();
    }

    protected void updateData() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the user's own profile screen when the id matches the logged-in user; otherwise it
     * opens the guest profile, tagged with the list page tag.
     */
    Intent getProfileIntent(String postUserId) {
        return TextUtils.equals(UserSession.getInstance(null).userId, postUserId) ?
                ProfileAdvancedActivity.startProfileAdvActivity(getActivity()) :
                ProfileGuestAdvancedActivity.startProfileGuestActivity(getActivity(), postUserId, getFromList());
    }

    private void initChangeImage() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible starts a first-page reload, which is skipped if one is already running;
        // being hidden only resets hasOption.
        if (isVisibleToUser) {
            reflashData();
        } else {
            hasOption = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void setBannerInfoInterface(BannerInfoCallback bannerInfoInterface) {
        this.bannerInfoInterface = bannerInfoInterface;
    }


    /**
     * Marks the filters as changed; clossProgress clears the mark when the next load ends.
     */
    public void setChanged() {
        isChanged = true;
    }

    public boolean isNullString(String key) {
        return TextUtils.isEmpty(key);
    }


}
