/*
 * Defines the card SQLite table that caches feed cards per account, plus static readers that pull
 * single columns from a cursor over it. The singleton registers itself with DatabaseManager in a
 * static initializer. create and migrate build the table and its index, and add writes one card
 * through a statement compiled once and reused under a lock. The two list methods read an
 * account's rows newest first by the time column, and deleteAll removes an account's rows.
 * Booleans are stored as 1 or 0 and the picture id list as one joined string, and the readers
 * reverse both.
 */
package com.android.braberio.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.android.lesdo.util.CommonUtils;
import com.xabber.android.data.DatabaseManager;
import com.xabber.android.data.entity.AbstractEntityTable;

import java.util.ArrayList;
import java.util.List;

class CardTable extends AbstractEntityTable {
	private static final String NAME = "card";
	private static final String TAG = "CardTable";

	/**
	 * Covers _id and all twenty columns add writes. The getters look columns up by name, so the
	 * order here does not matter to them.
	 */
	private static final String[] PROJECTION = new String[] { "_id",
			CardColumns.accountColumn, CardColumns.postedSetIdColumn,
			CardColumns.enjoyNumColumn, CardColumns.commentNumColumn,
			CardColumns.browseNumColumn, CardColumns.continueNumColumn,
			CardColumns.postedIdColumn, CardColumns.isEnjoyColumn,
			CardColumns.videoPidUrlColumn, CardColumns.distanceColumn,
			CardColumns.postedTitleColumn,CardColumns.typeColumn,
			CardColumns.contentColumn, CardColumns.isVisibleColumn,
			CardColumns.positionColumn, CardColumns.commentIdColumn,
			CardColumns.topicIdColumn, CardColumns.timeColumn,
			CardColumns.createTimeColumn, CardColumns.picsColumn};
	private static final CardTable instance;

	private final DatabaseManager databaseManager;
	private SQLiteStatement insertNewMessageStatement;
	private final Object insertNewMessageLock;

	private CardTable(DatabaseManager databaseManager) {
		this.databaseManager = databaseManager;
		insertNewMessageStatement = null;
		insertNewMessageLock = new Object();
	}

	/**
	 * postedset_id is UNIQUE across all accounts, so a second add with the same id fails. BOOLEAN
	 * and LONG are declared types that SQLite gives numeric affinity, so the 0/1 flags and
	 * millisecond values stay integers.
	 */
	private void createTable(SQLiteDatabase database) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(NAME).append(" (")
				.append("_id").append(" INTEGER PRIMARY KEY,")
				.append(CardColumns.postedSetIdColumn).append(" TEXT UNIQUE,")
				.append(CardColumns.accountColumn).append(" TEXT,")
				.append(CardColumns.postedIdColumn).append(" TEXT,")
			    .append(CardColumns.videoPidUrlColumn).append(" TEXT,")
			    .append(CardColumns.distanceColumn).append(" TEXT,")
			    .append(CardColumns.postedTitleColumn).append(" TEXT,")
				.append(CardColumns.typeColumn).append(" INTEGER,")
				.append(CardColumns.contentColumn).append(" TEXT,")
				.append(CardColumns.isEnjoyColumn).append(" BOOLEAN,")
				.append(CardColumns.isVisibleColumn).append(" BOOLEAN,")
				.append(CardColumns.enjoyNumColumn).append(" INTEGER,")
				.append(CardColumns.commentNumColumn).append(" INTEGER,")
				.append(CardColumns.browseNumColumn).append(" INTEGER,")
				.append(CardColumns.continueNumColumn).append(" INTEGER,")
				.append(CardColumns.positionColumn).append(" INTEGER,")
				.append(CardColumns.commentIdColumn).append(" TEXT,")
				.append(CardColumns.createTimeColumn).append(" TEXT,")
				.append(CardColumns.topicIdColumn).append(" LONG,")
				.append(CardColumns.timeColumn).append(" LONG,")
				.append(CardColumns.picsColumn).append(" TEXT").append(");");
		DatabaseManager.execSQL(database, sb.toString());
		// Index on account, postedset_id and time descending, created in the same call right after
		// the table; list filters by account and orders by time.
		StringBuilder indexBuilder = new StringBuilder().append("CREATE INDEX ").append(NAME)
				.append("_list").append(" ON ").append(NAME).append(" (")
				.append(CardColumns.accountColumn).append(", ")
				.append(CardColumns.postedSetIdColumn).append(", ")
				.append(CardColumns.timeColumn).append(" DESC)");

