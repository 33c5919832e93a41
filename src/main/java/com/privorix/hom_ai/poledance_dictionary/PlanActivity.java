/*
 * Shows and edits one training plan. onCreate takes a plan id from the launching intent, or
 * inserts a new plan when there is none. Each onResume then calls initData, which reloads that
 * plan from MyDataHelper into the title, date, completion and notification widgets and into the
 * list of tricks linked to it. Date and time fields are filled through managed dialogs whose
 * listeners write formatted text back into the EditTexts. The save action copies the widgets back
 * into the shared plan field, persists it, refreshes app widgets and, when notification is
 * checked, schedules an AlarmManager broadcast.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PlanActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; initData, savePlan and the delete confirmation
     * all read and write through it.
     */
    private MyDataHelper db;

    /**
     * Replaced by initData on every onResume, so unsaved edits in the widgets are overwritten with
     * stored values whenever the activity resumes; savePlan and the delete callback dereference
     * it.
     */
    private Plan plan = null;

    private TextView tv_title;
    private EditText et_date;
    private CheckBox cb_complete;
    private CheckBox cb_notif;
    private EditText et_dateNotif;
    private EditText et_timeNotif;
    private ListView lv_trick;
    private AdapterPlanResource adapterResource;
    private AdapterPlanElements adapterElements;
    /**
     * Resolved once in onCreate, and used by initData as the key for every reload.
     */
    private long id_plan;
    private long new_id_plan;

    /**
     * Ids passed to showDialog and matched in onCreateDialog.
     */
    private final int DIALOG_DATE = 1;
    private final int DIALOG_DATE_NOTIF = 2;
    private final int DIALOG_TIME_NOTIF = 3;
    private final int DIALOG_ADD_ELEMENT = 4;
    /**
     * PlanListActivity writes this same key as a literal, and it is also used for the extras sent
     * to ChoiceTrickActivity and to the alarm broadcast.
     */
    private String EXTRA_ID_PLAN = "id_plan";
    private String EXTRA_TITLE_PLAN = "title_plan";



    /**
     * Backing list of the trick ListView; it always holds at least one element, a placeholder
     * Trick when no tricks are linked, and context-menu positions index into it, so it must always
     * be replaced together with the adapter.
     */
    private ArrayList<Trick> resourcesData;


    /**
     * Both are parsed from the stored plan in initData; dateNotif is overwritten again by
     * setNotification and savePlan.
     */
    private Date datePlan = null;           // Дата тренировки
    private Date dateNotif = null;     // Дата уведомления

    /**
     * Carries the long-pressed row across the asynchronous delete confirmation, whose callback
     * reads it later.
     */
    private Trick selectedTrick = null;

    private AlarmNotifySetter alarmSetter;

    private Tracker mTracker;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);

        alarmSetter = new AlarmNotifySetter();

        tv_title = (TextView)findViewById(R.id.et_title);
        et_date = (EditText)findViewById(R.id.et_date);
        // showDialog makes Android call onCreateDialog only on first use of an id and reuse that
        // dialog afterwards, so a picker opens at the time it was first built, not at the field's
        // current text.
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DIALOG_DATE);
            }
        });
        cb_complete = (CheckBox)findViewById(R.id.cb_complete);
        cb_notif = (CheckBox) findViewById(R.id.cb_notif);
        cb_notif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        et_dateNotif = (EditText)findViewById(R.id.et_dateNotif);
        et_dateNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DIALOG_DATE_NOTIF);
            }
        });
        et_timeNotif = (EditText)findViewById(R.id.et_timeNotif);
        et_timeNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DIALOG_TIME_NOTIF);
            }
        });

        lv_trick = (ListView)findViewById(R.id.lv_trick);
        registerForContextMenu(lv_trick);
        // Gives the list a placeholder row until initData, run from onResume, replaces both the
        // list and the adapter.
        resourcesData = new ArrayList<Trick>();
        resourcesData.add(new Trick());              // если список пустой то добавладяем фейковый элемент с NULL дадными
        adapterResource = new AdapterPlanResource(getApplicationContext(), resourcesData);
        lv_trick.setAdapter(adapterResource);
        lv_trick.setOnItemClickListener(itemClickListener);

        // The helper must exist before the id check, because the new-plan branch inserts through
        // it.
        db = new MyDataHelper(this);
        Intent intent = getIntent();
        // The default -1 means the intent had no id, for example when PlanListActivity opens this
        // screen from its menus; a new plan dated today in dd-MM-yyyy form is then inserted, and
        // its returned id is used from then on.
        id_plan = intent.getIntExtra(EXTRA_ID_PLAN, -1);        // если мы перешли с листа тренировок, то в этом получаем id выбранной тренировки
        if(id_plan == -1){                                      // если не получили id вероятно мы перешли с кнопки добавления плана, а не с листа и создаем новый план
            id_plan = db.addPlan(new Plan(new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
        }

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes tricks linked in ChoiceTrickActivity appear when the
        // user returns here.
        initData();
        mTracker.setScreenName("PlanActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_plan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Passes the plan id so the trick chosen on the next screen can be linked to this
            // plan; new_id_plan is the fallback while plan is null.
            case R.id.action_add:
                Intent intent = new Intent(this, ChoiceTrickActivity.class);
                if(plan != null){
                    intent.putExtra(EXTRA_ID_PLAN, plan.getId());   // передаем id, чтобы в экране выбора можно было сязать элемент с планом
                }else{
                    intent.putExtra(EXTRA_ID_PLAN, new_id_plan);   // передаем id, чтобы в экране выбора можно было сязать элемент с планом
                }
                startActivity(intent);
                break;
            case R.id.action_save:
                savePlan();
                break;
        }
        // Both handled cases still fall through to super, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.menu_context_plan, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row position indexes resourcesData, which lines up because the adapter is built over
        // that same list; on an empty plan, this selects the placeholder Trick.
        AdapterView.AdapterContextMenuInfo cmi = (AdapterView.AdapterContextMenuInfo) item .getMenuInfo();
        int position = cmi.position;
        selectedTrick = resourcesData.get(position);

        switch (item.getItemId()){
            case R.id.action_add:
                Intent intent = new Intent(this, ChoiceTrickActivity.class);
                if(plan != null){
                    intent.putExtra(EXTRA_ID_PLAN, plan.getId());   // передаем id, чтобы в экране выбора можно было сязать элемент с планом
                }else{
                    intent.putExtra(EXTRA_ID_PLAN, new_id_plan);   // передаем id, чтобы в экране выбора можно было сязать элемент с планом
                }
                startActivity(intent);
                break;
            case R.id.action_delete:
                // On confirmation, the link between this plan and the trick is deleted, and
                // initData rebuilds the list, adding the placeholder again if it became empty.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(selectedTrick.getTitle() + ", \n" + getString(R.string._delete_element));
                builder.setPositiveButton(getString(R.string._delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        db.deletePlanResource(plan.getId(), selectedTrick.getId());
                        initData();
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

    private void initData(){
        // If no row is found, the widgets are filled with the current time, and plan stays null;
        // nothing is inserted on this path.
        plan = db.findPlanById(id_plan);      // ищем план по id
        if(plan == null){

            Date planDate = new Date();
            // In this branch, the plan date field shows date and time, while the stored-plan
            // branch shows only the date.
            String formatDate = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(planDate);       // Дата тренировки
            String formatDateNotif = new SimpleDateFormat("dd-MM-yyyy").format(planDate);     // Дата уведомления
            String formatTimeNotif = new SimpleDateFormat("HH:mm").format(planDate);     // Время уведомления

            et_date.setText(formatDate);
            et_dateNotif.setText(formatDateNotif);
            et_timeNotif.setText(formatTimeNotif);
            cb_complete.setChecked(false);
            cb_notif.setChecked(false);
            // This branch keeps the existing adapter and its placeholder row.
            adapterResource.notifyDataSetChanged();

        }else{

            String sDate = plan.getsDate();
            String sDateNotif = plan.getsDateNotif();

            // Each date is parsed on its own; one that fails, including a null stored string,
            // falls back to the current time without touching the other.
            try {
                datePlan = new SimpleDateFormat("dd-MM-yyyy").parse(sDate);
            } catch (Exception e) {
                datePlan = new Date();
            }
            try {
                dateNotif = new SimpleDateFormat("dd-MM-yyy HH:mm").parse(sDateNotif);
            } catch (Exception e) {
                dateNotif = new Date();
            }

            tv_title.setText(plan.getTitle());
            // Flags are stored as ints; only 1 checks the box, and any other value unchecks it.
            if(plan.getComplete() == 1){
                cb_complete.setChecked(true);
            }else{
                cb_complete.setChecked(false);
            }

            if(plan.getiNotif() == 1){
                cb_notif.setChecked(true);
            }else{
                cb_notif.setChecked(false);
            }

            if(datePlan != null)
                et_date.setText(new SimpleDateFormat("dd-MM-yyyy").format(datePlan));
            if(dateNotif != null) {
                // The single stored notification value is split into a date field and a time
                // field; savePlan joins them again with a space.
                et_dateNotif.setText(new SimpleDateFormat("dd-MM-yyyy").format(dateNotif));
                et_timeNotif.setText(new SimpleDateFormat("HH:mm").format(dateNotif));
            }


            // A new adapter is built over the reloaded list, so the list the click and context
            // handlers index matches the rows on screen.
            resourcesData = db.fingTrickForPlan(plan.getId());
            if(resourcesData.size() < 1){
                resourcesData.add(new Trick());
            }

            adapterResource = new AdapterPlanResource(getApplicationContext(), resourcesData);
            lv_trick.setAdapter(adapterResource);
            adapterResource.notifyDataSetChanged();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Pickers start at the current date and time; an id with no case returns null.
        Calendar cal = Calendar.getInstance();
        Dialog dialog = null;
        switch (id){
            case DIALOG_DATE:
                dialog = new DatePickerDialog(this,
                        mCallBackDatePlan,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                break;
            case DIALOG_DATE_NOTIF:
                dialog = new DatePickerDialog(this,
                        mCallBackDateNotif,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                break;
            case DIALOG_TIME_NOTIF:
                dialog = new TimePickerDialog(this,
                        mCallBackTimeNotif,
                        cal.get(Calendar.HOUR_OF_DAY),
                        cal.get(Calendar.MINUTE),
                        true);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /**
     * DatePicker months are zero-based, hence the +1. For day 5 and monthOfYear 2, this builds an
     * unpadded "5-3-" plus the year, and the parse and format round trip pads it to "05-03-".
     */
    DatePickerDialog.OnDateSetListener mCallBackDatePlan = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String sDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            Date date = null;
            try {
                date = new SimpleDateFormat("dd-MM-yyyy").parse(sDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String format = new SimpleDateFormat("dd-MM-yyyy").format(date);

            et_date.setText(format);


        }
    };
    /**
     * Uses the same month shift and zero padding as the plan-date listener, writing to the
     * notification date field instead.
     */
    DatePickerDialog.OnDateSetListener mCallBackDateNotif = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String sDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            Date date = null;
            try {
                date = new SimpleDateFormat("dd-MM-yyyy").parse(sDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String format = new SimpleDateFormat("dd-MM-yyyy").format(date);

            et_dateNotif.setText(format);
        }
    };
    /**
     * The round trip pads the 24-hour time, so hour 9 and minute 5 become "9:5" and then "09:05".
     */
    TimePickerDialog.OnTimeSetListener mCallBackTimeNotif = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String sTime = hourOfDay + ":" + minute;
            Date time = null;
            try {
                time = new SimpleDateFormat("HH:mm").parse(sTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String format = new SimpleDateFormat("HH:mm").format(time);

            et_timeNotif.setText(format);
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Trick trick = resourcesData.get(position);

            // The placeholder row only shows a toast, while real tricks open TrickDialogFragment.
            if(!trick.isNull()) {
                TrickDialogFragment dialog = new TrickDialogFragment();
                dialog.setTrick(trick);
                dialog.show(getSupportFragmentManager(), "trickDialog");
            }else{
                Toast.makeText(getApplicationContext(), R.string.confirm_1, Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Builds the "dd-MM-yyyy HH:mm" form that initData parses back; it requires plan to be
     * non-null.
     */
    public void savePlan(){
        String sDateNotif = et_dateNotif.getText().toString();
        String sTimeNotif = et_timeNotif.getText().toString();
        String sDate = sDateNotif + " " + sTimeNotif;

        plan.setTitle(tv_title.getText().toString());
        plan.setsDate(et_date.getText().toString());
        int i = 0;
        if(cb_complete.isChecked())
            i = 1;
        plan.setComplete(i);
        // setNotification reads the date and time fields itself, so it does not depend on the
        // fields set below; the unchecked path stores 0 and cancels this plan's alarm.
        if(cb_notif.isChecked()) {
            setNotification(this, plan);
            plan.setiNotif(1);
        }else{
            plan.setiNotif(0);
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(getApplicationContext(),
                    plan.getId(), new Intent(getApplicationContext(), AlarmNotifySetter.class), PendingIntent.FLAG_CANCEL_CURRENT));
        }
        plan.setsDateNotif(sDate);
        // The plan is persisted before the widgets are told to update, so they read the saved row.
        db.savePlan(plan);
        AppWidget widget = new AppWidget();
        widget.updateAllWidget(this);

        // Refreshes dateNotif from the joined text; a parse failure only prints the trace.
        try {
            dateNotif = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Broadcasts the widget's forced-update action so widgets refresh after this screen
        // closes; the database is closed last.
        Intent updateWidgetIntent = new Intent(AppWidget.FORCE_WIDGET_UPDATE);
        sendBroadcast(updateWidgetIntent);
        db.close();
    }

    private void setNotification(Context context, Plan plan){
        // The alarm is built on the application context, not on the passed context.
        Context appContext = getApplicationContext();        // получили контекст приложения
        // настройка AlarmManager
        AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        // The broadcast goes to AlarmNotifySetter and carries the plan id and title under the
        // shared keys.
        Intent alarmIntent = new Intent(appContext, AlarmNotifySetter.class);
        alarmIntent.putExtra(EXTRA_ID_PLAN, plan.getId());
        alarmIntent.putExtra(EXTRA_TITLE_PLAN, plan.getTitle());
        // The plan id as request code keeps one PendingIntent per plan, so this cancel replaces
        // only this plan's pending alarm.
        PendingIntent pIntent = PendingIntent.getBroadcast(appContext, plan.getId(), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        am.cancel(pIntent);     // если уже ожидается уведомление с этим pIntent, отменяем его

        String sDate = et_dateNotif.getText().toString();
        String sTime = et_timeNotif.getText().toString();
        String sDateNotif = sDate + " " + sTime;
        try {
            dateNotif = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(sDateNotif);
        } catch (ParseException e) {
            // A date that fails to parse becomes the current time, so the wakeup alarm below fires
            // immediately.
            dateNotif = new Date();
        }
        // RTC_WAKEUP uses wall-clock milliseconds and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, dateNotif.getTime(), pIntent);
    }
}
