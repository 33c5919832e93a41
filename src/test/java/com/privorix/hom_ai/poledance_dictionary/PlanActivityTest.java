/*
 * Runs PlanActivity against a real MyDataHelper and checks what it saves, which alarms it leaves
 * in AlarmManager and which screens it opens. Dates and times are set through the same picker
 * dialogs the user sees. The test clicks their positive buttons and idles the main looper, so the
 * pickers' callbacks have run before anything is read.
 */
package com.privorix.hom_ai.poledance_dictionary;

import static com.privorix.hom_ai.poledance_dictionary.PlanListActivityTest.answer;
import static com.privorix.hom_ai.poledance_dictionary.PlanListActivityTest.contextItem;
import static com.privorix.hom_ai.poledance_dictionary.PlanListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

/** Editing a plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MyDataHelper db = new MyDataHelper(app);

    /**
     * Passes the id as an int extra, cast from the long that addPlan returns.
     */
    private PlanActivity open(long id) {
        return Robolectric.buildActivity(PlanActivity.class, new Intent(app, PlanActivity.class).putExtra("id_plan", (int) id)).setup().get();
    }

    private String field(PlanActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private void pickDate(PlanActivity activity, int field, int day) {
        activity.findViewById(field).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 1 is February and day 3 ends up as "03-02-2027".
        date.updateDate(2027, 1, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePlanThenSavesWhatThePickersSetAndSetsTheReminder() throws Exception {
        // a reminder that holds a date alone, as the sample plan's does, leaves the plan's own date
        long id = db.addPlan(new Plan(0, "Leg day", "20-01-2027", 0, 0, "20-01-2027"));
        // Opening the screen fills the title and date fields from the stored row.
        PlanActivity activity = open(id);
        assertEquals("Leg day", field(activity, R.id.et_title));
        assertEquals("20-01-2027", field(activity, R.id.et_date));
        ListView list = activity.findViewById(R.id.lv_trick);
        shadowOf(list).populateItems();
        // With no linked trick, the list shows one placeholder row: the add-element text over the
        // default picture. Tapping it shows the confirm_1 toast.
        assertEquals(app.getString(R.string._add_element), text(list.getChildAt(0), R.id.tv_title));
        assertEquals(R.drawable.def, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_img)).getDrawable()).getCreatedFromResId());
        shadowOf(list).performItemClick(0);
        assertEquals(app.getString(R.string.confirm_1), ShadowToast.getTextOfLatestToast());

        pickDate(activity, R.id.et_date, 3);
        pickDate(activity, R.id.et_dateNotif, 2);
        activity.findViewById(R.id.et_timeNotif).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 9 and minute 5 are stored zero-padded, giving the "09:05" part of the reminder.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_title)).setText("Arms day");
        ((CheckBox) activity.findViewById(R.id.cb_complete)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_notif)).setChecked(true);
        // Saving writes every field at once, and the reminder date and time are joined into one
        // "dd-MM-yyyy HH:mm" value.
        shadowOf(activity).clickMenuItem(R.id.action_save);

        Plan saved = db.findPlanById(id);
        assertEquals("Arms day", saved.getTitle());
        assertEquals("03-02-2027", saved.getsDate());
        assertEquals(1, saved.getComplete());
        assertEquals(1, saved.getiNotif());
        assertEquals("02-02-2027 09:05", saved.getsDateNotif());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm fires at the reminder parsed in the default time zone, using the same pattern
        // as the saved value.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse("02-02-2027 09:05").getTime(), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmNotifySetter.class.getName(), fired.getComponent().getClassName());
        // The alarm's intent carries the plan id, which is the key the reminder notification uses
        // to reopen the plan.
        assertEquals(id, fired.getIntExtra("id_plan", -1));

        PlanActivity reopened = open(id);
        assertEquals("03-02-2027", field(reopened, R.id.et_date));
        // Reopening splits the stored reminder back into its date and time fields.
        assertEquals("02-02-2027", field(reopened, R.id.et_dateNotif));
        assertEquals("09:05", field(reopened, R.id.et_timeNotif));
        assertTrue(((CheckBox) reopened.findViewById(R.id.cb_notif)).isChecked());

        // another plan's reminder keeps this one's; turning this one off cancels it alone
        long other = db.addPlan(new Plan(0, "Core day", "21-01-2027", 0, 0, "21-01-2027 08:00"));
        PlanActivity second = open(other);
        ((CheckBox) second.findViewById(R.id.cb_notif)).setChecked(true);
        shadowOf(second).clickMenuItem(R.id.action_save);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Each plan gets its own alarm, so saving the second plan leaves the first plan's alarm in
        // place.
        assertEquals(2, alarms.getScheduledAlarms().size());
        ((CheckBox) reopened.findViewById(R.id.cb_notif)).setChecked(false);
        shadowOf(reopened).clickMenuItem(R.id.action_save);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(other, shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getIntExtra("id_plan", -1));
        // The analytics library logs under the GAv4 tag, and its first message holds the
        // PlanActivity screen name.
        assertTrue(ShadowLog.getLogsForTag("GAv4").get(0).msg.contains("PlanActivity"));
    }

    @Test
    public void listsItsTricksShowsOneAndUnlinksItAfterConfirmation() {
        // This fills the trick table, so index 1 is the second bundled trick.
        Robolectric.setupActivity(SplashActivity.class);
        Trick trick = db.selectAllTrick().get(1);
        long id = db.addPlan(new Plan(0, "Leg day", "20-01-2027", 0, 0, "20-01-2027"));
        db.addPlanResource(id, trick.getId());
        PlanActivity activity = open(id);
        ListView list = activity.findViewById(R.id.lv_trick);
        shadowOf(list).populateItems();
        // Row 0 is now the linked trick rather than the placeholder.
        assertEquals(trick.getTitle(), text(list.getChildAt(0), R.id.tv_title));
        shadowOf(list).performItemClick(0);
        // The dialog fragment is added by a posted transaction, so the looper must run before the
        // lookup by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("trickDialog"));

        shadowOf(activity).clickMenuItem(R.id.action_add);
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoiceTrickActivity.class.getName(), choose.getComponent().getClassName());
        // The chooser is handed the same plan id.
        assertEquals(id, choose.getIntExtra("id_plan", -1));

        // Deleting row 0 only asks first: the link is still there until the positive button is
        // clicked.
        activity.onContextItemSelected(contextItem(R.id.action_delete, 0));
        assertEquals(1, db.fingTrickForPlan((int) id).size());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.fingTrickForPlan((int) id).size());
    }

    @Test
    public void openedWithoutIdCreatesAPlan() {
        // Opened with no id extra, the screen inserts a new plan as soon as it is set up. The
        // database starts empty, so the count is exactly one.
        Robolectric.setupActivity(PlanActivity.class);
        assertEquals(1, db.findAllPlan().size());
    }
}
