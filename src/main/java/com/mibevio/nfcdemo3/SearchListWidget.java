/*
 * Lists the rows passed in the "tag_items" extra, one line per row. Each row is split on ';', and
 * field 11 chooses which field is shown before " - " and field 2. Tapping a row whose field 9 is
 * "U" opens field 2 as a URL in a browser. The delete menu item hands all received rows to
 * BitulActivity.
 */
package com.mibevio.nfcdemo3;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SearchListWidget extends ListActivity 
{
	  static String[] items;
	  ListView list;
	  Bundle extras=null;
 	  Context context=null;
 	  String[] items2delete=null;
 	  
	  @Override
	  public void onCreate(final Bundle savedInstanceState) 
	  {
	      super.onCreate(savedInstanceState);	  	      
	           
	      context = getApplicationContext();
	      extras = getIntent().getExtras();
	     
	     // get the widget list of items
	      final String []tag_items = extras.getStringArray("tag_items");	      
	      // Keeps a copy of the received rows so the delete action can forward them all later.
	      items2delete=tag_items.clone();
	      
	      String []item2see=new String[tag_items.length];
	     	     
	      for(int i=0; i<tag_items.length; ++i) 
	      {
	    	String[] str_item = tag_items[i].split(";");
	    	// Integer.decode also accepts "0x" hex and leading-zero octal; a value of "1" shows
	    	// field 1, then " - ", then field 2.
	    	int selection_inx=Integer.decode(str_item[11]);
	    	if (str_item.length>1) {
	    	   item2see[i] = str_item[selection_inx]+" - "+str_item[2];
	    	}
	      }
	      setListAdapter(new ArrayAdapter<String>(this,R.layout.main_list_widget,item2see)); 
	                       
	      final ListView lv = getListView();
	      lv.setTextFilterEnabled(true);
		  lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			  @Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{			      			    
				// The tapped position is used directly as an index into tag_items, since the
				// display array was built in the same order.
				String []str_item=tag_items[position].split(";");				
				if (str_item[9].equalsIgnoreCase("U")) 
				{
				   //start the browser
				   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_item[2]));
                   startActivity(browserIntent);
				}
			}
			  
		  });	  

	  }
	  
	  @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu2, menu);			
			return true;
		}	
		
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		     boolean ret=true;
			switch (item.getItemId()) {
			case R.id.about_item:		      
				MyMenu1.showInfo(getApplicationContext());			
				break;
			case R.id.exit_item:		                                 
				finish();
				ret=false;
				break;
			case R.id.delete_item:		                                 
				deleteItems(context);
				break;			
			default:
				ret = super.onOptionsItemSelected(item);
			}
			return ret;		
		}		
		
		/**
		 * delete items from database
		 * @param context
		 */
		public void deleteItems(Context context) 
		{	
			try
			{			
				Intent idelete=new Intent().setClass(context, BitulActivity.class);			
				// Forwards every row this screen received, not just a selected one.
				idelete.putExtra("tag_items", items2delete);
				startActivity(idelete);			
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}

		public void onDestroy() {
			super.onDestroy();
			finish();
		}
		
		public void onStop() {
			super.onStop();
			// Ends the list when it is hidden, so returning goes to the search screen.
			finish();
		}
		

	
}
