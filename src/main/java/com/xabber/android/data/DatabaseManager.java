/*
 * Opens the database lazily: the first addTable call fetches the writable database, which runs
 * onCreate or onUpgrade over the tables already registered. Two flags remember which of these
 * happened in this process, so tables that register later get the same treatment. On a new
 * database they are created, after an upgrade they are migrated from the old version, and
 * otherwise they get a create whose failure is ignored.
 */
package com.xabber.android.data;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xabber.android.data.entity.AbstractEntityTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database. Tables register themselves through {@link #addTable}; each is created
 * with the database or, when it registers after the database was opened, on registration; after an
 * upgrade in this run it is migrated on registration instead.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "braberio.db";
    private static final int DATABASE_VERSION = 76;

    private static DatabaseManager instance;

    private final List<AbstractEntityTable> tables = new ArrayList<>();

    private boolean createdNow;
    /**
     * -1 means no upgrade happened in this process.
     */
    private int upgradedFrom = -1;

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
        synchronized (this) {
            // Opened before the table joins the list, so the first open's onCreate or onUpgrade
            // skips it and the branch below handles it exactly once.
            SQLiteDatabase db = getWritableDatabase();
            synchronized (tables) {
                tables.add(table);
            }
            if (createdNow) {
                table.create(db);
            } else if (upgradedFrom >= 0) {
                // Example: after an upgrade from 74 to 76, the new table gets migrate(db, 75) and
                // then migrate(db, 76).
                for (int version = upgradedFrom + 1; version <= DATABASE_VERSION; version++) {
                    table.migrate(db, version);
                }
            } else {
                // Any SQLException from create is taken as an existing table and ignored.
                try {
                    table.create(db);
                } catch (SQLException alreadyThere) {
                    // made by an earlier run
                }
            }
        }
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createdNow = true;
        synchronized (tables) {
            for (AbstractEntityTable table : tables) {
                table.create(db);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradedFrom = oldVersion;
        synchronized (tables) {
            // Versions run in the outer loop, so every table reaches a version before any table
            // goes on to the next.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                for (AbstractEntityTable table : tables) {
                    table.migrate(db, version);
                }
            }
        }
    }
}
