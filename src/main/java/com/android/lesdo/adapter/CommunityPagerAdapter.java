/*
 * Drives a three-page ViewPager of card lists: positions 0, 1 and 2 carry the hot, new and friend
 * lists, each with its own ArrayList and RecyclerView adapter created in the constructor. Callers
 * push fetched cards in through addAllItemsAndNotifyDataSetChanged and switch each page's spinner
 * with openProgress and closeProgress. The spinners and the friend page's empty image are looked
 * up only when instantiateItem builds a page, so those calls depend on that page having been
 * built. Selecting a page records it as current, notifies the checked listener and may ask the
 * load listener for data; an item click opens the detail screen for the card at that index on the
 * current page.
 */
package com.android.lesdo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.lesdo.adapter.card.CardListAdapter;
import com.android.lesdo.adapter.card.FriendCardListAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.user.AbstractUser;
import com.android.braberio.domain.user.CommonUser;
import com.android.lesdo.listener.OnCheckedListener;
import com.android.lesdo.listener.OnLoadDataListener;
import com.android.lesdo.util.LogUtil2;
import com.braberio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.xabber.android.data.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已作废
 */
@Deprecated
public class CommunityPagerAdapter extends PagerAdapter implements
	ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	/**
	 * The first three values also serve as page positions, so they must match the order in which
	 * the constructor adds views; NEAR_LIST has no page and only reaches the default branch of
	 * reflashDataByType.
	 */
	public static final int HOT_LIST = 0;
	public static final int NEW_LIST = 1;
	public static final int FRIEND_LIST = 2;
	public static final int NEAR_LIST = 6;

	private static final String TAG = CommunityPagerAdapter.class.getSimpleName();

	/**
	 * Page roots indexed by position; the same View objects are added again on every
	 * instantiateItem and are the keys compared in isViewFromObject.
	 */
	private final List<View> views = new ArrayList<>();

	private AbsListView.OnScrollListener onScrollListener;

	private OnLoadDataListener onLoadDataListener;

	private final LinearLayout rag_community;

	private AdapterView.OnItemClickListener listener;
	/**
	 * Assigned in instantiateItem, so each stays null until its page is first built; closeProgress
	 * and reflashDataByType check for null, openProgress does not.
	 */
	private ProgressBar pb_community_list_new, pb_community_list_hot, pb_community_list_friend;
	private Context mContext;
	private View.OnTouchListener onTouchListener;
	private OnCheckedListener onCheckedListner;

	public CommunityPagerAdapter(Context context, LinearLayout rag_community) {
		super();
		mContext = context;
		this.rag_community = rag_community;

		// All three pages are inflated up front and instantiateItem only wires them, so the order
		// of the add calls below fixes which inflated layout sits at each position.
		final View view = View.inflate(context, R.layout.community_list, null);
		final View view_hot = View.inflate(context, R.layout.community_list_hot, null);
		final View view_friend = View.inflate(context, R.layout.community_list_friend, null);

		// The list fields are declared further down, but their initializers run before this
		// constructor body, so the adapters receive the non-null lists that
		// addAllItemsAndNotifyDataSetChanged later fills in place.
		newCommunityCardListAdapter = new CardListAdapter(context, newCards);
		hotCommunityCardListAdapter = new CardListAdapter(context, hotlist);
		friendCommunityCardListAdapter = new FriendCardListAdapter(context, friendlist);
		friendCommunityCardListAdapter.setup(1, "", "");
		views.add(view);
		views.add(view_hot);
		views.add(view_friend);
	}

	private final ArrayList<CommonCardItem> newCards = new ArrayList<>();
	private final ArrayList<CommonCardItem> hotlist = new ArrayList<>();
	private final ArrayList<CommonCardItem> friendlist = new ArrayList<>();
	private CardListAdapter newCommunityCardListAdapter;
	private CardListAdapter hotCommunityCardListAdapter;
	private FriendCardListAdapter friendCommunityCardListAdapter;
	/**
	 * Set only in onPageSelected; it starts at 0, so clicks before any page change resolve against
	 * the hot list.
	 */
	private int currentPage = 0;// 当前页

	/**
	 * Appends items to the list chosen by type, clearing that list first when isUpdate is true,
	 * then notifies its adapter; unknown types such as NEAR_LIST change nothing.
	 */
	public void addAllItemsAndNotifyDataSetChanged(int type,
			ArrayList<CommonCardItem> items, boolean isUpdate) {
		switch (type) {

		case HOT_LIST:
			if (isUpdate) {
				hotlist.clear();
			}
			hotlist.addAll(items);
			hotCommunityCardListAdapter.notifyDataSetChanged();
			break;
		case NEW_LIST:
			if (isUpdate) {
				newCards.clear();
			}
			newCards.addAll(items);
			newCommunityCardListAdapter.notifyDataSetChanged();
			break;
		case FRIEND_LIST:
			if (isUpdate) {
				friendlist.clear();
			}
			friendlist.addAll(items);
			LogUtil2.log(TAG, "addAllItemsAndNotifyDataSetChanged friendlist");
			// The empty-result image shows only when an append without update leaves the friend
			// list empty, e.g. zero items added to an empty list; a refresh that returns nothing
			// hides it. loadfail is set in instantiateItem, so the friend page must be built
			// first.
			if (friendlist.size() == 0 && !isUpdate) {
				ToastUtil.show(mContext, mContext.getResources()
						.getString(R.string.noneattention));
				loadfail.setVisibility(View.VISIBLE);

			} else {
				loadfail.setVisibility(View.GONE);
			}
			// The friend notice time is saved on every friend-list delivery, whether or not it
			// brought any cards.
			Application.getInstance().saveNoticeFriendTime();

			friendCommunityCardListAdapter.notifyDataSetChanged();

			break;
		}
	}

	public void closeProgress(int type) {
		LogUtil2.log(TAG, "close progress position" + type);
		// The null checks let this run before a page has been built; types other than the three
		// pages are ignored.
		switch (type) {

		case HOT_LIST:
			if (null != pb_community_list_hot) {
				pb_community_list_hot.setVisibility(View.GONE);
			}

			break;
		case NEW_LIST:
			if (null != pb_community_list_new) {
				pb_community_list_new.setVisibility(View.GONE);
			}

			break;
		case FRIEND_LIST:

			if (null != pb_community_list_friend) {
				pb_community_list_friend.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the inflated page stays in views and instantiateItem adds it
		// back later.
		container.removeView(views.get(position));
	}

	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each call sets a new LinearLayoutManager and the adapter on the same RecyclerView, and
		// stores this page's spinner, plus the empty image for the friend page, in the fields. The
		// touch listener applied is whatever setOnTouchListener stored before this call.
		final View view = views.get(position);

		RecyclerView mRecycleView = (RecyclerView) view.findViewById(R.id.community_list);
		mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
		switch (position) {

		case HOT_LIST:
			mRecycleView.setAdapter(hotCommunityCardListAdapter);
			pb_community_list_hot = (ProgressBar) view.findViewById(R.id.pb_community_list);
			break;
		case NEW_LIST:
			mRecycleView.setAdapter(newCommunityCardListAdapter);
			pb_community_list_new = (ProgressBar) view.findViewById(R.id.pb_community_list);

			break;
		case FRIEND_LIST:
			mRecycleView.setAdapter(friendCommunityCardListAdapter);
			pb_community_list_friend = (ProgressBar) view.findViewById(R.id.pb_community_list);
			loadfail = (ImageView) view.findViewById(R.id.loadfail);
			break;
		}
		mRecycleView.setOnTouchListener(onTouchListener);
		container.addView(view);
		return views.get(position);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Looks up the card at the clicked index in the list for currentPage and opens its detail
	 * screen with that page's statistics source string; friend-list clicks also send an analytics
	 * event chosen by the card's type.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int posiztion, long arg3) {

		LogUtil2.log(TAG, "currentPage :" + currentPage + "  onItemClick :" + posiztion);
		switch (currentPage) {
		case HOT_LIST:
			startCardInfoByCommonCard(hotlist.get(posiztion),
					mContext.getResources().getString(R.string.statistics_cardinfo_from_hot));
			break;
		case NEW_LIST:
			startCardInfoByCommonCard(newCards.get(posiztion),
					mContext.getResources().getString(R.string.statistics_cardinfo_from_new));
			break;
		case FRIEND_LIST:
			startCardInfoByCommonCard(friendlist.get(posiztion),
					mContext.getResources().getString(R.string.statistics_cardinfo_from_attention));
			statisticsTopButtonClick(friendlist.get(posiztion).getType());

			break;
		}

	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * setOnCheckedListner must have been called before any page change, because the listener is
	 * used without a null check; afterwards the page is recorded and its data requested.
	 */
	public void onPageSelected(int arg0) {
		onCheckedListner.onChecked(arg0);
		currentPage = arg0;
		reflashDataByType(arg0);

	}

	/**
	 * Shows the page's spinner; the fields are used directly, so the page must already be
	 * instantiated or a NullPointerException follows. For the friend list it also hides the
	 * empty-result image.
	 */
	public void openProgress(int type) {
		LogUtil2.log(TAG, "close progress position" + type);
		switch (type) {

		case HOT_LIST:
			pb_community_list_hot.setVisibility(View.VISIBLE);
			break;
		case NEW_LIST:
			pb_community_list_new.setVisibility(View.VISIBLE);

			break;
		case FRIEND_LIST:
			pb_community_list_friend.setVisibility(View.VISIBLE);
			loadfail.setVisibility(View.GONE);
			break;

		}

	}

	/**
	 * Asks onLoadDataListener for data unless the page's spinner exists and is hidden. After
	 * closeProgress(HOT_LIST) has hidden the hot spinner, reselecting that page loads nothing,
	 * while a page not yet built (spinner null) or one whose spinner is visible does trigger a
	 * load. Any other type, such as NEAR_LIST, loads whenever a listener is set.
	 */
	public void reflashDataByType(int type) {

		LogUtil2.log(TAG, "reflashDataByType type : " + type);
		switch (type) {

		case HOT_LIST:
			if (null != pb_community_list_hot && pb_community_list_hot.getVisibility() != View.VISIBLE)
				break;
			else if (null != onLoadDataListener) {
				onLoadDataListener.onLoadData(type);
			}
			break;
		case NEW_LIST:
			if (null != pb_community_list_new && pb_community_list_new.getVisibility() != View.VISIBLE)
				break;
			else if (null != onLoadDataListener) {
				onLoadDataListener.onLoadData(type);
			}

			break;
		case FRIEND_LIST:
			if (null != pb_community_list_friend && pb_community_list_friend.getVisibility() != View.VISIBLE)
				break;
			else if (null != onLoadDataListener) {
				onLoadDataListener.onLoadData(type);
			}
			break;
		default:
			if (null != onLoadDataListener) {
				onLoadDataListener.onLoadData(type);
			}
			break;

		}

	}

	public void setOnCheckedListner(OnCheckedListener onCheckedListner) {
		this.onCheckedListner = onCheckedListner;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setOnLoadListener(OnLoadDataListener onLoadDataListener) {
		this.onLoadDataListener = onLoadDataListener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Applies only to pages instantiated after this call, because instantiateItem reads the field
	 * when it wires each RecyclerView.
	 */
	public void setOnTouchListener(View.OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;

	}

	void startCardInfo(String postedSetId, String userId, String userName,
			String userPicId, String channelId, String from) {

		// mContext must be an Activity, or the cast at the launch throws ClassCastException;
		// channelInfo is looked up from the channel id at launch time.
		Intent intent = new Intent(mContext, CardInfoSupportEmojiActivity.class);
		intent.putExtra("postedId", postedSetId);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		intent.putExtra("userPid", userPicId);
		intent.putExtra("from", from);
		intent.putExtra("channelInfo", Application.getInstance()
				.getChannelInfoByChannelId(channelId));

		((Activity) mContext).startActivityForResult(intent, 32);

	}

	void startCardInfoByCommonCard(CommonCardItem c_card,
			String from) {
		// The card's user is cast to CommonUser; any other user type throws ClassCastException.
		AbstractUser user = (CommonUser) c_card.getUser();
		startCardInfo(c_card.getPostedSetId(),
				user.getUserId(),
				user.getUserName(),
				user.getUserPicId(),
				c_card.getChannelId(),
				from);
	}

	/**
	 * Card type 2 maps to the comment value, 3 to the like value, and 1 or any other type to the
	 * common value; the event id and the map key are the same string resource.
	 */
	protected void statisticsTopButtonClick(int position) {
		Map<String, String> map = new HashMap<>();
		Resources resources = mContext.getResources();
		String filed = resources.getString(R.string.statistics_community_cardinfo_friend);
		String value = resources.getString(R.string.statistics_community_cardinfo_friend_common);
		switch (position) {
		case 1:
			break;
		default:
			value = resources.getString(R.string.statistics_community_cardinfo_friend_common);
			break;
		case 2:
			value = resources.getString(R.string.statistics_community_cardinfo_friend_comment);
			break;
		case 3:
			value = resources.getString(R.string.statistics_community_cardinfo_friend_like);
			break;
		}

		map.put(filed, value);
		MobclickAgent.onEvent(mContext, resources.getString(R.string.statistics_community_cardinfo_friend), map);
	}

	class CommunityListHolder {
		final ListView listView;
		final ProgressBar progressBar;

		public CommunityListHolder(View view) {
			listView = (ListView) view.findViewById(R.id.community_list);
			progressBar = (ProgressBar) view.findViewById(R.id.pb_community_list);
		}
	}

	/**
	 * Empty-result image of the friend page, set when that page is instantiated;
	 * addAllItemsAndNotifyDataSetChanged and openProgress use it without a null check.
	 */
	private ImageView loadfail;

}
