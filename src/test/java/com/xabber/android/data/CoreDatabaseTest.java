/*
 * Writes an old database file at version 75 with two tables that lack the column "added". It then
 * makes a DatabaseManager through its non-public constructor and registers two tables whose
 * migrate adds that column at version 76. Finally it opens the database for reading. The test
 * expects that open to have run every registered table's migrate, and it checks this through the
 * columns of the second table.
 */
package com.xabber.android.data;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xabber.android.data.entity.AbstractEntityTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

/** The app's database: tables that register one after another at startup are all migrated on an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class CoreDatabaseTest {

    /** A table that gained a column "added" at version 76. */
    private static AbstractEntityTable table(String name) {
        // A new database gets the column at creation, while an old one gets it in migrate only on
        // the step to 76, so both paths end with the same columns. Migrate does nothing for any
        // other version.
        return new AbstractEntityTable() {
            @Override
            public void create(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + name + " (_id INTEGER PRIMARY KEY, added TEXT)");
            }

            @Override
            public void migrate(SQLiteDatabase db, int toVersion) {
                // SQLite rejects adding a column that already exists, so this must run at most
                // once per table.
                if (toVersion == 76) db.execSQL("ALTER TABLE " + name + " ADD COLUMN added TEXT");
            }

            @Override
            protected String getTableName() {
                return name;
            }

            @Override
            protected String[] getProjection() {
                return new String[] {"_id", "added"};
            }
        };
    }

    @Test
    public void anUpgradeMigratesEveryTableThatRegisters() throws Exception {
        // The file is named braberio.db under the app's database path and left at version 75, one
        // below the migration step.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(Application.getInstance().getDatabasePath("braberio.db"), null);
        old.execSQL("CREATE TABLE first (_id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE second (_id INTEGER PRIMARY KEY)");
        old.setVersion(75);
        old.close();

        // The no-argument constructor is not public, so setAccessible lets the test build its own
        // manager and choose which tables register.
        Constructor<DatabaseManager> make = DatabaseManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        DatabaseManager manager = make.newInstance();
        manager.addTable(table("first"));
        manager.addTable(table("second"));

        // The table that registers last is the one checked. try-with-resources closes the cursor
        // before the manager is closed.
        try (Cursor row = manager.getReadableDatabase().rawQuery("SELECT * FROM second", null)) {
            assertTrue(row.getColumnIndex("added") >= 0);
        }
        manager.close();
    }
}
