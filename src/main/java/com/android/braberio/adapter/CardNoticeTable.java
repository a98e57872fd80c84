/*
 * Stores card notices per account in a local SQLite table and offers static helpers that read one
 * column from a cursor row. The single instance is built and handed to DatabaseManager when the
 * class initializes. create() builds the current schema for a fresh database, and migrate()
 * applies one schema step per version number to an existing one. Rows go in through add(), which
 * reuses one compiled INSERT under a lock, and come out through list() as cursors sorted with the
 * newest remind_time first. The read column holds 0 or 1: add() sets it, markAsRead() and
 * markAsAllRead() set it to 1, and getUnReadNum() counts the zeros.
 */
package com.android.braberio.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.android.lesdo.util.DebugLog;
import com.xabber.android.data.DatabaseManager;
import com.xabber.android.data.entity.AbstractEntityTable;

class CardNoticeTable extends AbstractEntityTable {

    /**
     * The only instance, assigned in the static block below; the constructor is private, so
     * getInstance() is the way to reach it.
     */
    private static final CardNoticeTable instance;

    private static final String TAG = CardNoticeTable.class.getSimpleName();

    private static final String NAME = "card_notice";

    /**
     * Supplies the readable and writable databases for every query, insert, update and delete in
     * this class.
     */
    private final DatabaseManager databaseManager;

    /**
     * Columns that every list() cursor carries, in this order. The static getters find columns by
     * name, so reordering here does not break them, but a getter whose column is left out finds
     * nothing.
     */
    private static final String[] PROJECTION = new String[] { "_id",
            Columns.ACCOUNT, Columns.POSTED_SET_ID, Columns.USER_ID,
            Columns.USER_NAME,
            Columns.USER_PIC_ID, Columns.USER_SEX, Columns.DISTANCE,
            Columns.POSTED_TITLE, Columns.TYPE, Columns.CONTENT,
            Columns.REMIND_TIME, Columns.READ, Columns.POSITION, Columns.COMMENT_ID,
            Columns.TOPIC_ID,Columns.PIC_ID,Columns.USER_IS_MEMBER,
            Columns.REPLY_SOMEONE_ID, Columns.REPLY_SOMEONE_NAME,Columns.SOCIAL_ID,
            Columns.SOCIAL_IMAGE_MD5
    };

    static{

        // Runs once when the class initializes, after TAG, NAME and PROJECTION, because static
        // initializers run in textual order; the log line below therefore already has its TAG.
        final DatabaseManager databaseManager = DatabaseManager
                .getInstance();

        instance = new CardNoticeTable(databaseManager);

        DebugLog.logLong(TAG, "addTable " + TAG);
        // instance was assigned on the line before, so DatabaseManager receives a built table and
        // not null.
        DatabaseManager.getInstance().addTable(instance);
    }

    /**
     * Column names shared by the schema SQL, the INSERT, the projection and the getters. Renaming
     * one here changes all of them, but does not rename a column already created in an installed
     * database.
     */
    private static final class Columns implements Fields {

        public static final String TAG = "tag";
        public static final String ACCOUNT = "account";
        public static final String POSTED_SET_ID = "postedset_id";
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String USER_PIC_ID = "user_picid";
        public static final String USER_SEX = "user_sex";
        public static final String DISTANCE = "distance";
        public static final String POSTED_TITLE = "posted_title";
        public static final String TYPE = "type";
        public static final String CONTENT = "content";
        public static final String REMIND_TIME = "remind_time";
        public static final String READ = "read";
        public static final String POSITION = "position";
        public static final String COMMENT_ID = "comment_id";
        public static final String TOPIC_ID = "topic_id";
        public static final String PIC_ID = "pic_id";
        public static final String USER_IS_MEMBER = "user_ismember";
        public static final String REPLY_SOMEONE_ID="reply_someone_id";
        public static final String REPLY_SOMEONE_NAME="reply_someone_name";
        public static final String SOCIAL_ID = "social_id";
        public static final String SOCIAL_IMAGE_MD5="social_image_md5";
    }

