/*
 * Keeps a local SQLite "Users" table of contact rows (userId, userName, userHeaderMD5, vipLevel)
 * behind a lazily created singleton that holds one writable database for its whole lifetime.
 * saveUser is the entry point for writes: it looks the id up with queryUserById, then either
 * rewrites the existing row through updateUser or sends a one-element list through insertUserList.
 * Reads rebuild an IMUser from the first matching row.
 */
package com.android.lesdo.im.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.android.lesdo.util.LogUtil
import com.easemob.chatuidemo.domain.IMUser
import com.xabber.android.data.Application

class IMDBManager private constructor() {
    /**
     * The database is opened with the application context when the instance is first created and
     * is never closed here, so every method shares this one handle.
     */
    private val db: SQLiteDatabase = IMSQLiteOpenHelper(Application.getInstance()).writableDatabase

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still get the same
         * single instance.
         */
        val instance: IMDBManager by lazy { IMDBManager() }
    }

    /**
     * 保存好友list
     */
    private fun insertUserList(contactList: List<IMUser>) {
        // An exception thrown inside the loop skips setTransactionSuccessful, so endTransaction
        // rolls back every row of this call. A row that insert rejects only shows up as -1 in the
        // log.
        db.beginTransaction()
        try {
            for (imUser in contactList) {
                val userId = imUser.userId
                val userName: String? = imUser.userName
                val userHeaderMD5: String? = imUser.userHeaderMD5
                val vipLevel: String? = imUser.vipLevel

                // Rows without an id are skipped, since all lookups and updates key on userId.
                if (userId.isNullOrEmpty()) {
                    continue
                }

                val values = ContentValues(5)
                values.put("userId", userId)
                values.put("userName", userName)
                values.put("userHeaderMD5", userHeaderMD5)
                values.put("vipLevel", vipLevel)
                val result = db.insert("Users", null, values)
                LogUtil.d("insertUserList result = $result")

            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            db.endTransaction()
        }
    }

    /**
     * 获取好友原信息
     */
    fun queryUserById(userId: String?): IMUser? {
        // This is a distinct query with no projection, so it returns all columns. Only the first
        // row is read.
        val cursor = db.query(true, "Users", null, "userId = ? ", arrayOf(userId), null, null, null, null)
        if (cursor.moveToNext()) {
            val userName = cursor.getString(cursor.getColumnIndex("userName"))
            val userHeader = cursor.getString(cursor.getColumnIndex("userHeaderMD5"))
            val userVipLevel = cursor.getString(cursor.getColumnIndex("vipLevel"))
            cursor.close()

            // When a row matches, a null userId makes this method throw rather than return a user.
            if (userId != null) {
                return IMUser(userId,userName,userHeader,userVipLevel)
            } else {
                throw NullPointerException()
            }
        }
        cursor?.close()
        return null
    }

    fun saveUser(imUser: IMUser) {
        // An existing row for the id is updated in place; otherwise a new row is inserted.
        if (queryUserById(imUser.userId) != null) {
            updateUser(imUser)
        } else {
            insertUserList(listOf(imUser))
        }
    }

    /**
     * 更新好友原信息
     */
    fun updateUser(user: IMUser) {
        val values = ContentValues(1)
        values.put("userId", user.userId)
        values.put("userName", user.userName)
        values.put("userHeaderMD5", user.userHeaderMD5)
        values.put("vipLevel", user.vipLevel)
        // Every row with a matching userId gets all four columns overwritten, and null fields in
        // the IMUser are written as null.
        db.update("Users", values, "userId = ? ", arrayOf<String>(user.userId))
    }
}
