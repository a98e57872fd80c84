package com.xabber.android.data;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xabber.android.data.entity.AbstractEntityTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database. Tables register themselves through {@link #addTable}; each is created
 * with the database or, when it registers after the database was opened, on registration.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "braberio.db";
    private static final int DATABASE_VERSION = 76;

    private static DatabaseManager instance;

    private final List<AbstractEntityTable> tables = new ArrayList<>();

    private DatabaseManager() {
        super(Application.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public void addTable(AbstractEntityTable table) {
        synchronized (tables) {
            tables.add(table);
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            table.create(db);
        } catch (SQLException alreadyThere) {
            // made with the database in onCreate, or by an earlier run
        }
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (tables) {
            for (AbstractEntityTable table : tables) {
                table.create(db);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (tables) {
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                for (AbstractEntityTable table : tables) {
                    table.migrate(db, version);
                }
            }
        }
    }
}
