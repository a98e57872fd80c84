/*
 * Lets the user search videos and returns the picked one to the host activity as a Parcelable
 * "videoInfo" with RESULT_OK. Results sit in videoInfoList, which the adapter wraps directly, so
 * each change is followed by notifyDataSetChanged. The search button hides the keyboard, resets
 * paging and starts a MOVIE search. showVideos puts movie hits first and then asks for ALL.
 * Scrolling to the end requests further ALL pages, one at a time, gated by isRunning.
 */
package com.android.braberio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.braberio.R;
import com.android.braberio.domain.VideoInfo;
import com.android.lesdo.util.LogUtil;

import java.util.ArrayList;

public class SearchVideoFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "SearchVideoFragment";
	private EditText et_search_text;
	Button btn_delete;
	/**
	 * Tab codes passed to searchVideo and getCategory: MOVIE is 1 and ALL is 2.
	 */
	private static final int MOVIE = 1, ALL = MOVIE + 1;
	private VideoInfoAdapter adapter;
	/**
	 * The list is final and shared with the adapter, so it is only changed in place and never
	 * replaced.
	 */
	private final ArrayList<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();
	private ListView listView;
	/**
	 * Set by the scroll listener before a page request and cleared in showVideos, so at most one
	 * page load runs at a time.
	 */
	boolean isRunning;
	int page = 1, count;
	protected View contentView_;

	public static SearchVideoFragment newInstance() {
		return new SearchVideoFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 返回所选视频
	 * 
	 * @param position 列表位置
	 */
	final void pickVideoInfo(int position) {
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		// The position indexes the same list the adapter shows, so list rows and items line up.
		bundle.putParcelable("videoInfo", videoInfoList.get(position));
		resultIntent.putExtras(bundle);
		// The host activity receives the bundle with RESULT_OK, then closes.
		getActivity().setResult(Activity.RESULT_OK, resultIntent);
		getActivity().finish();
	}

	protected View findViewById(int id) {
		// Until onViewCreated stores the root view, lookups return null.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	private void initContentView(View v) {
		et_search_text = (EditText) findViewById(R.id.et_search_text);
		et_search_text.setHint(R.string.searchvideo);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_list);
		// The adapter wraps this exact list instance, not a copy.
		adapter = new VideoInfoAdapter(getActivity(), videoInfoList);
		listView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		LogUtil.log(TAG, "onCreateView");
		return inflater.inflate(R.layout.search_video, container, false);
	}

	private void initListner() {
		findViewById(R.id.iv_search).setOnClickListener(this);
		// Listeners are attached after initContentView, because listView and et_search_text must
		// already be found.
		listView.setOnScrollListener(new SearchScrollListener(this));
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		et_search_text.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		LogUtil.log(TAG, "onViewCreated");
		// Must be stored before initContentView, since this class's findViewById reads it.
		contentView_ = contentView;
		initContentView(contentView);
		initListner();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_delete:
				// Clearing the text fires SearchTextWatcher, which hides this button.
				et_search_text.setText("");
				break;
			case R.id.iv_search:
				recyleSoft();
				reflashList();
				break;
			default:
				break;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void recyleSoft() {
		// 隐藏软键盘
		boolean active = ((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).isActive();
		LogUtil.log(TAG, "active  " + active);
		// Hides the keyboard only when the input method reports it active; HIDE_NOT_ALWAYS is the
		// flag passed.
		if (active) {
			((InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getActivity().getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void reflashList() {
		// Emptying the list and notifying before the new search makes the old rows disappear at
		// once.
		page = 1;
		videoInfoList.clear();
		adapter.notifyDataSetChanged();
		searchVideo(MOVIE, 10);
	}

	final void searchVideo(int tab, int nextPageSize) {
	}

	/**
	 * MOVIE maps to one category and ALL to a comma-separated list; any other value gives null.
	 */
	public String getCategory(int tab1) {
		switch (tab1) {
			case MOVIE:
				return "电影";
			case ALL:
				return "电影,综艺,娱乐,微电影,资讯,电视剧,拍客,音乐,搞笑";
			default:
				return null;
		}
	}

	public void showVideos(int nextPageSize, final ArrayList<VideoInfo> videoInfoList1) {
		// The first argument picks the step. MOVIE results are inserted at the top and chain an
		// ALL request, ALL results are appended, and any other value adds nothing. isRunning is
		// cleared in every case.
		if (nextPageSize == MOVIE) {
			videoInfoList.addAll(0, videoInfoList1);
			adapter.notifyDataSetChanged();
			searchVideo(ALL, count);
		} else if (nextPageSize == ALL) {
			videoInfoList.addAll(videoInfoList1);
			adapter.notifyDataSetChanged();
		}
		isRunning = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/** The found videos: title and category. */
	static class VideoInfoAdapter extends android.widget.ArrayAdapter<VideoInfo> {
		VideoInfoAdapter(Context context, ArrayList<VideoInfo> videos) {
			super(context, android.R.layout.simple_list_item_2, android.R.id.text1, videos);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView fills text1 from the item's toString, so both lines are overwritten
			// with title and category.
			View row = super.getView(position, convertView, parent);
			VideoInfo video = getItem(position);
			((android.widget.TextView) row.findViewById(android.R.id.text1)).setText(video.getTitle());
			((android.widget.TextView) row.findViewById(android.R.id.text2)).setText(video.getCategory());
			return row;
		}
	}

	/** The end of the list asks for the next page, one search at a time. */
	static class SearchScrollListener implements android.widget.AbsListView.OnScrollListener {
		private final SearchVideoFragment fragment;

		SearchScrollListener(SearchVideoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			// Fires only when scrolling stops, no request is running, the last row is visible and
			// the list is not empty. For example, with 10 rows the last visible position 9 is at
			// least 10 - 1.
			if (scrollState == SCROLL_STATE_IDLE && !fragment.isRunning && view.getLastVisiblePosition() >= view.getCount() - 1
					&& !fragment.videoInfoList.isEmpty()) {
				fragment.isRunning = true;
				fragment.page++;
				fragment.searchVideo(ALL, fragment.count);
			}
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	/** A found video goes back to the composer. */
	static class SearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final SearchVideoFragment fragment;

		SearchItemClickListener(SearchVideoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			fragment.pickVideoInfo(position);
		}
	}

	/** The clear button shows while there is text. */
	static class SearchTextWatcher implements android.text.TextWatcher {
		private final SearchVideoFragment fragment;

		SearchTextWatcher(SearchVideoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
			// The clear button is hidden for empty text and shown otherwise.
			fragment.btn_delete.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}
}
