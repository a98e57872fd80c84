/*
 * Base for a paged community card list in a SwipeRecyclerView. Subclasses supply the adapter,
 * initial data, clearData and loadPage, and this class decides when those run. onCreate calls
 * initAdapter and setupData; onCreateView inflates the layout, finds the views, calls setupViews
 * and installs the scroll listener. Becoming visible or tapping refresh runs refreshData, which is
 * guarded by requesting, and scrolling near the end loads the next page, guarded by loadingMore.
 * showEmptyState clears both flags, and an option analytics event fires once per visible period
 * after scrolling to item 5.
 */
package com.android.braberio.activity.fragment.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.rxBus.RxBus;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.rotating_entrances.RotateAnimator;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

public abstract class BaseRecyclerViewFragment extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final static int DEFAULT_STATE = 0x0;
    private static final String TAG = BaseFragment.class.getSimpleName();
    protected SwipeRecyclerView recyclerView;
    protected View rootView;
    protected ProgressBar progressBar;
    protected LinearLayout nullLayout;
    protected TextView lookTopicText;
    protected TextView titleText;// 标题
    protected ImageView loadFailImage;
    protected boolean requesting;
    protected RxBus rxBus;
    protected boolean loadingMore = false;
    protected boolean loadFinished = false;
    protected int pageSize = 20;
    protected int offset = 0;
    protected boolean sameAge = false;
    protected boolean sameCity = false;
    /**
     * setFilter sets this and showEmptyState clears it. While it is true, becoming visible reloads
     * even when cards are already present.
     */
    protected boolean dataLoaded;
    protected boolean optionReported;
    protected String optionSource;
    protected final ArrayList<CommonCardItem> cards = new ArrayList<>();
    /**
     * Item点击的监听器
     */
    RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, Object data) {
            // Opens the detail screen for the card at the clicked position, passing a fixed source
            // label.
            startActivity(CardInfoSupportEmojiActivity
                    .buildIntentFromItem(getActivity(), getCardItem(position), "社区热门"));
        }

        @Override
        public void onItemLongClick(View view, int position, Object data) {

        }
    });
    private LinearLayoutManager layoutManager;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        DebugLog.logLong(TAG, "setUserVisibleHint ");
        if (isVisibleToUser) {
            // When cards are present and no filter change is pending, only the spinner is hidden
            // and no request is made. An empty list, or a setFilter call since the last load,
            // leads to a refresh instead.
            if (cards != null && cards.size() != 0 && !dataLoaded) {// 不要重复加载数据
                hideProgress();
            } else {
                refreshData();
            }
        } else {
            // Leaving the page lets reportOption fire again the next time it is shown.
            optionReported = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void refreshData() {
        DebugLog.logLong(TAG, "reflashData" + requesting);

        // A refresh already in progress is not restarted; showEmptyState clears requesting.
        if (requesting) return;

        requesting = true;
        if (loadFailImage != null) {
            loadFailImage.setVisibility(View.GONE);
        }
        clearData();
        // offset is not reset here, so the page requested is whatever value clearData leaves in
        // offset.
        loadPage(offset);
    }

    protected void updateProgressVisibility() {
        if (cards.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * @param sameAge
     * @param sameCity
     */
    public void setFilter(boolean sameAge, boolean sameCity) {
        // Only records the filter and makes no request. dataLoaded makes the next
        // setUserVisibleHint(true) refresh with the new flags.
        dataLoaded = true;
        this.sameAge = sameAge;
        this.sameCity = sameCity;
    }

    protected void reportOption() {
        // The guard makes the event fire at most once until the page is hidden again.
        if (!optionReported) {
            optionReported = true;
            MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_community_option), optionSource);
        }
    }

    protected void hideProgress() {
        DebugLog.logLong(TAG, "updateData");
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    protected void initView() {
        DebugLog.logLong(TAG, "initView");
        // findChildView returns null until rootView is inflated, so this must run after
        // onCreateView assigns rootView.
        recyclerView = (SwipeRecyclerView) findChildView(R.id.lv_cards);
        recyclerView.setHasFixedSize(true);// 使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        // 使用线性布局管理器
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);// 为RecyclerView指定它的布局管理器

        progressBar = (ProgressBar) findChildView(R.id.progressBar);
        nullLayout = (LinearLayout) findChildView(R.id.ll_null_layout);
        lookTopicText = (TextView) findChildView(R.id.tv_look_topic);

        titleText = (TextView) findChildView(R.id.tv_title_content);
        lookTopicText.setOnClickListener(this);

        loadFailImage = (ImageView) findChildView(R.id.loadfail);
        // With nothing loaded yet, this shows the spinner.
        updateProgressVisibility();
    }

    public boolean isEmptyString(String txt) {
        return TextUtils.isEmpty(txt);
    }

    protected CommonCardItem getCardItem(int position) {
        return cards.get(position);
    }

    protected abstract void initAdapter();

    protected abstract void setupData();

    /**
     * 提供给子类一个自定义布局的方法
     *
     * @return 布局ID
     */
    protected int getLayoutResId() {
        return R.layout.community_fragment_main_recycleciew;
    }

    protected abstract void setupViews();

    protected abstract void clearData();

    protected abstract void loadPage(int page);

    /**
     * 1 findViewById
     * 2 initView
     * 3 initListener
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView must be set before initView, because every view lookup goes through
        // findChildView.
        rootView = inflater.inflate(getLayoutResId(), null);
        initView();// 首先初始化view
        setupViews();
        // This needs layoutManager, which initView creates.
        initScrollListener();
        return rootView;
    }

    /**
     * Ends any load by clearing dataLoaded, loadingMore and requesting, so both refresh and scroll
     * loading can run again. The failure image and toast appear only when the list is still empty.
     */
    protected void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        dataLoaded = false;
        loadingMore = false;
        requesting = false;
        if (cards.size() == 0) {
            loadFailImage.setVisibility(View.VISIBLE);
            DialogUtils.showShortToast(getActivity().getApplicationContext(), "啊哦，这里暂时没有动静");
        }
    }

    /**
     * 子Fragment用 findChildView(int)初始化自己的控件
     */
    public View findChildView(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    /**
     * 监听recyclerView的刷新跟加载数据
     */
    protected void initScrollListener() {
        findChildView(R.id.btn_list_reflash).setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 如果没有数据，则不允许加载更多
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();// 第一个可见item的下标
                int totalItemCount = layoutManager.getItemCount();
                DebugLog.logDebugTag("mRecyclerView,firstVisibleItem", "" + firstVisibleItem);
                DebugLog.logDebugTag("mRecyclerView,totalItemCount", "" + totalItemCount);
                // Fires only when position 5 is the first visible row, so a fast scroll that skips
                // past 5 does not report.
                if (firstVisibleItem == 5) {// 移动5格后上报
                    reportOption();
                }
                // Lists shorter than pageSize - 1, which is 19 items with the default of 20, never
                // trigger a next page.
                if (totalItemCount < pageSize - 1) return;
                // Example: with 40 items and first visible position 35, 35 >= 40 - 5 holds, so
                // loading starts. This class never sets loadFinished.
                boolean shouldLoad = !loadingMore
                        && !loadFinished
                        && firstVisibleItem >= totalItemCount - 5;

                if (shouldLoad) {
                    loadingMore = true;
                    DialogUtils.noopMessage(getActivity().getApplicationContext(), "到了位置为：" + firstVisibleItem + "后台加载数据");
                    // offset is advanced before the call, so loadPage receives the new start; for
                    // example, 20 becomes 40.
                    loadPage(offset += pageSize);
                }

            }
        });
    }

    public boolean isAtTop() {
        // No view, or no items, counts as being at the top.
        if (recyclerView == null || recyclerView.getLayoutManager().getItemCount() == 0) {
            return true;
        }

        // Items exist but none is laid out yet, so this returns false rather than assuming the
        // top.
        if (recyclerView.getChildAt(0) == null) {
            return false;
        }
        // Requires the first child to be adapter position 0 and to sit flush with the top.
        return recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
                == 0
                && recyclerView.getChildAt(0).getTop() == 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both run before any view exists, so they may fill cards and build the adapter but must
        // not touch views.
        initAdapter();
        setupData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_list_reflash:
                // The refresh button spins for two seconds while refreshData starts; a refresh
                // already running is left alone by its requesting guard.
                YoYo.with(new RotateAnimator())
                        .duration(2000)
                        .playOn(v);
                onRefresh();
                break;
            case R.id.tv_look_topic: {//跳转到最近话题
                // Posts the string "TWO" on the shared bus for any subscriber, then closes the
                // hosting activity.
                rxBus = RxBus.getInstance();
                rxBus.post("TWO");
                rxBus.toObservable().publish();
                getActivity().finish();
                break;
            }
        }
    }

    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 单击Fragment里面的item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the same detail screen as the recycler click listener above, for AdapterView
        // hosts.
        startActivity(CardInfoSupportEmojiActivity.buildIntentFromItem(getActivity(), getCardItem(position), "社区热门"));
    }

}
