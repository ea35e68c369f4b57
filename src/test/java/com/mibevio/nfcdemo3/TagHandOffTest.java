/*
 * Checks how the start screen turns a scanned NFC tag into a PratimInput launch. scan() delivers a
 * tag-discovered intent, with optional NDEF records, to the running screen, and extras() reads
 * back the type, text and title passed on. The last steps save a URI tag through the form and find
 * it in the search list.
 */
package com.mibevio.nfcdemo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class TagHandOffTest extends DeviceTest {

    /** Delivers a tag as the NFC service does and returns the intent that the screen started, or null. */
    static Intent scan(ActivityController<NFCdemo3Activity> screen, NdefRecord... records) {
        Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
        // With no records the intent carries no NDEF messages at all, the case that assertNull
        // checks below.
        if (records.length > 0) tag.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {new NdefMessage(records)});
        // newIntent reaches the already-resumed screen, the way foreground dispatch delivers tags.
        screen.newIntent(tag);
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    static String extras(Intent form) {
        assertEquals(PratimInput.class.getName(), form.getComponent().getClassName());
        return form.getStringExtra("mType") + "|" + form.getStringExtra("mText") + "|" + form.getStringExtra("mTitle");
    }

    @Test
    public void scannedTagsOpenTheFormAndTheUriTagIsSaved() {
        ActivityController<NFCdemo3Activity> screen = open(NFCdemo3Activity.class, new Intent(app, NFCdemo3Activity.class));
        Intent uri = scan(screen, NdefRecord.createUri("http://shop.example/deal"));
        // A URI record gives type U with the URI as both text and title; a text record gives T
        // with its text as both.
        assertEquals("U|http://shop.example/deal|http://shop.example/deal", extras(uri));
        assertEquals("T|Half price|Half price", extras(scan(screen, NdefRecord.createTextRecord("en", "Half price"))));
        NdefMessage poster = new NdefMessage(NdefRecord.createUri("http://poster.example"), NdefRecord.createTextRecord("en", "Poster deal"));
        // A smart poster wrapping a URI record and a text record gives SP, with the URI as text
        // and the text record as title.
        assertEquals("SP|http://poster.example|Poster deal", extras(scan(screen,
                new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_SMART_POSTER, new byte[0], poster.toByteArray()))));
        assertNull(scan(screen));

        // The intent the screen started is opened as is, so the form sees exactly the extras the
        // scan produced.
        PratimInput form = open(PratimInput.class, uri).get();
        assertEquals("http://shop.example/deal", ((EditText) form.findViewById(R.id.editText8)).getText().toString());
        save(form, "Shop", "Gold");
        SearchActivity search = open(SearchActivity.class, new Intent(app, SearchActivity.class)).get();
        assertEquals(Arrays.asList("sample tag1", "http://shop.example/deal"), fields(search(search, R.id.imageView1), 1));
    }
}
