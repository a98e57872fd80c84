/*
 * Keeps an in-memory map from topic id to posted count beside TopicTable. The static initializer
 * registers the singleton with Application; onLoad reads every table row into a new map and hands
 * it to a UI-thread task, and onLoaded replaces the cache with such a map. The map-based add,
 * replace and update methods change the cache at once and pass the same map to a background task,
 * while updateTopicItem compares fresh topics with the cache to set differences or collect new
 * ids.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.braberio.domain.label.Topic;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;
import com.xabber.android.data.OnLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存 topic 的数量,并保存到 TopicTable
 */
public class TopicManager implements OnLoadListener {
	private static final TopicManager instance = new TopicManager();
	/**
	 * topic id 对应的数量
	 */
	private final Map<Long, Integer> topics;
	private static final String TAG = TopicManager.class.getSimpleName();

	static {
		Application.getInstance().addManager(instance);
	}

	private TopicManager() {
		topics = new HashMap<>();
	}

	public static TopicManager getInstance() {
		return instance;
	}

	/**
	 * Swaps the whole cache, so entries missing from the given map are dropped.
	 */
	final void onLoaded(Map<Long, Integer> topics) {
		this.topics.clear();
		this.topics.putAll(topics);
	}

	private void updateTopicItem(final long topicId, final int count) {
		TopicTable.getInstance().update(topicId, count);
	}

	/**
	 * 插入一条新的记录
	 */
	public void addTopicItem(long topicId, int count) {
		TopicTable.getInstance().add(topicId, count);
	}

	public void addTopics(Map<Long, Integer> topics) {
		// The cache changes before the background task runs, so reads already see the new counts.
		this.topics.putAll(topics);
		Application.getInstance().runInBackground(new AddTopicsTask(this, topics));
	}
	

	/**
	 * 清空缓存
	 */
	public void clearCacheAndReLoad() {
		// Empties only the memory cache; rows in TopicTable are left untouched.
		topics.clear();

	}

	public Map<Long, Integer> getCardNotices() {
		return topics;
	}

	/**
	 * 获取对应 id 的 topic 数量,没有缓存时为 0
	 */
	public int getTopicCountById(long topicId) {
		// A cached count of 0 and a missing id both give 0, which updateTopicItem treats as a new
		// topic.
		return topics.containsKey(topicId) ? topics.get(topicId) : 0;
	}

	/**
	 * 从数据库中加载数据
	 */
	@Override
	public void onLoad() {
		UserSession session = UserSession.getInstance((Context) null);
		// With no user id in the session nothing is read and the cache stays as it is.
		if (TextUtils.isEmpty(session.userId))
			return;

		final Map<Long, Integer> topics = new HashMap<>();
		// Runs on the calling thread and reads every row; if the table holds several rows for one
		// topic id, the last one read wins in the map.
		final Cursor cursor = TopicTable.getInstance().list("123");
		try {
			if (cursor.moveToFirst()) {
				do {
					final long id = TopicTable.getTopicId(cursor);
					final int topicCount = TopicTable.getTopicCount(cursor);

					topics.put(id, topicCount);

				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		Application.getInstance().runOnUiThread(new LoadTopicsUiTask(this, topics));
	}

	public void replace(Map<Long, Integer> topics) {
		this.topics.putAll(topics);
		Application.getInstance().runInBackground(new ReplaceTopicsTask(this, topics));
	}

	final void replaceTopicItem(long topicId, int count) {
		TopicTable.getInstance().replace(topicId, count);
	}
	

	
	/**
	 * Writes the cache and the table synchronously on the caller's thread, unlike the map-based
	 * methods.
	 */
	public void replaceTopicItem(Topic topic ) {
		topics.put(topic.get_id(), topic.getPostedCount());
		replaceTopicItem(topic.get_id(), topic.getPostedCount());
	}

	public void updateTopics(Map<Long, Integer> topics) {
		this.topics.putAll(topics);

		Application.getInstance().runInBackground(new UpdateTopicsTask(this, topics));

	}
	
	/**
	 * 根据能否在全局缓存中查找到这个topic来判断是更新还是添加
	 */
	public void updateTopicItem(ArrayList<Topic> topics,final Map<Long, Integer> mNewTopicsCount) {
		// For each topic with a nonzero cached count, its added count is set to the difference,
		// e.g. 15 posted against 10 cached gives 5; a topic with no cached count goes into
		// mNewTopicsCount with its posted count. The cache itself is not changed here.
		for(Topic topic:topics){
			int count = TopicManager.getInstance().getTopicCountById(topic.get_id());
			if(count != 0){
				// 更新
				topic.setAddCount(topic.getPostedCount() - count);

			} else {
				// 添加
				mNewTopicsCount.put(topic.get_id(),
						topic.getPostedCount());
			}
		}
	}

}
