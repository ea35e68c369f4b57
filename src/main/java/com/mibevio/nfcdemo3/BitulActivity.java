/*
 * Lists the records passed in the "tag_items" string array extra, each a semicolon-separated
 * string whose first field is a row id, and shows fields 1 and 2 beneath a header line. Clicking
 * an entry deletes that row through the adapter DBquery keeps statically, then the activity
 * finishes. It also finishes when stopped. The options menu offers about and exit.
 */
package com.mibevio.nfcdemo3;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class BitulActivity extends ListActivity {
	ListView list;
	Bundle extras = null;
	Context context = null;
	String[] items2delete = null;
	static String[] items;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context =  this.getApplicationContext();
	    TextView mHodaa = new TextView(context);
	    mHodaa.setTextColor(Color.WHITE);
	    mHodaa.setText("To delete item - just click on it");

        extras = getIntent().getExtras();
	    // The intent must carry extras with this key; otherwise this line throws.
	    final String[] tag_items = extras.getStringArray("tag_items");
	    items2delete = tag_items.clone();

		String[] str_item;
		// An entry needs at least three fields, so "5;Coupon;text" shows as "Coupon - text"; an
		// entry with a single field stays null.
		String[] item2see = new String[tag_items.length];
	    for (int i=0;i<tag_items.length;i++){
	    		str_item =	tag_items[i].split(";") ;
	    		if (str_item.length>1){
	    			item2see[i] = str_item[1]+" - "+str_item[2] ;
	    		}
	    }
	    	             
	    list = getListView();
		// The header takes list position 0, which is why the listener indexes tag_items by id. For
		// the wrapped ArrayAdapter, the id of a row is its index in item2see, while the header's
		// id is -1, whose lookup throws and is caught.
		list.addHeaderView( mHodaa);

        setListAdapter(new ArrayAdapter<String>(this, R.layout.bitul, item2see));
         list.setTextFilterEnabled(true); 
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id ) {
				try{
					String[] str_item =	tag_items[(int) id].split(";") ;
					int tblID = Integer.parseInt(str_item[0]);
					// removeEntry(int) opens and closes its own database, so it works although
					// DBquery's constructor closed the adapter; if no DBquery has been built,
					// getDBadapter is null and that exception is also caught.
					DBquery.getDBadapter().removeEntry(tblID); 
					Toast.makeText(getApplicationContext(), "Item Deleted",
				             Toast.LENGTH_SHORT).show();
				    // Ends the activity after one deletion, so the list never shows a deleted row.
				    finish();
				}catch(Exception e){e.printStackTrace();}
			}
		});
       
    }
       
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu2, menu);
        return true;

    }
       
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean ret = false;
        
        // delete_item only consumes the selection; exit finishes and returns false.
        switch (item.getItemId()) {
        case R.id.delete_item:
            ret = true;
            break;
        case R.id.about_item:
        	MyMenu1.showInfo(getApplicationContext());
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
        
    
    public void deleteItems(Context context){
   	
    }

    
    @Override
    public void onDestroy(){
        super.onDestroy();
    	finish();
    }
    
    @Override
    public void onStop(){
        super.onStop();
    	// Leaving the screen ends the activity, so it is not kept in the back stack.
    	finish();
    }
    
}
