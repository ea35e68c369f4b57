package com.mibevio.nfcdemo3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
    	    tt.setText(" *****  Tag FOUND   ****"+  android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED);
    }

		@Override
		public void onDestroy() {
			super.onDestroy();
				finish();
		}    
}
