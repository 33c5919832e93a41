/*
 * Loads every trick once when the screen is created, shows them through AdapterPlanResource, and
 * opens TrickDialogFragment for the tapped one. The list field keeps the loaded tricks so that a
 * tap position can be mapped back to its trick.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The trick dictionary: every trick of the database in a list. A tap shows the trick's details,
 * and the menu opens the plans list.
 */
public class MainActivity extends AppCompatActivity {

    private ArrayList<Trick> trickList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The helper is closed as soon as the list is read, because this screen never writes to
        // the database.
        MyDataHelper db = new MyDataHelper(this);
        trickList = db.selectAllTrick();
        db.close();

        ListView lv_trick = (ListView) findViewById(R.id.lv_trick);
        lv_trick.setAdapter(new AdapterPlanResource(getApplicationContext(), trickList));
        lv_trick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TrickDialogFragment dialog = new TrickDialogFragment();
                // The row position indexes trickList directly, which holds because the adapter was
                // built from that same list.
                dialog.setTrick(trickList.get(position));
                dialog.show(getSupportFragmentManager(), "trickDialog");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item comes here, whatever its id.
        startActivity(new Intent(getApplicationContext(), PlanListActivity.class));
        return true;
    }
}
