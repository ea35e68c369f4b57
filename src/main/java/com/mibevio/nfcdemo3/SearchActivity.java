/*
 * Offers several search buttons over the coupon table and shows the results in SearchListWidget.
 * Each image's listener asks DBquery.getTableData for rows under a selector string, converts them
 * to a String array and sends them as the "tag_items" extra. The location button instead fetches
 * every row, measures each stored position against the device location and forwards only rows
 * within 1000 m. All listeners share one DBquery and one intent, so each click overwrites the
 * extra before starting the list screen.
 */
package com.mibevio.nfcdemo3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

public class SearchActivity  extends  Activity 
{
	   Context context=null;
	   PendingIntent mPendingIntent = null;
	   /**
	    * Shared by every listener; putExtra replaces "tag_items" on each click, so only the latest
	    * result list is sent.
	    */
	   Intent intent_show_tags = null;
	   DBquery dbq2;
	   Bundle savedState=null; 

	    
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        savedState=savedInstanceState; 
	        setContentView(R.layout.main_search);	        
	        try 
	        {
	        	context = getApplicationContext();
	        	// The target activity reads the "tag_items" string array from this intent.
	        	intent_show_tags = new Intent().setClass(context, SearchListWidget.class);
	        	
	        	final DBquery dbq=new DBquery(getApplicationContext());            
	            // Wraps an intent that reopens this activity with FLAG_ACTIVITY_SINGLE_TOP, using
	            // request code 0 and no PendingIntent flags.
	            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);            
		        
		        /**
		         * listener for handling event for showing all items
		         */
		        ImageView imgAll=(ImageView)findViewById(R.id.imageView1);
		        imgAll.setOnClickListener(new View.OnClickListener() 
		        {
		            public void onClick(View v) 
		            {              
		                Toast.makeText(getApplicationContext(), "Show all cupons", Toast.LENGTH_SHORT).show();	
		              	        		 
		                // The string "All" is the selector passed to getTableData; the other
		                // buttons pass their own column-like names.
		                ArrayList<String> result_all= dbq.getTableData(dbq.getDatabase(), "All");		                
		                // Sizing the array to the list lets toArray fill it in place instead of
		                // allocating another.
		                String []strlist=new String[result_all.size()];
		                intent_show_tags.putExtra("tag_items", result_all.toArray(strlist));			           
						startActivity(intent_show_tags);
		            }
		        });
		                
		        
		        /**
		         * listener for handling event search by title
		         */
		        ImageView imgTitle=(ImageView)findViewById(R.id.imageView2);
		        imgTitle.setOnClickListener(new View.OnClickListener() 
		        {
		            public void onClick(View v) 
		            {		            	
		            	// Same flow as the show-all listener, differing only in the selector
		            	// string, and likewise for the next three buttons.
		            	ArrayList<String> result_all= dbq.getTableData(dbq.getDatabase(), "title");		                
		                String []strlist=new String[result_all.size()];
		                intent_show_tags.putExtra("tag_items", result_all.toArray(strlist));			           
						startActivity(intent_show_tags);
						
		            }
		        });
		        
		        
		        /**
		         * listener for handling event search by kind of business
		         */
		        ImageView imgCompany=(ImageView)findViewById(R.id.imageView3);
		        imgCompany.setOnClickListener(new View.OnClickListener() 
		        {
		            public void onClick(View v) 
		            {              
		            	ArrayList<String> result_all= dbq.getTableData(dbq.getDatabase(), "company");		                
		                String []strlist=new String[result_all.size()];
		                intent_show_tags.putExtra("tag_items", result_all.toArray(strlist));			           
						startActivity(intent_show_tags);
		            }
		        });
		                
		        
		        /**
		         * listener for handling event search by date
		         */
		        ImageView imgDate=(ImageView)findViewById(R.id.imgDate4);
		        imgDate.setOnClickListener(new View.OnClickListener() 
		        {
		            public void onClick(View v) 
		            {              
		            	ArrayList<String> result_all= dbq.getTableData(dbq.getDatabase(), "taarich");		                
		                String []strlist=new String[result_all.size()];
		                intent_show_tags.putExtra("tag_items", result_all.toArray(strlist));			           
						startActivity(intent_show_tags);
		            }
		        });
		        
		        
		        /**
		         * listener for handling event search by club
		         */
		        ImageView imgClub=(ImageView)findViewById(R.id.imgClub5);
		        imgClub.setOnClickListener(new View.OnClickListener() 
		        {
		            public void onClick(View v) 
		            {              
		            	ArrayList<String> result_all= dbq.getTableData(dbq.getDatabase(), "moadon");		                
		                String []strlist=new String[result_all.size()];
		                intent_show_tags.putExtra("tag_items", result_all.toArray(strlist));			           
						startActivity(intent_show_tags);
		            }
		        });
		        
