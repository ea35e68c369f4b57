/*
 * Sets up the simulated device shared by the app's screen tests. Before each test it points the
 * package's fixed data path under /data at the application's real data folder, turns on the NFC
 * feature, grants location permissions and enables the GPS provider. Subclasses then drive screens
 * through open(), form() and save(), and feed GPS fixes with locate(). They read the database
 * straight from disk with table(), and follow the search screen's hand-off to its list with
 * search() and fields().
 */
package com.mibevio.nfcdemo3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The device as Robolectric stands in for it: NFC, location, and the app's data folder under /data. */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTest {
    Application app;

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Code that opens files by the package's absolute data path would otherwise miss the
        // directory where Robolectric keeps this app's files; the symbolic link makes both paths
        // reach the same database.
        Path link = new File(Environment.getDataDirectory(), "data/com.mibevio.nfcdemo3").toPath();
        Files.createDirectories(link.getParent());
        // A link left by an earlier test would make createSymbolicLink fail because the path
        // already exists, so it is removed first.
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, app.getDataDir().toPath());
        // The screens under test see an NFC-capable device with fine and coarse location allowed
        // and GPS switched on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Hands the fix to the GPS provider's listeners as its latest location, so the screens
        // read these coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * Starts PratimInput the way a scanned tag does, with mTitle, mText and mType extras, and
     * returns the resumed activity.
     */
    PratimInput form(String title, String text, String type) {
        Intent intent = new Intent(app, PratimInput.class)
                .putExtra("mTitle", title).putExtra("mText", text).putExtra("mType", type);
        return open(PratimInput.class, intent).get();
    }

    /** Types a company and a club into the form and presses Save. */
    void save(PratimInput form, String company, String club) {
        ((EditText) form.findViewById(R.id.editText5)).setText(company);
        ((EditText) form.findViewById(R.id.editText9)).setText(club);
        // Only the two typed fields are set; the rest of the form keeps what it filled in from the
        // intent, such as the title and the date.
        form.findViewById(R.id.button1).performClick();
    }

    <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume and makes the window visible, so views and menus
        // are ready when the controller returns.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The table's rows, each as "title|bytes|chevra|moadon|mikom|sug". */
    List<String> table() {
        List<String> rows = new ArrayList<>();
        // Reads the file the app writes rather than going through its adapter, so a row counts
        // only once it is on disk. Flags 0 opens it read-write, ordering by id keeps rows in
        // insertion order, and try-with-resources closes both cursor and database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("astaltags.db").getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT title, bytes, chevra, moadon, mikom, sug FROM nfc_msgs ORDER BY id", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
            }
        }
        return rows;
    }

    /** Clicks one of SearchActivity's images and returns the rows handed to SearchListWidget, or null. */
    static String[] search(SearchActivity screen, int image) {
        screen.findViewById(image).performClick();
        // getNextStartedActivity removes the intent it returns, so a later search() on the same
        // screen sees only the next click's result; null means the click started nothing.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) return null;
        assertEquals(SearchListWidget.class.getName(), next.getComponent().getClassName());
        return next.getStringArrayExtra("tag_items");
    }

    /** Field n of each row, and the display index that each row carries. */
    static List<String> fields(String[] rows, int n) {
        List<String> out = new ArrayList<>();
        for (String row : rows) {
            String[] f = row.split(";");
            // Each row is ';'-separated with at least twelve fields, and field 11 must equal n,
            // the field being listed; e.g. a company search passes n=5 and expects "5" there.
            assertEquals("" + n, f[11]);
            out.add(f[n]);
        }
        return out;
    }
}
