package com.mibevio.nfcdemo3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class NFCdemo3Activity extends Activity {
		
	private PendingIntent mPendingIntent;
	View v = null ;
	Context context=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Failures are only printed, which leaves mPendingIntent null.
        try{
                context = getApplicationContext();
    	    	// SINGLE_TOP sends tag intents to this running instance instead of starting
    	    	// another copy.
    	    	mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }catch(Exception err){err.printStackTrace();}	
    }

    @Override
    public void onStop() {
    	super.onStop();
    }
    
 	@Override
    public void onResume() {
    	    super.onResume();
    	    NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
    	    // getDefaultAdapter returns null on a device without NFC, so this screen needs NFC
    	    // hardware.
    	    NfcAdapter mAdapter1 = manager.getDefaultAdapter();
    	    // Null filters and tech lists send every discovered tag to this activity while it is
    	    // in front.
    	    mAdapter1.enableForegroundDispatch(this, mPendingIntent,null, null);
    	    v = new View(getApplicationContext());
    	    TextView tt = (TextView) findViewById(R.id.textView1);
    	    // Written on each resume, whether or not a tag was read.
    	    tt.setText(" *****  Tag FOUND   ****"+  NfcAdapter.ACTION_TAG_DISCOVERED);
    }

 	@Override
    public void onPause() {
    	    super.onPause();
    	    ((NfcManager) context.getSystemService(Context.NFC_SERVICE)).getDefaultAdapter().disableForegroundDispatch(this);
    }

    /**
     * A discovered tag arrives here; its first record starts PratimInput with "mTitle", "mText" and
     * "mType" (U uri, T text, SP smart poster).
     */
    @Override
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	Parcelable[] msgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
    	if (msgs == null) return;
    	// Failures, such as a record that is none of the three, are only printed.
    	try{
    	    NdefRecord record = ((NdefMessage) msgs[0]).getRecords()[0];
    	    String type = Arrays.equals(record.getType(), NdefRecord.RTD_TEXT) ? "T" : Arrays.equals(record.getType(), NdefRecord.RTD_SMART_POSTER) ? "SP" : "U";
    	    // toUri also reads the URI inside a smart poster.
    	    String text = type.equals("T") ? getText(record) : record.toUri().toString();
    	    String title = text;
    	    if (type.equals("SP"))
    	        for (NdefRecord r : new NdefMessage(record.getPayload()).getRecords())
    	            if (Arrays.equals(r.getType(), NdefRecord.RTD_TEXT)) title = getText(r);
    	    startActivity(new Intent(this, PratimInput.class).putExtra("mTitle", title).putExtra("mText", text).putExtra("mType", type));
    	}catch(Exception err){err.printStackTrace();}
    }

    /**
     * A text record's payload is a status byte (bit 7 set for UTF-16, the low six bits the length of
     * the language code), the language code, then the text.
     */
    private static String getText(NdefRecord record) throws UnsupportedEncodingException {
    	byte[] payload = record.getPayload();
    	int langLength = payload[0] & 0x3F;
    	return new String(payload, 1 + langLength, payload.length - 1 - langLength, (payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
    }

		@Override
		public void onDestroy() {
			super.onDestroy();
				finish();
		}    
}
