/*
 * DatabaseManager calls create for a new database or when the table registers, and migrate once
 * for each version passed; the empty default suits a table unchanged across versions.
 */
package com.xabber.android.data.entity;

import android.database.sqlite.SQLiteDatabase;

/** A table of the app's database: created with the database, migrated one version at a time. */
public abstract class AbstractEntityTable {

    /** The columns of a table: each table's column names, beside the row id. */
    public interface Fields extends android.provider.BaseColumns {
    }

    public abstract void create(SQLiteDatabase db);

    /** Called for each version the database passes through on upgrade. */
    public void migrate(SQLiteDatabase db, int toVersion) {
    }

    protected abstract String getTableName();

    protected abstract String[] getProjection();
}
