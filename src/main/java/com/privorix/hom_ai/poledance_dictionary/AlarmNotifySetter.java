/*
 * Receives a plan's alarm broadcast and posts a notification naming the plan; tapping it opens
 * PlanActivity for that plan. The plan id and title arrive as id_plan and title_plan extras, the
 * keys BootReceiver writes. initNotify builds the notification and posts it.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class AlarmNotifySetter extends BroadcastReceiver{
    private String EXTRA_ID_PLAN ="id_plan";
    private String EXTRA_TITLE_PLAN ="title_plan";
    private NotificationManager nm;
    private Notification notification;
    private int PLAN_NOTIFY_ID = 101;

    @Override
    public void onReceive(Context context, Intent intent) {
         // A missing id extra gives -1, which is then used as the request code and the
         // notification id.
         int id_plan = intent.getIntExtra(EXTRA_ID_PLAN, -1);
         String title_plan = intent.getStringExtra(EXTRA_TITLE_PLAN);
         initNotify(context, id_plan, title_plan);
    }

    public void initNotify(Context context, int id_plan, String title_plan) {
        Resources res = context.getResources();
        String contentTitle = res.getString(R.string._notif_plan_title);
        String contentText = title_plan;
        // Using the plan id as the notification id gives each plan its own notification; a second
        // alarm for the same plan replaces the first instead of stacking.
        PLAN_NOTIFY_ID = id_plan;
        // содержимое
        Intent notificationIntent = new Intent(context, PlanActivity.class);
        notificationIntent.putExtra(EXTRA_ID_PLAN, id_plan);
        // The plan id as request code keeps one PendingIntent per plan. FLAG_CANCEL_CURRENT
        // replaces an older one, so its extra carries the current id.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                id_plan, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builderNotif = new NotificationCompat.Builder(context);
        builderNotif.setSmallIcon(R.mipmap.ic_launcher);
        builderNotif.setContentTitle(contentTitle);
        builderNotif.setTicker(res.getString(R.string._notif_plan_ticket));
        builderNotif.setContentText(contentText);
        builderNotif.setContentIntent(contentIntent);
        // Auto-cancel removes the notification once it is tapped; DEFAULT_ALL adds the default
        // sound, vibration and lights.
        builderNotif.setAutoCancel(true);
        builderNotif.setDefaults(Notification.DEFAULT_ALL);

        // Below API 16 the older getNotification call is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builderNotif.getNotification();
        } else {notification = builderNotif.build();}
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(PLAN_NOTIFY_ID, notification);
    }


}
