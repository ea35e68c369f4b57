/*
 * An activity whose options menu, inflated from menu1, consumes the about item and finishes on
 * exit. It also offers a static showInfo that any context can call, as BitulActivity does, to show
 * an HTML-formatted about text as a long toast.
 */
package com.mibevio.nfcdemo3;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

public class MyMenu1 extends Activity {

	@Override
	public void onDestroy(){  
	    super.onDestroy();  
	        finish();  
	}  

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu1, menu);
        return true;

    }
       
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret = false;
        
        switch (item.getItemId()) {
        case R.id.about_item:
            ret = true;
            break;
        case R.id.exit_item:
           finish();
           ret = false;
            break;
            
        default:
        	ret = super.onOptionsItemSelected(item);
        }
        
        return ret;
    }

	
	public static void showInfo(Context context) {
		try{
		// Html.fromHtml turns the markup into styled text, so the br tags become line breaks in
		// the toast.
		CharSequence myMsg = Html.fromHtml("Version : 1.0<br>"+
						"You are welcome to see the video toturial, and use the Users Forum in our Web Site. "+ 
		"<br> <br> <br><A HREF=\"http://www.nfcco.example/mobile\">NFCCO web site - www.nfcco.example/mobile</A> "+
		"<br> <br> <br> &copy;  NfcCo 1997-2011");
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, myMsg, duration);

		toast.show();
		}catch( Exception err){ err.printStackTrace();}
	}
}
