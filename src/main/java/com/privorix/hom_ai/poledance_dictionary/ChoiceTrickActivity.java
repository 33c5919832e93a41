/*
 * Shows every trick from the database in a list and, when the choose button is pressed, links each
 * trick the adapter reports as selected to the plan whose id came in the starting intent. onCreate
 * wires the views and opens the database helper. onResume reloads the tricks and builds a fresh
 * adapter each time the screen returns. onDestroy closes the helper. Cancel just closes the screen
 * without touching the database.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * activity_dialog show trick index for choise and add the list to plan
 */

public class ChoiceTrickActivity extends AppCompatActivity{

    private ListView lv_trick;
    private AdapterPlanElements adapterElements; // trick adapter
    private ArrayList<Trick> arrayTrick, arrayChoiseTrick; // all tricks, choise tricks
    private MyDataHelper db;
    private long id_plan;
    Plan plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_dialog_plan);

        lv_trick=(ListView)findViewById(R.id.lv_trick);//тут инициализируем I_trick listviev
        lv_trick.setOnItemClickListener(itemClickListener);
        db=new MyDataHelper(this);//инициируем работу с БД
        Intent intent=getIntent();
        // A missing "id_plan" extra gives -1; the choose handler then looks up that id and adds
        // nothing if no plan is found.
        id_plan=intent.getIntExtra("id_plan", -1);

        Button btn_vibor=(Button)findViewById(R.id.btn_vibor);
        Button btn_cansel=(Button) findViewById(R.id.btn_cansel);

        btn_vibor.setOnClickListener(viborClick);
        btn_cansel.setOnClickListener(canselClick);


    }

    @Override
    protected void onResume(){ // overriden for upload data in list
        super.onResume();

        // Loading here rather than in onCreate refreshes the list from the database every time the
        // activity comes back to the front.
        arrayTrick=db.selectAllTrick();
        adapterElements=new AdapterPlanElements(this,arrayTrick);//инициализируем universal адаптер для элеметов плана
        lv_trick.setAdapter(adapterElements);

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        db.close();
    }

    View.OnClickListener canselClick =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    View.OnClickListener viborClick=new View.OnClickListener() {// click "choise"
        @Override
        public void onClick(View v) {

            arrayChoiseTrick=adapterElements.getSelectedElements();

            plan=db.findPlanById(id_plan);
            Trick trick;

            // Each selected trick is added with its own addPlanResource call, and only when the
            // plan exists; a missing plan or an empty selection still reaches finish, so the
            // screen closes either way.
            if(plan!=null){// if is exist plan
                for (int i=0;i<arrayChoiseTrick.size();i++){
                    trick=arrayChoiseTrick.get(i);
                    db.addPlanResource(id_plan,trick.getId());// add item to plan

                }
            }
            finish();//close activity

        }
    };

    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //заглушка
        }
    };

}
