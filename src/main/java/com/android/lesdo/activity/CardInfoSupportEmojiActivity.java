/*
 * Shows one card thread as a paged list of card posts, a likers row and comments, with a reply
 * panel that takes text, emoji and up to six pictures. onCreate reads the intent (postedId, a
 * 1-based position and an id to highlight) and calls loadPage. loadCardFromJson parses the
 * response off the main thread into a CardInfo, and applyCardInfo then pushes counts, ownership,
 * paging and share state into the views and refills the lists that CardAdapter reads directly.
 * Pull-down, pull-up, the vertical seek bar, deleting the last row and posting a comment all move
 * currentPage and call loadPage again, which empties the lists first. Like, follow, share, hide,
 * delete and report go through ImageUploadHelper or ApiClient callbacks that update local flags
 * and views.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.UploadImageAdapter;
import com.android.lesdo.adapter.card.CardAdapter;
import com.android.lesdo.domain.card.CardContent;
import com.android.lesdo.domain.card.CardEnjoyer;
import com.android.lesdo.domain.card.CardInfo;
import com.android.lesdo.domain.card.Cardcomment;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.label.ChannelInfo;
import com.android.braberio.domain.label.Topic;
import com.android.braberio.domain.user.AbstractUser;
import com.android.braberio.domain.user.CommonUser;
import com.android.lesdo.im.IMChatPushHelper;
import com.android.lesdo.interfaces.ResultListener;
import com.android.braberio.member.model.MemberVipInfo;
import com.android.braberio.member.protocol.MemberVipInfoService;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ErrorCodeHandler;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.ShareUtil;
import com.android.braberio.util.TopicNavigator;
import com.android.braberio.util.UiHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.CardInfoPopupWindow;
import com.android.braberio.view.CommentActionPopup;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.MyHeadLayout;
import com.android.lesdo.view.VerticalSeekBar;
import com.android.lesdo.view.XListView;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.BounceTenAnimator;
import com.daimajia.androidanimations.library.zooming_entrances.ZoomInBAnimator;
import com.braberio.community.pro.AttentionCounter;
import com.braberio.statistics.event.EventTracker;
import com.orhanobut.logger.Logger;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.SingleEmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;
import com.xabber.android.data.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardInfoSupportEmojiActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, ResultListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Result code handed back to the caller just before finish(): showReportNullDialog and a
     * successful owner delete in reportCard both set RESULT_CARD_REMOVED.
     */
    public static final int RESULT_CARD_REMOVED = 33;
    public static final int RESULT_CARD_UPDATED = 32;
    /**
     * Preferences key that onClick writes as true when the user taps the guide overlay away.
     */
    public static final String SAVE_GUIDE_KEY = "chat_cardinfo_save_guide";
    private static final String TAG = CardInfoSupportEmojiActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult: continue-create results make onActivityResult
     * reload from the first page, and album results replace the picture selection.
     */
    private static final int REQUEST_CONTINUE_CREATE = 16;
    private static final int REQUEST_PICK_IMAGE = 17;
    /**
     * Selector values for statsEvent, which maps each one to an analytics label and records the
     * opening source under it.
     */
    public static final int STAT_LIKE = 11;
    public static final int STAT_COMMENT = 12;
    public static final int STAT_SHARE = 13;
    /**
     * Values of anonymousMode. toggleAnonymous flips between them, and sendComment passes the
     * current value with every comment and IM push.
     */
    public static final int ANONYMOUS_OFF = 0;
    public static final int ANONYMOUS_ON = 1;
    /**
     * Action value passed to followCardAction and followOrUnfollow. followCardAction flips the
     * local followed flag only when it receives this value.
     */
    public static final int FOLLOW_ACTION = 1;
    private static final int DEFAULT_FLAG = 1;
    private static final int ALT_FLAG = 2;

    // view helpers
    WeakReference<Activity> selfRef;

    private RelativeLayout guideLayout;
    private boolean guideShown;
    private SharedPreferences preferences;

    private View emptyFooter;
    private MyHeadLayout headLayout;

    private LinearLayout topPanel;
    private LinearLayout listPanel;
    private XListView commentList;
    private GridView imageGrid;
    private Button continueButton;
    private ImageButton imageButton;
    private ImageButton emojiButton;
    private ProgressBar progressBar;
    private VerticalSeekBar pageSeekBar;

    private LinearLayout replyPanel;

    private TextView pageText;

    private ImageView collectGuideIcon;

    private RelativeLayout bottomLayout;
    private RelativeLayout emojiLayout;

    private RelativeLayout likeLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout followLayout;
    private ImageView followIcon;
    private TextView followText;
    private ImageView shareIcon;
    private ImageView enjoyIcon;
    private EmojiconEditText commentInput;

    private TextView commentCountText;
    private TextView enjoyCountText;

    private ImageView anonymousIcon;
    private TextView anonymousTip;

    // card info state
    private CommonUser poster;
    private ChannelInfo channelInfo;
    private String posterId;
    private String postedId;
    private String cardTitle;
    private String shareContent;
    /**
     * True when the signed-in user id equals the poster id. applyOwnership recomputes it on every
     * page load, and it gates the continue button, delete rights in the adapter, the bottom follow
     * button and the share hint text.
     */
    private boolean isOwner;
    /**
     * Whether the server allows sharing (from "shareAuth"). shareShown makes applyShareState fill
     * the share fields only on the first load that reports sharing on. cardVisible holds the
     * card's visibility state and decides whether showPopup asks before toggling.
     */
    private boolean shareEnabled;
    private boolean shareShown;
    private boolean cardVisible;

    private String userPid;
    private DataItem posterInfo;

    /**
     * Counters shown in the bottom bar. applyCardStats overwrites them on every load, and like,
     * failed like and comment deletion adjust them locally in between.
     */
    private int commentTotal;
    private int enjoyTotal;
    private boolean enjoyed;
    private boolean followed;
    /**
     * Share payload filled by setShareData. showSharePopupWindow reads the title, summary and url.
     */
    public String shareSummary;
    public Bitmap shareThumb;
    public String shareTitle;
    public String shareUrl;

    // paging
    private int totalCount;
    private int pageCount;
    /**
     * Rows requested per page. Every offset in this class is currentPage * pageSize, and
     * updateSeekBar uses the literal 20 for the same product, so the two agree only while this
     * stays 20.
     */
    private final int pageSize = 20;
    /**
     * currentPage is zero-based and drives the request offset. displayPage is one-based and only
     * feeds the "displayPage/pageCount" label next to the seek bar.
     */
    private int pageOffset;
    private int currentPage = 0;
    private int displayPage = 1;
    private int tempCount;
    private boolean loadingData; // 正在加载数据的标志，用于禁止上下拉重复加载
    private boolean refreshing; // 上下拉判断标志
    int anonymousMode;

    // reply target
    private String replyToId;     // 被回复的评论id
    private String replyToName;    // 评论人名字
    private String replyToUserId;
    /**
     * lightCommentId comes from the intent and is matched against both post ids and comment ids
     * during parsing. lightPosition is the list row found for it, or -1 when the current page has
     * no match.
     */
    private String lightCommentId; // 需要高亮的commentID
    private boolean autoLinkFlag;
    private int lightPosition;
    /**
     * Set while a comment is being sent, so that repeated taps on commit return early; every
     * success and failure path clears it.
     */
    private boolean replyPending;
    private String fromSource;

    // data collections
    private final ArrayList<String> selectedImages = new ArrayList<String>();
    /**
     * These lists are handed to CardAdapter once in init and are never replaced, only cleared and
     * refilled, so the adapter always renders these exact instances.
     */
    private final ArrayList<String> infoPics = new ArrayList<String>();
    private final ArrayList<Topic> topics = new ArrayList<Topic>();
    private final ArrayList<CardContent> contents = new ArrayList<CardContent>();
    private final ArrayList<Cardcomment> comments = new ArrayList<Cardcomment>();
    private final ArrayList<CardEnjoyer> enjoyers = new ArrayList<CardEnjoyer>();
    private UploadImageAdapter imageGridAdapter;
    private CardAdapter cardAdapter;

    // lifecycle hooks
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the album picker and continue-create results, then forwards every result to the
        // share API if one exists.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_PICK_IMAGE) {
                Bundle bundle = data.getExtras();
                @SuppressWarnings("unchecked")
                ArrayList<String> dataList = (ArrayList<String> )bundle.getSerializable("dataList");
                if (dataList != null) {
                    selectedImages.clear();
                    selectedImages.addAll(dataList);
                    imageGridAdapter.notifyDataSetChanged();
                }
            }else if (requestCode == REQUEST_CONTINUE_CREATE) {
                // After continuing the card, the thread is fetched again from offset 0 with the
                // page label reset to 1.
                currentPage = 0;
                displayPage = 1;
                pageOffset = 0;
                DebugLog.logLong(TAG, "submitCommentCardPost currentPage" + currentPage);
                loadPage(pageOffset);
            }
        }

        // This forwarding runs for every request code and result code, including cancelled ones.
        if (ShareUtil.getInstance().getShareApi()!=null) {
            ShareUtil.getInstance().getShareApi().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes an open reply panel; a second one leaves with RESULT_OK.
        if (replyPanel.getVisibility() == View.VISIBLE) {
            replyPanel.setVisibility(View.GONE);
        } else {
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }

    // onClick 入口
    @Override
    public void onClick(View view) {
        // Single click handler for all views registered in initListener. Ids with no case here,
        // such as the text input, do nothing.
        switch (view.getId()) {
            case R.id.btn_comment:
                showCommentAction();
                break;
            case R.id.iv_anonystatus:
                toggleAnonymous();
                break;
            // The picture and emoji buttons are mutually exclusive: each one hides the keyboard,
            // marks its own icon as pressed, resets the other icon and shows only its own area
            // inside bottomLayout.
            case R.id.btn_comment_image:
                hideKeyboard();
                imageButton.setImageResource(R.drawable.pic_pressed);
                emojiButton.setImageResource(R.drawable.toolviewemotion);
                bottomLayout.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.VISIBLE);
                emojiLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_comment_emoji:
                hideKeyboard();
                emojiButton.setImageResource(R.drawable.toolviewemotion_pressed);
                imageButton.setImageResource(R.drawable.pic_nomal);
                bottomLayout.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
                emojiLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_comment_commit:
                // Sends using the current reply target; after showCommentAction these fields are
                // empty strings, which makes a top-level comment.
                submitReply(replyToUserId, replyToName, replyToId);
                statsView(getString(R.string.statistics_cardinfo_comment_zhuge));
                break;
            // The reply panel's own id: tapping its background hides the keyboard and the panel.
            case R.id.btn_comment_layout:
                hideKeyboard();
                replyPanel.setVisibility(View.GONE);
                break;
            case R.id.btn_like:
                statsView(getString(R.string.statistics_cardinfo_like_zhuge));
                // A like is accepted at most once locally; once enjoyed is true (from the server
                // or from an earlier tap) only a toast appears. Otherwise enjoyCard updates the UI
                // at once and submitEnjoy sends the request, and a failure reverts the UI through
                // revokeEnjoy.
                if (enjoyed) {
                    DialogUtils.showShortToast(getApplicationContext(), "今天已经顶过啦，明天再来吧~");
                } else {
                    enjoyCard();
                    submitEnjoy();
                }
                break;
            case R.id.card_isfollow:
                followCard();
                break;
            case R.id.btn_follow:
                // The bottom follow button does nothing for the owner, while the card_isfollow
                // view above calls followCard with no owner check.
                if (isOwner)
                    break;
                followCard();

                MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_bottom_attentioncard));
                break;

            case R.id.btn_share:
                // Opens the share sheet only when sharing is enabled; otherwise the owner is told
                // to enable it from the menu and others are told it is off.
                if (shareEnabled) {
                    showSharePopupWindow();
                } else if (isOwner) {
                    DialogUtils.showShortToast(getApplicationContext(), "先从右上角的操作中打开分享吧");
                } else {
                    DialogUtils.showShortToast(getApplicationContext(), "她没有开启对外分享");
                }
                break;
            case R.id.title_more_btn:
                showPopup();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_seekbar_page:
                // The page label toggles the vertical seek bar, and any touch-scroll or fling of
                // the list hides it again.
                if (pageSeekBar.getVisibility() == View.VISIBLE) {
                    pageSeekBar.setVisibility(View.GONE);
                } else {
                    pageSeekBar.setVisibility(View.VISIBLE);
                }
                MobclickAgent.onEvent(this, this.getResources().getString(R.string.statistics_cardinfo_seekbar));
                break;
            case R.id.title_continue_card:
                openContinueCreate();
                statsView(getString(R.string.statistics_cardinfo_continue_zhuge));
                MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_conutie));
                break;
            case R.id.guide_cardinfo:
                // Dismissing the guide overlay is saved in preferences under SAVE_GUIDE_KEY.
                guideLayout.setVisibility(View.GONE);
                preferences.edit().putBoolean(SAVE_GUIDE_KEY, true).commit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is not resized for the keyboard; showSoft and hideKeyboard drive the input
        // method by hand.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        selfRef = new WeakReference<Activity>(this);
        // userPid from the intent is only logged in this class.
        userPid = getIntent().getStringExtra("userPid");
        DebugLog.logLong(TAG, "userpid:" + userPid);
        setContentView(R.layout.card_info_support);
        // Order matters: init finds views and builds the adapters that initListener wires up;
        // autoShowComment may open the reply panel; readIntentExtras sets postedId and starts the
        // first loadPage; loadCardDetail comes last because its request sends postedId.
        init();
        initListener();
        autoShowComment();
        readIntentExtras();
        loadCardDetail();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Backspace and emoji taps from the emoji fragment edit commentInput directly.
        EmojiconsFragment.backspace(commentInput);
    }

    // emoji callbacks
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(commentInput, emojicon);
    }

    // 上拉加载下一页
    @Override
    public void onLoadMore() {
        // While a request is in flight (loadingData), a pull gesture only stops its indicator
        // instead of starting a second load; both loadPage callbacks clear the flag.
        if (loadingData) {
            stopLoading();
            return;
        }
        // refreshing = false means appendCardData will not jump to the last row, so the next page
        // is shown from its top. Example: from currentPage 1 this moves to page 2 with offset 40.
        refreshing = false;
        DialogUtils.noopMessage(getApplicationContext(), "加载下一页");
        DebugLog.logLong(TAG, "onLoadMore : " + currentPage);

        currentPage++;
        pageSeekBar.setProgressAndThumb(currentPage * pageSize);
        pageOffset = currentPage * pageSize;
        loadPage(pageOffset);
        MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_loadmore));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    // 下拉加载上一页
    @Override
    public void onRefresh() {
        // Loads the previous page with refreshing = true, so appendCardData scrolls to that page's
        // last row and reading continues upward.
        if (loadingData) {
            stopLoading();
            return;
        }
        refreshing = true;
        DialogUtils.noopMessage(getApplicationContext(), "加载上一页");
        DebugLog.logLong(TAG, "onRefresh : " + currentPage);

        currentPage--;
        // On the first page there is nothing earlier: the index stays 0 and the flag is cleared,
        // so page 0 is reloaded and shown from the top.
        if (currentPage < 0) {
            currentPage = 0;
            refreshing = false;
        }
        pageSeekBar.setProgressAndThumb(currentPage * pageSize);
        pageOffset = currentPage * pageSize;
        loadPage(pageOffset);
        MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_reflashdata));
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Plays the bounce animation on every resume, but only while the collect guide icon is
        // visible.
        bounceGuide();
    }

    public void pickImage() {
        // Opens the album with a limit of 6, matching the grid adapter's limit, and passes the
        // current selection after getIntentArrayList filters it.
        Intent intent = AlbumActivity.newIntent(this, 6, getIntentArrayList(selectedImages));
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void showSoft() {
        try {
            // Focuses the input and asks for the keyboard. If showSoftInput returns false, one
            // retry runs after 100 ms with touch focus re-enabled. Any exception is only printed.
            commentInput.requestFocusFromTouch();
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!imm.showSoftInput(commentInput, 0))
                commentInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentInput.setFocusableInTouchMode(true);
                        commentInput.requestFocusFromTouch();
                        AppLog.logInfo("isShow2" + imm.showSoftInput(commentInput, 0));
                    }
                }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubmit(int position, String dialog, String action2,
                         String replyId, boolean comment) {
        // ResultListener callback from CardAdapter: opens the row action popup with the given clip
        // flag.
        showCommentPopup(position, comment);
    }

    @Override
    public void onLogin(Context context, boolean flag, int position, String replyId) {
        // ResultListener callback from CardAdapter: deletes a row, using flag as isComment to
        // choose between comment and post deletion.
        deleteComment(flag, position, replyId);
    }

    @Override
    public void onItemSelected(int position) {
    }

    /**
     * Row tap entry point from the list; copying is always enabled here.
     */
    private boolean onItemAction(int position) {
        return showCommentPopup(position, true);
    }

    /**
     * Maps an adapter row to either a card post (copy popup only) or a comment (full action
     * popup). anonymousMode is reset first, so any reply started from the popup begins
     * non-anonymous unless setAnonymousReplyTarget turns it back on.
     */
    private boolean showCommentPopup(final int commentIndex, boolean flag) {
        anonymousMode = ANONYMOUS_OFF;
        AppLog.logInfo("onItemActionClick" + commentIndex);
        try {
            // Rows below contents.size() are card posts; they only get a copy popup, and the
            // method returns false.
            if (commentIndex < contents.size()) {
                DialogUtils.showClipActionPopup(this, contents.get(commentIndex).getContent(),
                        this.findViewById(R.id.commentLayout));
                return false;
            } else {
                // Comment rows come after the posts and, when there are any likers, after one
                // likers row. Example: with 3 posts and at least one liker, adapter row 5 gives
                // comment index 5 - 3 - 1 = 1.
                final int replyIndex = commentIndex - contents.size() - (enjoyers.size() > 0 ? 1 : 0);
                // Tapping a highlighted comment clears its highlight; out-of-range indices are
                // ignored there.
                updateCommentLight(replyIndex);

                View popupView = View.inflate(this, R.layout.popup_comment_action,
                        null);
                CommentActionPopup popupActionWindow = new CommentActionPopup(this, popupView,
                        getResources().getDisplayMetrics().widthPixels,
                        LayoutParams.WRAP_CONTENT);
                // On the likers row the index is -1, so comments.get throws; the catch below
                // absorbs it and no popup appears.
                popupActionWindow.setCardcomment(comments.get(replyIndex), isOwner);
                popupActionWindow.setIsClip(flag);
                // Routes the popup actions: reply and anonymous reply set the target and open the
                // reply panel, clip copies text, delete calls deleteComment with this comment
                // index, and report asks for confirmation first.
                popupActionWindow.setOnItemActionPickListner(new CommentActionPopup.OnItemActionPickListner() {
                    @Override
                    public void onRely(String replyUserID, String replyUserName, String replyId) {
                        setReplyTarget(replyUserID, replyUserName, replyId);
                    }

                    @Override
                    public void onRely4Anynonmous(String replyUserID, String replyUserName, String replyId, String puserId) {
                        setAnonymousReplyTarget(replyUserID, replyUserName, replyId, puserId);
                    }

                    @Override
                    public void onClip(String cliptext) {
                        CommonUtils.copyToClipboard(cliptext, CardInfoSupportEmojiActivity.this);
                    }

                    @Override
                    public void onDelete(String commentId) {
                        deleteComment(true, replyIndex, commentId);
                    }

                    @Override
                    public void onReport(String commentId) {
                        showReportDialog(CardInfoSupportEmojiActivity.this, commentId, true);
                    }

                });

                popupActionWindow.setFocusable(true);
                popupActionWindow.showAtLocation((View) this.findViewById(R.id.commentLayout), Gravity.CENTER, 0, 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called after a successful comment deletion to keep the bottom counter in step without
     * reloading.
     */
    public void decrementCommentCount() {
        commentTotal--;
        commentCountText.setText(String.valueOf(commentTotal));
    }

    /**
     * Confirmation before unfollowing, which followCard shows when the card is already followed.
     * The positive button calls followOrUnfollow(FOLLOW_ACTION), whose success flips followed.
     */
    public void showAttendDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(
                        getString(R.string.cardinfo_noattend_ask))
                .setNegativeButton(getString(R.string.cardinfo_give_up), null)
                .setPositiveButton(getString(R.string.cardinfo_report_sure),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                followOrUnfollow(FOLLOW_ACTION);
                            }
                        }).setCancelable(false).show();
    }

    /**
     * Confirmation shown from the menu before toggleVisible when cardVisible is false.
     */
    public void showHideDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(getString(R.string.cardinfo_hide_ask))
                .setNegativeButton(getString(R.string.cardinfo_report_cancle),
                        null)
                .setPositiveButton(getString(R.string.cardinfo_report_sure),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                toggleVisible();
                            }
                        }).setCancelable(false).show();
    }

    /**
     * Confirmation for the menu's delete entry. reportCard(isOwner) deletes the card for the owner
     * and reports it for anyone else.
     */
    public void showDeleteDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(getString(R.string.cardinfo_delete_ask))
                .setNegativeButton(getString(R.string.cardinfo_report_cancle),
                        null)
                .setPositiveButton(getString(R.string.cardinfo_report_sure),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                reportCard(isOwner);
                            }
                        }).setCancelable(false).show();
    }

    /**
     * Non-cancelable dialog whose only button finishes the screen with RESULT_CARD_REMOVED. It is
     * used when the server answers "99" and when a delete or report request fails.
     */
    public void showReportNullDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(getString(R.string.cardinfo_report_null))
                .setPositiveButton(getString(R.string.cardinfo_report_sure),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setResult(RESULT_CARD_REMOVED);
                                finish();
                            }
                        }).setCancelable(false).show();
    }

    /**
     * Confirms a report. A non-null commentId with isComment true reports that comment; the menu
     * passes null and false, which reports the whole card.
     */
    public void showReportDialog(Context context, final String commentId,
                                 final boolean isComment) {
        new AlertDialog.Builder(context)
                .setMessage(getString(R.string.cardinfo_report_ask))
                .setNegativeButton(getString(R.string.cardinfo_report_cancle),
                        null)
                .setPositiveButton(getString(R.string.cardinfo_report_sure),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isComment) {
                                    reportComment(commentId);
                                } else {
                                    reportCard(false);
                                }
                            }
                        }).setCancelable(false).show();
    }

    /**
     * Applies one parsed page to fields and views. poster, cardTitle and shareContent are set
     * first because applyOwnership and applyShareState read them; applyOwnership runs before
     * applyCardContent because the adapter's delete rights come from isOwner.
     */
    protected void applyCardInfo(CardInfo cardinfo) {
        try {
            poster = (CommonUser) cardinfo.getUser();
            cardTitle = cardinfo.getTitle();
            shareContent = cardinfo.getShareContent();
            applyOwnership(cardinfo);
            applyCardStats(cardinfo);
            // updateSeekBar computes pageCount, and updatePagingFooter reads it right after, so
            // these two calls must keep this order.
            updateSeekBar(cardinfo);
            updatePagingFooter(cardinfo);
            updateChannel(cardinfo);
            applyInfoPics(cardinfo);
            applyCardContent(cardinfo);
            applyShareState(cardinfo);
            statsView(getString(R.string.statistics_cardinfo_brownse));
        } catch (Exception e) {
            e.printStackTrace();
            // A null cardinfo from a failed parse throws at the first line above and ends up here
            // as a toast; the lists stay empty.
            DialogUtils.showShortToast(getApplicationContext(), "");
        }
    }

    /**
     * Fetches one page starting at row offset and renders it through loadCardFromJson.
     */
    public void loadPage(int offset) {
        this.loadingData = true;
        // All three lists are emptied and the adapter notified before the request, so the list is
        // blank while loading; appendCardData refills them from the response.
        contents.clear();
        enjoyers.clear();
        comments.clear();
        cardAdapter.notifyDataSetChanged();
        // getChatFlag adds "1" to the request only when the screen was opened from chat.
        String content = ApiRequestHelper.getInstance(this).buildPostedSetListRequest(postedId, offset, pageSize,getChatFlag());
        ApiClient.getInstance(this).postCommandAsync(content, ApiClient.queryPostedDetailUrl,
                new HttpCallback(this) {
                    @Override
                    public void onFailure(Throwable error, String errorString) {
                        super.onFailure(error, errorString);
                        loadingData = false;
                        clossProgress();
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            // Pull-up is enabled after any successful response; updatePagingFooter
                            // may turn it off again for the last or only page.
                            commentList.setPullLoadEnable(true);
                            Object dataResult = ApiRequestHelper.getInstance(CardInfoSupportEmojiActivity.this).handleResponse(content);
                            // Error codes 1009 and 1002 are handed to ErrorCodeHandler, and the
                            // method returns without parsing.
                            if (TextUtils.equals(String.valueOf(dataResult), "1009") || TextUtils.equals(String.valueOf(dataResult), "1002")) {
                                ErrorCodeHandler.INSTANCE.handle(Integer.valueOf(String.valueOf(dataResult)),null,null, CardInfoSupportEmojiActivity.this, CardInfoSupportEmojiActivity.this.findViewById(R.id.commentLayout));
                                return;
                            }
                            if (dataResult instanceof JSONObject) {
                                loadCardFromJson((JSONObject) dataResult);
                            } else if (dataResult instanceof String && TextUtils.equals((String) dataResult, "99")) {
                                showReportNullDialog(CardInfoSupportEmojiActivity.this);

                            }

                            clossProgress();
                        } catch (JSONException e) {
                            clossProgress();
                            e.printStackTrace();
                        }
                        loadingData = false;
                    }
                });
    }

    // 后台解析帖子详情，完成后刷新界面
    private void loadCardFromJson(JSONObject cardJson) {
        // Parses the page JSON on a background thread and applies it in onPostExecute on the main
        // thread. Any parse failure returns null.
        new AsyncTask<JSONObject, Void, CardInfo>() {
            private CardInfo buildCardInfo(CommonUser user, JSONObject json) throws JSONException {
                CardInfo cardInfo = new CardInfo();
                cardInfo.setUser(user);
                cardInfo.setPostedSetId(postedId);
                // Required keys use getString or getInt, which throw JSONException when missing
                // and turn the whole parse into null; only "allPicIdList" and "isHide" are
                // optional.
                cardInfo.setChannelId(json.getString("channelId"));
                cardInfo.setChannelName(json.getString("channelName"));
                cardInfo.setTitle(json.getString("postedTitle"));
                cardInfo.setCommentNum(json.getInt("commentNum"));
                cardInfo.setEnjoyNum(json.getInt("enjoyNum"));
                cardInfo.setCountNum(json.getInt("total"));
                cardInfo.setEnjoy(json.getInt("isEnjoy") == 1);
                cardInfo.setShareURL(json.getString("shareURL"));
                // Share permission and follow state arrive as strings and count as true only when
                // they equal "1".
                cardInfo.setShare(TextUtils.equals("1", json.getString("shareAuth")));
                cardInfo.setShareContent(json.getString("shareContent"));
                cardInfo.setSharePicURL(json.getString("sharePicURL"));
                cardInfo.setFollow(TextUtils.equals("1", json.getString("isPostedSetFocus")));
                if (json.has("allPicIdList")) {
                    cardInfo.setInfoPics(toStringList(ApiRequestHelper.getInstance(null).getJsonArray(json, "allPicIdList")));
                }
                if (json.has("isHide")) {
                    cardInfo.setIsVisible(json.getBoolean("isHide"));
                }
                return cardInfo;
            }

            private CommonUser parseUser(JSONObject json) throws JSONException {
                CommonUser user = new CommonUser();
                // "puserName" is read with optString, so a missing name gives an empty string
                // instead of failing the parse.
                user.setUserId(json.getString("puserId"));
                user.setUserName(json.optString("puserName"));
                user.setUserAttribute(json.getString("puserAttribute"));
                user.setUserPicId(ApiRequestHelper.getInstance(null).getPicIdWithMd5(json, "puserPicId"));
                if (json.has("county")) {
                    user.setAge(json.getString("county"));
                }
                user.setVip(json.getInt("isVip") == 1);
                user.setState(json.getInt("userStatus"));
                return user;
            }

            @Override
            protected CardInfo doInBackground(JSONObject... params) {
                JSONObject json = params[0];
                DebugLog.logLong(TAG, "doInBackground");
                try {
                    // Stays -1 unless a post or comment id on this page matches lightCommentId.
                    int lightIndex = -1;
                    CommonUser user = parseUser(json);
                    // posterId and posterInfo are written from the background thread here;
                    // submitEnjoy and the IM push after commenting read them later.
                    posterId = user.getUserId();
                    parsePosterInfo(json);
                    ArrayList<CardContent> contentItems = new ArrayList<CardContent>();
                    ArrayList<CardEnjoyer> enjoyerItems = new ArrayList<CardEnjoyer>();
                    ArrayList<Cardcomment> commentItems = new ArrayList<Cardcomment>();
                    JSONArray postedArray = new JSONArray(json.getString("postedList"));
                    int postedCount = postedArray.length();
                    for (int i = 0; i < postedCount; i++) {
                        JSONObject item = postedArray.getJSONObject(i);
                        int isMain = Integer.valueOf(item.getString("isMain"));
                        ArrayList<String> picIds = ApiRequestHelper.getInstance(null).getPicIdList(item, "picIdList");
                        String itemPostedId = item.getString("postedId");
                        CardContent content = new CardContent(itemPostedId, item.getString("distance"),
                                item.getString("postedTime"), item.getString("content"), picIds, isMain);
                        if (item.has("videoPicUrl")) {
                            content.setVideoPicUrl(item.getString("videoPicUrl"));
                        }
                        if (item.has("videoId")) {
                            content.setVideoUrl(item.getString("videoId"));
                        }
                        // A matching post sits at list row i + 1. Example: the third post (i = 2)
                        // is row 3.
                        if (TextUtils.equals(lightCommentId, itemPostedId)) {
                            content.setLight(true);
                            lightIndex = i + 1;
                            DebugLog.logLong(TAG, itemPostedId + " save   lightCommentPosition : " + lightIndex
                                    + "cardContent :" + content.getContent());
                        }
                        contentItems.add(content);
                    }
                    JSONArray commentArray = new JSONArray(json.getString("commentList"));
                    JSONArray commentPicArray = ApiRequestHelper.getInstance(null).getJsonArray(json, "commentPicUserList");
                    for (int i = 0; i < commentArray.length(); i++) {
                        JSONObject item = commentArray.getJSONObject(i);
                        ArrayList<String> picIds = ApiRequestHelper.getInstance(null).getPicIdList(item, "picIdList");
                        String commentId = item.getString("commentId");
                        boolean isVip = item.getInt("commentUserIsVip") == 1;
                        // The commenter picture is taken from commentPicUserList at the same
                        // index, so that array must be at least as long as commentList or the
                        // parse fails.
                        Cardcomment comment = new Cardcomment(commentId, item.getString("commentUserId"),
                                item.getString("commentUserName"), commentPicArray.getString(i),
                                item.getString("commentUserAttribute"), isVip, item.getString("distance"),
                                item.getString("commentTime"), item.getString("content"), picIds,
                                item.getString("replyUserId"), item.getString("replyUserName"),
                                item.getString("replyContent"), item.getInt("isAnonymous"),
                                item.getInt("replyIsAnonymous"));
                        if (1 == item.optInt("commentUserIsMember")) {
                            comment.setIsMember(true);
                        } else {
                            comment.setIsMember(false);
                        }
                        comment.commentUserIsMaxVip = item.getInt("commentUserIsMaxVip");
                        comment.commentUserMemberLevel = item.getInt("commentUserMemberLevel");
                        comment.setFloor(item.getInt("floor"));
                        DebugLog.logLong(TAG, "comment pics" + picIds.size());
                        if (TextUtils.equals(lightCommentId, commentId)) {
                            comment.setLight(true);
                            DebugLog.logLong(TAG, " save   lightCommentPosition : " + lightPosition);
                            // Comment rows follow all posts on the page. Example: with 4 posts,
                            // the comment at i = 2 gives row 4 + 2 + 1 = 7. If both a post and a
                            // comment match, the later comment wins.
                            lightIndex = postedCount + i + 1;
                        }
                        comment.setPostedOwner(TextUtils.equals("1", item.getString("isPostedOwner")));
                        comment.setReplyCommentId(item.getString("replayCommentId"));
                        commentItems.add(comment);
                    }
                    lightPosition = lightIndex;
                    JSONArray enjoyerArray = new JSONArray(json.getString("enjoyerList"));
                    JSONArray enjoyerPicArray = ApiRequestHelper.getInstance(null).getJsonArray(json, "enjoyPicUserIds");
                    // At most 8 likers are kept: 5 stays 5, and 12 becomes 8.
                    int enjoyerCount = enjoyerArray.length() < 9 ? enjoyerArray.length() : 8;
                    for (int i = 0; i < enjoyerCount; i++) {
                        JSONObject item = enjoyerArray.getJSONObject(i);
                        // Liker pictures come from enjoyPicUserIds at the same index as
                        // enjoyerList.
                        enjoyerItems.add(new CardEnjoyer(item.getString("userId"), enjoyerPicArray.getString(i)));
                    }
                    CardInfo cardInfo = buildCardInfo(user, json);
                    cardInfo.setCardContents(contentItems);
                    cardInfo.setCardcomments(commentItems);
                    cardInfo.setCardEnjoyers(enjoyerItems);
                    cardInfo.setTopics(ApiRequestHelper.getInstance(null).parseTopicsByFlag(json, false));
                    return cardInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            public ArrayList<String> toStringList(JSONArray array) throws JSONException {
                ArrayList<String> list = new ArrayList<String>();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    list.add(array.getString(i));
                }
                return list;
            }

            @Override
            protected void onPostExecute(CardInfo cardInfo) {
                // Runs on the main thread. A null result still goes to applyCardInfo, and
                // updateHeadLayout then shows whatever posterInfo the latest parse left.
                applyCardInfo(cardInfo);
                updateHeadLayout();
                super.onPostExecute(cardInfo);
            }

            // Joins each picture id with the entry at the same index in the md5 array as "id,md5",
            // unless that entry equals "0_0", in which case only the id is kept. Example: "a1"
            // with "m9" gives "a1,m9".
            public ArrayList<String> parsePics(JSONObject json, String picKey, String md5Key) throws JSONException {
                DebugLog.logLong(TAG, "setPics " + picKey);
                DebugLog.logLong(TAG, "setPics nameMd5" + md5Key);
                if (json == null) {
                    return null;
                }
                JSONArray picArray = json.getJSONArray(picKey);
                JSONArray md5Array = json.getJSONArray(md5Key);
                if (picArray == null) {
                    return null;
                }
                DebugLog.logLong(TAG, "setPicsjsonArray != null" + picArray.length());
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < picArray.length(); i++) {
                    String md5Pid = md5Array.getString(i);
                    String oldPid = picArray.getString(i);
                    if (CommonUtils.isEqual(md5Pid, "0_0")) {
                        list.add(oldPid);
                    } else {
                        list.add(oldPid + "," + md5Pid);
                    }
                    DebugLog.logLong(TAG, "oldpid" + oldPid + " md5pid" + md5Pid);
                }
                return list;
            }

            @Override
            protected void onPreExecute() {
            }
        }.execute(cardJson);
    }

    /**
     * Takes the new total comment count from the server. Only a reader on the last page is moved:
     * with a total of 41, pageCount becomes 40 / 20 + 1 = 3, currentPage 2 and offset 40, and
     * refreshing = true makes appendCardData scroll to the new last row.
     */
    public void onCommentSubmitted(int totalCommentCount) {
        DebugLog.logLong(TAG, "page" + totalCommentCount);
        if (displayPage == pageCount) {
            pageCount = pageForShow(totalCommentCount - 1);
            currentPage = pageCount - 1;
            displayPage = pageCount;
            pageOffset = currentPage * pageSize;
            DebugLog.logLong(TAG, "submitCommentCardPost currentPage" + currentPage);
            this.refreshing = true;
            loadPage(pageOffset);
        }
    }

    /**
     * Records an action event whose single map entry uses the selected label as key and the
     * opening source as value.
     */
    public void statsEvent(int i) {
        Map<String, String> hashMap = new HashMap();
        String str = null;
        switch (i) {
            case STAT_LIKE:
                str = getString(R.string.statistics_cardinfo_like);
                break;
            case STAT_COMMENT:
                str = getString(R.string.statistics_cardinfo_comment);
                break;
            case STAT_SHARE:
                str = getString(R.string.statistics_cardinfo_comment);
                break;
        }
        hashMap.put(str, this.fromSource);
        MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_action), hashMap);
    }

    public void statsFrom(String from) {
        MobclickAgent.onEvent(this, this.getResources().getString(R.string.statistics_cardinfo_from), from);
    }

    public void statsFollow(boolean isFollow) {
        String stringBuilder;
        if (isFollow) {
            stringBuilder = getString(R.string.statistics_cardinfo_attention_card);
        } else {
            stringBuilder = getString(R.string.statistics_cardinfo_cacelattention_card);
        }
        MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_attention), stringBuilder);
    }

    /**
     * Hides the loading spinner once a page request has finished.
     */
    public void clossProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a map of the opening source, the card id and the first topic's name, or "无" when
     * there are no topics.
     */
    public void statsView(String str) {
        HashMap hashMap = new HashMap();
        String stringBuilder;
        hashMap.put("来源", this.fromSource);
        hashMap.put("访问的帖子ID", this.postedId);
        String str2 = "所属话题";
        if (topics != null && topics.size() > 0) {
            stringBuilder = ((Topic) topics.get(0)).getTopicName();
        } else {
            stringBuilder = "无";
        }
        hashMap.put(str2, stringBuilder);
    }

    /**
     * Hides the keyboard for the focused view. With no focused view, getWindowToken is called on
     * null, and the catch absorbs the exception.
     */
    public void hideKeyboard() {
        try {
            //隐藏软键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a follow request. On success the local followed flag is flipped and the follow button
     * redrawn, but only for FOLLOW_ACTION; failures leave the state unchanged.
     */
    protected void followCardAction(final int action) {
        ImageUploadHelper.getInstance().followCardRequest(this, action, postedId, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {
                if (action == FOLLOW_ACTION) {
                    followed = !followed;
                    refreshFollowView();
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onJsonResult(JSONObject jsonObject) {
            }


        });
    }

    /**
     * Deletes the card when deleteCard is true, otherwise reports it. A successful delete sets
     * RESULT_CARD_REMOVED, marks deleteCard in UserSession and finishes; a successful report only
     * shows a toast; any failure opens the closing dialog.
     */
    protected void reportCard(final boolean deleteCard) {
        DebugLog.logLong(TAG, "submitCard");

        ImageUploadHelper.getInstance().deleteOrReportCard(this, postedId, deleteCard, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {
                if (deleteCard) {
                    setResult(RESULT_CARD_REMOVED);
                    UserSession.getInstance(null).deleteCard = true;
                    finish();
                } else {
                    DialogUtils.showShortToast(getBaseContext(),
                            getString(R.string.report_toast));
                }
            }

            @Override
            public void onFailed() {
                showReportNullDialog(CardInfoSupportEmojiActivity.this);
            }

            @Override
            public void onJsonResult(JSONObject jsonObject) {
            }


        });
        MobclickAgent.onEvent(this, this.getResources().getString(R.string.statistics_cardinfo_report));
    }

    /**
     * Deletes either one comment or one card post, choosing both the request builder and the
     * endpoint from isComment. position must index comments for a comment and contents for a post,
     * because the matching list is trimmed at that index on success.
     */
    protected void deleteComment(final boolean isComment, final int position,
                                 String commentId) {
        DebugLog.logLong(TAG, "submitCard");
        String buildDeleteRequest;
        String path;
        if (isComment) {
            buildDeleteRequest = ApiRequestHelper.getInstance(this)
                    .buildCommentDeleteRequest(postedId, commentId);
            path = ApiClient.commentDeleteUrl;
        } else {
            buildDeleteRequest = ApiRequestHelper.getInstance(this)
                    .buildDeleteRequest(postedId, commentId);
            path = ApiClient.postedDeleteUrl;
        }
        ApiClient.getInstance(this).postCommandAsync(buildDeleteRequest, path,
                new HttpCallback(this) {
                    @Override
                    public void onFailure(Throwable error, String errorString) {
                        super.onFailure(error, errorString);
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            Object handleResponse = ApiRequestHelper
                                    .getInstance(CardInfoSupportEmojiActivity.this)
                                    .handleResponse(content);
                            // Only the string "true" counts as success; any other answer leaves
                            // the lists untouched.
                            if (handleResponse instanceof String) {
                                if (TextUtils.equals((String) handleResponse,
                                        "true") && !isComment) {
                                    contents.remove(position);
                                    cardAdapter.notifyDataSetChanged();
                                    DialogUtils.showShortToast(getBaseContext(), "删除成功");
                                } else if (TextUtils.equals(
                                        (String) handleResponse, "true")
                                        && isComment) {
                                    comments.remove(position);
                                    cardAdapter.notifyDataSetChanged();
                                    decrementCommentCount();
                                    DialogUtils.showShortToast(getBaseContext(), "删除成功");
                                }

                                // 当前页已无数据时回到上一页
                                if (cardAdapter.getCount() < 1) {
                                    DialogUtils.noopMessage(
                                            getApplicationContext(),
                                            "只有一条时  还被删除了！！！ 万恶的阿强");
                                    currentPage--;
                                    displayPage = pageCount;
                                    pageOffset = currentPage * pageSize;
                                    DebugLog.logLong(TAG, "submitCommentCardPost currentPage" + currentPage);
                                    loadPage(pageOffset);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reports one comment; only a "true" answer shows the success toast, and failures are silent
     * apart from HttpCallback's own handling.
     */
    protected void reportComment(String commentId) {
        DebugLog.logLong(TAG, "setCommentReport");
        String buildDeleteRequest = ApiRequestHelper.getInstance(this)
                .buildCommentReportRequest(postedId, commentId);
        String path = ApiClient.commentAccuseUrl;
        ApiClient.getInstance(this).postCommandAsync(buildDeleteRequest, path,
                new HttpCallback(this) {
                    @Override
                    public void onFailure(Throwable error, String errorString) {
                        super.onFailure(error, errorString);
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            Object handleResponse = ApiRequestHelper
                                    .getInstance(CardInfoSupportEmojiActivity.this)
                                    .handleResponse(content);
                            if (handleResponse instanceof String
                                    && TextUtils.equals((String) handleResponse,
                                    "true")) {
                                DialogUtils.showShortToast(getBaseContext(),
                                        getString(R.string.cardinfo_report_success));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Ends both pull indicators and stamps the list header with the current time; called after
     * every rendered page and on pulls that are ignored.
     */
    private void stopLoading() {
        DebugLog.logLong(TAG, "onLoad");
        commentList.stopRefresh();
        commentList.stopLoadMore();
        commentList.setRefreshTime(CommonUtils.formatTime(System.currentTimeMillis()));
    }

    /**
     * Looks up views and builds both adapters; it must run after setContentView and before
     * initListener.
     */
    private void init() {
        DebugLog.logLong(TAG, "init");
        refreshing = false;
        this.readChannelInfo();
        progressBar = (ProgressBar) findViewById(R.id.pb_channel_list);
        enjoyIcon = (ImageView) findViewById(R.id.iv_card_enjoy);
        collectGuideIcon = (ImageView) findViewById(R.id.iv_guide_collect_card);
        replyPanel = (LinearLayout) findViewById(R.id.btn_comment_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        listPanel = (LinearLayout) findViewById(R.id.ll_listpanel);
        listPanel.setAnimationCacheEnabled(false);
        pageSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_page);
        pageText = (TextView) this.findViewById(R.id.tv_seekbar_page);

        continueButton = (Button) findViewById(R.id.title_continue_card);
        likeLayout = (RelativeLayout) findViewById(R.id.btn_like);
        commentLayout = (RelativeLayout) findViewById(R.id.btn_comment);
        shareLayout = (RelativeLayout) findViewById(R.id.btn_share);
        followLayout = (RelativeLayout) findViewById(R.id.btn_follow);
        commentInput = (EmojiconEditText) findViewById(R.id.txt_replycontent);
        // Places the emoji fragment into R.id.emojicons up front, so the emoji button only needs
        // to change visibility.
        showEmojiFragment(false);

        commentList = (XListView) findViewById(R.id.lv_cardinfo_comment);
        // The adapter is built on the shared lists, so later changes to them only need
        // notifyDataSetChanged.
        cardAdapter = new CardAdapter(selfRef.get(), contents,
                enjoyers, comments, topics, infoPics, this);
        commentList.setAdapter(cardAdapter);
        imageGrid = (GridView) findViewById(R.id.imageGrid);
        // The picture grid shows selectedImages with a limit of 6, the same limit pickImage gives
        // the album.
        imageGridAdapter = new UploadImageAdapter(UiHelper.getAppContext(),
                selectedImages, 6);
        imageGrid.setAdapter(imageGridAdapter);
        commentCountText = (TextView) this.findViewById(R.id.tv_comment_num);
        enjoyCountText = (TextView) findViewById(R.id.tv_enjou_num);
        shareIcon = (ImageView) findViewById(R.id.iv_share_icon);
        followIcon = (ImageView) findViewById(R.id.iv_follow_icon);
        followText = (TextView) findViewById(R.id.tv_follow_card);
        imageButton = (ImageButton) findViewById(R.id.btn_comment_image);
        emojiButton = (ImageButton) findViewById(R.id.btn_comment_emoji);
        emojiLayout = (RelativeLayout) findViewById(R.id.rel_emoji);
        emptyFooter = View.inflate(this, R.layout.bottom_empty, null);


        // guideShown is set to true here, so the collect guide icon and the guide overlay both
        // start hidden.
        guideShown = true;
        guideLayout = (RelativeLayout) findViewById(R.id.guide_cardinfo);
        if (guideShown) {
            collectGuideIcon.setVisibility(View.GONE);
        } else {
            collectGuideIcon.setVisibility(View.VISIBLE);
        }

        if (guideShown) {
            guideLayout.setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.GONE);
        }
        anonymousIcon = (ImageView) findViewById(R.id.iv_anonystatus);
        anonymousTip = (TextView) findViewById(R.id.tv_tip);
        // The VIP lookup is asynchronous, so the anonymous toggle keeps its layout visibility
        // until the answer arrives.
        fetchVipInfo();
        findHeadLayout();
    }

    /**
     * Registers all click, pull, seek bar, scroll and row listeners. Every view used here must
     * already be set by init.
     */
    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.title_more_btn).setOnClickListener(this);
        findViewById(R.id.title_continue_card).setOnClickListener(this);
        imageButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        findViewById(R.id.btn_comment_commit).setOnClickListener(this);
        anonymousIcon.setOnClickListener(this);

        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        commentInput.setOnClickListener(this);
        replyPanel.setOnClickListener(this);
        pageText.setOnClickListener(this);

        commentList.setXListViewListener(this);
        commentList.setPullRefreshEnable(true);
        // Pull-up stays off until the first page loads successfully.
        commentList.setPullLoadEnable(false);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any cell in the picture grid opens the album.
                pickImage();
            }
        });
        pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                // Seek bar progress is a row index from 0 to totalCount - 1. Dragging only updates
                // the page fields and the label: progress 45 gives page label 3 and currentPage 2.
                // The load happens when the finger is lifted.
                displayPage = pageForShow(progress);
                currentPage = pageIndexForCount(progress);
                DebugLog.logLong(TAG, "currentPage : " + currentPage + "countPage :" + pageCount);
                pageText.setText(displayPage + "/" + pageCount);
            }
        });
        pageSeekBar.setOnVerticalSeekBarChangeListener(new VerticalSeekBar.OnVerticalSeekBarChangeListener() {


            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // Lifting the thumb loads the chosen page from its top (refreshing = false).
                DialogUtils.noopMessage(getApplicationContext(), "清空刷新数据啦");
                refreshing = false;
                pageOffset = currentPage * pageSize;
                loadPage(pageOffset);
            }
        });
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int state) {
                // Any touch-scroll or fling of the list hides the page seek bar.
                switch (state) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        pageSeekBar.setVisibility(View.GONE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        pageSeekBar.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2,
                                 int arg3) {

            }
        });

        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one before showCommentPopup maps it to
                // adapter rows.
                onItemAction(position-1);
            }
        });

        cardAdapter.setTopicListener(new CardAdapter.TopicClickListener() {
            @Override
            public void onTopicClick(int index) {
                // Topic rows report an index into topics, which opens that topic.
                openTopic(topics.get(index));
            }
        });
        guideLayout.setOnClickListener(this);
    }

    /**
     * Appends the parsed rows to the lists that loadPage emptied, replaces topics, and then picks
     * a scroll target. A highlight id wins over refreshing. The selection is posted to the list so
     * it applies after the new rows are laid out.
     */
    private void appendCardData(ArrayList<CardContent> contentsItem,
                                ArrayList<CardEnjoyer> enjoyerItems, ArrayList<Cardcomment> commentItems,
                                ArrayList<Topic> topicItems) {
        contents.addAll(contentsItem);
        enjoyers.addAll(enjoyerItems);
        comments.addAll(commentItems);
        topics.clear();
        topics.addAll(topicItems);

        cardAdapter.notifyDataSetChanged();
        // lightCommentId is never cleared, so every load with a non-empty id takes this branch and
        // uses the row found on that page, or -1.
        if (!TextUtils.isEmpty(lightCommentId)) {
            DebugLog.logLong(TAG, "lightCommentIdString  : " + lightCommentId
                    + "    : position  :" + lightPosition);
            commentList.post(new Runnable() {
                @Override
                public void run() {
                    commentList.setSelection(lightPosition);
                }
            });
        } else if (refreshing) {
            DebugLog.logLong(TAG, "isReflashOrLoadMore  : " + refreshing);
            commentList.post(new Runnable() {
                @Override
                public void run() {
                    commentList.setSelection(cardAdapter.getCount() - 1);
                }
            });
        }
        // Called on every rendered page, so a pull that started the load ends here.
        stopLoading();
    }

    /**
     * Sets owner delete rights and card details on the adapter, then renders the parsed rows.
     */
    private void applyCardContent(CardInfo cardinfo) {
        cardAdapter.setShowDelete(isOwner);
        cardAdapter.setPostInfo(postedId, poster, "1", "", cardinfo.getTitle());
        appendCardData(cardinfo.getCardContents(),
                cardinfo.getCardEnjoyers(),
                cardinfo.getCardcomments(),
                cardinfo.getTopics());
    }

    /**
     * A channel from the intent takes precedence; otherwise the channel is looked up by the card's
     * channel id once.
     */
    private void updateChannel(CardInfo cardinfo) {
        if (channelInfo == null) {
            channelInfo = Application.getInstance().getChannelInfoByChannelId(cardinfo.getChannelId());
        }
    }

    /**
     * Swaps a fresh SingleEmojiconsFragment into the emoji container; isBack is passed on to
     * newInstance.
     */
    private void showEmojiFragment(boolean isBack) {

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons,
                        SingleEmojiconsFragment.newInstance(isBack))
                .commit();
    }

    /**
     * For the owner the button always shows the "collect" label and icon. For others it shows
     * "collected" with the follow_card_n icon when followed, and "collect" with follow_card_y when
     * not.
     */
    private void refreshFollowView() {
        if (isOwner) {
            followText.setText(getString(R.string.statistics_cardinfo_from_collect));
            followIcon.setImageResource(R.drawable.follow_card_y);
        } else {
            if (!followed) {
                followText.setText(getString(R.string.statistics_cardinfo_from_collect));
                followIcon.setImageResource(R.drawable.follow_card_y);
            } else {
                followText.setText(getString(R.string.statistics_cardinfo_from_collected));
                followIcon.setImageResource(R.drawable.follow_card_n);
            }
        }
    }

    /**
     * Shows the anonymous-comment toggle and its tip only when the member info reports
     * anonymousComment equal to 1; a null answer hides both.
     */
    private void fetchVipInfo() {
        MemberVipInfoService vipInfoService = new MemberVipInfoService();
        vipInfoService.enqueue(new CallBack1<MemberVipInfo>() {
            @Override
            public boolean onError(int arg0, final String strMsg) {
                return false;
            }

            @Override
            public void onSuccess(MemberVipInfo memberVipInfo) {
                if (memberVipInfo == null || memberVipInfo.getVipInfoList().getAnonymousComment() != 1) {
                    anonymousIcon.setVisibility(View.GONE);
                    anonymousTip.setVisibility(View.GONE);
                } else {
                    anonymousIcon.setVisibility(View.VISIBLE);
                    anonymousTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Picture path of a comment: uploads selectedImages first, then sends the comment with the
     * returned picture ids and an empty reply target. A failed upload goes to onReplyFailed, which
     * clears replyPending.
     */
    private void refreshData() {
        ImageUploadHelper.getInstance().uploadPicsAsync(this, selectedImages, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {
                onReplyFailed();
            }

            @Override
            public void onJsonResult(JSONObject body) {
                try {
                    String postPicIdStr = body.getString("picIdList");
                    String picIds = body.getString("picIdLength");
                    JSONArray csonArray = new JSONArray(postPicIdStr);
                    ArrayList<String> picList = new ArrayList<String>();
                    ArrayList<String> picListMD5 = (ArrayList<String>)body.get("picIdListMD5");
                    for (int i = 0; i < csonArray.length(); ++i) {
                        picList.add(csonArray.getString(i));
                    }
                    // Only JSONException is caught around this block; the comment is sent as a
                    // top-level comment with the current anonymousMode.
                    sendComment("", "", "", picIds, picList, picListMD5,anonymousMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the highlight of one comment if it is set. Indices outside 0..comments.size() - 1 are
     * ignored, which covers the -1 produced for the likers row.
     */
    private void updateCommentLight(final int commentIndex) {
        if (commentIndex < 0) {
            return;
        }
        if (commentIndex > comments.size() - 1) {
            return;
        }
        Cardcomment comment = comments.get(commentIndex);
        if (comment.isLight()) {
            comment.setLight(false);
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the reply panel for a top-level comment: anonymous off, reply target emptied, picture
     * button shown, keyboard raised. The hint is built after clearReplyTarget, so it carries an
     * empty name.
     */
    private void showCommentAction() {
        anonymousMode = ANONYMOUS_OFF;
        anonymousIcon.setImageResource(R.drawable.ic_card_comment_unchecked);
        clearReplyTarget();
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setImageResource(R.drawable.pic_nomal);
        emojiButton.setImageResource(R.drawable.toolviewemotion);
        bottomLayout.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.INVISIBLE);
        emojiLayout.setVisibility(View.GONE);
        replyPanel.setVisibility(View.VISIBLE);
        commentInput.setHint(getString(R.string.cardinfo_reply) + replyToName
                + " :");
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        showSoft();
    }

    /**
     * Opens the card menu, whose entries depend on isOwner: share permission, visibility, delete
     * and report. Every entry closes the menu afterwards. Visibility toggles at once when
     * cardVisible is true and asks for confirmation otherwise.
     */
    private void showPopup() {
        View menuView = View
                .inflate(this, R.layout.popup_card_edit, null);
        final CardInfoPopupWindow popWindow = new CardInfoPopupWindow(this,
                menuView, isOwner, getResources().getDisplayMetrics().widthPixels,
                LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setCardSaveVisible(false);
        popWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cardinfo_shareauth:
                        toggleShareAuth();
                        break;
                    case R.id.btn_cardinfo_visibile:
                        if (cardVisible) {
                            toggleVisible();
                        } else {
                            showHideDialog(CardInfoSupportEmojiActivity.this);
                        }
                        break;
                    case R.id.btn_cardinfo_delete:
                        showDeleteDialog(CardInfoSupportEmojiActivity.this);
                        break;
                    case R.id.btn_cardinfo_report:
                        showReportDialog(CardInfoSupportEmojiActivity.this, null,
                                false);
                        break;

                }
                popWindow.dismiss();
            }
        });
        popWindow.setShareAuth(shareEnabled);
        popWindow.setCardVisibile(cardVisible);
        popWindow.showAtLocation((View) this.findViewById(R.id.commentLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shares the title, summary and url from setShareData with an empty picture url. A successful
     * share records the statistic and notifies the server through fetchCardStatus.
     */
    private void showSharePopupWindow() {
        ShareUtil.ShareMessageInfo smi = new ShareUtil.ShareMessageInfo();
        smi.picUrl = "";
        smi.shareTitle = shareTitle;
        smi.shareContent = shareSummary;
        smi.url = shareUrl;
        ShareUtil.getInstance().init(this);
        ShareUtil.getInstance().showSharePopup(this, this.findViewById(R.id.commentLayout), smi, new ShareUtil.ToastShareCallback() {
            @Override
            public void onSucess() {
                super.onSucess();
                statsEvent(STAT_SHARE);
                fetchCardStatus();
            }
        });


    }

    /**
     * Sets pull directions by position: the first page can load more, the last page cannot and
     * gets the empty footer, and middle pages allow both. Example: with pageCount 3, page 2 is the
     * last page.
     */
    private void updatePagingFooter(CardInfo cardinfo) {
        if (currentPage == 0) {
            commentList.setPullRefreshEnable(true);
            commentList.setPullLoadEnable(true);
            commentList.removeFooterView(emptyFooter);
        } else if (currentPage == pageCount - 1) {
            commentList.setPullRefreshEnable(true);
            commentList.setPullLoadEnable(false);
            commentList.addFooterView(emptyFooter);
        } else {
            commentList.setPullRefreshEnable(true);
            commentList.setPullLoadEnable(true);
            commentList.removeFooterView(emptyFooter);
        }

        // A single page overrides the checks above: pull-up off, seek bar hidden and footer shown.
        if (pageCount == 1) {
            commentList.setPullRefreshEnable(true);
            commentList.setPullLoadEnable(false);
            pageSeekBar.setVisibility(View.GONE);
            commentList.addFooterView(emptyFooter);
        }
    }

    /**
     * Fills the header with the poster data that parsePosterInfo built during the latest parse.
     */
    private void updateHeadLayout() {
        headLayout.setMyHeadLayoutInfo(posterInfo);
    }

    /**
     * Takes the share permission from every load but fills the share fields only the first time it
     * is on; toggleShareAuth refreshes them later.
     */
    private void applyShareState(CardInfo cardinfo) {
        shareEnabled = cardinfo.isShare();
        if (!shareShown && shareEnabled) {
            setShareData(cardinfo.getShareURL(), cardinfo.getSharePicURL());
        }

        updateShareIcon();
    }

    /**
     * A card without "allPicIdList" keeps the previous pictures; otherwise the list is replaced.
     */
    private void applyInfoPics(CardInfo cardinfo) {
        if (cardinfo.getInfoPics() != null) {
            infoPics.clear();
            infoPics.addAll(cardinfo.getInfoPics());
        }
    }

    /**
     * Compares the signed-in user id with the poster id to decide ownership, which also shows or
     * hides the continue button.
     */
    private void applyOwnership(CardInfo cardinfo) {
        String userId = UserSession.getInstance(null).userId;
        String posterUserId = poster.getUserId();
        if (TextUtils.equals(userId, posterUserId)) {
            isOwner = true;
            continueButton.setVisibility(View.VISIBLE);

        } else {
            isOwner = false;
            continueButton.setVisibility(View.GONE);
        }
        cardVisible = cardinfo.isVisible();
    }

    /**
     * Refreshes like, comment and follow state from the server. The like icon is switched to the
     * picked image when enjoyed, and never switched back here.
     */
    private void applyCardStats(CardInfo cardinfo) {
        enjoyTotal = cardinfo.getEnjoyNum();
        cardAdapter.setEnjoyCount(enjoyTotal);
        enjoyed = cardinfo.isEnjoy();
        if (enjoyed) {
            enjoyIcon.setImageResource(R.drawable.card_enjoy_image_pick);
        }
        enjoyCountText.setText(String.valueOf(enjoyTotal));

        commentTotal = cardinfo.getCommentNum();
        commentCountText.setText(String.valueOf(commentTotal));


        followed = cardinfo.isFollow();
        DebugLog.logLong(TAG,"ISFOLLOW "+followed);
        refreshFollowView();
    }

    /**
     * Sets the bar range to 0..totalCount - 1, keeps the thumb no lower than the current page's
     * first row, and derives pageCount. Example: a total of 45 gives pageCount 3, and currentPage
     * 2 puts the thumb at 40.
     */
    private void updateSeekBar(CardInfo cardinfo) {
        int progress = pageSeekBar.getProgress();
        int initProgress = currentPage * 20;
        if (initProgress > progress) {
            progress = initProgress;
        }
        totalCount = cardinfo.getCountNum();
        pageSeekBar.setMax(totalCount - 1);
        pageSeekBar.setProgress(progress);
        pageCount = pageForShow(totalCount - 1);
        pageText.setText(displayPage + "/" + pageCount);
        pageSeekBar.setProgressAndThumb(currentPage * 20);
    }

    /**
     * Sends the card id to the share endpoint after a successful share; the answer is only passed
     * through handleResponse.
     */
    private void fetchCardStatus() {
        String content = ApiRequestHelper.getInstance(this)
                .buildPostedSetIdRequest(postedId);
        ApiClient.getInstance(this).postCommandAsync(content,
                ApiClient.postedShareUrl, new HttpCallback(this) {
                    @Override
                    public void onFailure(Throwable error, String errorString) {
                        super.onFailure(error, errorString);
                    }

                    @Override
                    public void onSuccess(String content) {
                        try {
                            ApiRequestHelper.getInstance(
                                    CardInfoSupportEmojiActivity.this)
                                    .handleResponse(content);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    // 读取Intent
    private void readIntentExtras() {
        // Turns the 1-based "position" extra into a starting page. Example: 25 becomes row 24,
        // page 24 / 20 = 1 and offset 20; values below 1 start at row 0. It also reads the
        // highlight id and starts the first load.
        Intent intent = getIntent();
        postedId = intent.getStringExtra("postedId");
        fromSource = intent.getStringExtra("from");
        int index = intent.getIntExtra("position", 0);
        if (index < 1) {
            index = 0;
        } else {
            index -= 1;
        }
        currentPage = pageIndexForCount(index);
        pageOffset = currentPage * pageSize;
        lightCommentId = intent.getStringExtra("commentId");
        autoLinkFlag = intent.getBooleanExtra("isAutoLink", false);
        loadPage(pageOffset);
    }

    /**
     * Takes the channel from the "channelInfo" extra when it holds a ChannelInfo; otherwise
     * updateChannel looks it up after the first load.
     */
    private void readChannelInfo() {
        DebugLog.logLong(TAG, "initChannelInfo");
        Object obj = getIntent().getExtras().get("channelInfo");
        if (obj != null && obj instanceof ChannelInfo) {
            channelInfo = (ChannelInfo) obj;
        }
    }

    private void findHeadLayout() {
        headLayout = (MyHeadLayout) findViewById(R.id.head_layout);
    }

    /**
     * Empty strings, not null, mark "no reply target"; they are sent as-is and show up as an empty
     * name in the hint.
     */
    private void clearReplyTarget() {
        replyToId = "";
        replyToUserId = "";
        replyToName = "";
    }

    /**
     * Follows at once when not followed, otherwise asks before unfollowing. The statistic records
     * followed as it was before the asynchronous change.
     */
    private void followCard() {
        collectGuideIcon.setVisibility(View.GONE);
        if (!followed) {
            followCardAction(FOLLOW_ACTION);
        } else {
            showAttendDialog(this);
        }
        statsFollow(followed);
    }

    /**
     * Opens the reply panel at startup when "isAutoComment" was set, which buildCardIntent takes
     * from fromContinueCreate.
     */
    private void autoShowComment() {
        if (getIntent().getBooleanExtra("isAutoComment", false)) {
            showCommentAction();
        }
    }

    /**
     * Opens continue-create with this card's id, channel, title and topics; its OK result makes
     * onActivityResult reload from the first page.
     */
    private void openContinueCreate() {
        Intent intent = new Intent(this, ContinueCreateCardActivity.class);
        intent.putExtra("postSetId", this.postedId);
        intent.putExtra("channelInfo", channelInfo);
        intent.putExtra("cardTitle", this.cardTitle);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("topics", this.topics);
        intent.putExtras(bundle);
        intent.putExtra("request", 10);
        startActivityForResult(intent, REQUEST_CONTINUE_CREATE);
    }

    /**
     * Bounces the collect guide icon only while it is visible.
     */
    private void bounceGuide() {
        if (collectGuideIcon.getVisibility() == View.VISIBLE) {
            YoYo.with(new BounceTenAnimator())
                    .playOn(collectGuideIcon);
        }
    }

    /**
     * Copies the selection for the album, leaving out every entry whose text contains "default".
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String > origin) {
        ArrayList<String> dataList = new ArrayList<String>();
        for (String picID : origin) {
            if (!picID.contains("default")) {
                dataList.add(picID);
            }
        }
        return dataList;
    }

    /**
     * Fills the share fields from the title and share content stored by applyCardInfo, with the
     * launcher icon as thumbnail, and marks share data as set. The picUrl argument is not stored.
     */
    private void setShareData(String url, String picUrl) {
        shareShown = true;
        shareThumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        shareSummary = shareContent;
        shareTitle = cardTitle;
        shareUrl = url;
    }

    /**
     * Converts a last row index into a page count. Examples: 44 gives 44 / 20 + 1 = 3, 39 gives 2,
     * and -1 (a total of 0) gives 0 + 1 = 1, because Java integer division rounds toward zero.
     */
    private int pageForShow(int totalCount) {
        int pageCount = totalCount / pageSize + 1;
        DebugLog.logLong(TAG, totalCount + "getPageByCountForShow :::" + pageCount);
        return pageCount;
    }

    /**
     * Converts a row index into a zero-based page index. Examples: 24 gives 1, and 19 gives 0.
     */
    private int pageIndexForCount(int totalCount) {
        int pageIndex = totalCount / pageSize;
        DebugLog.logLong(TAG, totalCount + "getPageByCountForSet :::" + (pageIndex + 1));
        return pageIndex;
    }

    /**
     * Only type 6 replaces the opening source label; every other type keeps the caller's label.
     */
    private static String typeLabel(int type, String defaultLabel) {
        if (type == 6) {
            return "社区推荐";
        }
        return defaultLabel;
    }

    /**
     * Sends a browse request for this card, whose answer is only passed through handleResponse,
     * and records where the screen was opened from. It needs postedId, which readIntentExtras
     * sets.
     */
    private void loadCardDetail() {
        String postedSetId = this.postedId;
        String cardDetailRequest = ApiRequestHelper.getInstance(this)
                .buildPostedSetBrowseRequest(postedSetId);
        ApiClient.getInstance(this).postCommandAsync(cardDetailRequest, ApiClient.postedBrowseUrl, new HttpCallback(this) {
            @Override
            public void onFailure(Throwable th, String s) {
                super.onFailure(th, s);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    ApiRequestHelper.getInstance(CardInfoSupportEmojiActivity.this).handleResponse(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        statsFrom(fromSource);
    }

    /**
     * Types 6, 7 and 8 return true. buildIntentFromCommonItem passes this result on as the
     * "isAutoLink" extra.
     */
    protected static boolean isAnonymousType(int contentType) {
        return contentType == 6 || contentType == 7 || contentType == 8;
    }

    private void updateShareIcon() {
        if (shareEnabled) {
            shareIcon.setImageResource(R.drawable.share_icon);
        } else {
            shareIcon.setImageResource(R.drawable.share_icon);
        }
    }

    /**
     * Flips between the two anonymous values and updates the checkbox icon; turning it on also
     * sends an analytics event.
     */
    private void toggleAnonymous() {
        if (anonymousMode == ANONYMOUS_OFF) {
            anonymousMode = ANONYMOUS_ON;
        } else if (anonymousMode == ANONYMOUS_ON) {
            anonymousMode = ANONYMOUS_OFF;
        }

        if (anonymousMode == ANONYMOUS_ON) {
            anonymousIcon.setImageResource(R.drawable.ic_card_comment_checked);
            MobclickAgent.onEvent(this, "勾选匿名评论");
        } else if (anonymousMode == ANONYMOUS_OFF) {
            anonymousIcon.setImageResource(R.drawable.ic_card_comment_unchecked);
        }
    }

    /**
     * Sends the current share permission. Only the JSON result callback acts: it shows a toast,
     * flips shareEnabled and stores the new share url and share data.
     */
    protected void toggleShareAuth() {
        Logger.i("cardInfo share auth" + shareEnabled);
        ImageUploadHelper.getInstance().setCardOpen(this, shareEnabled, postedId, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onJsonResult(JSONObject jsonObject) {
                DialogUtils.showShortToast(getApplicationContext(),
                        getString(R.string.cardinfo_setting_success));
                try {
                    shareUrl = ApiRequestHelper.getInstance(CardInfoSupportEmojiActivity.this)
                            .parseShareUrl(jsonObject);
                    shareEnabled = !shareEnabled;
                    String picUrl = ApiRequestHelper.getInstance(CardInfoSupportEmojiActivity.this)
                            .parseSharePicUrl(jsonObject);
                    setShareData(shareUrl, picUrl);
                    updateShareIcon();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Issues the unfollow request with the given action; on success the local followed flag is
     * flipped and the button redrawn.
     */
    public void followOrUnfollow(int flag) {
        ImageUploadHelper.getInstance().cancelRequest(this, flag, postedId, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {
                followed = !followed;
                refreshFollowView();
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onJsonResult(JSONObject jsonObject) {
            }


        });
    }

    /**
     * Requests the visibility change with the current cardVisible. The callbacks do nothing, and
     * cardVisible is flipped as soon as the request is queued, so the next menu shows the new
     * state whatever the server answers.
     */
    protected void toggleVisible() {
        ImageUploadHelper.getInstance().setCardHidden(this, false, cardVisible, postedId, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onJsonResult(JSONObject jsonObject) {
            }


        });
        cardVisible = !cardVisible;
    }

    /**
     * Failure path of the picture upload: shows the failure toast, dismisses progress and clears
     * replyPending so the user can try again.
     */
    public void onReplyFailed() {
        DialogUtils.showShortToast(this, getString(R.string.cardinfo_reply_fail));
        DialogUtils.dismissProgress();
        replyPending = false;
    }

    /*
    * 提交评论
    *
    */
    private void submitReply(final String userId, final String replyToName, final String replyId) {
        // Rejects a send only when both the trimmed text and the picture selection are empty;
        // pictures alone are enough.
        if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
            if (selectedImages.size() == 0) {
                DialogUtils.showShortToast(getApplicationContext(), getString(R.string.input_empty));
                return;
            }
        }
        // replyPending blocks duplicate sends until a response or failure arrives.
        if (replyPending) {
            return;
        }
        replyPending = true;
        DialogUtils.showReleasingProgress(this);
        DebugLog.logLong(TAG, "弹框提示 正在评论中...");
        // Without pictures the comment goes out directly with the reply target. With pictures
        // refreshData uploads first and then sends without a reply target.
        if (selectedImages.size() == 0) {
            sendComment(userId, replyId, replyToName, "", new ArrayList<String>(), new ArrayList<String>(), anonymousMode);
            return;
        }
        refreshData();
    }

    /**
     * Posts the comment and, on success, resets the reply panel and pictures and reloads the last
     * page when the user is on it. Progress is dismissed and replyPending cleared on every path.
     */
    private void sendComment(final String userId, final String replyId, final String replyToName, final String picIds, ArrayList<String> picIdList,ArrayList<String> picIdListMD5,
                             final int anonymousMode) {
        String value = commentInput.getText().toString().trim();
        // The input is emptied before the request, so the typed text is not kept if the send
        // fails.
        commentInput.setText("");
        // 评论参数设置
        String updateCommentRequest = ApiRequestHelper.getInstance(this).buildCommentRequest(postedId, replyId, replyToName, value, picIds, picIdList, picIdListMD5, anonymousMode);
        EventTracker.recordComment(postedId);
        ApiClient.getInstance(this).postCommandAsync(
                updateCommentRequest, ApiClient.postedCommentUrl,
                new HttpCallback(this) {
                    @Override
                    public void onFailure(Throwable error, String errorString) {
                        DialogUtils.showShortToast(
                                CardInfoSupportEmojiActivity.this,
                                getString(R.string.cardinfo_reply_fail));
                        DialogUtils.dismissProgress();
                        replyPending = false;
                        super.onFailure(error, errorString);
                    }

                    @Override
                    public void onSuccess(String content) {
                        replyToUserId = "";
                        replyToId = "";
                        try {
                            Object handleResponse = ApiRequestHelper.getInstance(CardInfoSupportEmojiActivity.this).handleResponse(content);
                            replyPanel.setVisibility(View.GONE);
                            selectedImages.clear();
                            imageGridAdapter.notifyDataSetChanged();
                            hideKeyboard();
                            // An Integer answer is the new total comment count, which drives the
                            // reload in onCommentSubmitted; it also triggers the IM push to the
                            // poster with the anonymity flag, the statistic and the comment
                            // counter.
                            if (handleResponse instanceof Integer) {
                                int page = ((Integer) handleResponse).intValue();
                                onCommentSubmitted(page);
                                DebugLog.logLong(TAG, "userid" + userId);
                                IMChatPushHelper.INSTANCE.postComment(posterId, anonymousMode == ANONYMOUS_ON);
                                statsEvent(STAT_COMMENT);
                                AttentionCounter.getInstance().addComment(postedId, 1);
                                DebugLog.logSocial("AttentionCardFragment detail notifyCommentNumber");
                            } else if (handleResponse instanceof String
                                    && TextUtils.equals((String) handleResponse,
                                    "99")) {
                                showReportNullDialog(CardInfoSupportEmojiActivity.this);
                            }
                        } catch (JSONException e) {
                            DialogUtils.showShortToast(CardInfoSupportEmojiActivity.this, getString(R.string.cardinfo_reply_fail));
                            e.printStackTrace();
                        }
                        DialogUtils.dismissProgress();
                        replyPending = false;
                    }
                });
    }

    // 解析原始帖子的发布者信息
    private void parsePosterInfo(JSONObject cardInfo) throws JSONException {
        // Builds the header data for the poster. Optional keys keep their defaults when absent:
        // empty strings for the text fields and 2 for the online status.
        String posterUserId = cardInfo.getString("puserId");
        String posterNickname = cardInfo.optString("puserName");
        String posterRoundicon = ApiRequestHelper.getInstance(null).getPicIdWithMd5(
                cardInfo, "puserPicId");
        int state = cardInfo.getInt("userStatus");
        String age = "";
        if (cardInfo.has("age")) {
            age = cardInfo.getString("county");
        }
        String consellation = "";
        if (cardInfo.has("constellation")) {
            consellation = cardInfo.getString("constellation");
        }
        String distanceDesc = "";
        if (cardInfo.has("distanceDesc")) {
            distanceDesc = cardInfo.getString("distanceDesc");
        }
        int onLineStatus = 2;
        if (cardInfo.has("onLineStatus")) {
            onLineStatus = cardInfo.getInt("onLineStatus");
        }

        posterInfo = new DataItem();
        posterInfo.mBaseInfo = new DataItem().new BaseUserInfo();
        posterInfo.mSocialInfo = new DataItem().new SocialInfo();
        posterInfo.mBaseInfo.name = posterNickname;
        posterInfo.mSocialInfo.setOnLineStatus(onLineStatus);
        posterInfo.mBaseInfo.userID = posterUserId;
        posterInfo.mBaseInfo.userPid = posterRoundicon;
        posterInfo.mSocialInfo.distance = distanceDesc;
        posterInfo.mBaseInfo.age = age;
        posterInfo.mBaseInfo.constellation = consellation;
        posterInfo.mBaseInfo.status = "" + state;

        if (1 == cardInfo.optInt("isMember")) {
            posterInfo.mBaseInfo.setIsMember(true);
        } else {
            posterInfo.mBaseInfo.setIsMember(false);
        }
        posterInfo.mBaseInfo.isMaxVip = cardInfo.optInt("isMaxVip");
        posterInfo.mBaseInfo.memberLevel = cardInfo.optInt("memberLevel");
    }

    /**
     * The first argument is the replied user's id and the third the comment id. Anonymous mode is
     * forced off, and the picture button is hidden, so a reply carries only text and emoji.
     */
    private void setReplyTarget(String replyToId, String replyName, String replyId) {
        anonymousMode = ANONYMOUS_OFF;
        anonymousIcon.setImageResource(R.drawable.ic_card_comment_unchecked);
        this.replyToId = replyId;
        this.replyToUserId = replyToId;
        this.replyToName = replyName;
        DebugLog.logLong(TAG, "cacheuserid   : " + this.replyToUserId + " cacheusername :" + this.replyToName);
        imageButton.setVisibility(View.GONE);
        emojiButton.setImageResource(R.drawable.toolviewemotion);
        bottomLayout.setVisibility(View.VISIBLE);
        emojiLayout.setVisibility(View.INVISIBLE);
        imageGrid.setVisibility(View.GONE);
        replyPanel.setVisibility(View.VISIBLE);
        commentInput.setHint(getString(R.string.cardinfo_reply)
                + replyName + " :");
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        showSoft();
    }

    /**
     * Same panel setup as setReplyTarget, but anonymous mode is switched on when puserId equals
     * the signed-in user's id; otherwise it keeps the value showCommentPopup reset it to.
     */
    private void setAnonymousReplyTarget(String rUserId, String replyToName, String replyId, String puserId) {
        this.replyToId = replyId;
        this.replyToUserId = rUserId;
        this.replyToName = replyToName;
        DebugLog.logLong(TAG, "cacheuserid   : " + this.replyToUserId + " cacheusername :" + this.replyToName);
        imageButton.setVisibility(View.GONE);
        emojiButton.setImageResource(R.drawable.toolviewemotion);
        bottomLayout.setVisibility(View.VISIBLE);
        emojiLayout.setVisibility(View.INVISIBLE);
        imageGrid.setVisibility(View.GONE);
        replyPanel.setVisibility(View.VISIBLE);
        commentInput.setHint(getString(R.string.cardinfo_reply) + replyToName + " :");
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        if (TextUtils.equals(puserId,
                UserSession.getInstance(null).userId)) {
            anonymousIcon.setImageResource(R.drawable.ic_card_comment_checked);
            anonymousMode = ANONYMOUS_ON;
        }
        showSoft();
    }

    /**
     * Updates the UI before the server answers: marks the card liked, plays the zoom animation and
     * raises the count on the bar and in the adapter.
     */
    private void enjoyCard() {
        enjoyed = true;
        enjoyIcon.setImageResource(R.drawable.card_enjoy_image_pick);
        YoYo.with(new ZoomInBAnimator()).duration(450).playOn(enjoyIcon);
        enjoyTotal++;
        enjoyCountText.setText(String.valueOf(enjoyTotal));
        cardAdapter.setEnjoyCount(enjoyTotal);
    }

    /**
     * Undoes enjoyCard after a failed like by restoring the icon and lowering the bar count; the
     * adapter count is not changed here.
     */
    private void revokeEnjoy() {
        enjoyed = false;
        enjoyIcon.setImageResource(R.drawable.card_enjoy_normal);
        enjoyTotal--;
        enjoyCountText.setText(String.valueOf(enjoyTotal));
    }

    /**
     * Sends the like. On success the current user joins the likers row only while fewer than 6 are
     * shown, and the statistic and like counter are updated only in that case. Failure reverts
     * through revokeEnjoy.
     */
    private void submitEnjoy() {
        ImageUploadHelper.getInstance().likeCard(this, posterId, postedId, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onSuccess() {
                if (enjoyers != null && enjoyers.size() < 6) {
                    enjoyers.add(new CardEnjoyer(UserSession.getInstance(null)
                            .userId, UserSession.getInstance(null)
                            .userPid));
                    cardAdapter.notifyDataSetChanged();
                    statsEvent(STAT_LIKE);
                    AttentionCounter.getInstance().addLike(postedId, 1);
                }
            }

            @Override
            public void onFailed() {
                revokeEnjoy();
            }

            @Override
            public void onJsonResult(JSONObject jsonObject) {
            }


        });
    }

    /**
     * Builds the launch intent for this screen and always adds FLAG_ACTIVITY_NEW_TASK. position is
     * the 1-based row that readIntentExtras turns into a starting page.
     */
    public static Intent buildCardIntent(Context context,
                                         String postedSetId, String posterId, String chatName, String userPid,
                                         String channelId, String source, int position, String commentId, String continuePostedId, boolean isAutoLink, boolean fromContinueCreate) {
        DebugLog.logLong(TAG, "commentId : " + commentId + "   continueId : " + continuePostedId);
        Intent intent = new Intent(context, CardInfoSupportEmojiActivity.class);
        intent.putExtra("postedId", postedSetId);
        intent.putExtra("userId", posterId);
        intent.putExtra("userName", chatName);
        intent.putExtra("userPid", userPid);
        intent.putExtra("from", source);
        intent.putExtra("channelInfo", Application.getInstance().getChannelInfoByChannelId(channelId));
        intent.putExtra("position", position);
        intent.putExtra("isAutoComment", fromContinueCreate);

        // A comment id wins as the highlight target; without one the continued post id is used.
        // Both end up in "commentId", which parsing matches against posts and comments.
        if (TextUtils.isEmpty(commentId)) {
            intent.putExtra("commentId", continuePostedId);
        } else {
            intent.putExtra("commentId", commentId);
        }
        intent.putExtra("isAutoLink", isAutoLink);
        if (context instanceof Context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Opens a card from its id alone: no poster data, position 0 (first page), no highlight,
     * isAutoLink true and no auto comment.
     */
    public static Intent buildPostIntent(Context context, String postId,String from) {
        return buildCardIntent(context, postId,null,null,null,null,from,0,null,null,true,false);
    }

    /**
     * Returns "1" only when the screen was opened from chat, and null otherwise; loadPage passes
     * it into the page request.
     */
    private String getChatFlag() {
        String flag = null;
        if (TextUtils.equals(fromSource,"聊天")) {
            flag  = "1";
        }
        return flag;
    }

    /**
     * Opens the given topic, tagging the visit with this screen's statistics source.
     */
    private void openTopic(Topic topic) {
        DebugLog.logLong(TAG, " _id :" + topic.get_id());
        TopicNavigator.INSTANCE.openTopic(this, topic, R.string.statistics_cardinfo_from_cardinfotopic);
    }

    /**
     * Shortcut for buildIntentFromCommonItem that never opens the reply panel at start.
     */
    public static Intent buildIntentFromItem(Context context, CommonCardItem cardItem, String from) {
        return buildIntentFromCommonItem(context, cardItem, false, from);
    }

    /**
     * Reads the card item into buildCardIntent's arguments. A null user gives empty poster fields,
     * the item type decides the isAutoLink flag, and type 6 replaces the source label.
     */
    public static Intent buildIntentFromCommonItem(Context context, CommonCardItem cardItem, boolean isAutoComment, String labelFallback) {
        AbstractUser userItem = (CommonUser) cardItem.getUser();
        String postedId = cardItem.getPostedSetId();
        String posterId = "";
        String posterName = "";
        String posterPid = "";
        if (userItem != null) {
            posterId = userItem.getUserId();
            posterName = userItem.getUserName();
            posterPid = userItem.getUserPicId();
        }
        String channelId = cardItem.getChannelId();
        int position = cardItem.getPosition();
        String commentId = cardItem.getCommentId();
        String continuePostedId = cardItem.getPostedId();
        boolean isAnonymous = false;
        int type = cardItem.getType();
        isAnonymous = isAnonymousType(type);
        String label = typeLabel(type, labelFallback);
        return buildCardIntent(context, postedId, posterId,
                posterName, posterPid, channelId, label, position, commentId, continuePostedId, isAnonymous, isAutoComment);
    }



}
