/*
 * Runs read-only queries on a location SQLite database that holds province, city and area tables,
 * each read as _id and name pairs. The database sits in a static field shared by all callers.
 * open() must run before any query, and close() closes it and sets it to null, so queries made
 * after close() fail until open() is called again.
 */
package com.android.lesdo.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.braberio.domain.CityInfo;
import com.android.lesdo.domain.ProvinceInfo;
import com.android.lesdo.util.DebugLog;
import com.braberio.utils.BraberioFileUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationDao {

    /**
     * The instance holds no state; every query and open/close method is static and works on the
     * shared database field.
     */
    private static LocationDao instance = new LocationDao();
    private static SQLiteDatabase database;

    private LocationDao() {
    }

    public static void close() {
        // Assumes open() was called before; on a null database this throws.
        if (database.isOpen()) {
            database.close();
        }
        // Clearing the field makes the next open() create a fresh handle.
        database = null;
    }

    /**
     * 根据provinceId查询地区表获取区域列表
     */
    public static List<CityInfo> queryAreas(int provinceId) {
        List<CityInfo> infos = new ArrayList<CityInfo>();

        // Area rows are matched against three city IDs formed by appending "01", "02" and "03" to
        // the ID as text. For example, 11 looks up city_id "1101", "1102" and "1103".
        Cursor cursor = database.query("area", new String[]{"_id", "name"}, "city_id = ? or city_id = ? or city_id = ?",
                new String[]{String.valueOf(provinceId) + "01", String.valueOf(provinceId) + "02",
                        String.valueOf(provinceId) + "03"}, null, null, null);

        while (cursor.moveToNext()) {
            CityInfo info = new CityInfo();
            info.set_id(cursor.getInt(0));
            info.setName(cursor.getString(1));
            infos.add(info);
        }

        // Closing the cursor after reading releases it before the list is returned.
        cursor.close();
        return infos;
    }

    /**
     * 根据provinceId查询城市表获取城市列表
     */
    public static List<CityInfo> queryCities(int provinceId) {
        List<CityInfo> infos = new ArrayList<CityInfo>();

        // No order is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = database.query("city", new String[]{"_id", "name"}, "province_id = ?",
                new String[]{String.valueOf(provinceId)}, null, null, null);

        while (cursor.moveToNext()) {
            CityInfo info = new CityInfo();
            info.set_id(cursor.getInt(0));
            info.setName(cursor.getString(1));
            infos.add(info);
        }

        cursor.close();

        return infos;
    }

    public static LocationDao getInstance() {
        if (instance == null) {
            instance = new LocationDao();
        }
        return instance;
    }

    /**
     * 查询所有省份
     */
    public static List<ProvinceInfo> queryProvinces() {
        List<ProvinceInfo> infos = new ArrayList<ProvinceInfo>();

        Cursor cursor = database.query("province", new String[]{"_id", "name"}, null, null, null, null, null);

        while (cursor.moveToNext()) {
            ProvinceInfo info = new ProvinceInfo();
            info.set_id(cursor.getInt(0));
            info.setName(cursor.getString(1));
            infos.add(info);
        }

        cursor.close();
        return infos;
    }

    public static void open() {
        String path = BraberioFileUtil.Companion.getLocationDbPath();
        DebugLog.logMile("LocationDao path = " + path);
        // Opened read-only from the app's location database path; this replaces any handle already
        // stored, without closing it.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
