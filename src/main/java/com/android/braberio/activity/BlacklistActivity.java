/*
 * Shows the user's blocked contacts in a paged list. onCreate resets the paging offset and the
 * extra parameter map, then builds the list with an adapter over the shared items list and
 * requests the first page with tab 5. Pulling to load more advances pageOffset by one page and
 * requests the next page. Each reply is appended, and loading more stays enabled only while full
 * pages keep coming.
 */
package com.android.braberio.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.adapter.BlacklistAdapter;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.DataItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BlacklistActivity extends BaseActivity implements
		com.android.lesdo.view.XListView.IXListViewListener {

	private static final String TAG = BlacklistActivity.class.getSimpleName();
	/**
	 * Backing list shared with BlacklistAdapter and changed in place by each reply.
	 */
	private final ArrayList<DataItem> items = new ArrayList<DataItem>();
	/**
	 * Offset of the last requested page; onLoadMore advances it before sending the request.
	 */
	private int pageOffset = 0;
	private final int pageSize = 30;
	private Map<String, String> extraParams;
	private com.android.lesdo.view.XListView listView;
	private BlacklistAdapter blacklistAdapter;

	/**
	 * Builds the request from the tab, the session user id, the offset and the page size; the
	 * reply is handled in the callback on this activity's list.
	 */
	private void loadBlacklist(int tab, int offset, int pageSize) {
		Log.d(TAG, "getDataByLocation tab=" + tab);
		String url = ApiClient.getContactPersonUrl;
		String params = ApiRequestHelper.getInstance(this).buildListTypeRequest(String.valueOf(tab), UserSession.getInstance(null).userId,
				String.valueOf(offset), String.valueOf(pageSize));

		ApiClient.getInstance(this).request(params, url,
				new HttpCallback(this) {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						try {
							Object result = ApiRequestHelper.getInstance(BlacklistActivity.this).handleResponse(t);
							if (result instanceof ArrayList<?>) {
								ArrayList<DataItem> newItems = (ArrayList<DataItem>) result;
								// The first page replaces the list; later pages are
								// appended to it.
								if (offset == 0) {
									items.clear();
								}
								items.addAll(newItems);
								DebugLog.logLong("mylog",
										"listview  start "
												+ newItems.size());

								// A short page means the end was reached, so loading more is
								// turned off, while a full page keeps it on. Example: with 30 per
								// page, a reply of 12 items disables it and a reply of 30 enables
								// it.
								if (newItems.size() < pageSize) {
									listView.setPullLoadEnable(false);
								} else if (newItems.size() == pageSize) {
									listView.setPullLoadEnable(true);
								}
								blacklistAdapter.notifyDataSetChanged();

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});
	}

	private void initCache() {
		DebugLog.logLong(TAG, "initCache()");
		pageOffset = 0;

		extraParams = new HashMap<String, String>();
	}

	private void initContentView() {

		((TextView) findViewById(R.id.title_text)).setText(getString(R.string.setting_blacklist));
		findViewById(R.id.right_button).setVisibility(View.INVISIBLE);
		listView = (com.android.lesdo.view.XListView) findViewById(R.id.lv_black_list);
		// extraParams has to be created by initCache before this adapter is built, which the call
		// order in onCreate ensures.
		blacklistAdapter = new BlacklistAdapter(this, items, extraParams);
		listView.setAdapter(blacklistAdapter);
		listView.setXListViewListener(this);
		// Pull to refresh is off, and load more stays off until the first full page arrives.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		//加载黑名单
		loadBlacklist(5, pageOffset, pageSize);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist);
		initCache();
		initContentView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onRefresh() {

	}

	private void stopLoading() {
		DebugLog.logLong(TAG, "onLoad");
		listView.stopLoadMore();
	}


	@Override
	public void onLoadMore() {
		// pageOffset is increased before the call, so requests go to 30, 60 and so on, and the
		// offset moves even if the request then fails.
		loadBlacklist(5, pageOffset += pageSize, pageSize);
	}
}
