/*
 * Shows the users tied to one posted set, whose id comes from the postedSetId extra, as a paged
 * XListView; tapping a row opens that user's profile. onCreate requests the first page of 30 from
 * offset 0, and each load-more advances pageStart by 30 and requests again. filldata appends the
 * returned items, decides whether more can be loaded and hides the progress view. Pull-to-refresh
 * is turned off and onRefresh does nothing.
 */
package com.android.braberio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.adapter.ConversationAdapter;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.XListView;
import com.braberio.mine.ProfileIntents;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class EnjoylistActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private static final String TAG = EnjoylistActivity.class.getName();
	private XListView listView;
	private ConversationAdapter adapter;
	private int pageStart;
	/**
	 * Also serves as the end-of-data threshold: any page shorter than this turns load-more off.
	 */
	private final int pageSize = 30;
	private String postedSetId;
	private final ArrayList<DataItem> dataItems = new ArrayList<DataItem>();

	private View progressView;

	private void closeProgress() {
		progressView.setVisibility(View.GONE);
	}

	/**
	 * Requests one page for the posted set and appends it to dataItems. The progress view is
	 * hidden on failure, on success and when handling throws, so it does not stay shown after any
	 * reply.
	 */
	private void filldata(final String postedSetId, final int start, int size) {
		String keyString = ApiClient.queryEnjoyUserUrl;
		String invokeString = ApiRequestHelper.getInstance(this)
				.buildPostedPageRequest(postedSetId, String.valueOf(start), String.valueOf(size));

		ApiClient.getInstance(this).postCommandAsync(invokeString,
				keyString, new HttpCallback(null) {

					@Override
					public void onFailure(Throwable error, String content) {
						// handle failure
						super.onFailure(error, content);
						closeProgress();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							Object obj = ApiRequestHelper.getInstance(EnjoylistActivity.this).handleResponse(content);
							if (obj instanceof ArrayList) {
								@SuppressWarnings("unchecked")
								ArrayList<DataItem> result = (ArrayList<DataItem>) obj;

								// Example: a page of 30 items keeps load-more on, while a page of
								// 12 items or an empty page turns it off and shows the
								// no-more-data message. If the last page has exactly 30 items, one
								// more empty request is needed to turn it off.
								if (result.size() == 0 || result.size() < pageSize) {
									listView.setPullLoadEnable(false);
									listView.setNoMoreDataMsg();
								} else {
									listView.setPullLoadEnable(true);
								}
								dataItems.addAll(result);
								adapter.notifyDataSetChanged();
							}
							closeProgress();
						} catch (Exception e) {
							AppLog.logError(e.toString());
							closeProgress();
						}

					}
				});
	}


	/**
	 * The adapter shares dataItems, so notifying it after filldata appends is enough to show a new
	 * page. Item clicks and load-more both go to this activity.
	 */
	private void initContentView() {
		((TextView)findViewById(R.id.title_text)).setText(getString(R.string.cardinfo_enjoylist_title));
		final View btn = findViewById(R.id.title_btn_friend);
		btn.setVisibility(View.INVISIBLE);
		listView = (XListView) findViewById(R.id.lv_social_list);

		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		adapter = new ConversationAdapter(this, R.layout.data_list_item,
				dataItems);
		adapter.setPageTag(getString(R.string.statistics_member_from_likecard));
		listView.setAdapter(adapter);
	}

	private void stopLoadMoreIndicator() {
		DebugLog.logLong(TAG, "onLoad");
		listView.stopLoadMore();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_list);
		pageStart = 0;
		progressView = findViewById(R.id.rel_progressbar);
		postedSetId = getIntent().getStringExtra("postedSetId");
		initContentView();
		filldata(postedSetId, pageStart, pageSize);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DebugLog.logLong(TAG, "" + position);
		// the list has a header row, so data starts at position 1
		position--;
		String userId = dataItems.get(position).mBaseInfo.userID;
		DebugLog.logLong(TAG, userId);
		// Opens the profile of the tapped user with a fixed source label.
		ProfileIntents.openProfile(this, userId, "顶帖列表");
	}




	@Override
	public void onLoadMore() {
		// Example: the first load-more after the initial page requests 30 items starting at offset
		// 30.
		pageStart += pageSize;
		filldata(postedSetId, pageStart,
				pageSize);
	}

	@Override
	public void onRefresh() {
	}


	/**
	 * Page timing uses TAG in both onPause and onResume, so the end and start names match.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); //统计页面
		//友盟
		MobclickAgent.onResume(this);
	}

	static class ViewHolder {
		ImageView iconView;
		TextView titleView;
	}

}
