/*
 * Exercises DBAdapter against a Robolectric-backed SQLite database. Rows are inserted, updated,
 * queried in a set order and removed through the adapter, and each adapter instance is checked to
 * work on its own named table. KEYS and row() supply the column names and the matching values that
 * every insert uses. titles() turns a result cursor into a compact "title+starred" string so whole
 * query results can be compared in one assert.
 */
package com.mibevio.dbtest1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {
    /**
     * Six column names; row() returns its values in this same order, so each key pairs with the
     * value at the same index.
     */
    static final ArrayList<String> KEYS = new ArrayList<>(Arrays.asList("id", "title", "bytes", "starred", "mytag", "taarich"));

    static ArrayList<String> row(String id, String title) {
        return new ArrayList<>(Arrays.asList(id, title, "bytes of " + title, "0", "0", "2011-09-30"));
    }

    /**
     * Joins title and starred for each row, e.g. "gamma1 delta0", and closes the cursor so each
     * query's cursor is released once read.
     */
    static String titles(Cursor c) {
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) out.append(c.getString(c.getColumnIndexOrThrow("title"))).append(c.getString(c.getColumnIndexOrThrow("starred"))).append(' ');
        c.close();
        return out.toString().trim();
    }

    @Test
    public void entriesAreInsertedUpdatedReadAndRemoved() {
        DBAdapter adapter = new DBAdapter(RuntimeEnvironment.getApplication(), "nfc_msgs").open();
        SQLiteDatabase db = adapter.getMyDBHelper().getWritableDatabase();
        assertEquals(5, adapter.insertEntry(db, KEYS, row("5", "beta")));
        assertEquals(7, adapter.insertEntry(db, KEYS, row("7", "alpha")));
        // A second insert with id 5 returns 5 again, and the later query shows gamma in place of
        // beta, so an existing id is replaced rather than duplicated.
        assertEquals(5, adapter.insertEntry(db, KEYS, row("5", "gamma")));

        assertEquals(1, adapter.updateEntry(7, KEYS, row("7", "delta")));
        // updateEntry returns the number of rows changed: 1 for the existing id 7, 0 for the
        // absent id 9.
        assertEquals(0, adapter.updateEntry(9, KEYS, row("9", "none")));
        // The fragment begins at SET; row 5's starred becomes 1, which the next query shows as
        // "gamma1".
        adapter.update(" SET starred=1 WHERE id=5");
        assertEquals("gamma1 delta0", titles(adapter.getAllEntries(null, null, null, null, null, "title", "DESC")));
        // The selection starred=0 leaves only delta, and the trailing "1" caps the result at one
        // row.
        assertEquals("delta0", titles(adapter.getAllEntries(null, "starred=?", new String[] {"0"}, null, null, "id", "ASC", "1")));

        // removeEntry reports whether a row went, so the repeat finds nothing; clearTable likewise
        // returns false once the table is already empty.
        assertTrue(adapter.removeEntry("5"));
        assertFalse(adapter.removeEntry("5"));
        assertTrue(adapter.clearTable());
        assertFalse(adapter.clearTable());
        adapter.close();
    }

    @Test
    public void eachAdapterCreatesAndKeepsItsOwnTable() {
        DBAdapter coupons = new DBAdapter(RuntimeEnvironment.getApplication(), "nfc_msgs").open();
        DBAdapter other = new DBAdapter(RuntimeEnvironment.getApplication(), "other_msgs").open();
        // Both inserts pass the helper database of other, yet each row lands in its own adapter's
        // table, so the table comes from the adapter and not the db argument; id 5 can exist in
        // both.
        SQLiteDatabase db = other.getMyDBHelper().getWritableDatabase();
        assertEquals(5, coupons.insertEntry(db, KEYS, row("5", "beta")));
        assertEquals(5, other.insertEntry(db, KEYS, row("5", "alpha")));
        assertEquals("beta0", titles(coupons.getAllEntries(null, null, null, null, null, "id", "ASC")));
        assertEquals("alpha0", titles(other.getAllEntries(null, null, null, null, null, "id", "ASC")));

        ArrayList<String> options = new ArrayList<>(Arrays.asList("INTEGER PRIMARY KEY", "TEXT"));
        // Four columns but only two type options; open() must leave the options list unchanged, as
        // checked below, and still create starred, which reads back as null.
        DBAdapter built = new DBAdapter(RuntimeEnvironment.getApplication(), "built", new ArrayList<>(Arrays.asList("id", "title", "starred", "timeStamp")), options).open();
        assertEquals(Arrays.asList("INTEGER PRIMARY KEY", "TEXT"), options);
        // Only the first two keys are passed, so only id and title are stored out of the six
        // values; starred stays null, giving "deltanull".
        assertEquals(3, built.insertEntry(db, new ArrayList<>(KEYS.subList(0, 2)), row("3", "delta")));
        assertEquals("deltanull", titles(built.getAllEntries(null, null, null, null, null, "id", "ASC")));
    }
}
