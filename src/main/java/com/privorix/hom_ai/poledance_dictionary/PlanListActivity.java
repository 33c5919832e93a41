/*
 * Lists all training plans and opens PlanActivity for them. onResume reloads the list from
 * MyDataHelper each time and inserts one sample plan when the table is empty, so the list never
 * appears empty. Tapping a row opens that plan by id, and the options menu opens PlanActivity
 * without an id so that it creates a new plan. The context menu deletes a plan after confirmation
 * and seeds the sample plan again if the last one was removed.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PlanListActivity extends AppCompatActivity {

    private MyDataHelper db;

    private ListView lv_plan;
    private AdapterPlanList adapter_plan;
    /**
     * The adapter is built over this same list, so context-menu positions index it directly.
     */
    private ArrayList<Plan> planList;

    private int id_plan;

    private Plan selectedPlan;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list);

        lv_plan = (ListView)findViewById(R.id.lv_plan);
        lv_plan.setOnItemClickListener(lisViewListener);
        registerForContextMenu(lv_plan);

        // Opened here and closed in onDestroy.
        db = new MyDataHelper(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume shows plans added or edited in PlanActivity.
        planList = db.findAllPlan();
        if(planList.size() < 1) {
            // Если план еще не создан, добавляем в вбазу учебный план
            String title = getString(R.string._training2);
            String sDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            // The sample plan uses today's dd-MM-yyyy string for both date arguments.
            Plan plan = new Plan(0, title, sDate, 0, 0, sDate);
            db.addPlan(plan);
            planList = db.findAllPlan();
        }
        // A new adapter is built each time, so the list shown always matches planList.
        adapter_plan = new AdapterPlanList(this, R.layout.layout_row_plan, planList);
        lv_plan.setAdapter(adapter_plan);

        mTracker.setScreenName("PlanList");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.menu_context_plan, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    /**
     * Every options item leads here; no id extra is sent, so PlanActivity reads its default of -1
     * and inserts a new plan.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(getApplicationContext(), PlanActivity.class);
        startActivity(intent);

        return true;
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo cmi = (AdapterView.AdapterContextMenuInfo) item .getMenuInfo();
        int position = cmi.position;
        // The long-pressed position indexes planList, which is the list behind the current
        // adapter.
        selectedPlan = planList.get(position);
        switch (item.getItemId()){
            case R.id.action_add:
                Intent intent = new Intent(getApplicationContext(), PlanActivity.class);
                startActivity(intent);
                break;
            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(selectedPlan.getTitle() + "\n" + getString(R.string._delete_plan));
                builder.setPositiveButton(getString(R.string._delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is followed by the same empty-table reseed as onResume, then a
                        // fresh adapter over the reloaded list.
                        db.deletePlan(selectedPlan);
                        planList = db.findAllPlan();
                        if(planList.size() < 1) {
                            // Если план еще не создан, добавляем в вбазу учебный план
                            String title = getString(R.string._training2);
                            String sDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                            Plan plan = new Plan(0, title, sDate, 0, 0, sDate);
                            db.addPlan(plan);
                            planList = db.findAllPlan();
                        }
                        adapter_plan = new AdapterPlanList(PlanListActivity.this, R.layout.layout_row_plan, planList);
                        lv_plan.setAdapter(adapter_plan);
                    }
                });
                builder.setNegativeButton(getString(R.string._cansel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
        return super.onContextItemSelected(item);
    }

    AdapterView.OnItemClickListener lisViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Plan plan = adapter_plan.getItemByPosition(position);
            Intent intent = new Intent(getApplicationContext(), PlanActivity.class);
            // A null item sends -1, which makes PlanActivity create a new plan; otherwise the
            // plan's id is sent under the key PlanActivity reads.
            if(plan == null){
                intent.putExtra("id_plan", -1);
            }else{
                intent.putExtra("id_plan", plan.getId());
            }
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper opened in onCreate is closed here.
        db.close();
    }
}