    /**
     * Each getter below reads the current row of a cursor over this table and looks the column up
     * by name on every call. The cursor must already be on a row and must include that column.
     */
    static String getAccountId(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.ACCOUNT));
    }

    static String getCardPic(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.PIC_ID));
    }

    static String getCardUserId(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.USER_ID));
    }

    /**
     * 是否是会员
     */
    static boolean getCardUserIsMember(Cursor cursor) {
        // add() stores 1 or 0 here, and only exactly 1 counts as a member.
        return cursor.getInt(cursor
                .getColumnIndex(Columns.USER_IS_MEMBER)) == 1;
    }

    static String getCardUserName(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.USER_NAME));
    }

    static String getCardUserPid(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.USER_PIC_ID));
    }

    static String getCommentId(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.COMMENT_ID));
    }

    static String getContent(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.CONTENT));
    }

    static String getDistance(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.DISTANCE));
    }

    /**
     * _id is the row id that add() returns and the key that markAsRead() takes.
     */
    static long getId(Cursor cursor) {
        return cursor.getLong(cursor
                .getColumnIndex("_id"));
    }

    public static CardNoticeTable getInstance() {
        return instance;
    }

    static int getPosition(Cursor cursor) {
        return cursor.getInt(cursor
                .getColumnIndex(Columns.POSITION));
    }

    static String getPostedSetId(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.POSTED_SET_ID));
    }

    static String getPsotedTitle(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.POSTED_TITLE));
    }

    static String getReplySomeoneUid(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.REPLY_SOMEONE_ID));
    }

    static String getReplySomeoneUname(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.REPLY_SOMEONE_NAME));
    }

    static String getSexual(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.USER_SEX));
    }

    static String getSocialId(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.SOCIAL_ID));
    }

    static String getSocialImgMD5(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.SOCIAL_IMAGE_MD5));
    }

    static String getTag(Cursor cursor) {
        return cursor.getString(cursor
                .getColumnIndex(Columns.TAG));
    }

    /**
     * remind_time holds the long bound by add() and is the sort key for both list() methods; the
     * value comes back boxed in a Long.
     */
    static Long getTime(Cursor cursor) {
        return cursor.getLong(cursor
                .getColumnIndex(Columns.REMIND_TIME));
    }

    static long getTopicId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex(Columns.TOPIC_ID));
    }

    static int getType(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("type"));
    }

    static boolean isRead(Cursor cursor) {
        // Unlike the member check, any nonzero value counts as read; add() writes 0 or 1 and both
        // mark methods write 1.
        return cursor.getInt(cursor
                .getColumnIndex(Columns.READ)) != 0;
    }

    /**
     * Inserts one notice and returns the new row id. Parameters fill the 21 placeholders in the
     * order of the column list below, not the order used in create(). account through commentId go
     * through bindString, so they must not be null. remindTime is unboxed, so it must not be null
     * either. picId and the reply and social fields may be null or empty, and are then stored as
     * SQL NULL.
     */
    long add(String account, String postedSetId, String userId,
                    String userName, String userPoicId, String userSex,
                    String distance, String postedTitle, int type,
                    String content, Long remindTime, boolean read,int position,String commentId,
                    long topicId,String picId,boolean userIsMember,
                    String replySomeoneId,String replySomeoneName,String socialId,
                    String socialImgMD5) {

        // The compiled statement is shared, so compiling, binding and executing must all happen
        // under one lock; two threads binding at once would mix their values into one row.
        synchronized (insertNewMessageLock) {
            // Compiled lazily on the first insert and kept for every later call.
            if (insertNewMessageStatement == null)
                insertNewMessageStatement = databaseManager
                        .getWritableDatabase()
                        .compileStatement(
                                "INSERT INTO "
                                        + NAME
                                        + " (" +
                                        Columns.ACCOUNT + ", " +
                                        Columns.POSTED_SET_ID + ", " +
                                        Columns.USER_ID + ", " +
                                        Columns.USER_NAME + ", " +

                                        Columns.USER_PIC_ID + ", " +
                                        Columns.USER_SEX + ", " +
                                        Columns.DISTANCE + ", " +
                                        Columns.POSTED_TITLE + ", " +

                                        Columns.TYPE + ", " +
                                        Columns.CONTENT + ", " +
                                        Columns.REMIND_TIME + ", " +
                                        Columns.READ + ", " +
                                        Columns.POSITION + ", " +
                                        Columns.COMMENT_ID + ", " +
                                        Columns.TOPIC_ID + ", "+
                                        Columns.PIC_ID + ", " +
                                        Columns.USER_IS_MEMBER + ", " +
                                        Columns.REPLY_SOMEONE_ID + ", " +
                                        Columns.REPLY_SOMEONE_NAME+ ", "+
                                        Columns.SOCIAL_ID+ ", "+
                                        Columns.SOCIAL_IMAGE_MD5 +
                                        ") VALUES (?,?,?,?,  ?,?,?,?,  ?,?,?,?,  ?,?,?,?,  ?,?,?,?,  ?);");

            // All 21 slots are bound again on every call, NULL slots included, so no value from
            // the previous insert carries over.
            insertNewMessageStatement.bindString(1, account);
            insertNewMessageStatement.bindString(2, postedSetId);
            insertNewMessageStatement.bindString(3, userId);
            insertNewMessageStatement.bindString(4, userName);

            insertNewMessageStatement.bindString(5, userPoicId);
            insertNewMessageStatement.bindString(6, userSex);
            insertNewMessageStatement.bindString(7, distance);
            insertNewMessageStatement.bindString(8, postedTitle);

            insertNewMessageStatement.bindLong(9, type);
            insertNewMessageStatement.bindString(10, content);
            insertNewMessageStatement.bindLong(11, remindTime);
            // Booleans are stored as 1 for true and 0 for false; a notice added with read false is
            // counted by getUnReadNum().
            insertNewMessageStatement.bindLong(12, read ? 1 : 0);
            insertNewMessageStatement.bindLong(13, position);
            insertNewMessageStatement.bindString(14,commentId);
            insertNewMessageStatement.bindLong(15,topicId);
            // Empty and null values both become NULL, so getCardPic() returns null, not "", for a
            // notice inserted with picId "".
            if (TextUtils.isEmpty(picId)) {
                insertNewMessageStatement.bindNull(16);
            } else {
                insertNewMessageStatement.bindString(16, picId);
            }
            insertNewMessageStatement.bindLong(17,userIsMember?1:0);
            if (TextUtils.isEmpty(replySomeoneId)) {
                insertNewMessageStatement.bindNull(18);
            } else {
                insertNewMessageStatement.bindString(18, replySomeoneId);
            }
            if (TextUtils.isEmpty(replySomeoneName)) {
                insertNewMessageStatement.bindNull(19);
            } else {
                insertNewMessageStatement.bindString(19, replySomeoneName);
            }
            if (TextUtils.isEmpty(socialId)) {
                insertNewMessageStatement.bindNull(20);
            } else {
                insertNewMessageStatement.bindString(20, socialId);
            }

            if (TextUtils.isEmpty(socialImgMD5)) {
                insertNewMessageStatement.bindNull(21);
            } else {
                insertNewMessageStatement.bindString(21, socialImgMD5);
            }



            // The returned rowid is also the _id, because _id is the INTEGER PRIMARY KEY; Android
            // returns -1 when the insert does not succeed.
            return insertNewMessageStatement.executeInsert();
        }
    }

    @Override
    public void create(SQLiteDatabase db) {
        DebugLog.logLong("CardNotic", "create");
        DatabaseManager.execSQL(db, "CREATE TABLE" + ' ' + NAME + ' ' + '('
                + "_id"
                + ' '
                + "INTEGER PRIMARY KEY"
                + ','
                + Columns.POSTED_SET_ID
                + ' '
                + "TEXT"
                + ','
                + Columns.ACCOUNT
                + ' '
                + "TEXT"
                + ','
                + Columns.USER_ID
                + ' '
                + "TEXT"
                + ','
                + Columns.USER_NAME
                + ' '
                + "TEXT"
                + ','
                + Columns.USER_PIC_ID
                + ' '
                + "TEXT"
                + ','
                + Columns.USER_SEX
                + ' '
                + "TEXT"
                + ','
                + Columns.DISTANCE
                + ' '
                + "TEXT"
                + ','
                + Columns.POSTED_TITLE
                + ' '
                + "TEXT"
                + ','
                + Columns.TYPE
                + ' '
                + "INTEGER"
                + ','
                + Columns.CONTENT
                + ' '
                + "TEXT"
                + ','
                + Columns.REMIND_TIME
                + ' '
                + "LONG"
                + ','
                + Columns.READ
                + ' '
                + "BOOLEAN"
                + ','
                + Columns.POSITION
                + ' '
                + "INTEGER"
                + ','
                + Columns.COMMENT_ID
                + ' '
                + "TEXT"
                + ','
                + Columns.TOPIC_ID
                + ' '
                + "LONG"
                +","
                + Columns.PIC_ID
                + " TEXT,"
                + Columns.USER_IS_MEMBER
                + " BOOLEAN,"
                + Columns.REPLY_SOMEONE_ID
                + " TEXT,"
                + Columns.REPLY_SOMEONE_NAME
                + " TEXT,"
                + Columns.SOCIAL_ID
                + " TEXT,"
                + Columns.SOCIAL_IMAGE_MD5
                + " TEXT"
                + ");");

        // Creates the index card_notice_list over account, postedset_id and remind_time
        // descending; list() filters on account, the leading column of this index.
        DatabaseManager.execSQL(
                db,
                "CREATE INDEX" + ' ' + NAME + '_' + "list" + ' ' + "ON" + ' '
                        + NAME + ' ' + '(' + Columns.ACCOUNT + ", " + Columns.POSTED_SET_ID
                        + ", " + Columns.REMIND_TIME + ' ' + "DESC" + ')');
    }

    /**
     * Removes every notice of one account and logs how many rows went; other accounts are
     * untouched, and an account with no rows deletes 0.
     */
    void deleteAll(String account) {
        int delete = databaseManager.getWritableDatabase().delete(NAME,
                Columns.ACCOUNT + " = ? ", new String[] { account });
        DebugLog.logLong(TAG, "delete size" + delete);
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    /**
     * Counts rows whose read is 0 across the whole table, with no account filter. A row with NULL
     * in read does not match "= 0" in SQL, so it is not counted.
     */
    public int getUnReadNum() {

        Cursor cursor = databaseManager.getReadableDatabase().rawQuery(
                "select count(*) from " + NAME + " where " + Columns.READ + " = 0",
                null);
        int result = 0;
        // A count query returns one row; result stays 0 only if no row comes back.
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
            DebugLog.logLong(TAG, "moveToNext unreadcard count ："+ result);
        }
        // Closed here because the count has already been copied out.
        cursor.close();
        DebugLog.logLong(TAG, "unreadcard count ："+ result);
        return result;
    }

    /**
     * Returns every notice of the account, newest remind_time first; the caller owns the cursor
     * and must close it.
     */
    Cursor list(String account) {
        return databaseManager.getReadableDatabase().query(NAME, PROJECTION,
                Columns.ACCOUNT + " = ? ", new String[] { account }, null, null,
                Columns.REMIND_TIME + " " + "DESC");
    }

    /**
     * Sets read to 1 on every row of every account, because the update has no where clause, and
     * logs how many rows changed.
     */
    void markAsAllRead() {

        SQLiteDatabase writableDatabase = databaseManager
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Columns.READ, 1);
        int update = writableDatabase.update(NAME, values, null, null);
        DebugLog.logLong(TAG, "update number :" + update);
    }

    /**
     * Marks one notice read by its _id, passed as a string argument; an id with no matching row
     * updates 0 rows.
     */
    void markAsRead(long id) {
        SQLiteDatabase writableDatabase = databaseManager
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Columns.READ, 1);
        int update = writableDatabase.update(NAME, values,
                "_id" + " = ? ", new String[] { String.valueOf(id) });

        DebugLog.logLong(TAG, "update number :" + update);
    }

    @Override
    public void migrate(SQLiteDatabase db, int version) {
        // The base class step runs before this table's own change for the version.
        super.migrate(db, version);
        switch (version) {
        case 66:
            DatabaseManager.execSQL(db, "CREATE TABLE" + ' ' + NAME + ' '
                    + '(' + "_id" + ' ' + "INTEGER PRIMARY KEY"
                    + ',' + Columns.POSTED_SET_ID + ' ' + "TEXT" + ','
                    + Columns.ACCOUNT + ' ' + "TEXT" + ','
                    + Columns.USER_ID + ' ' + "TEXT" + ','
                    + Columns.USER_NAME + ' ' + "TEXT" + ','
                    + Columns.USER_PIC_ID + ' ' + "TEXT" + ','
                    + Columns.USER_SEX + ' ' + "TEXT" + ','
                    + Columns.DISTANCE + ' ' + "TEXT" + ','
                    + Columns.POSTED_TITLE + ' ' + "TEXT" + ','
                    + Columns.TYPE + ' ' + "INTEGER" + ','
                    + Columns.CONTENT + ' ' + "TEXT" + ','
                    + Columns.REMIND_TIME + ' ' + "LONG" + ");");

            DatabaseManager.execSQL(db, "CREATE INDEX" + ' ' + NAME + '_'
                    + "list" + ' ' + "ON" + ' ' + NAME + ' ' + '(' + Columns.ACCOUNT
                    + ", " + Columns.POSTED_SET_ID + ", " + Columns.REMIND_TIME + ' ' + "DESC"
                    + ')');

            break;
        case 67:
            DatabaseManager.execSQL(db, "ALTER TABLE " + NAME
                    + " ADD COLUMN " + Columns.READ + " "
                    + "BOOLEAN" + ";");
            // Rows that existed before read was added are set to 1, so old notices are not counted
            // as unread.
            DatabaseManager.execSQL(db, "update " + NAME + " set "
                    + Columns.READ + "=1");
            break;

        case 68:
            DatabaseManager.execSQL(db, "ALTER TABLE " + NAME
                    + " ADD COLUMN " + Columns.POSITION + " "
                    + "INTEGER" + ";");
            // Existing rows get position 0 instead of NULL.
            DatabaseManager.execSQL(db, "update " + NAME + " set "
                    + Columns.POSITION + "=0");
            break;
        // Steps 69, 70, 74 and 75 add columns without filling them, so rows older than each step
        // hold NULL there.
        case 69:
            DatabaseManager.execSQL(db, "ALTER TABLE " + NAME
                    + " ADD COLUMN " + Columns.COMMENT_ID + " "
                    + "TEXT" + ";");
            break;
        case 70:
            DatabaseManager.execSQL(db, "ALTER TABLE " + NAME
                    + " ADD COLUMN " + Columns.TOPIC_ID + " "
                    + "LONG" + ";");
            break;
        case 74:
            DatabaseManager.execSQL(db, "ALTER TABLE " + NAME
                    + " ADD COLUMN " + Columns.PIC_ID + " "
                    + "TEXT" + ";");
            break;
        case 75:
            DatabaseManager.execSQL(db, "ALTER TABLE " + NAME
                    + " ADD COLUMN " + Columns.USER_IS_MEMBER + " "
                    + "BOOLEAN" + ";");
            break;
        // One version adds all four reply and social columns; old rows hold NULL in them, the same
        // value add() writes for an empty field.
        case 76:
            DatabaseManager.execSQL(db, "ALTER TABLE " + NAME
                    + " ADD COLUMN " + Columns.REPLY_SOMEONE_ID + " "
                     + "Text" + ";");

            DatabaseManager.execSQL(db, "ALTER TABLE " + NAME
                    + " ADD COLUMN " + Columns.REPLY_SOMEONE_NAME + " "
                    + "Text" + ";");

            DatabaseManager.execSQL(db, "ALTER TABLE " + NAME
                    + " ADD COLUMN " + Columns.SOCIAL_ID + " "
                    + "Text" + ";");
            DatabaseManager.execSQL(db, "ALTER TABLE " + NAME
                    + " ADD COLUMN " + Columns.SOCIAL_IMAGE_MD5 + " "
                    + "Text" + ";");

            break;
        default:
            break;

        }
    }

    /**
     * Paged form of list(account): it skips start rows and returns at most limit rows. With start
     * 20 and limit 10 the clause is "20,10", which gives the 21st to 30th newest notices.
     */
    Cursor list(String account, int start,int limit) {
        // limit clause: offset, row count
        return databaseManager.getReadableDatabase().query(NAME, PROJECTION,
                Columns.ACCOUNT + " = ? ", new String[] { account }, null, null,
                Columns.REMIND_TIME + " " + "DESC", start+","+limit);
    }

    @Override
    protected String getTableName() {
        return NAME;
    }

    /**
     * Private, so only the static block makes an instance; the statement starts null and is
     * compiled by the first add().
     */
    private CardNoticeTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        insertNewMessageStatement = null;
        insertNewMessageLock = new Object();
    }

    /**
     * Guarded by insertNewMessageLock and reused by add() for every insert.
     */
    private SQLiteStatement insertNewMessageStatement;
    private final Object insertNewMessageLock;

}
