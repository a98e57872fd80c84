/*
 * Shows one ranking tab as a list, with an optional top-three header above it. onCreate reads the
 * tab id and money flag from the arguments built by newInstance. onActivityCreated then requests
 * the ranking, builds the adapter and sets up the views. The network result reaches loadData,
 * which splits the entries between the header and the list items. Touch and visibility set
 * isShowing, which decides whether this list reports its first visible position to a
 * SyncScrollListener or follows positions given to scroll().
 */
package com.android.lesdo.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.lesdo.R;
import com.android.lesdo.data.chat.findAllLiveTopListByTypeRequest;
import com.android.lesdo.live.provider.LiveListHeadProvider;
import com.android.lesdo.live.provider.LiveListTimeProvider;
import com.android.lesdo.live.provider.LiveRankHeadProvider;
import com.android.lesdo.live.view.LiveListItemDecoration;
import com.android.braberio.lvb.model.LiveTopListByTypeBean;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.utilcode.util.TimeUtils;
import com.braberio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveRankFragment extends Fragment {

    /**
     * Holds the tab from the arguments. initData rewrites 0 to 6 and 1 to 7 before each request.
     * Tabs 6, 2 and 4 are the ones that get the top-three header.
     */
    private int tabId = 0;
    private RecyclerView rv_live;
    private LiveTopListByTypeBean.TopListDataBean topData;
    public static final String KEY_ISLIVE = "isLive";
    private boolean isShowRmb = false;
    private MultiTypeAdapter adapter;
    private List<Object> items = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isRunning;
    private View view;
    private boolean isLastData;
    private RelativeLayout cl_head;

    public static final String TAB_ID = "tab_id";

    public static final int type = 0;
    private boolean isRunningGetData = false;
    /**
     * True while the user's finger is down on this list, or while the fragment is visible to the
     * user. It enables reporting scroll positions and also blocks incoming ones in scroll().
     */
    private boolean isShowing = false;
    private SyncScrollListener mSyncScrollListener;
    private LinearLayoutManager layoutManager;

    public interface SyncScrollListener{
        void scroll(int positon);//让滚动事件同步
    }

    /**
     * Stops the refresh spinner and clears isRunning so the next initData can send a request. Both
     * the error path and every exit from loadData reach it.
     */
    private void closeProgress() {
        mSwipeRefreshLayout.setRefreshing(false);
        isRunning = false;
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter(items);
        adapter.register(LiveTopListByTypeBean.TopListDataBean.class, new LiveListHeadProvider(tabId,isShowRmb));
        adapter.register(LiveTopListByTypeBean.class, new LiveListTimeProvider());
    }

    private void initData() {
        // The mapping is stored in the field, so tab 0 becomes 6 and stays 6 on later refreshes.
        if (tabId == 0) tabId = 6;
        if (tabId == 1) tabId = 7;
        // Drops a refresh while a request is still outstanding.
        if (isRunning) {
            return;
        }
        isRunning = true;
        // The request runs on the io scheduler and its result is posted to the main thread. So
        // loadData runs after onActivityCreated has also built the adapter and header view that
        // loadData uses.
        RetrofitService.Companion.getInstance().getLiveAPI()
                .findAllLiveTopListByType(new findAllLiveTopListByTypeRequest(tabId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LiveTopListByTypeBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        closeProgress();
                    }

                    @Override
                    public void onNext(LiveTopListByTypeBean findAllLiveTopListByTypeBean) {
                        loadData(findAllLiveTopListByTypeBean, tabId);
                    }
                });
    }

    private void initView() {
        cl_head = view.findViewById(R.id.cl_head);
        rv_live = view.findViewById(R.id.rv_live);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green);


        LiveListItemDecoration listItemDecoration = new LiveListItemDecoration(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        rv_live.setLayoutManager(layoutManager);
        rv_live.setHasFixedSize(true);
        rv_live.addItemDecoration(listItemDecoration);
        listItemDecoration.setShowNearDividePosition(0);
        listItemDecoration.setSocialDividerItemDecorationPosition(2);
        rv_live.setAdapter(adapter);

        // This grid replaces the linear manager set above. With one span and every position mapped
        // to span 1, each item fills a full row. Because GridLayoutManager extends
        // LinearLayoutManager, the casts elsewhere still hold.
        GridLayoutManager layoutParams = new GridLayoutManager(getContext(), 1);
        layoutParams.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.size() == 0) {
                    return 1;
                }
                if (items.get(position) instanceof LiveTopListByTypeBean) {
                    return 1;
                } else {
                    return 1;
                }
            }
        });
        rv_live.setLayoutManager(layoutParams);
        // Reports the first visible position only while isShowing is set, and detaches itself once
        // scrolling settles to idle.
        RecyclerView.OnScrollListener onScrollListener=new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isShowing = false;
                    recyclerView.removeOnScrollListener(this);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (isShowing) {
                    if (mSyncScrollListener != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        mSyncScrollListener.scroll(layoutManager.findFirstVisibleItemPosition());
                    }
                }
            }
        };
        rv_live.addOnScrollListener(onScrollListener);
        rv_live.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(recyclerView, e);
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // A press marks this list as the one driving the sync and reattaches the scroll
                // listener. Lifting the finger stops the reporting.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    isShowing = true;
                    rv.addOnScrollListener(onScrollListener);
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    isShowing = false;
                    rv.removeOnScrollListener(onScrollListener);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    private void loadData(LiveTopListByTypeBean liveBean, int tabId) {
        // A null bean or a non-zero result counts as failure: the spinner stops and the current
        // items stay.
        if (liveBean == null || liveBean.result != 0) {
            closeProgress();
            return;
        }
        setTopBg(liveBean, tabId);
        // Example on tab 6 with 10 entries: entries 0 to 2 go to the header, and the three
        // removals leave 7 list rows. The bean itself is added last as a footer row, giving 8
        // items. With 3 or fewer entries the list holds only the footer. Other tabs hide the
        // header and list every entry.
        if (liveBean.topListData.size() > 0) {
            // Saved before the removals, so it is the first-ranked entry.
            this.topData = liveBean.topListData.get(0);
            items.clear();
            if (tabId == 6 || tabId == 2 || tabId == 4) {
                if (liveBean.topListData.size() > 3) {
                    // Called before the removals so the bean still holds the top three entries
                    // when the header provider is built.
                    showTop3Data(liveBean, tabId);
                    liveBean.topListData.remove(0);
                    liveBean.topListData.remove(0);
                    liveBean.topListData.remove(0);
                    items.addAll(liveBean.topListData);
                    items.add(liveBean);
                } else {
                    showTop3Data(liveBean, tabId);
                    items.add(liveBean);
                }

            } else {
                cl_head.setVisibility(View.GONE);
                items.addAll(liveBean.topListData);
                items.add(liveBean);
            }
        } else {
            // An empty list leaves the previous items on screen.
            isLastData = true;
        }
        adapter.notifyDataSetChanged();
        closeProgress();
    }

    public static LiveRankFragment newInstance(int position, boolean isLive) {
        LiveRankFragment liveRankFragment = new LiveRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_ID, position);
        bundle.putBoolean(KEY_ISLIVE, isLive);
        liveRankFragment.setArguments(bundle);
        return liveRankFragment;
    }

    private void setTopBg(LiveTopListByTypeBean liveBean, int tabId) {

        // Header art is set only for the three tabs that show a header. When called from loadData,
        // the field and the parameter hold the same id.
        if (!(this.tabId == 6 || this.tabId == 2 || this.tabId == 4)) {
            return;
        }
        ImageView iv_bg = cl_head.findViewById(R.id.iv_bg);
        // The daily tab also shows a question icon. Tapping it shows a toast explaining that the
        // ranking covers the current day from 00:00 to 24:00 Beijing time.
        if (tabId == 6) {
            ImageView iv_question = cl_head.findViewById(R.id.iv_question);
            iv_question.setVisibility(View.VISIBLE);
            TimeUtils.formatTime(TimeUtils.getNowTime(), "yyyy.MM.dd");
            iv_question.setOnClickListener(v -> {
                ToastUtil.showShort("该日榜显示北京时间当天00:00-24:00的排名");
            });
            iv_bg.setImageResource(R.drawable.bt_daily_list);

        } else if (tabId == 2) {
            iv_bg.setImageResource(R.drawable.bt_monthly_list);

        } else if (tabId == 4) {
            iv_bg.setImageResource(R.drawable.bt_all_list);
        }


    }

    private void showTop3Data(LiveTopListByTypeBean liveBean, int tabId) {
        // The provider is given the context, bean, tab id and header container. The reference is
        // not kept after construction.
        LiveRankHeadProvider liveListTopThreeProvider = new LiveRankHeadProvider(getContext(), liveBean, tabId, cl_head);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs first so tabId is already mapped when initAdapter passes it to the head
        // provider.
        initData();
        initAdapter();
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        tabId = arguments.getInt(TAB_ID);
        isShowRmb = arguments.getBoolean(KEY_ISLIVE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_live_rank_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns 0 before initView has run.
     */
    public int getFirstVisiblePosition() {
        if (rv_live == null) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_live.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        return firstVisibleItemPosition;
    }

    private void smoothMoveToPosition(int n) {
        //第一个可见位置
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        //最后一个可见位置
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // At or above the first visible row, the list smooth-scrolls. A visible target is scrolled
        // by its child's top offset so it lands at the top; for example, first 4, last 9 and n 6
        // uses child 2. A target further down is jumped to directly.
        if (n <= firstItem) {
            rv_live.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = rv_live.getChildAt(n - firstItem).getTop();
            rv_live.scrollBy(0, top);
        } else {
            //最后要滑到的位置
            rv_live.scrollToPosition(n);
        }
    }

    public LiveTopListByTypeBean.TopListDataBean getTopData() {
        return topData;
    }

    /**
     * Applied only while this list is neither touched nor visible, so the list driving the sync
     * does not get its own position fed back.
     */
    public void scroll(int position) {
        if (!isShowing) {
            smoothMoveToPosition(position);
        }
    }
    public void setOnScrollCallBack(SyncScrollListener syncScrollListener) {
        mSyncScrollListener = syncScrollListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility feeds the same flag as touch, so the visible page ignores scroll() calls from
        // its siblings.
        isShowing = isVisibleToUser;
    }
}
