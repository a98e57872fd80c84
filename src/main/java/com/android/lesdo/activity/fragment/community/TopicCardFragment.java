/*
 * Shows a paged list of posts for one topic in a RecyclerView and handles its loading, empty and
 * failure states. onViewCreated reads the topic id and source from the arguments, builds the views
 * and asks for the first page. A downward scroll near the end of the list asks for the next page,
 * and refresh or applyFilter start over from offset 0. loadPage sends each request, and its
 * callback either replaces the list (offset 0) or appends to it, then calls updateEmptyState to
 * clear the loading flags and set the empty view and post button. The source string decides which
 * statistics are sent and which empty-state controls appear.
 */
package com.android.lesdo.activity.fragment.community;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.braberio.activity.CreateCardActivity;
import com.android.braberio.adapter.card.TopicCardListAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.interfaces.KeyValueCallback;
import com.android.lesdo.interfaces.OptionCallback;
import com.android.lesdo.net.HttpCallback;
import com.android.braberio.scroll.ScrollTabHolderFragment;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.view.CustomTextView;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.rotating_entrances.RotateAnimator;
import com.melnorio.client.community.CommunityProtos;
import com.braberio.mine.ProfileIntents;
import com.braberio.statistics.event.EventTracker;
import com.braberio.wedget.OnEventListener;
import com.umeng.analytics.MobclickAgent;
import com.xabber.android.data.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题相关的帖子列表fragment
 */
public class TopicCardFragment extends ScrollTabHolderFragment implements View.OnClickListener, OnEventListener<CommonCardItem> {

    /**
     * Hooks the host can set around each request. loadPage calls show2 before sending, and the
     * callback calls hide on failure and on success. When a reply cannot be parsed, hide runs
     * twice for one request.
     */
    public interface LoadingCallback {
        void show2();

        void hide();
    }

    private static final String TAG = TopicCardFragment.class.getSimpleName();

    private static final String KEY_POSITION = "position";

    private static final int RESULT_CODE_CREATE = 1;
    private static final int RESULT_CODE_POST = 2;

    private RecyclerView recyclerView;

    /**
     * The list handed to the adapter in initViews. It is only cleared and appended to, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private final ArrayList<CommonCardItem> cards = new ArrayList<>();

    private TopicCardListAdapter adapter;

    /**
     * Sent as a string in every page request, and passed with the topic name to the empty-state
     * listener.
     */
    private long topicId;

    private LoadingCallback loadingCallback;

    private OptionCallback scrollListener;

    /**
     * Offset of the last requested page: 0 for the first page, then 20, 40 and so on in steps of
     * pageSize.
     */
    private int offset = 0;

    private ProgressBar progressBar;

    private TextView headerView;

    /**
     * Filled once from the first successful reply and kept across refreshes. The empty-state
     * buttons do nothing while it is null, and createCard passes it on as it is.
     */
    private Topic topic;

    /**
     * Source label compared against statistics strings to choose tracking and button visibility.
     * The value "聊天" also sets the request's from type.
     */
    private String from;

    /**
     * Filter flags sent with every page request; applyFilter sets them and refreshes.
     */
    private boolean sameAge;

    private boolean sameCity;

    private ImageView failView;

    private ImageButton createButton;

    private RelativeLayout guideLayout;

    private boolean guideHidden;

    private SharedPreferences prefs;

    private KeyValueCallback topicEmptyListener;

    /**
     * Both the number of posts asked for per request and the step by which offset advances.
     */
    private final int pageSize = 20;
    /**
     * Set by the scroll listener and cleared in updateEmptyState, so only one next-page request is
     * in flight at a time.
     */
    private boolean loadingMore = false;
    /**
     * Blocks a second refresh until a reply or failure reaches updateEmptyState.
     */
    private boolean refreshing = false;

    /**
     * 当前页面是否已经显示到前台
     */
    private boolean visibleToUser = false;

    /**
     * Set when a page comes back empty, and reset only by openProgress.
     */
    private boolean noMoreData = false;


