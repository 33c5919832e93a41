/*
 * Sends the broadcasts the reminder relies on straight to the app: the alarm's intent to
 * AlarmNotifySetter, and the boot broadcast. It then checks the notification posted and the alarms
 * set again for the plans whose reminder is on.
 */
package com.privorix.hom_ai.poledance_dictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.List;

/** The reminder, and setting it again after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAlarmPostsANotificationThatOpensThePlan() {
        // This is the intent an alarm delivers. No plan row is needed, since the title travels in
        // the extra.
        app.sendBroadcast(new Intent(app, AlarmNotifySetter.class).putExtra("id_plan", 7).putExtra("title_plan", "Leg day"));
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is posted under the plan id, so a later one for the same plan replaces
        // it.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals(app.getString(R.string._notif_plan_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Leg day", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PlanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("id_plan", -1));
    }

    @Test
    public void afterABootEachPlanWithItsReminderOnGetsItsAlarmAgain() throws Exception {
        MyDataHelper db = new MyDataHelper(app);
        // Plan fields are id, title, date, complete, notif and date_notif; notif 1 turns the
        // reminder on.
        long on = db.addPlan(new Plan(0, "On", "05-03-2027", 0, 1, "05-03-2027 09:30"));
        long also = db.addPlan(new Plan(0, "Also on", "07-03-2027", 0, 1, "07-03-2027 08:00"));
        // This plan has notif 0, so it must get no alarm after the boot.
        db.addPlan(new Plan(0, "Off", "06-03-2027", 0, 0, "06-03-2027 10:00"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Only the two plans with notif 1 are scheduled, in the order the plans were added.
        assertEquals(2, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
        // The trigger time is date_notif read with the same pattern, in the default time zone.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse("05-03-2027 09:30").getTime(), alarms.get(0).triggerAtTime);
        assertEquals(on, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("id_plan", -1));
        assertEquals(also, shadowOf(alarms.get(1).operation).getSavedIntent().getIntExtra("id_plan", -1));
    }
}
