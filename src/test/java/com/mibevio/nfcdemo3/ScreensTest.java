/*
 * Drives the app's screens end to end on the simulated device. It covers the start screen's NFC
 * dispatch, saving a tag through the input form, the search screen's sort and near-me images, the
 * result list, the delete screen, and the About and Exit menu items shared across screens. Every
 * test starts from a database that already holds the SAMPLE row, so expected tables and lists
 * begin with it. Rows are checked both on disk through table() and as the ';'-separated strings
 * that the search screen hands to its list.
 */
package com.mibevio.nfcdemo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends DeviceTest {
    /**
     * The row present before anything is saved, in table() form; its location 0.00,0.00 keeps it
     * far from every fix used here.
     */
    static final String SAMPLE = "sample tag1|http://www.nfcco.example/coupon1w.png|myCompany|myClub|0.00,0.00|U";

    /**
     * Reads every adapter item as a String, in display order.
     */
    static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add((String) list.getAdapter().getItem(i));
        return out;
    }

    /** Opens SearchActivity, taps All and opens the result list that it starts. */
    SearchListWidget listAll() {
        SearchActivity search = open(SearchActivity.class, new Intent(app, SearchActivity.class)).get();
        search.findViewById(R.id.imageView1).performClick();
        // The intent started by the All image is reused to open the list it names, so the list
        // shows exactly what the search passed.
        return open(SearchListWidget.class, shadowOf(search).getNextStartedActivity()).get();
    }

    @Test
    public void startEnablesForegroundDispatchAndWaitsForTags() {
        NFCdemo3Activity screen = open(NFCdemo3Activity.class, new Intent(app, NFCdemo3Activity.class)).get();
        // The start screen registers itself for foreground dispatch as soon as it is resumed.
        assertSame(screen, shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity());
        assertTrue(((TextView) screen.findViewById(R.id.textView1)).getText().toString().contains("Tag FOUND"));
    }

    @Test
    public void formSavesTheTagWithItsFieldsAndLocation() {
        // -74.0060 is stored as -74.006, the plain text form of the double, as the expected row
        // shows.
        locate(40.7128, -74.0060);
        PratimInput form = form("Pizza deal", "http://pizza.example/c", "U");
        assertEquals("Pizza deal", ((EditText) form.findViewById(R.id.editText8)).getText().toString());
        // The date field is prefilled with today in yyyy-MM-dd, computed the same way here so the
        // test holds on any day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((EditText) form.findViewById(R.id.editText4)).getText().toString());
        save(form, "Acme", "Gold");
        // Saving finishes the form; the new row follows SAMPLE because table() orders by id.
        assertTrue(form.isFinishing());
        assertEquals(Arrays.asList(SAMPLE, "Pizza deal|http://pizza.example/c|Acme|Gold|40.7128,-74.006|U"), table());
    }

    @Test
    public void twoSavesASecondApartKeepTwoRows() throws InterruptedException {
        PratimInput first = form("First", "one", "T");
        // The two forms are created more than a second apart before either is saved; both rows
        // must then survive alongside SAMPLE, three in all.
        Thread.sleep(1100);
        PratimInput second = form("Second", "two", "T");
        save(first, "Acme", "Gold");
        save(second, "Acme", "Gold");
        assertEquals(3, table().size());
    }

    @Test
    public void searchImagesListTheRowsByTheirField() {
        save(form("Pizza deal", "http://pizza.example/c", "U"), "Acme", "Gold");
        ActivityController<SearchActivity> controller = open(SearchActivity.class, new Intent(app, SearchActivity.class));
        SearchActivity screen = controller.get();
        // imageView1 lists rows in insertion order and imageView2 by title; "Pizza deal" sorts
        // before "sample tag1" because uppercase letters come before lowercase in character order.
        assertEquals(Arrays.asList("sample tag1", "Pizza deal"), fields(search(screen, R.id.imageView1), 1));
        assertEquals(Arrays.asList("Pizza deal", "sample tag1"), fields(search(screen, R.id.imageView2), 1));
        assertEquals(Arrays.asList("Acme", "myCompany"), fields(search(screen, R.id.imageView3), 5));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Date field 6 gives the sample's fixed date, then today's from the new row.
        assertEquals(Arrays.asList("2011-09-30", today), fields(search(screen, R.id.imgDate4), 6));
        assertEquals(Arrays.asList("Gold", "myClub"), fields(search(screen, R.id.imgClub5), 7));

        // Id 0 is the sample row, since only Pizza deal remains afterwards; pausing and resuming
        // makes the search screen reread the table before the next click.
        DBquery.getDBadapter().removeEntry(0);
        controller.pause().resume();
        assertEquals(Arrays.asList("Pizza deal"), fields(search(screen, R.id.imageView1), 1));
    }

    @Test
    public void nearMeListsCouponsWithin1000mOfTheDevice() {
        locate(40.7128, -74.0060);
        save(form("Pizza deal", "http://pizza.example/c", "U"), "Acme", "Gold");
        SearchActivity screen = open(SearchActivity.class, new Intent(app, SearchActivity.class)).get();
        // Only the row saved at the fix is listed, because SAMPLE at 0.00,0.00 is thousands of
        // kilometres away; field 8 holds the location.
        assertEquals(Arrays.asList("40.7128,-74.006"), fields(search(screen, R.id.imgMikom6), 8));
        assertEquals("Show coupons near you", ShadowToast.getTextOfLatestToast());
        // Moving 0.045 degrees north is about 5 km (0.045 × 111 km), beyond 1000 m, so the click
        // starts no list and shows the other toast.
        locate(40.7578, -74.0060);
        assertNull(search(screen, R.id.imgMikom6));
        assertEquals("Sorry, noting near you", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultListOpensUriCouponsOnly() {
        save(form("Half price", "half price on Sundays", "T"), "Acme", "Gold");
        SearchListWidget list = listAll();
        // Each item reads "title - text"; the text coupon is listed too, and only what a tap does
        // differs.
        assertEquals(Arrays.asList("sample tag1 - http://www.nfcco.example/coupon1w.png", "Half price - half price on Sundays"), shown(list.getListView()));
        // Item 0 is the U-type sample, so it starts a browser view of its URL; item 1 is type T
        // and starts nothing.
        shadowOf(list.getListView()).performItemClick(0);
        Intent browser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.nfcco.example/coupon1w.png", browser.getDataString());
        shadowOf(list.getListView()).performItemClick(1);
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void deleteScreenRemovesTheTappedRow() {
        save(form("Pizza deal", "http://pizza.example/c", "U"), "Acme", "Gold");
        SearchListWidget list = listAll();
        assertTrue(list.onOptionsItemSelected(new RoboMenuItem(R.id.delete_item)));
        Intent delete = shadowOf(list).getNextStartedActivity();
        assertEquals(BitulActivity.class.getName(), delete.getComponent().getClassName());
        BitulActivity bitul = open(BitulActivity.class, delete).get();
        // Positions 1 and 2 hold the rows; position 0 holds another entry, so row positions are
        // offset by one.
        assertEquals(Arrays.asList("sample tag1 - http://www.nfcco.example/coupon1w.png", "Pizza deal - http://pizza.example/c"),
                shown(bitul.getListView()).subList(1, 3));

        // Tapping position 0 deletes nothing and keeps the screen open.
        shadowOf(bitul.getListView()).performItemClick(0);
        assertEquals(2, table().size());
        assertFalse(bitul.isFinishing());

        // Position 2 maps to the Pizza deal row, leaving only SAMPLE on disk.
        shadowOf(bitul.getListView()).performItemClick(2);
        assertEquals("Item Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(SAMPLE), table());
    }

    @Test
    public void aboutShowsTheVersionOnEachScreenAndExitLeadsToSearch() {
        save(form("Pizza deal", "http://pizza.example/c", "U"), "Acme", "Gold");
        PratimInput form = form("Other", "other", "T");
        SearchListWidget list = listAll();
        // The delete screen is opened with the list's own intent, so it receives the same extras.
        BitulActivity bitul = open(BitulActivity.class, list.getIntent()).get();
        SearchActivity search = open(SearchActivity.class, new Intent(app, SearchActivity.class)).get();
        int toasts = ShadowToast.shownToastCount();
        // Each About selection must add exactly one toast, beginning with the version text.
        for (Activity screen : new Activity[] {form, search, list, bitul}) {
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.about_item));
            assertEquals(++toasts, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Version : 1.0"));
        }
        // Exit returns false from the menu handler but still starts the search screen.
        assertFalse(form.onOptionsItemSelected(new RoboMenuItem(R.id.exit_item)));
        assertEquals(SearchActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
