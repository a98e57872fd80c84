/*
 * Shows the cards posted under one topic. onCreate reads the topic id and source tag from the
 * launching Intent and hands them to a TopicCardFragment placed in the single_pager container.
 * Title buttons lead back or to card creation, and a card-detail result can make the fragment
 * re-apply the same-age/same-city filter. A second paging path through getTopicListByTopicId
 * appends parsed cards to cardItems and ends the loading state in clossProgress. The scroll
 * callbacks move a header and give its picture a parallax offset, and the interpolate pair scales
 * and shifts one view toward another's bounds.
 */
package com.android.lesdo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.TopicCardFragment;
import com.android.braberio.adapter.card.TopicCardListAdapter;
import com.android.braberio.activity.CreateCardActivity;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.global.AppState;
import com.android.braberio.scroll.ScrollTabHolder;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.braberio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity for one topic's card list; it also receives scroll callbacks through ScrollTabHolder to
 * drive the collapsing header.
 */
public class TopicListActivity extends BaseActivity implements
        View.OnClickListener, ScrollTabHolder {

    static final String TAG = "TopicListActivity";

    /**
     * Request code for CreateCardActivity; on RESULT_OK only the load-failure image is hidden.
     */
    private static final int RESULT_CREATE_CARD = 1;
    /**
     * Request code used when opening the profile screen from the filter dialog.
     */
    private static final int RESULT_INFO = 2;

    private int mActionBarHeight;
    private int mHeaderHeight;
    private View mHeader;
    private int mMinHeaderHeight;
    /**
     * Lowest (most negative) translationY the header may take; onScroll never moves it above this.
     */
    private int mMinHeaderTranslation;
    private ImageView mHeaderPicture2;
    private ImageButton title_right_btn;
    private ImageView mHeaderLogo;
    private TextView title_text;

    private RelativeLayout guide;

    private boolean isGuide;

    private ProgressBar pb_channel_list;
    private ImageView loadfail;

    Topic topic;

    TopicCardFragment fragment;
    private long topicId;

    private String from;
    private SharedPreferences sp;
    private boolean isSameCity;
    private boolean isSameAge;

    private ListView listView;

    TopicCardListAdapter topicCardListAdapter;
    /**
     * Shared across instances because it is static.
     */
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();
    private FrameLayout single_pager;

    /**
     * The third argument caps the value from above and the second from below, so clamp(5, 0, 3)
     * gives max(min(5, 3), 0) = 3 and clamp(-2, 0, 3) gives 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_card_list_main);
        // Must run before the fragment is built, because the fragment takes topicId and from.
        initValue();

        init();

        fragment = TopicCardFragment.newInstanceWithTopic(topicId,from);
         // replace() swaps out whatever fragment is already in the single_pager container rather
         // than stacking a second one.
         getSupportFragmentManager().beginTransaction().replace(R.id.single_pager, fragment).commit();

        initListener();

    }

    private void initValue() {
        // Falls back to 0 when the launching Intent carries no topicId.
        topicId = getIntent().getLongExtra("topicId", 0L);
        from = getIntent().getStringExtra("from");

        this.sp = this.getSharedPreferences("braberio", Context.MODE_PRIVATE);
    }


    private void init() {
        LogUtil.log(TAG, "init");
        single_pager = (FrameLayout) findViewById(R.id.single_pager);

    }

    /**
     * Opens card detail with request code 32, which onActivityResult pairs with result code 33 to
     * refresh the list; it also logs an analytics event for the current filter.
     */
    private void startCardInfo(final String cardPfid, final String senderId,
                               final String userName, final String userPhotoId) {
        Intent intent = new Intent(this, CardInfoSupportEmojiActivity.class);
        intent.putExtra("postedId", cardPfid);
        intent.putExtra("userId", senderId);
        intent.putExtra("userName", userName);
        intent.putExtra("userPid", userPhotoId);
        intent.putExtra("from", from);
        startActivityForResult(intent, 32);
        statisticsToCardInfoActivity(isSameCity, isSameAge, from);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                onBackPressed();
                break;

            case R.id.title_right_btn:
                startCreateCard();
                break;
            default:
                break;
        }

    }

    /**
     * The topics list holds this activity's topic if one is set and is empty otherwise.
     */
    private void startCreateCard() {
        Intent intent = new Intent(TopicListActivity.this,
                CreateCardActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<Topic> topics = new ArrayList<Topic>();
        if (topic != null) {
            topics.add(topic);
        }

        LogUtil.log(TAG, "topic is " + topic);
        bundle.putParcelableArrayList("topics", topics);
        intent.putExtras(bundle);
        intent.putExtra("request", 10);
        startActivityForResult(intent, RESULT_CREATE_CARD);
    }

    /**
     * Accumulates every page fetched through getTopicListByTopicId; only
     * openProgressAndClearContentView empties it.
     */
    final ArrayList<CommonCardItem> cardItems = new ArrayList<CommonCardItem>();
    private int offset = 0;
    /**
     * Page size sent with each topic request.
     */
    private final int count = 20;

    private boolean isRunningGetData = false;

    private boolean isRunning = false;

    private boolean isCompete = false;

    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    private RectF mRect3 = new RectF();


    private void filldata(int offset) {

        getTopicListByTopicId(offset);

    }

    /**
     * Resets both running flags first, so they are cleared even when the progress view is null and
     * the method returns early. The load-failure image is shown only when no card has been
     * collected.
     */
    public void clossProgress() {
        isRunningGetData = false;
        isRunning = false;

        if (pb_channel_list == null) {
            return;
        }
        if (pb_channel_list.getVisibility() == View.VISIBLE) {
            pb_channel_list.setVisibility(View.GONE);
        }
        if (cardItems.size() == 0) {
            loadfail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns paging to the first page and empties the list, notifying the adapter so stale rows
     * disappear before new data arrives.
     */
    protected void openProgressAndClearContentView() {
        LogUtil.log(TAG, "openProgress");
        offset = 0;
        if (cardItems != null)
            cardItems.clear();
        if (topicCardListAdapter != null)
            topicCardListAdapter.notifyDataSetChanged();
        if (pb_channel_list != null)
            pb_channel_list.setVisibility(View.VISIBLE);
    }

    private void initListener() {
    }

    /**
     * The topic id is sent as a decimal string together with both filter flags, the page offset
     * and the page size of 20. The response is handled by TopicListResponseListener.
     */
    public void getTopicListByTopicId(int offset) {
        String url = ApiRequestHelper.getInstance(this).buildTopicRequest(topicId + "", isSameAge, isSameCity, offset, count, "");
        NetworkManager.getInstance(this).sendRequest(url, NetworkManager.METHOD_GET, new TopicListResponseListener(this, this));
    }

    @Override
    public void adjustScroll(int scrollHeight) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log(TAG, " requestCode : " + requestCode + ",resultCode :" + resultCode);
        // A successful card creation only hides the failure image here; reloading is not triggered
        // by this branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CREATE_CARD:
                    if (loadfail != null) {
                        loadfail.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        // Only the card-detail request (32) returning code 33 re-applies the filter in the
        // fragment.
        if (resultCode == 33 && requestCode == 32) {
            reflashData();
        }
    }

    private void reflashData() {
        fragment.applyFilter(isSameAge , isSameCity);
    }

    public void showDialogForInfoUser() {
        // The cases are mutually exclusive; with neither filter set, the dialog shows an empty
        // message.
        String content = "";
        if (isSameAge && !isSameCity) {
            content = getResources().getString(R.string.nonesameage);
        }
        if (!isSameAge && isSameCity) {
            content = getResources().getString(R.string.nonesamecity);
        }
        if (isSameAge && isSameCity) {
            content = getResources().getString(R.string.nonesameagecity);
        }

        new AlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton("确认",
                        new InfoDialogClickListener(this)).setCancelable(false)
                .show();

    }

    protected void showNoneDataToast() {
        String content;
        if (isSameAge && !isSameCity) {
            content = getResources().getString(R.string.nullsameage);
        } else if (!isSameAge && isSameCity) {
            content = getResources().getString(R.string.nullsamecity);
        } else if (isSameAge && isSameCity) {
            content = getResources().getString(R.string.nullsameagecity);
        } else {
            content = getResources().getString(R.string.nullsameagecity);
        }
        ToastUtil.show(getApplicationContext(), content);
    }

    public void startInfoActivity() {
        Intent intent = new Intent(this, ProfileAdvancedActivity.class);
        startActivityForResult(intent, RESULT_INFO);
    }

    /**
     * Returns the Intent without starting it; the caller must pass it to startActivity. topic must
     * be non-null because its id is read directly.
     */
    public static Intent startTopicListActivity(Context context, Topic topic,
                                                String from) {
        return stastartTopicListActivity(context, topic.get_id(), from);
    }

    public static Intent stastartTopicListActivity(Context context,
                                                   long topicId,
                                                   String from) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Covers all four flag combinations, so one of the four string resources is always returned.
     */
    private String getConditionFromSame(boolean isSameCity, boolean isSameAge) {
        String condition = null;
        if (!isSameCity && !isSameAge) {
            condition = this.getString(R.string.nonesame);
        } else if (isSameCity && !isSameAge) {
            condition = this.getString(R.string.samecity);
        } else if (!isSameCity && isSameAge) {
            condition = this.getString(R.string.sameage);
        } else if (isSameCity && isSameAge) {
            condition = this.getString(R.string.sameboth);
        }

        return condition;
    }

    @Override
    protected void onStop() {
        // The global stopped flag is set before the superclass handles onStop.
        AppState.isStopped = true;
        LogUtil.log(TAG, "oncreate" + AppState.isStopped);
        super.onStop();
    }

    protected void statisticsToCardInfoActivity(boolean isSameCity,
                                                boolean isSameAge, String from) {
        // The analytics map has one entry, keyed by the filter description with the source tag as
        // its value.
        Map<String, String> map = new HashMap<String, String>();
        String condition = getConditionFromSame(isSameCity, isSameAge);
        map.put(condition, from);
        MobclickAgent.onEvent(this,
                getString(R.string.statistics_topic_cardinfo), map);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * Estimates the list's vertical scroll offset from its first visible child, assuming every row
     * has that child's height. Example: first visible position 2, child height 100, top -30,
     * header height 200 gives 30 + 200 + 200 = 430. While position 0 is at the top, the result is
     * just -top, and an empty list gives 0.
     */
    public int getScrollY(AbsListView menuListView) {
        View c = menuListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = menuListView.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    @Override
    public void onRecyclerScroll(RecyclerView recyclerView) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount, int pagePosition) {
        int scrollY = getScrollY(view);
        // Moves the header up by the scroll distance but stops at mMinHeaderTranslation.
        mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));

        int mScrollY = scrollY;

        // parallax only while the header is not fully collapsed
        if (Math.max(-scrollY, mMinHeaderTranslation) != mMinHeaderTranslation) {
            if (mScrollY > 0 && mScrollY < mHeaderHeight) {
                // Shifts the picture by 65% of the scroll distance; scrollY 100 gives scrollTo(0,
                // -65).
                mHeaderPicture2.scrollTo(0, -(int) (mScrollY * 0.65));
            } else if (mHeaderPicture2.getScrollY() != 0) {
                mHeaderPicture2.scrollTo(0, 0);
            }
        }


    }


    /**
     * Scales view toward view2's size by fraction f and moves it toward view2's vertical center.
     * The scale is 1 + f·(ratio − 1): if view is 100 tall, view2 is 50 tall and f = 0.5, scaleY =
     * 1 + 0.5·(0.5 − 1) = 0.75. The shift is f times the difference between the two centers, minus
     * the header's current translation. With centers at 100 and 40 and f = 1, that is −60 before
     * the header term. Both rects are stored in mRect1 and mRect2 for the other overload.
     */
    private void interpolate(View view, View view2, float f) {
        getOnScreenRect(this.mRect1, view);
        getOnScreenRect(this.mRect2, view2);
        float height = (this.mRect2.height() / this.mRect1.height()) - 1.0f;
        float width = ((this.mRect2.width() / this.mRect1.width()) - 1.0f) * f;
        height = (f * height) + 1.0f;
        width += 1.0f;
        float centerY = (this.mRect2.top + this.mRect2.bottom) - this.mRect1.top;
        RectF rectF = this.mRect1;
        centerY = ((centerY - rectF.bottom) * 0.5f) * f;
        float translationY = centerY - this.mHeader.getTranslationY();
        view.setTranslationY(translationY);
        view.setScaleX(width);
        view.setScaleY(height);
    }

    /**
     * Fills the given rect from the view's layout bounds relative to its parent and returns that
     * same rect, so no new object is allocated.
     */
    private RectF getOnScreenRect(RectF rectF, View view) {
        rectF.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rectF;
    }

    /**
     * Records view3's bounds in mRect3. The scale and offset come only from mRect1 and mRect2 as
     * the three-argument interpolate last left them, so that overload must have run first.
     */
    private void interpolate(View view, View view2, View view3, float f) {
        getOnScreenRect(this.mRect3, view3);
        float height = (this.mRect2.height() / this.mRect1.height()) - 1.0f;
        float width = ((this.mRect2.width() / this.mRect1.width()) - 1.0f) * f;
        height = (f * height) + 1.0f;
        width += 1.0f;
        float centerY = (this.mRect2.top + this.mRect2.bottom) - this.mRect1.top;
        RectF rectF = this.mRect1;
        centerY = ((centerY - rectF.bottom) * 0.5f) * f;
        centerY = centerY - this.mHeader.getTranslationY();
        view.setTranslationY(centerY);
        view.setScaleX(width);
        view.setScaleY(height);
    }


    /** A page of the topic's cards: after those shown, then the loading state ends. */
    static class TopicListResponseListener extends com.android.lesdo.net.HttpCallback {
        private final TopicListActivity activity;

        TopicListResponseListener(TopicListActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onSuccess(String content) {
            try {
                // Only a JSONObject result is parsed into cards; any other result adds nothing.
                Object result = ApiRequestHelper.getInstance(activity).handleResponse(content);
                if (result instanceof org.json.JSONObject) {
                    activity.cardItems.addAll(ApiRequestHelper.getInstance(activity).parseCombinedCards((org.json.JSONObject) result));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.clossProgress();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // The base failure handling runs first, then the loading state ends as it does on
            // success.
            super.onFailure(error, content);
            activity.clossProgress();
        }
    }

    /** The filter dialog's button opens the user's own profile to complete it. */
    static class InfoDialogClickListener implements android.content.DialogInterface.OnClickListener {
        private final TopicListActivity activity;

        InfoDialogClickListener(TopicListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            activity.startInfoActivity();
        }
    }
}
