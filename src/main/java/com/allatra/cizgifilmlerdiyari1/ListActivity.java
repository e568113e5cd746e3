/*
 * Shows the loaded categories as an expandable list with every group opened. Each video choice
 * goes through AdManager, so an interstitial may run first, and then PlayActivity starts with the
 * chosen group and child positions.
 */
package com.allatra.cizgifilmlerdiyari1;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

public class ListActivity extends AppCompatActivity {
    AdManager adManager;
    ExpandableListView listview;
    ListViewAdapter listviewAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // AdManager casts its context to ListActivity when it shows an ad, so it must be built
        // with this activity.
        adManager=new AdManager(this);

        listview = findViewById(R.id.listview);
        listviewAdapter = new ListViewAdapter(ListActivity.this, App.categories);
        listview.setAdapter(listviewAdapter);
        for(int i =0;i<listviewAdapter.getGroupCount();i++){
            listview.expandGroup(i);
        }
    }

    void play(int groupPosition,int childPosition){
        adManager.Call(()->{
            Intent intent = new Intent(this,PlayActivity.class);
            intent.putExtra("groupPosition",groupPosition);
            intent.putExtra("childPosition",childPosition);
            startActivity(intent);
        });
    }

    public void refreshList(){
        listviewAdapter.notifyDataSetChanged();
    }
}
