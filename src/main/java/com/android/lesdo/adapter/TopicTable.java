/*
 * SQLite table card_topic that stores a posted count per topic id; the static initializer
 * registers it with DatabaseManager so it is created and migrated with the app database.
 * TopicManager reads all rows through list and the cursor helpers, and writes through add, replace
 * and update. The topic id column has an index but no unique constraint, so add can store several
 * rows for one id; replace deletes them first inside a transaction, and update changes every row
 * with that id.
 */
package com.android.lesdo.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.lesdo.util.LogUtil;
import com.xabber.android.data.DatabaseManager;
import com.xabber.android.data.entity.AbstractEntityTable;

/**
 * 保存 topic 数量的表
 */
class TopicTable extends AbstractEntityTable {

	private static final String NAME = "card_topic";

	private static final TopicTable instance;
	private static final String TAG = TopicTable.class.getSimpleName();

	/**
	 * table 字段名
	 */
	private static final class TopicColumns implements Fields {

		/**
		 * topic 的 id
		 */
		public static final String topicIdColumn = "card_topic_id";

		/**
		 * tag 列
		 */
		public static final String tagColumn = "tag";

		/**
		 * topic 的 数量
		 */
		public static final String topicCountColumn = "card_topic_count";
	}

	/**
	 * Columns returned by list; the cursor helpers read them by name, so a renamed column must be
	 * changed here as well.
	 */
	private static final String[] PROJECTION = { //
	"_id", TopicColumns.topicIdColumn, TopicColumns.topicCountColumn };

	static {
		instance = new TopicTable(DatabaseManager.getInstance());
		DatabaseManager.getInstance().addTable(instance);
	}

	private final DatabaseManager databaseManager;
	private SQLiteStatement insertNewMessageStatement;
	/**
	 * Guards the lazily compiled insert statement, which all callers share and which is rebound on
	 * each add.
	 */
	private final Object insertNewMessageLock;

	private TopicTable(DatabaseManager databaseManager) {
		this.databaseManager = databaseManager;
		this.insertNewMessageStatement = null;
		insertNewMessageLock = new Object();
	}

	static long getId(Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndex("_id"));
	}

	public static TopicTable getInstance() {
		return instance;
	}

	static String getTag(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(TopicColumns.tagColumn));
	}

	/**
	 * 获取 topic 的数量
	 */
	static int getTopicCount(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(TopicColumns.topicCountColumn));
	}

	/**
	 * 获取 topic 的 id
	 */
	static long getTopicId(Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndex(TopicColumns.topicIdColumn));
	}

	/**
	 * Adds topic count
	 * 
	 * @return row id of the new row, or -1 on failure.
	 */
	long add(long topicId, int count) {

		// The statement is compiled once on first use and reused; binding and executing under the
		// lock keeps two threads from overwriting each other's bound values. count is bound as a
		// long.
		synchronized (insertNewMessageLock) {
			if (insertNewMessageStatement == null)
				insertNewMessageStatement = databaseManager.getWritableDatabase()
						.compileStatement(
								"INSERT INTO " + NAME + " (" + TopicColumns.topicIdColumn + ", "
										+ TopicColumns.topicCountColumn + ") VALUES (?, ?);");
			insertNewMessageStatement.bindLong(1, topicId);
			insertNewMessageStatement.bindLong(2, count);
			return insertNewMessageStatement.executeInsert();
		}
	}

	@Override
	public void create(SQLiteDatabase db) {
		LogUtil.log(TAG, "create");
		// The count column is INTEGER here; the index on the topic id column serves the per-id
		// delete and update.
		DatabaseManager.execSQL(
				db,
				"CREATE TABLE " + NAME + " (_id INTEGER PRIMARY KEY," + TopicColumns.topicIdColumn
						+ " LONG," + TopicColumns.topicCountColumn + " INTEGER" + ");");

		DatabaseManager.execSQL(db, "CREATE INDEX " + NAME + "_list ON " + NAME
				+ " (" + TopicColumns.topicIdColumn + " )");
	}

	@Override
	protected String getTableName() {
		return NAME;
	}

	@Override
	protected String[] getProjection() {
		return PROJECTION;
	}

	/**
	 * 查询全部记录,参数未使用
	 */
	Cursor list(String tag) {
		// Returns every row in no set order, and the caller must close the cursor, as
		// TopicManager.onLoad does.
		return databaseManager.getReadableDatabase().query(NAME, PROJECTION, null, null, null, null,
				null);
	}

	@Override
	public void migrate(SQLiteDatabase db, int oldVersion) {
		// The parent migration runs first; this table and its index are created only when
		// upgrading from version 72.
		super.migrate(db, oldVersion);
		if (oldVersion == 72) {
			DatabaseManager.execSQL(
					db,
					"CREATE TABLE " + NAME + " (_id INTEGER PRIMARY KEY," + TopicColumns.topicIdColumn
							+ " LONG," + TopicColumns.topicCountColumn + " LONG" + ");");

			DatabaseManager.execSQL(db, "CREATE INDEX " + NAME + "_list ON "
					+ NAME + " (" + TopicColumns.topicIdColumn + " )");
		}
	}

	/**
	 * replace topic count
	 */
	long replace(long topicId, int count) {
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(TopicColumns.topicIdColumn, topicId);
		cv.put(TopicColumns.topicCountColumn, count);
		// Topic id is not unique, so the rows already held for the topic are removed before the
		// new row is inserted.
		db.beginTransaction();
		try {
			db.delete(NAME, TopicColumns.topicIdColumn + " = ?",
					new String[] { String.valueOf(topicId) });
			// Because the topic's rows were just deleted and nothing else is unique, replace
			// inserts a new row and returns its row id, or -1 on failure.
			long id = db.replace(NAME, null, cv);
			db.setTransactionSuccessful();
			return id;
		} finally {
			db.endTransaction();
		}

	}

	long update(long topicId, int count) {
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(TopicColumns.topicCountColumn, count);

		// Returns the number of rows changed; a topic with no row gives 0 and nothing is inserted.
		return db.update(NAME, cv, TopicColumns.topicIdColumn + " = ?",
				new String[] { String.valueOf(topicId) });
	}

}
