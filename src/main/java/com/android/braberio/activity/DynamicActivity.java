/*
 * Shows a user's cards in two paged lists, the cards they posted (the friend list) and the cards
 * they took part in (the join list), switched by two title tabs; joinMode says which list every
 * shared action works on. Each list has its own cards, adapter, offset, loading flag and end flag.
 * reload, or a scroll near the end, goes through loadCards to loadFriendPage or loadJoinedPage,
 * whose async callback appends the returned page, sets the end flag on an empty page and calls
 * clossProgress to show or hide the empty image. Tapping a card opens its detail screen for a
 * result, and result code 33 reloads the current list.
 */
package com.android.braberio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.braberio.R;
import com.android.braberio.adapter.card.DynamicListAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.braberio.domain.user.AbstractUser;
import com.android.braberio.domain.user.CommonUser;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.UserSession;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.rotating_entrances.RotateAnimator;
import com.umeng.analytics.MobclickAgent;
import com.xabber.android.data.Application;

import java.util.ArrayList;

import org.json.JSONException;

public class DynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the log tag and as the page name reported to MobclickAgent in onResume and
     * onPause.
     */
    protected static final String TAG = DynamicActivity.class.getName();
    private ListView friendListView;
    private Button attentionTab;
    private Button joinTab;
    private ImageButton reflashButton;
    private ListView joinListView;
    private ProgressBar progressBar;


    private DynamicListAdapter friendAdapter;
    private DynamicListAdapter joinAdapter;
    /**
     * These backing lists belong to the activity and are handed to the adapters in init. They are
     * only cleared on reload and only grown by appending pages, so the matching adapter must be
     * notified after each change.
     */
    private final ArrayList<DynamicCard> friendCards = new ArrayList<DynamicCard>();
    private final ArrayList<DynamicCard> joinCards = new ArrayList<DynamicCard>();
    /**
     * True while the join tab is shown. loadCards, reload, updateEmptyView and
     * requestVisibilityChange read it to choose the list or endpoint.
     */
    private boolean joinMode;
    /**
     * Set when a page request starts and cleared in its callback on success or failure. reload and
     * the scroll listeners do nothing while it is set, so at most one request per list is in
     * flight.
     */
    private boolean friendLoading;
    private boolean joinLoading;
    /**
     * Set once a page comes back empty. It then blocks further scroll loads and stops a tab switch
     * from reloading an empty list. Nothing in this class clears it after init.
     */
    private boolean friendEnd;
    private boolean joinEnd;
    /**
     * Whose cards are shown: taken from the intent extras, or the session user's id when the
     * intent gives none.
     */
    private String targetId;
    private String targetPid;
    private ImageView loadFailView;
    /**
     * Items per request. Offsets advance and roll back by this amount, and the scroll trigger is
     * derived from it.
     */
    private int pageSize = 20;


    /**
     * Item offset of the next page to request for each list. reload resets it to 0, each scroll
     * load raises it by pageSize, and a failed request lowers it again.
     */
    private int friendOffset = 0;
    private int joinOffset = 0;
    /**
     * 2 when the shown user is the session user, 3 otherwise. It is passed to both adapters and
     * used to relabel the tabs.
     */
    private int targetType;

    /**
     * Starts the card detail screen with request code 32, which onActivityResult checks. The
     * commentId extra falls back to postedSetId when commentid is null or empty.
     */
    void openCardInfo(String postedId, String targetid, String targetName, String targetPId, String channelId, int position, String commentid, String postedSetId, String from) {
        Intent intent = new Intent(this, CardInfoSupportEmojiActivity.class);
        intent.putExtra("postedId", postedId);
        intent.putExtra("userId", targetid);
        intent.putExtra("userName", targetName);
        intent.putExtra("userPid", targetPId);
        intent.putExtra("from", from);
        intent.putExtra("channelInfo", Application.getInstance().getChannelInfoByChannelId(channelId));
        intent.putExtra("position", position);
        if (TextUtils.isEmpty(commentid)) {
            intent.putExtra("commentId", postedSetId);
        } else {
            intent.putExtra("commentId", commentid);
        }

        startActivityForResult(intent, 32);
    }

    private void toggleCardVisible(DynamicCard card) {

        boolean visible = card.isVisible();
        if (joinMode)
        {
            requestVisibilityChange(!visible, card.getPostedSetId());
        } else {
            requestVisibilityChange(!visible, card.getPostedSetId());
        }
        card.setVisible(!visible);
    }

    /**
     * Marks the current list as loading and requests its page at the current offset. On reload the
     * list is emptied and the adapter notified before the request is sent, so the old cards vanish
     * at once and the arriving page fills an empty list. On a scroll load the existing cards stay
     * and the new page is added after them.
     */
    private void loadCards(boolean isReload) {
        if (joinMode) {
            joinLoading = true;
            if (isReload) {
                joinCards.clear();
            }
            joinAdapter.notifyDataSetChanged();
            loadJoinedPage(targetId, joinOffset);

        } else {
            friendLoading = true;
            if (isReload) {
                friendCards.clear();
            }
            friendAdapter.notifyDataSetChanged();
            loadFriendPage(targetId, friendOffset);

        }

    }

    /**
     * Restarts the current list from offset 0. If a request for that list is still running, it
     * returns without doing anything. The other list's offset and cards are untouched.
     */
    private void reload() {
        if (joinMode) {
            if (joinLoading) {
                return;
            }
            joinOffset = 0;
        } else {
            if (friendLoading) {
                return;
            }
            friendOffset = 0;
        }
        if (loadFailView != null)
            loadFailView.setVisibility(View.GONE);
        loadCards(true);
    }

    /**
     * Switches to the posted-cards tab: restyles both tab buttons, clears joinMode and swaps list
     * visibility. It reloads only when this list has no cards and its end was not reached, so an
     * already loaded list keeps its cards. An early return when the list is already visible also
     * skips the analytics event.
     */
    private void showFriendTab() {
        if (friendListView.getVisibility() == View.VISIBLE)
            return;
        attentionTab.setTextColor(getResources().getColor(R.color.white));
        attentionTab
                .setBackgroundResource(R.drawable.shape_btn_dynamic_left_pressed);
        joinTab.setTextColor(getResources().getColor(
                R.color.channel_list_same_btn_normal));
        joinTab.setBackgroundResource(R.drawable.shape_btn_dynamic_right_normal);
        joinMode = false;
        joinListView.setVisibility(View.GONE);
        friendListView.setVisibility(View.VISIBLE);
        if (friendCards.size() == 0 && !friendEnd)
            reload();
        MobclickAgent.onEvent(this,
                getString(R.string.statistics_dynamic_action),
                getString(R.string.statistics_dynamic_minecard));
    }

    /**
     * Shows the load-fail image when the current tab's list is empty and hides it otherwise. It
     * runs after every page callback through clossProgress, so an empty first page or a failed
     * first request leaves the image shown.
     */
    private void updateEmptyView() {
        if (joinMode) {
            if (joinCards.size() == 0) {
                loadFailView.setVisibility(View.VISIBLE);
            } else {
                loadFailView.setVisibility(View.GONE);
            }

        } else if (friendCards.size() == 0) {
            loadFailView.setVisibility(View.VISIBLE);
        } else {
            loadFailView.setVisibility(View.GONE);
        }
    }

    private void hideEmptyView() {
        loadFailView.setVisibility(View.GONE);
    }

    /**
     * Mirror of showFriendTab for the joined-cards tab. loadFriendPage also calls it when the
     * posted list is still empty after a page arrives, so a user with no posted cards lands on
     * this tab.
     */
    private void showJoinTab() {
        if (joinListView.getVisibility() == View.VISIBLE)
            return;
        joinTab.setTextColor(getResources().getColor(R.color.white));
        joinTab.setBackgroundResource(R.drawable.shape_btn_dynamic_right_pressed);
        attentionTab.setTextColor(getResources().getColor(
                R.color.channel_list_same_btn_normal));
        attentionTab.setBackgroundResource(R.drawable.shape_btn_dynamic_left_normal);
        joinMode = true;
        joinListView.setVisibility(View.VISIBLE);
        friendListView.setVisibility(View.GONE);
        if (joinCards.size() == 0 && !joinEnd)
            reload();
        MobclickAgent.onEvent(this,
                getString(R.string.statistics_dynamic_action),
                getString(R.string.statistics_dynamic_joincard));
    }

    private void reservedHook() {
    }

    private void clearPendingState() {
    }

    /**
     * Reads the target user, builds both adapters over the card lists, looks up the views and
     * finally shows the friend tab, which may start the first load. Every view lookup must stay
     * before showFriendTab, because it touches the tab buttons and both lists.
     */
    private void init() {
        friendEnd = false;
        joinEnd = false;
        targetId = getIntent().getStringExtra("targetId");
        targetPid = getIntent().getStringExtra("targetIdpid");
        // The id and the picture id fall back to the session user together, so a missing targetId
        // also discards any targetIdpid extra.
        if (TextUtils.isEmpty(targetId)) {
            targetId = UserSession.getInstance(null).userId;
            targetPid = UserSession.getInstance(null).userPid;
        }
        // Example: opening the screen with no extras makes targetId the session id, so targetType
        // becomes 2; any other id gives 3.
        if (TextUtils.equals(targetId, UserSession.getInstance(null).userId))
            targetType = 2;
        else
            targetType = 3;
        // the lists' adapters (never made in the first place: init threw on them)
        friendAdapter = new DynamicListAdapter(this, friendCards, targetId, null);
        joinAdapter = new DynamicListAdapter(this, joinCards, targetId, null);
        progressBar = (ProgressBar) findViewById(R.id.pb_channel_list);
        reflashButton = (ImageButton) findViewById(R.id.btn_list_reflash);
        joinMode = false;
        attentionTab = (Button) findViewById(R.id.title_my_attention);
        friendListView = (ListView) findViewById(R.id.dynamic_friend_list);
        friendAdapter.updateHeadPhoto(targetType, targetId, targetPid);
        joinTab = (Button) findViewById(R.id.title_my_jion);
        joinListView = (ListView) findViewById(R.id.dynamic_jion_list);
        joinAdapter.updateHeadPhoto(targetType, targetId, targetPid);
        // Only another user's page gets these fixed labels; for the session user the layout's own
        // labels stay.
        if (targetType == 3) {
            attentionTab.setText("她发布的");
            joinTab.setText("她参与的");
        }
        loadFailView = (ImageView) findViewById(R.id.loadfail);
        showFriendTab();

    }

    /**
     * Routes the back button, refresh button and tabs to onClick, makes item taps open the tapped
     * card, and adds scroll listeners that fetch the next page. It uses the views init found, so
     * it must run after init.
     */
    private void initListener() {
        findViewById(R.id.title_btn_back).setOnClickListener(this);

        reflashButton.setOnClickListener(this);
        attentionTab.setOnClickListener(this);
        joinTab.setOnClickListener(this);
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DebugLog.logLong(TAG, "onItemClick " + position);
                // The click position is used directly as the index into friendCards.
                openFriendCard(friendCards.get(position));

            }
        });
        joinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                openJoinCard(joinCards.get(position));


            }
        });
        friendListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                DebugLog.logLong(TAG, "position" + firstVisibleItem);
                // Position 0 never triggers a load, so a list whose first row is still visible
                // never loads more, however short it is.
                if (firstVisibleItem != 0) {
                    // load the next page shortly before the end of the list
                    boolean up = (firstVisibleItem >= (totalItemCount - pageSize / 2 - 3));
                    // With pageSize 20 the threshold is totalItemCount minus 13. For example, with
                    // 40 rows loaded, a load starts once the first visible row index reaches 27.
                    if (!friendLoading
                            && !friendEnd
                            && up) {
                        // The flag is set here as well as in loadCards. The offset is raised
                        // before the request so loadFriendPage asks for the next page, and its
                        // failure callback lowers it again.
                        friendLoading = true;
                        DebugLog.logLong(TAG, "firstVisibleItem" + firstVisibleItem);

                        friendOffset += pageSize;

                        loadCards(false);

                    }

                }
            }
        });
        joinListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                DebugLog.logLong(TAG, "position" + firstVisibleItem);
                if (firstVisibleItem != 0) {
                    // The same trigger as the friend list.
                    boolean up = (firstVisibleItem >= (totalItemCount - pageSize / 2 - 3));
                    // Same threshold and order of steps as the friend list, using the join list's
                    // own offset, flags and end state.
                    if (!joinLoading
                            && !joinEnd
                            && up) {

                        joinLoading = true;
                        DebugLog.logLong(TAG, "firstVisibleItem" + firstVisibleItem);
                        String str = "到了位置为：" + firstVisibleItem + "后台加载数据";
                        DialogUtils.noopMessage(getApplicationContext(), str);
                        joinOffset += pageSize;

                        loadCards(false);

                    }
                }
            }
        });
    }

    /**
     * Sends a request to change a posted item's visibility flag. The endpoint and request builder
     * follow joinMode at call time: the join tab uses the dynamic hide URL and the friend tab uses
     * the posted-set hide URL. The handled response is dropped and a JSONException is only
     * printed, so nothing in the lists changes here.
     */
    public void requestVisibilityChange(boolean visiblity, String postId) {
        String requestData;
        String keyUrl;
        if (joinMode) {
            requestData = ApiRequestHelper.getInstance(this).buildDynamicTypeRequest(postId, visiblity);
            keyUrl = ApiClient.postedHideDynamicUrl;

        } else {
            requestData = ApiRequestHelper.getInstance(this).buildTypeFlagRequest(postId, visiblity);
            keyUrl = ApiClient.postedHidePostedSetUrl;
        }

        ApiClient.getInstance(this).postCommandAsync(requestData,
                keyUrl, new HttpCallback(this) {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            ApiRequestHelper.getInstance(DynamicActivity.this).handleResponse(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Requests one page of joined cards for targetId starting at offset. The callbacks are the
     * only place joinLoading is cleared, and both paths end in clossProgress so the empty image
     * matches the list. A response that handleResponse does not turn into an ArrayList adds
     * nothing but still ends loading.
     */
    public void loadJoinedPage(String targetId, int offset) {

        String invokeString = ApiRequestHelper.getInstance(this).buildUserPostRequest(targetId, offset, pageSize);
        String keyUrl = ApiClient.queryDynamicActorUrl;

        ApiClient.getInstance(this).postCommandAsync(invokeString,
                keyUrl, new HttpCallback(this) {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // handle failure
                        super.onFailure(error, content);
                        // Undoes the scroll's offset step so the same page is asked for next time.
                        // Example: a failed load at offset 40 leaves joinOffset at 20, while a
                        // failed reload at 0 stays at 0 through Math.max.
                        joinOffset = Math.max(0, joinOffset - pageSize);
                        joinLoading = false;
                        clossProgress();
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            Object obj = ApiRequestHelper.getInstance(DynamicActivity.this).handleResponse(content);
                            if (obj instanceof ArrayList) {

                                @SuppressWarnings("unchecked")
                                ArrayList<DynamicCard> list = (ArrayList<DynamicCard>) obj;
                                // Only an empty page marks the end. A short but non-empty page
                                // does not, so one more request is needed to find the end.
                                if (list.size() == 0) {
                                    joinEnd = true;

                                }
                                joinCards.addAll(list);
                                joinAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            joinLoading = false;
                            clossProgress();
                        }

                    }
                }
        );
    }

    /**
     * Same flow as loadJoinedPage for posted cards, with one extra step: if the posted list is
     * still empty after a page is added, the screen switches to the join tab.
     */
    public void loadFriendPage(String targetId, int offset) {

        String invokeString = ApiRequestHelper.getInstance(this).buildDynamicUserRequest(targetId, offset, pageSize);
        String keyUrl = ApiClient.queryDynamicPostedUrl;

        ApiClient.getInstance(this).postCommandAsync(invokeString,
                keyUrl, new HttpCallback(this) {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // handle failure
                        super.onFailure(error, content);
                        friendOffset = Math.max(0, friendOffset - pageSize);
                        friendLoading = false;
                        clossProgress();
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            Object obj = ApiRequestHelper.getInstance(DynamicActivity.this).handleResponse(content);
                            if (obj instanceof ArrayList) {

                                @SuppressWarnings("unchecked")
                                ArrayList<DynamicCard> list = (ArrayList<DynamicCard>) obj;
                                if (list.size() == 0) {
                                    friendEnd = true;
                                }
                                friendCards.addAll(list);
                                friendAdapter.notifyDataSetChanged();
                                // Example: a first reload that returns an empty array sets
                                // friendEnd and leaves friendCards empty. showJoinTab then runs
                                // and, with joinCards empty and joinEnd false, reloads the join
                                // list.
                                if (friendCards.size() == 0)
                                    showJoinTab();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            friendLoading = false;
                            clossProgress();
                        }

                    }
                }
        );
    }

    /**
     * Only refreshes the empty image. Every page callback calls it after its loading flag is
     * cleared.
     */
    public void clossProgress() {
        updateEmptyView();
    }

    private void reservedCardAction(String postId, String channelId, String target, String targetName) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 33 for request 32, the code openCardInfo uses, reloads the current tab.
        // Any other result leaves the lists as they are.
        if (resultCode == 33) {
            if (requestCode == 32) {
                DynamicActivity.this.reload();
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_list_reflash:
                YoYo.with(new RotateAnimator())//动画
                        .duration(2000)//时间
                        .playOn(v);

                // The button spins for 2000 ms either way. If a load for this tab is already
                // running, reload returns early and only the animation plays.
                DynamicActivity.this.reload();
                break;
            case R.id.title_btn_back:
                DynamicActivity.this.onBackPressed();
                break;
            case R.id.title_my_attention:
                this.showFriendTab();
                // Hidden after the switch. The next page callback shows it again if the newly
                // shown list is still empty, but a tab whose list is empty and already ended
                // starts no load, so its image stays hidden.
                hideEmptyView();
                break;
            case R.id.title_my_jion:
                this.showJoinTab();
                hideEmptyView();
                break;
            default:
                break;
        }
    }

    /**
     * The layout must be set before init finds views, and init must run before initListener. This
     * reload does nothing if showFriendTab in init already started a friend load, because
     * friendLoading is then set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dynamic_list);//总的布局文件
        init();
        initListener();
        reload();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Page timing uses TAG in both onResume and onPause, so the start and end names match.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Opens a posted card as belonging to the shown user: it passes targetId and targetPid and
     * takes only the name from the card's user. The card's posted-set id goes into the postedId
     * slot and its posted id is the commentId fallback. getUser must return a CommonUser or the
     * cast throws ClassCastException.
     */
    void openFriendCard(CommonCardItem card) {
        AbstractUser user = (CommonUser) card.getUser();
        openCardInfo(((CommonCardItem) card).getPostedSetId(), targetId,
                user.getUserName(), targetPid,
                card.getChannelId(), card.getPosition(), card.getCommentId(), card.getPostedId(),
                getString(R.string.statistics_cardinfo_from_undynamic));
    }

    /**
     * Unlike openFriendCard, this passes the id and picture id of the card's own user rather than
     * the shown user's. It also tags the source with the join-list statistics string.
     */
    void openJoinCard(CommonCardItem card) {
        AbstractUser user = (CommonUser) card.getUser();
        openCardInfo(((CommonCardItem) card).getPostedSetId(), user.getUserId(),
                user.getUserName(), user.getUserPicId(),
                card.getChannelId(), card.getPosition(), card.getCommentId(), card.getPostedId(),
                getString(R.string.statistics_cardinfo_from_undynamicjoin));
    }
}