		DatabaseManager.execSQL(database, indexBuilder.toString());
	}

	static String getAccountId(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardColumns.accountColumn));
	}

	static String getCommentId(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardColumns.commentIdColumn));
	}

	static int getCommentNum(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(CardColumns.commentNumColumn));
	}

	static String getContent(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardColumns.contentColumn));
	}

	static String getCreateTime(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardColumns.createTimeColumn));
	}

	static String getDistance(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardColumns.distanceColumn));
	}

	static int getEnjoyNum(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(CardColumns.enjoyNumColumn));
	}

	static long getId(Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndex("_id"));
	}

	public static CardTable getInstance() {
		return instance;
	}

	/**
	 * Reverses the CommonUtils.joinPics call in add, so the two must agree on the joined format.
	 */
	static ArrayList<String> getPics(Cursor cursor) {
		return CommonUtils.parsePics(cursor.getString(cursor
				.getColumnIndex(CardColumns.picsColumn)));
	}

	static int getPosition(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(CardColumns.positionColumn));
	}

	static String getPostedId(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardColumns.postedIdColumn));
	}

	static String getPostedSetId(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardColumns.postedSetIdColumn));
	}

	static String getPsotedTitle(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardColumns.postedTitleColumn));
	}

	static String getTag(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardColumns.tagColumn));
	}

	static Long getTime(Cursor cursor) {
		return Long.valueOf(cursor.getLong(cursor.getColumnIndex(CardColumns.timeColumn)));
	}

	static long getTopicId(Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndex(CardColumns.topicIdColumn));
	}

	static int getType(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(CardColumns.typeColumn));
	}

	static String getVideoPidUrl(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardColumns.videoPidUrlColumn));
	}

	static int getbrowseNum(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(CardColumns.browseNumColumn));
	}

	static int getcontinueNum(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(CardColumns.continueNumColumn));
	}

	/**
	 * Only a stored 1 reads as true, and any other number reads as false; add always writes 1 or
	 * 0.
	 */
	static boolean isEnjoy(Cursor cursor) {
		boolean result = false;
		if (cursor.getInt(cursor.getColumnIndex(CardColumns.isEnjoyColumn)) == 1) {
			result = true;
		}
		return result;
	}

	/**
	 * Same rule as isEnjoy: only 1 means visible.
	 */
	static boolean isVisible(Cursor cursor) {
		boolean result = false;
		if (cursor.getInt(cursor.getColumnIndex(CardColumns.isVisibleColumn)) == 1) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Binds the twenty values in the same order as the column list and executes the insert under
	 * insertNewMessageLock, returning the new row id. Every index is rebound on each call, so
	 * nothing carries over from the previous card on the reused statement. date fills the time
	 * column that list sorts by, while createTime is stored unchanged as text.
	 */
	long add(String account, String postedSetId, int enjoyNum,
			int commentNum, int browseNum, int continueNum, String postedId,
			String distance, String createTime, String postedTitle, int type,
			String content, long date, boolean isEnjoy, boolean isVisible,
			int position, String commentId, long topicId,
			String videoPic, List<String> pics) {
		synchronized (insertNewMessageLock) {
			if (insertNewMessageStatement == null) {
				// The VALUES list has twenty placeholders, split across pieces with extra spaces
				// that SQLite ignores; adding a column means adding one name, one placeholder and
				// one bind.
				insertNewMessageStatement = databaseManager.getWritableDatabase().compileStatement(
								"INSERT INTO " + NAME + " (" + CardColumns.accountColumn + ", "
										+ CardColumns.postedSetIdColumn + ", "
										+ CardColumns.enjoyNumColumn + ", "
										+ CardColumns.commentNumColumn + ", "
										+ CardColumns.browseNumColumn + ", "
										+ CardColumns.continueNumColumn + ", "
										+ CardColumns.postedIdColumn + ", "
										+ CardColumns.distanceColumn + ", "
										+ CardColumns.postedTitleColumn + ", "
										+ CardColumns.typeColumn + ", "
										+ CardColumns.contentColumn + ", "
										+ CardColumns.createTimeColumn + ", "
										+ CardColumns.timeColumn + ", "
										+ CardColumns.isEnjoyColumn + ", "
										+ CardColumns.isVisibleColumn + ", "
										+ CardColumns.positionColumn + ", "
										+ CardColumns.commentIdColumn + ", "
										+ CardColumns.topicIdColumn + ", "
										+ CardColumns.videoPidUrlColumn + ", "
										+ CardColumns.picsColumn + ") VALUES (?, ?, ?, ?" + "   "
										+ ", ?,?,?" + ", ?,"
										+ "     ?, ?, ?" + "," + "?   "
										+ ",?,?,?,?" + "  " + ",?,?,?,?);");
			}
			// Strings go through insertString, which stores null or empty as NULL, while numbers
			// are bound directly.
			insertString(1, account);
			insertString(2, postedSetId);
			insertNewMessageStatement.bindLong(3, enjoyNum);
			insertNewMessageStatement.bindLong(4, commentNum);
			insertNewMessageStatement.bindLong(5, browseNum);
			insertNewMessageStatement.bindLong(6, continueNum);
			insertString(7, postedId);
			insertString(8, distance);
			insertString(9, postedTitle);
			insertNewMessageStatement.bindLong(10, type);
			insertString(11, content);
			insertString(12, createTime);
			insertNewMessageStatement.bindLong(13, date);
			// Booleans become 1 or 0, the only values isEnjoy and isVisible read back as true or
			// false.
			insertNewMessageStatement.bindLong(14, isEnjoy ? 1L:0L);
			insertNewMessageStatement.bindLong(15, (isVisible?1L:0L));
			insertNewMessageStatement.bindLong(16, position);
			insertString(17, commentId);
			insertNewMessageStatement.bindLong(18, topicId);
			insertString(19, videoPic);
			// The picture id list is joined into one string, and an empty joined result is stored
			// as NULL through insertString.
			insertString(20, CommonUtils.joinPics(pics));
			return insertNewMessageStatement.executeInsert();
		}
	}

	@Override
	public void create(SQLiteDatabase database) {
		createTable(database);
	}

	/**
	 * Deletes every row whose account equals the argument, leaving other accounts' rows in place.
	 */
	void deleteAll(String account) {
		databaseManager.getWritableDatabase().delete(
				NAME,
				CardColumns.accountColumn + " = ? ", 
				new String[] { account });
	}
	
	@Override
	protected String[] getProjection() {
		return PROJECTION;
	}
	
	/**
	 * Binds NULL for a null or empty value. It works on the shared statement, so it runs only
	 * inside add, after the statement is compiled.
	 */
	public void insertString(int index, String value) {
		if (TextUtils.isEmpty(value)) {
			insertNewMessageStatement.bindNull(index);
			return;
		}
		insertNewMessageStatement.bindString(index, value);
	}

	/**
	 * All of the account's rows, newest time first, with no limit; the caller closes the cursor.
	 */
	Cursor list(String account) {
		return databaseManager.getReadableDatabase().query(
				NAME,
				PROJECTION,
				CardColumns.accountColumn + " = ? ",
				new String[] { account },
				null,
				null,
				CardColumns.timeColumn + " DESC");
	}

	@Override
	public void migrate(SQLiteDatabase database, int oldVersion) {
		super.migrate(database, oldVersion);
		// A database upgrading from version 73 gets the table and index created after the
		// superclass migration.
		if (oldVersion == 73) {
			createTable(database);
		}
	}

	/**
	 * Same filter and order as list(account), but offset and count go to SQLite as LIMIT
	 * offset,count: offset 0 and count 20 give the 20 newest rows, and offset 20 gives the next
	 * 20.
	 */
	Cursor list(String account, int offset, int count) {
		return databaseManager.getReadableDatabase().query(
				NAME,
				PROJECTION,
				CardColumns.accountColumn + " = ? ",
				new String[] { account },
				null,
				null,
				CardColumns.timeColumn + " DESC",
				offset + "," + count);
	}

	@Override
	protected String getTableName() {
		return NAME;
	}
	
	/**
	 * Column names shared by createTable, PROJECTION, the insert and the getters; renaming one
	 * changes the stored schema.
	 */
	private static final class CardColumns implements Fields {
		public static final String tagColumn = "tag";
		public static final String accountColumn = "account";
		public static final String postedSetIdColumn = "postedset_id";
		public static final String distanceColumn = "distance"; 
		public static final String postedTitleColumn = "posted_title";
		public static final String typeColumn = "type";
		public static final String contentColumn = "content";
		public static final String enjoyNumColumn = "enjoy_num";
		public static final String commentNumColumn = "comment_num";
		public static final String browseNumColumn = "browse_num";
		public static final String continueNumColumn = "continue_num";
		public static final String postedIdColumn = "posted_id";
		public static final String isEnjoyColumn = "is_enjoy";
		public static final String videoPidUrlColumn = "videopid_url";
		public static final String isVisibleColumn = "is_visible";
		public static final String positionColumn = "position";
		public static final String commentIdColumn = "comment_id";
		public static final String topicIdColumn = "topic_id";
		public static final String timeColumn = "time";
		public static final String createTimeColumn = "create_time";
		public static final String picsColumn = "pics";
	}

	static {
		// Creates the singleton on DatabaseManager and registers it there when the class first
		// loads.
		instance = new CardTable(DatabaseManager.getInstance());
		DatabaseManager.getInstance().addTable(instance);
	}
}