    public static TopicCardFragment newInstance() {
        TopicCardFragment f = new TopicCardFragment();
        f.setArguments(new Bundle());
        return f;
    }

    /**
     * The keys "topicId" and "from" must match the ones readArguments reads.
     */
    public static TopicCardFragment newInstanceWithTopic(long topicId, String from) {
        TopicCardFragment f = new TopicCardFragment();

        Bundle b = new Bundle();
        b.putLong("topicId", topicId);
        b.putString("from", from);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without a parent, so root layout attributes that need a parent are not applied.
        return inflater.inflate(R.layout.channel_list, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Exposure is tracked here and in setUserVisibleHint, so a page that is already shown
        // counts again each time it resumes.
        if (visibleToUser) {
            trackTopicListShow();
        }
    }

    /**
     * Arguments are read before initViews because the adapter, the first request and the post
     * button's visibility all depend on from and topicId.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        readArguments();

        initViews();
        initListener();

        super.onViewCreated(view, savedInstanceState);
    }

    private void trackTopicListShow() {
        if (getString(R.string.statistics_cardinfo_from_topiclist).equals(from)) {
            EventTracker.trackExposure(CommunityProtos.SourceType.FEED_HOT_TOPIC_NOTE);
        }
    }

    /**
     * Every page request, first or next, goes through here to loadPage.
     */
    private void requestPage(int offset) {
        loadPage(offset);
    }

    /**
     * Maps the two filter flags to one of four resource strings, one per combination. The four
     * tests cover every case, so the trailing null is never returned.
     */
    private String getSameLabel(boolean sa, boolean sc) {
        return !sa && !sc ? getString(R.string.nonesame) : sa && !sc ? getString(R.string.samecity) :
                !sa && sc ? getString(R.string.sameage) : (sc && sa) ? getString(R.string.sameboth) : null;
    }

    /**
     * Returns "1" only for the chat source label. Otherwise it returns null, which
     * buildTopicRequest receives as the from type.
     */
    private String getFromType() {
        String ft = null;

        if (TextUtils.equals(from, "聊天")) {
            ft = "1";
        }

        return ft;
    }

    private void initViews() {
        createButton = (ImageButton) findViewById(R.id.btn_channel_list_post_feed);
        progressBar = (ProgressBar) findViewById(R.id.pb_channel_list);
        failView = (ImageView) findViewById(R.id.loadfail);

        recyclerView = (RecyclerView) findViewById(R.id.chanel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the source label so it can act on it, and this fragment listens for its
        // item events through onEvent.
        adapter = new TopicCardListAdapter(getActivity(), cards);
        adapter.setFrom(from);
        recyclerView.setAdapter(adapter);
        adapter.setOnEventListener(this);

        sameAge = false;
        sameCity = false;

        guideHidden = true;

        guideLayout = (RelativeLayout) findViewById(R.id.guide_topiclist);

        if (guideHidden) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);
        }

        TextView prompt = (TextView) findViewById(R.id.tv_emptycontent_content);
        prompt.setText(getString(R.string.topic_content_empty, "帖子"));

        CustomTextView post = (CustomTextView) findViewById(R.id.tv_topic_empty_post);
        post.setText(getString(R.string.braberio_post_a_post));

        CustomTextView look = (CustomTextView) findViewById(R.id.tv_topic_empty_look);
        look.setText(getString(R.string.look_social));

        // Both empty-state buttons forward to the host listener with the topic id and name.
        post.setOnClickListener(v -> {
            onPostClick(v);
        });
        findViewById(R.id.tv_topic_empty_look).setOnClickListener(v -> {
            onLookSocialClick(v);
        });
        // 初始化加载
        requestPage(offset);

        // The community-topic source never shows the post button; updateEmptyState keeps it hidden
        // later as well.
        if (TextUtils.equals(getString(R.string.statistics_cardinfo_from_community_topic), from)) {
            createButton.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        findViewById(R.id.btn_list_reflash).setOnClickListener(this);
        createButton.setOnClickListener(this);

        // 滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (TopicCardFragment.this.recyclerView == null) return;

                LinearLayoutManager layoutManager = (LinearLayoutManager) TopicCardFragment.this.recyclerView.getLayoutManager();

                // Reports the first visible row index to the host on each scroll state change.
                if (scrollListener != null) {
                    scrollListener.onOptionSelected(layoutManager.findFirstVisibleItemPosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int lastShownItemPosition = manager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = itemCount - 3;

                // Load-more fires when a downward scroll shows a row at or past the third row from
                // the end of the list, e.g. 20 items loaded means last shown index 17 or more, so a
                // fast fling past that row pages too. The loadingMore and noMoreData guards keep
                // one request in flight and stop paging after an empty page.
                if (!loadingMore && !noMoreData && dy > 0 && lastShownItemPosition >= lastVisibleItemPosition) {
                    loadingMore = true;
                    // The offset advances by pageSize before the request, so the second page asks
                    // for offset 20. On failure, onFailure steps the offset back and clears
                    // loadingMore through updateEmptyState, so the next trigger asks for the same
                    // page again.
                    offset += pageSize;
                    requestPage(offset);
                }

            }
        });

        guideLayout.setOnClickListener(this);
    }

