/*
 * Shows the signed-in user's card notices in a list that loads in pages of 50, first from a remote
 * endpoint and later from a local store held by CardNoticeManager. onCreate calls init, which
 * binds the adapter and requests the first page, and then initListener wires up clicks and
 * scrolling. Each network page is parsed into CardNotice objects and merged into the store at the
 * current offset. The on-screen list is then rebuilt from the whole store. After a short or
 * non-JSON reply, later pages are read from the store instead. Tapping a notice opens a topic, a
 * social post or a card detail screen, depending on the notice type.
 */
package com.android.lesdo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.adapter.CardNoticeManager;
import com.android.braberio.adapter.card.CardNoticeAdapter;
import com.android.lesdo.domain.card.CardNotice;
import com.android.braberio.domain.label.Topic;
import com.android.braberio.domain.user.CommonUser;
import com.android.lesdo.net.HttpCallback;
import com.android.braberio.social.activity.NewSocialDetailActivity;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ApiClient;
import com.android.braberio.util.TopicNavigator;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.utilcode.util.StringUtils;
import com.braberio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.xabber.android.data.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardNoticeListActivity
  extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Passed to UserSession.updateNoticeType when the screen initialises.
   */
  public static final int NOTICE_TYPE_ID = 7;
  private static final String TAG = CardNoticeListActivity.class.getSimpleName();
  private CardNoticeAdapter adapter;
  private Button clearButton;
  /**
   * Set only when a store read returns fewer than 50 notices. It is never cleared, so once set,
   * scrolling loads nothing more.
   */
  private boolean endOfList;
  /**
   * Set to true once a network page returns at least one notice.
   */
  private boolean hasNewData = false;
  /**
   * Blocks overlapping scroll-triggered loads. The scroll listener sets it, and clossProgress or a
   * finished store read clears it.
   */
  private boolean loading;
  /**
   * Once true, scroll loads read from the store rather than the network. It is set by a page
   * shorter than 50 or by a reply that is not a JSON object.
   */
  private boolean loadFromDb;
  private RelativeLayout loadFailLayout;
  private ListView noticeListView;
  /**
   * Start index of the next page. A scroll load adds 50, a store read resets it to the list size,
   * and resetAndReload sets it to 0.
   */
  private int offset = 0;
  /**
   * The adapter holds this same list, so it is cleared and refilled in place rather than replaced.
   */
  private final ArrayList<CardNotice> notices = new ArrayList();
  private final int PAGE_SIZE = 50;
  private ProgressBar progressBar;
  private TextView titleView;
  
  /**
   * Empties both the store for the given user and the visible list. The caller then refreshes the
   * clear button.
   */
  private void deleteAllNotices(String userId)
  {
    CardNoticeManager.getInstance().deleteAll(userId);
    this.notices.clear();
    this.adapter.notifyDataSetChanged();
  }
  
  private void loadAtOffset()
  {
    fetchNotices(this.offset);
  }
  
  /**
   * Shows the load-fail layout whenever the list is empty and hides it otherwise. It runs at the
   * end of every network or store load.
   */
  private void updateEmptyView()
  {
    if ((this.notices != null) && (this.notices.size() != 0))
    {
      this.loadFailLayout.setVisibility(View.GONE);
    }
    else
    {
      this.loadFailLayout.setVisibility(View.VISIBLE);
      return;
    }
  }
  
  /**
   * Ends a load: hides the spinner, releases the loading guard and refreshes the empty view. It is
   * called after success, parse error and network failure alike.
   */
  public void clossProgress()
  {
    if (this.progressBar.getVisibility() == View.VISIBLE) {
      this.progressBar.setVisibility(View.GONE);
    }
    this.loading = false;
    updateEmptyView();
  }
  
  /**
   * Posts an asynchronous request for 50 notices starting at pageOffset. The callback runs later
   * and merges the results into the store and the shown list.
   */
  public void fetchNotices(final int pageOffset)
  {
    DebugLog.logLong(TAG, "getNoticeList offset is " + pageOffset);
    String str = ApiRequestHelper.getInstance(this).buildNoticeListRequest(pageOffset, 50);
    ApiClient.getInstance(this).postCommandAsync(str, ApiClient.queryRemindUrl, new HttpCallback(this)
    {
      // A network failure clears the flag, hides the progress bar and refreshes the empty view.
      public void onFailure(Throwable error, String content)
      {
        super.onFailure(error, content);
        CardNoticeListActivity.this.clossProgress();
      }
      
      public void onSuccess(String content)
      {
        try
        {
          // handleResponse decides what counts as a usable reply. Only a JSONObject result is
          // parsed, and anything else is treated as "no more remote data".
          Object result = ApiRequestHelper.getInstance(CardNoticeListActivity.this).handleResponse(content);
          if ((result instanceof JSONObject))
          {
            AppLog.logError(result.toString());
            ArrayList<CardNotice> pageNotices = CardNoticeListActivity.this.parseNoticeList((JSONObject)result, pageOffset);
            // The stored list is replaced or extended at the current offset, and then the
            // on-screen list is rebuilt from the whole stored list.
            CardNoticeManager.getInstance().addCardNoticeAll(CardNoticeListActivity.this.offset, pageNotices);
            // Page size decides the mode for later pages. For example, 50 items keep loading from
            // the network, while 30 switch to the store.
            int i = pageNotices.size();
            ArrayList<CardNotice> storedNotices = CardNoticeManager.getInstance().getCardNotices();
            if (i > 0) {
              CardNoticeListActivity.this.hasNewData = true;
            }
            CardNoticeListActivity.this.notices.clear();
            CardNoticeListActivity.this.notices.addAll(storedNotices);
            if (i < 50) {
              CardNoticeListActivity.this.loadFromDb = true;
            }
            CardNoticeListActivity.this.adapter.notifyDataSetChanged();
            // Records the time of this successful fetch in the session and saves it.
            UserSession.getInstance(CardNoticeListActivity.this.getApplicationContext()).lastNoticeTime = System.currentTimeMillis();
            UserSession.getInstance(CardNoticeListActivity.this.getApplicationContext()).saveLastNoticeTime();
            CardNoticeListActivity.this.updateClearButton();
          }
          else
          {
            // Non-object reply: show whatever the store already holds, and read later pages from
            // it.
            CardNoticeListActivity.this.loadFromDb = true;
            ArrayList<CardNotice> storedNotices = CardNoticeManager.getInstance().getCardNotices();
            CardNoticeListActivity.this.notices.clear();
            CardNoticeListActivity.this.notices.addAll(storedNotices);
            CardNoticeListActivity.this.adapter.notifyDataSetChanged();
          }
          CardNoticeListActivity.this.clossProgress();
        }
        catch (JSONException e)
        {
          CardNoticeListActivity.this.clossProgress();
          e.printStackTrace();
        }
      }
    });
  }
  
  /**
   * Maps notice type 4 or 5 to a source label that is passed to the card detail screen. Any other
   * type gives null.
   */
  protected String getFromLabel(int type)
  {
    switch (type)
    {
    case 4: 
      return getString(R.string.statistics_cardinfo_from_relynotice);
    case 5: 
      return getString(R.string.statistics_cardinfo_from_continuenotice);
    default: 
      return null;
    }
  }
  
  /**
   * The clear button must be found here before initListener attaches to it, and the adapter must
   * be bound to notices before the first fetch so the reply can notify it.
   */
  private void init()
  {
    this.clearButton = ((Button)findViewById(R.id.btn_title_clearnotice));
    // Records notice type NOTICE_TYPE_ID for this screen before the first page is
    // requested.
    UserSession.getInstance(this).updateNoticeType(NOTICE_TYPE_ID);
    this.loadFromDb = false;
    this.progressBar = ((ProgressBar)findViewById(R.id.pb_notice_list));
    this.noticeListView = ((ListView)findViewById(R.id.card_notice_list));
    this.adapter = new CardNoticeAdapter(this, this.notices);
    this.noticeListView.setAdapter(this.adapter);
    this.loadFailLayout = ((RelativeLayout)findViewById(R.id.loadfail_ll));
    // First request, at offset 0.
    loadAtOffset();
  }
  
  private void initListener()
  {
    findViewById(R.id.btn_notice_back).setOnClickListener(this);
    this.clearButton.setOnClickListener(this);
    this.noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        CardNoticeListActivity.this.openNoticeTarget((CardNotice)CardNoticeListActivity.this.notices.get(position));
      }
    });
    this.noticeListView.setOnScrollListener(new AbsListView.OnScrollListener()
    {
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
        DebugLog.logLong(CardNoticeListActivity.TAG, "totalItemCount" + firstVisibleItem + "    totalItemCount :" + totalItemCount);
        // Paging starts only once at least 49 rows exist. It then fires at one exact position:
        // totalItemCount - 50/2 - 3. For example, with 50 rows it fires when the first visible row
        // is 22, which asks for the next page.
        if (totalItemCount < 49) {
          return;
        }
        if ((CardNoticeListActivity.this.loading) || (CardNoticeListActivity.this.endOfList) || (firstVisibleItem != totalItemCount - 50 / 2 - 3)) {
          return;
        }
        // Raised before the load starts so repeated scroll callbacks at the same position do not
        // start a second load.
        CardNoticeListActivity.this.loading = true;
        DialogUtils.noopMessage(CardNoticeListActivity.this.getApplicationContext(), "到了位置为：" + firstVisibleItem + "后台加载数据");
        // Moves the offset forward one page for the network path. The store path overwrites it
        // with the current list size.
        CardNoticeListActivity.this.offset = CardNoticeListActivity.this.offset + 50;
        DebugLog.logLong(CardNoticeListActivity.TAG, "offset2 " + CardNoticeListActivity.this.offset);
        CardNoticeListActivity.this.loadMoreFromDbOrNetwork(CardNoticeListActivity.this.loadFromDb);
      }
      
      public void onScrollStateChanged(AbsListView view, int scrollState) {}
    });
  }
  
  /**
   * When fromDb is true, the next up to 50 notices are read synchronously from the store, starting
   * after the rows already shown. For example, with 120 shown and 20 returned, the list grows to
   * 140 and endOfList is set. Otherwise a network fetch runs at the advanced offset.
   */
  private void loadMoreFromDbOrNetwork(boolean fromDb)
  {
    if (fromDb)
    {
      this.offset = this.notices.size();
      DebugLog.logLong(TAG, "loadMoreDataFromDBOrSever" + this.offset);
      List pageNotices = CardNoticeManager.getInstance().getCardNotices(this.offset, 50);
      if (pageNotices.size() < 50) {
        this.endOfList = true;
      }
      this.notices.addAll(pageNotices);
      this.adapter.notifyDataSetChanged();
      this.loading = false;
      updateEmptyView();
      return;
    }
    fetchNotices(this.offset);
  }
  
  /**
   * Reads the remindList and userPicIdsMD5 arrays, which are parallel by index. For each item it
   * builds the user, then the notice, then a picture id from the item's first picIds and picIdsMD5
   * entries. Any exception stops the loop and returns the notices parsed so far, so a bad item
   * cuts the page short at that point.
   */
  public ArrayList<CardNotice> parseNoticeList(JSONObject response, int pageOffset)
  {
    ArrayList<CardNotice> result = new ArrayList();
    try
    {
      Object remindList = new JSONArray(response.getString("remindList"));
      int j = ((JSONArray)remindList).length();
      JSONArray userPicIds = new JSONArray(response.getString("userPicIdsMD5"));
      int i = 0;
      while (i < j)
      {
        JSONObject item = ((JSONArray)remindList).getJSONObject(i);
        // The user's picture id comes from userPicIdsMD5 at the same index. If that array is
        // shorter than remindList, parsing throws and ends there.
        CommonUser user = parseUser(i, userPicIds, item);
        JSONArray picIds = new JSONArray(item.optString("picIds"));
        DebugLog.logLong(TAG, "array size :" + picIds.length());
        int k = picIds.length();
        // Both picture values default to empty strings when their arrays are empty.
        String picIdMd5 = "";
        String picId = k > 0 ? picIds.getString(0) : "";
        JSONArray picMd5s = new JSONArray(item.optString("picIdsMD5"));
        DebugLog.logLong(TAG, "array size :" + picIds.length());
        if (picMd5s.length() > 0) {
          picIdMd5 = picMd5s.getString(0);
        }
        // The id and its MD5 are packed into one object so that getPicIdWithMd5 can read them
        // under the "picId" key.
        JSONObject picItem = new JSONObject();
        picItem.put("picIdMd5", picIdMd5);
        picItem.put("picId", picId);
        CardNotice notice = parseCardNotice(user, item);
        notice.setPicId(ApiRequestHelper.getInstance(null).getPicIdWithMd5(picItem, "picId"));
        result.add(notice);
        i += 1;
      }
      return result;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return result;
    }
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    DebugLog.logLong(TAG, " requestCode : " + requestCode + ",resultCode :" + resultCode);
  }
  
  /**
   * Only the clear and back buttons are handled. The clear button opens a confirmation dialog
   * instead of deleting at once.
   */
  public void onClick(View view)
  {
    int id = view.getId();
    if (id != R.id.btn_title_clearnotice)
    {
      if (id == R.id.btn_notice_back) {
        onBackPressed();
      }
      return;
    }
    showClearConfirmDialog(this);
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.card_notice_list);
    init();
    initListener();
  }
  
  protected void onDestroy()
  {
    DebugLog.logLong(TAG, "onDestroy");
    // Leaving the screen for good marks every stored notice as read.
    CardNoticeManager.getInstance().makeAllRead();
    super.onDestroy();
  }
  
  public void onPause()
  {
    super.onPause();
    // The analytics page and session calls here pair with the ones in onResume.
    MobclickAgent.onPageEnd(TAG);
    MobclickAgent.onPause(this);
  }
  
  public void onResume()
  {
    super.onResume();
    MobclickAgent.onPageStart(TAG);
    MobclickAgent.onResume(this);
  }
  
  protected void onStop()
  {
    DebugLog.logLong(TAG, "onStop");
    super.onStop();
  }
  
  /**
   * Picks a destination by notice type. Type 8 opens its topic, type 100 does nothing, and types
   * 10 to 14 open the social post, or show a toast when there is no social id. Any other type
   * opens the card detail screen with the current user's session identity and a source label, then
   * logs an analytics event.
   */
  public void openNoticeTarget(CardNotice notice)
  {
    switch (notice.getType())
    {
    case 8: 
      Topic topic = new Topic();
      topic.set_id(notice.getTopicId());
      TopicNavigator.INSTANCE.openTopic(this, topic, 0);
      return;
    case 100: 
      return;
    case 10: 
    case 11: 
    case 12: 
    case 13: 
    case 14: 
      if (!StringUtils.isEmpty(notice.getSocialId()))
      {
        startActivity(NewSocialDetailActivity.Companion.getLaunchIntent(this, notice.getSocialId()));
        return;
      }
      ToastUtil.showShort("该动态状态异常");
      return;
    default: 
      String str = notice.getPostedSetId();
      notice.get_id();
      CommonUser user = (CommonUser)notice.getUser();
      String from = getFromLabel(notice.getType());
      this.adapter.notifyDataSetChanged();
      // The current user's id, name and picture id are taken from the session, not from the
      // notice's user.
      startCardInfoActivity(str, UserSession.getInstance(null).userId, UserSession.getInstance(null).name, UserSession.getInstance(null).userPid, notice.getChannelId(), notice.getPosition(), notice.getCommentId(), from);
      reportNoticeEvent(notice.getType());
      return;
    }
  }
  
  /**
   * Required fields are read with getString, getInt or getLong, which throw JSONException when a
   * field is missing. parseNoticeList catches that exception. Every parsed notice starts unread
   * and belongs to the session user.
   */
  private CardNotice parseCardNotice(CommonUser user, JSONObject item)
    throws JSONException
  {
    CardNotice notice = new CardNotice();
    int i = item.getInt("type");
    notice.setUser(user);
    notice.setAccount_idString(UserSession.getInstance(null).userId);
    notice.setPostedSetId(item.getString("postedSetId"));
    notice.setDistance(item.getString("distance"));
    notice.setPostedTime(item.getString("postedTime"));
    notice.setPostedTitle(item.getString("postedTitle"));
    notice.setType(i);
    notice.setContent(item.getString("content"));
    notice.setRemindTime(item.getLong("remindTime"));
    notice.setPosition(item.getInt("position"));
    notice.setReplySomeoneUid(item.getString("replySomeoneUid"));
    notice.setReplySomeoneUname(item.getString("replySomeoneUname"));
    notice.setSocialId(item.getString("socialId"));
    notice.setSocialImgMD5(item.getString("socialImgMD5"));
    notice.setRead(false);
    // Type 5 takes its comment id from postedId. Every other type reads commentId.
    if (i == 5)
    {
      notice.setCommentId(item.getString("postedId"));
      return notice;
    }
    if (i == 2)
    {
      notice.setCommentId(item.getString("commentId"));
      return notice;
    }
    notice.setCommentId(item.getString("commentId"));
    return notice;
  }
  
  /**
   * Builds the notice's sender. The picture id comes from the parallel array, VIP is always false,
   * and membership is true only when isMember is 1. optInt gives 0 for missing membership fields.
   */
  private CommonUser parseUser(int index, JSONArray userPicIds, JSONObject item)
    throws JSONException
  {
    CommonUser user = new CommonUser();
    user.setUserId(item.getString("userId"));
    user.setUserName(item.getString("userName"));
    user.setUserAttribute(item.getString("userAttribute"));
    user.setUserPicId(userPicIds.getString(index));
    user.setVip(false);
    user.setIsMember(item.optInt("isMember") == 1);
    user.isMaxVip = item.optInt("isMaxVip");
    user.memberLevel = item.optInt("memberLevel");
    return user;
  }
  
  /**
   * Sends one analytics event whose value names the source: type 2 is comment, type 3 is like, and
   * any other type sends an empty string.
   */
  protected void reportNoticeEvent(int type)
  {
    Map<String, String> eventValues = new HashMap<String, String>();
    Resources resources = getResources();
    String str;
    switch (type)
    {
    case 2: 
      str = resources.getString(R.string.statistics_cardnotice_cardinfo_bycomment);
      break;
    case 3: 
      str = resources.getString(R.string.statistics_cardnotice_cardinfo_bylike);
      break;
    default: 
      str = "";
    }
    eventValues.put(getResources().getString(R.string.statistics_cardnotice_cardinfo), str);
    MobclickAgent.onEvent(this, getResources().getString(R.string.statistics_cardnotice_cardinfo), eventValues);
  }
  
  /**
   * Restarts paging from offset 0 with an empty list and a visible spinner.
   */
  private void resetAndReload()
  {
    this.offset = 0;
    this.notices.clear();
    this.progressBar.setVisibility(View.VISIBLE);
    loadAtOffset();
  }
  
  /**
   * Only the positive button deletes. It records an event, empties store and list, disables the
   * clear button and shows a toast. The negative button just closes the dialog.
   */
  public void showClearConfirmDialog(Context context)
  {
    new AlertDialog.Builder(context).setMessage(getString(R.string.notify_clear_empty_ask)).setNegativeButton(getString(R.string.cancel), null).setPositiveButton(getString(R.string.notify_clear_empty_sure), new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        MobclickAgent.onEvent(CardNoticeListActivity.this, CardNoticeListActivity.this.getString(R.string.statistics_cardnotice_clear));
        CardNoticeListActivity.this.deleteAllNotices(UserSession.getInstance(null).userId);
        CardNoticeListActivity.this.updateClearButton();
        DialogUtils.showShortToast(CardNoticeListActivity.this.getApplicationContext(), CardNoticeListActivity.this.getString(R.string.notify_cleared));
      }
    }).show();
  }
  
  /**
   * Opens the card detail screen. The channel id is turned into a channel info object through
   * Application before it is added to the intent.
   */
  void startCardInfoActivity(String postedId, String userId, String userName, String userPid, String channelId, int position, String commentId, String from)
  {
    Intent intent = new Intent(this, CardInfoSupportEmojiActivity.class);
    intent.putExtra("postedId", postedId);
    intent.putExtra("userId", userId);
    intent.putExtra("userName", userName);
    intent.putExtra("userPid", userPid);
    intent.putExtra("position", position);
    intent.putExtra("commentId", commentId);
    DebugLog.logLong(TAG, "commentId  :" + commentId);
    intent.putExtra("from", from);
    intent.putExtra("channelInfo", Application.getInstance().getChannelInfoByChannelId(channelId));
    startActivity(intent);
  }
  
  /**
   * The clear button is enabled, with the pressed colour, only while the list has notices.
   * Otherwise it is disabled and uses the normal colour.
   */
  public void updateClearButton()
  {
    DebugLog.logLong(TAG, "setIsSubmit");
    if (this.notices.size() > 0)
    {
      DebugLog.logLong(TAG, "setIsSubmit able true");
      this.clearButton.setEnabled(true);
      this.clearButton.setClickable(true);
      this.clearButton.setTextColor(getResources().getColor(R.color.create_card_submit_pressed));
      return;
    }
    this.clearButton.setEnabled(false);
    this.clearButton.setClickable(false);
    this.clearButton.setTextColor(getResources().getColor(R.color.create_card_submit_normal));
  }
  
  private void noop() {}
}
