/*
 * Re-arms plan alarms. On each broadcast it receives, it loads the plans from findNotifyPlan and
 * schedules one AlarmManager alarm per plan, which will deliver the plan id and title to
 * AlarmNotifySetter.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyDataHelper db = new MyDataHelper(context);
        ArrayList<Plan> planList = db.findNotifyPlan();
        if (planList.size() > 0) {
            for (int i=0; i<planList.size(); i++) {
                setNotifications(context, planList.get(i));
            }
        }
    }

    private void setNotifications(Context context, Plan plan) {
        String EXTRA_ID_PLAN ="id_plan";
        String EXTRA_TITLE_PLAN ="title_plan";

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmNotifySetter.class);
        alarmIntent.putExtra(EXTRA_ID_PLAN, plan.getId());
        alarmIntent.putExtra(EXTRA_TITLE_PLAN, plan.getTitle());

        // The plan id as request code keeps one PendingIntent per plan, the same as PlanActivity
        // sets, so each plan's alarm replaces only its own.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, plan.getId(), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Clears any alarm already set with this PendingIntent before the new time is set.
        am.cancel(pIntent);

        String sDateNotif = plan.getsDateNotif();
        Date dateNotif;
        // The notify time must read day-month-year hours:minutes. If it does not parse, the
        // current time is used and the alarm goes off at once.
        try { dateNotif = new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(sDateNotif); }
        catch (ParseException pExc) { dateNotif = new Date(); }

            // RTC_WAKEUP uses wall-clock time and wakes the device; a time already past fires
            // straight away.
            am.set(AlarmManager.RTC_WAKEUP, dateNotif.getTime(), pIntent);
    }
}
