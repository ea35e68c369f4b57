/*
 * Gives the device's last known position without waiting for a fix. It tries the GPS provider
 * first, then the network provider, and returns an empty network Location if neither has one, so
 * getLocation never returns null. Callers create an instance and call getLocation directly with
 * their own context.
 */
package com.mibevio.nfcdemo3;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class ShortLocationNetGPS extends Activity 
{
		
	    LocationManager lm;
		Location myLocation = null;
	    boolean gps_enabled = false;
	    boolean network_enabled = false;
	    Context context=null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();		
		if (context != null) {
			myLocation=getLocation(context);
		}
		
	}
	
	// Short location
	public Location getLocation(Context context2) {
		Location my_loc=null;	
		// The LocationManager is fetched once and reused on later calls to the same instance.
		if (lm==null)
		{
			lm = (LocationManager) context2.getSystemService(Context.LOCATION_SERVICE);
		}
		try {
		    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);	   
		    my_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);	    
		} catch(Exception ex) {}
	    
	    if(my_loc == null)
	    {
	      try{
	        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);	         
	        my_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);	        
	      }catch(Exception ex){}
	      
	    }
	    if(my_loc == null)
	    {
	      my_loc = new Location(LocationManager.NETWORK_PROVIDER);
	    }
	    
	    return my_loc;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		finish();
	}

}