		        /*
		         * listener for handling event search by mikom
		         */
		        ImageView imgMikom=(ImageView)findViewById(R.id.imgMikom6);
		        imgMikom.setOnClickListener(new View.OnClickListener() 
		        {
		            public void onClick(View v) 
		            {
		            	// Each returned row is one ';'-separated string whose ninth field holds
		            	// "latitude,longitude".
		            	ArrayList<String> result_all= dbq.getTableData(dbq.getDatabase(), "mikom");
		            	ArrayList<String> result2list=new ArrayList<String>();
				        
		            	// An array of length 1 is too small for more than one match, so toArray
		            	// allocates a correctly sized array in that case.
		            	String []strlist=new String[1];
		                ShortLocationNetGPS lbs=new ShortLocationNetGPS();
		            	Location start_location= lbs.getLocation(context);
		            	// A Location of its own, so setting it below leaves the device's location as the start.
		            	Location end_location=new Location(start_location);
		                 	
		                		                
		                    for (int i=0;i<result_all.size();i++) 
		                    {
		                    	// Each row must have at least nine ';'-separated fields, or
		                    	// reading inlist[8] throws.
		                    	String inlist[] = result_all.get(i).split(";");                     	  
		                    	// Location fields of seven characters or fewer are skipped; for
		                    	// example "0.0,0.0" is exactly 7 characters and is not measured.
		                    	if (inlist[8].length()>7) 
		                    	{
		                    	  String latlong[] = inlist[8].split(",");
			                	  // The stored pair must parse as doubles, latitude first, or
			                	  // parseDouble throws inside the click handler.
			                	  end_location.setLatitude(Double.parseDouble(latlong[0]));
				                  end_location.setLongitude(Double.parseDouble(latlong[1])); 			     		                 
					
				                  // Only rows within 1000 m of the device are kept.
				                  if (getDistance(start_location,end_location) < 1000) 
				                  {     		                	
				                		result2list.add(result_all.get(i));
				                     }
				                 }
		                    }
				               
		                    // With no nearby rows the list screen is not opened and only a long
		                    // toast is shown.
		                    if (result2list.size()>0) 
		                    {
					                Toast.makeText(getApplicationContext(), "Show coupons near you", Toast.LENGTH_SHORT).show();
					                intent_show_tags.putExtra("tag_items", result2list.toArray(strlist));			           
									startActivity(intent_show_tags);
		                        }
		                        else
		                        {
		                        	Toast.makeText(getApplicationContext(), "Sorry, noting near you", Toast.LENGTH_LONG).show();
		                        }	          
		                	   
		            }
		        });
		        
		         	        
	        }
	        catch (Exception err) 
	        {
	        	// Only exceptions raised while wiring the listeners are caught here; errors inside
	        	// a later click are not.
	        	err.printStackTrace();
	        }
	    }

	    
	    /**
	     * Measures in metres from pointStart to pointEnd.
	     */
	    public static double getDistance(Location pointStart, Location pointEnd) 
	    {		  
		    double startLatitude=pointStart.getLatitude();//latitude of the start point
		    double startLongitude=pointStart.getLongitude();//longitude of the start point
		    double endLatitude=pointEnd.getLatitude();//latitude of the location you want to calculate distance from
		    double endLongitude=pointEnd.getLongitude(); //longitude of the location you want to calculate distance from
		    // Location.distanceBetween writes the distance into index 0 and, when the array is
		    // long enough, the initial and final bearings into 1 and 2; only the distance is
		    // returned.
		    float[] results=new float[3];
		    Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);		    		    
		    return results[0];//index 0 is distance in meter		  	  
	   }

	    
        @Override
    	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu1, menu);			
		return true;
	    }
	
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	     boolean ret=true;   
		switch (item.getItemId()) {
		case R.id.about_item:		      
			MyMenu1.showInfo(context);			
			break;  
		// Exit closes this screen and reports the item as not handled by returning false.
		case R.id.exit_item:                  
			finish();
			ret=false;   
			break;
			
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret; 
	 }
	    
	    public void onDestroy() {
			super.onDestroy();
			// Calls finish even after the activity is already being destroyed.
			finish();
		}
		

		public void onPause() {
			super.onPause();
		}

		
		public void onResume() {
			super.onResume();		
		}

		
		public void onStop() {
			super.onStop();
		}
	        

		
	 
	 
}