    private void readArguments() {
        // If no topicId argument is given the request is made for topic 0. newInstance sets an
        // empty bundle, so it gets topic 0 and no source.
        topicId = getArguments().getLong("topicId", 0);
        from = getArguments().getString("from");
    }

    /**
     * Hands the topic id and name to the host through onPairAdded; the look button sends the same
     * pair through onPairRemoved. Both are no-ops until a reply has set topic.
     */
    private void onPostClick(View v) {
        if (topicEmptyListener != null && topic != null) {
            topicEmptyListener.onPairAdded(String.valueOf(topicId), topic.getTopicName());
        }
    }

    private void onLookSocialClick(View v) {
        if (topicEmptyListener != null&& topic != null) {
            topicEmptyListener.onPairRemoved(String.valueOf(topicId), topic.getTopicName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The refresh button spins for two seconds on every tap, even when refresh ignores the
            // tap because one is already running.
            case R.id.btn_list_reflash:
                YoYo.with(new RotateAnimator())
                        .duration(2000)
                        .playOn(v);
                refresh();
                break;
            case R.id.guide_topiclist:
                guideLayout.setVisibility(View.GONE);
                prefs.edit().putBoolean("guidetopiclist", true).commit();
                break;
            case R.id.btn_channel_list_post_feed:
                createCard();
                break;
            default:

                break;
        }

    }

    @Override
    public void adjustScroll(int scrollHeight) {
        if (scrollHeight == 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
    }

    protected void openProgress() {
        DebugLog.logLong(TAG, "openProgress");
        // Resetting the offset to 0 makes the next response clear the list rather than append to
        // it, and the refreshed list pages again even after an empty page.
        offset = 0;
        noMoreData = false;
        if (cards != null)
            cards.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the post editor unless the application reports a post still being published, in which
     * case a toast says so. The topic-list source passes 7 with request code 0, and other sources
     * pass 10 with request code 1. The activity starts the editor, so the result arrives in the
     * activity's onActivityResult, not in this fragment's. The click is counted in analytics
     * either way.
     */
    private void createCard() {
        if (!Application.getInstance().isHasCreateCard()) {
            if (TextUtils.equals(getString(R.string.statistics_cardinfo_from_topiclist), from)) {
                Intent intent = CreateCardActivity.createIntent(getActivity(), topic, 7);
                getActivity().startActivityForResult(intent, 0);
            } else {
                Intent intent = CreateCardActivity.createIntent(getActivity(), topic, 10);
                getActivity().startActivityForResult(intent, 1);
            }
        } else {
            DialogUtils.showShortToast(getActivity().getApplicationContext(), "还有一个帖子正在发布中...");
        }

        MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_topic_list_create_card));
    }

    /**
     * The refreshing flag drops repeated calls until updateEmptyState clears it. openProgress
     * resets offset to 0, so this request always asks for the first page.
     */
    public void refresh() {
        if (refreshing) return;

        refreshing = true;

        if (failView != null)
            failView.setVisibility(View.GONE);

        findViewById(R.id.layout_topic_empty).setVisibility(View.GONE);

        openProgress();
        requestPage(offset);
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Runs after every reply, failure or parse error, so the loading flags are always released
     * there.
     */
    public void updateEmptyState() {
        loadingMore = false;
        refreshing = false;

        // The progress bar is null until initViews runs, and the view is gone once the page is
        // left. Returning early here still clears the loading flags.
        if (progressBar == null || getView() == null) return;

        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        // With no cards the fail image shows. The topic-empty panel shows only for the
        // community-topic and topic-list sources, and the topic-list source also hides the post
        // button.
        if (cards.size() == 0) {
            failView.setVisibility(View.VISIBLE);

            if (TextUtils.equals(getString(R.string.statistics_cardinfo_from_community_topic), from) || TextUtils.equals(getString(R.string.statistics_cardinfo_from_topiclist), from)) {
                findViewById(R.id.layout_topic_empty).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_topic_empty).setVisibility(View.GONE);
            }

            if (TextUtils.equals(getString(R.string.statistics_cardinfo_from_topiclist), from)) {
                createButton.setVisibility(View.GONE);
            }
        } else {
            // Once there are cards, the post button returns for every source except
            // community-topic.
            if (!TextUtils.equals(getString(R.string.statistics_cardinfo_from_community_topic), from)) {
                createButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This returns null before onCreateView and after the view is destroyed. Callers such as
     * refresh dereference the result directly; updateEmptyState returns before it when there is
     * no view.
     */
    public View findViewById(int id) {
        if (getView() != null)
            return getView().findViewById(id);
        else
            return null;
    }

    public void setTopicEmptyListener(KeyValueCallback topicEmptyListener) {
        this.topicEmptyListener = topicEmptyListener;
    }

    /**
     * The request carries the filter flags and page size as they are when it is sent. The
     * callbacks close over the offset parameter, so each reply is handled against the offset it
     * asked for, even if the field has moved since.
     */
    public void loadPage(int offset) {
        if (loadingCallback != null) {
            loadingCallback.show2();
        }

        String params = ApiRequestHelper.getInstance(getActivity()).buildTopicRequest(String.valueOf(topicId), sameAge, sameCity, offset, pageSize, getFromType());
        ApiClient.getInstance(getActivity()).postCommandAsync(params, ApiClient.queryPostedForTopicUrl, new HttpCallback(getActivity()) {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed next page gives back its offset, unless a refresh has reset it since.
                if (offset > 0 && TopicCardFragment.this.offset == offset) {
                    TopicCardFragment.this.offset -= pageSize;
                }
                TopicCardFragment.this.updateEmptyState();
                if (loadingCallback != null) {
                    loadingCallback.hide();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (loadingCallback != null) {
                    loadingCallback.hide();
                }
                // A reply that comes once the view is gone only clears the loading flags; a view
                // made again asks for its page in initViews.
                if (getView() == null) {
                    updateEmptyState();
                    return;
                }
                try {
                    // handleResponse gives a JSONObject for data or a String code. Only the code
                    // "101" opens the no-match dialog; any other result just redraws the empty
                    // state.
                    Object result = ApiRequestHelper.getInstance(TopicCardFragment.this.getActivity()).handleResponse(response);
                    if (result instanceof JSONObject) {
                        // Only a first-page reply replaces the list; later pages append to it.
                        if (offset == 0) {
                            cards.clear();
                        }

                        JSONObject obj = (JSONObject) result;

                        // The topic is parsed from the first reply that brings data. The adapter
                        // receives it only for the topic-list source.
                        if (topic == null) {
                            topic = (ApiRequestHelper.getInstance(null).parseTopicSimple(obj));

                            if (TextUtils.equals(TopicCardFragment.this.getString(R.string.statistics_cardinfo_from_topiclist), from)) {
                                adapter.setTopic(topic);
                            }
                        }

                        // This local list shadows the field, so the field is reached through
                        // TopicCardFragment.this. An empty page sets noMoreData, so later
                        // scrolling loads no further pages until openProgress resets it.
                        ArrayList<CommonCardItem> cards = ApiRequestHelper.getInstance(null).parseCombinedCards(obj);
                        if (cards.size() == 0) {
                            noMoreData = true;
                        }
                        TopicCardFragment.this.cards.addAll(cards);
                        adapter.notifyDataSetChanged();
                    } else if (result instanceof String) {
                        if (TextUtils.equals((String) result, "101")) {
                            showNoMatchDialog();
                        }
                    }
                    updateEmptyState();
                } catch (JSONException e) {
                    if (loadingCallback != null) {
                        loadingCallback.hide();
                    }
                    updateEmptyState();
                    e.printStackTrace();
                }
            }
        });

    }

    public LoadingCallback getLoadingCallback() {
        return loadingCallback;
    }

    public void setLoadingCallback(LoadingCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    /**
     * Stores the visibility so onResume tracks only while the page is shown, and tracks at once
     * when the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            trackTopicListShow();
        }
    }

    public void setScrollListener(OptionCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onEvent(int eventId, @Nullable CommonCardItem data) {
        if (getString(R.string.statistics_cardinfo_from_topiclist).equals(from)) {
            if (data != null) {
                EventTracker.trackPostClick(data.getUser().getUserId(), data.getPostedSetId(), CommunityProtos.SourceType.FEED_HOT_TOPIC_NOTE);
            }
        }
    }

    public OptionCallback getScrollListener() {
        return scrollListener;
    }

    /**
     * Sets the flags before calling refresh so that the new first-page request is sent with them.
     */
    public void applyFilter(boolean sameAge, boolean sameCity) {
        this.sameAge = sameAge;
        this.sameCity = sameCity;
        refresh();
    }

    /**
     * Picks the message for the active filter combination; with neither flag set, the message
     * stays empty. The dialog cannot be cancelled, and confirming it opens the user's own profile
     * through goToAccount.
     */
    public void showNoMatchDialog() {
        String msg = "";
        try {
            if (sameAge && !sameCity) {
                msg = getResources().getString(R.string.nonesameage);
            } else if (!sameAge && sameCity) {
                msg = getResources().getString(R.string.nonesamecity);
            } else if (sameAge && sameCity) {
                msg = getResources().getString(R.string.nonesameagecity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAccount();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Works like showNoMatchDialog, but with no filter it still uses the age-and-city text. It
     * shows the toast only while attached to an activity, and any exception is printed and
     * swallowed.
     */
    protected void showNoMatchToast() {
        try {
            if (getResources() == null) return;

            String msg = "";

            if (sameAge && !sameCity) {
                msg = getResources().getString(R.string.nullsameage);
            } else if (!sameAge && sameCity) {
                msg = getResources().getString(R.string.nullsamecity);
            } else if (sameAge && sameCity) {
                msg = getResources().getString(R.string.nullsameagecity);
            } else {
                msg = getResources().getString(R.string.nullsameagecity);
            }

            if (getActivity() != null) {
                DialogUtils.showShortToast(getActivity().getApplicationContext(), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void goToAccount() {
        ProfileIntents.openOwnProfile(getActivity());
    }

    /**
     * Sends one analytics event whose single map entry uses the label from getSameLabel as key and
     * type as value.
     */
    protected void reportCardEvent(boolean sameAge, boolean sameCity, String type) {

        Map<String, String> map = new HashMap<>();
        map.put(getSameLabel(sameAge, sameCity), type);

        MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_topic_cardinfo), map);
    }
}
