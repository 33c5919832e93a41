/*
 * Checks the plans list: the sample plan seeded when no plan exists, opening a plan or a new one
 * in PlanActivity, and deleting through the context menu behind a confirmation. Its static helpers
 * are shared with PlanActivityTest.
 */
package com.privorix.hom_ai.poledance_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** The plans list. */
@RunWith(RobolectricTestRunner.class)
public class PlanListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MyDataHelper db = new MyDataHelper(app);
    /**
     * Formatted with the pattern the plan dates use, so it matches the date shown for the seeded
     * sample plan.
     */
    private final String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    /** A context menu item, as Android hands it for the long-pressed row. */
    static MenuItem contextItem(int id, final int position) {
        // onContextItemSelected is called directly, so the menu info a long press would attach is
        // supplied here. Only the position is filled in, with no target view and an id of 0.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the support AlertDialog shown last. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the click's posted work finish before the test reads the database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNoPlanTheSampleIsSeededShownAndOpened() {
        PlanListActivity activity = Robolectric.setupActivity(PlanListActivity.class);
        ListView list = activity.findViewById(R.id.lv_plan);
        shadowOf(list).populateItems();
        // The database starts with no plan, so the one row is the sample the screen seeds: titled
        // _training2, dated today and not done.
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals(app.getString(R.string._training2), text(row, R.id.titlePlan));
        assertEquals(today, text(row, R.id.datePlan));
        assertFalse(((CheckBox) row.findViewById(R.id.cb_complete)).isChecked());

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), open.getComponent().getClassName());
        // Tapping a row starts PlanActivity with the plan's id as the id_plan extra.
        assertEquals(db.findAllPlan().get(0).getId(), open.getIntExtra("id_plan", -1));

        shadowOf(activity).clickMenuItem(R.id.action_add);
        // The add action starts PlanActivity with no id, which makes it create a plan.
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("id_plan"));
    }

    @Test
    public void deleteAsksThenRemovesThePlanAndSeedsTheSampleWhenItWasTheLast() {
        int leg = (int) db.addPlan(new Plan(0, "Leg day", today, 1, 0, today));
        PlanListActivity activity = Robolectric.setupActivity(PlanListActivity.class);
        ListView list = activity.findViewById(R.id.lv_plan);
        shadowOf(list).populateItems();
        assertEquals(1, list.getCount());
        assertEquals("Leg day", text(list.getChildAt(0), R.id.titlePlan));
        // A complete value of 1 shows as a checked box.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_complete)).isChecked());

        activity.onContextItemSelected(contextItem(R.id.action_delete, 0));
        // There is still one plan, because the delete waits for the dialog's answer.
        assertEquals(1, db.findAllPlan().size());
        answer(DialogInterface.BUTTON_POSITIVE);
        ArrayList<Plan> plans = db.findAllPlan();
        assertEquals(1, plans.size());
        // Removing the last plan seeds a new sample, and AUTOINCREMENT gives it a fresh row id
        // rather than the deleted one.
        assertNotEquals(leg, plans.get(0).getId());
        assertEquals(app.getString(R.string._training2), plans.get(0).getTitle());

        // The context menu's add action also opens PlanActivity without an id.
        activity.onContextItemSelected(contextItem(R.id.action_add, 0));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(open.hasExtra("id_plan"));
    }
}
