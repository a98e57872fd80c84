/*
 * Defines the card_pic SQLite table, which maps a postedset id to picture ids and local paths, and
 * registers its singleton with DatabaseManager when the class loads. create and migrate build the
 * table. add inserts one row through a statement compiled on first use and shared under a lock.
 * list returns every row for one postedset id.
 */
package com.android.braberio.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.android.lesdo.util.LogUtil;
import com.xabber.android.data.DatabaseManager;
import com.xabber.android.data.entity.AbstractEntityTable;

class CardPicTable extends AbstractEntityTable {
	private static final String NAME = "card_pic";
	private static final String TAG = "CardPicTable";

	/**
	 * The columns list returns; they must match the ones createTable builds.
	 */
	private static final String[] PROJECTION = new String[] { "_id",
			CardPicColumns.postedSetIdColumn, CardPicColumns.picIdColumn,
			CardPicColumns.pathColumn };
	private static final CardPicTable instance;

	private final DatabaseManager databaseManager;
	/**
	 * Compiled by the first add and reused afterwards; touched only inside insertNewMessageLock.
	 */
	private SQLiteStatement insertNewMessageStatement;
	private final Object insertNewMessageLock;

	private CardPicTable(DatabaseManager databaseManager) {
		this.databaseManager = databaseManager;
		insertNewMessageStatement = null;
		insertNewMessageLock = new Object();
	}

	private void createTable(SQLiteDatabase database) {
		LogUtil.log(TAG, "createTable");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(NAME).append(" (")
				.append("_id").append(" INTEGER PRIMARY KEY,")
				.append(CardPicColumns.postedSetIdColumn).append(" TEXT,")
				.append(CardPicColumns.picIdColumn).append(" TEXT,")
				.append(CardPicColumns.pathColumn).append(" TEXT")
				.append(");");
		DatabaseManager.execSQL(database, sb.toString());
	}

	static long getId(Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndex("_id"));
	}

	public static CardPicTable getInstance() {
		return instance;
	}

	static String getLocationPath(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardPicColumns.pathColumn));
	}

	static String getPicId(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardPicColumns.picIdColumn));
	}

	static String getPostedSetId(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardPicColumns.postedSetIdColumn));
	}

	static String getTag(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(CardPicColumns.tagColumn));
	}

	/**
	 * Compiles the insert once, then binds all three values and runs it while holding the lock, so
	 * two threads cannot interleave bindings on the shared statement; returns the new row id.
	 */
	long add(String postedSetId,String picId,String locationPath) {
		LogUtil.log(TAG, "add");
		synchronized (insertNewMessageLock) {
			if (insertNewMessageStatement == null) {
				insertNewMessageStatement = databaseManager.getWritableDatabase().compileStatement(
						"INSERT INTO " + NAME + " (" + CardPicColumns.postedSetIdColumn + ", "
						+ CardPicColumns.picIdColumn+ ", " + CardPicColumns.pathColumn+ ") VALUES (?, ?, ?);");
			}
			insertString(1, postedSetId);
			insertString(2, picId);
			insertString(3, locationPath);
			return insertNewMessageStatement.executeInsert();
		}
	}

	@Override
	public void create(SQLiteDatabase database) {
		createTable(database);
	}

	@Override
	protected String[] getProjection() {
		return PROJECTION;
	}
	
	/**
	 * Binds NULL for a null or empty string, so an empty path is stored as NULL. It works on the
	 * shared statement, so it may run only after add has compiled it and while add holds the lock.
	 */
	public void insertString(int index, String value) {
		if (TextUtils.isEmpty(value)) {
			insertNewMessageStatement.bindNull(index);
			return;
		}
		insertNewMessageStatement.bindString(index, value);
	}

	/**
	 * Rows come back in no set order, and the caller owns the cursor and must close it.
	 */
	Cursor list(String postedSetId) {
		return databaseManager.getReadableDatabase().query(
				NAME,
				PROJECTION,
				CardPicColumns.postedSetIdColumn + " = ? ",
				new String[] { postedSetId },
				null,
				null,
				null,
				null);
	}
	
	@Override
	public void migrate(SQLiteDatabase database, int oldVersion) {
		super.migrate(database, oldVersion);
		// A database upgrading from version 73 gets this table created after the superclass
		// migration.
		if (oldVersion == 73) {
			createTable(database);
		}
	}

	@Override
	protected String getTableName() {
		return NAME;
	}
	
	private static final class CardPicColumns implements Fields {
		public static final String tagColumn = "tag";
		public static final String postedSetIdColumn = "postedset_id";
		public static final String picIdColumn = "pic_id";
		public static final String pathColumn = "path";
	}
	
	static {
		// Builds the singleton on DatabaseManager and adds it to DatabaseManager's tables when the
		// class first loads.
		instance = new CardPicTable(DatabaseManager.getInstance());
		DatabaseManager.getInstance().addTable(instance);
	}
}
