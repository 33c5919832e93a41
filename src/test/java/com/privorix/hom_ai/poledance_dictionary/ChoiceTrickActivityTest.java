/*
 * Drives ChoiceTrickActivity through its list and buttons, then checks through MyDataHelper which
 * plan_resource links it wrote. Where tricks are needed, SplashActivity is run first, because it
 * is what fills the trick table.
 */
package com.privorix.hom_ai.poledance_dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Choosing tricks for a plan. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceTrickActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MyDataHelper db = new MyDataHelper(app);

    /**
     * Opens the chooser for a plan, ticks the check boxes of the given rows, presses the choose
     * button and requires the screen to finish.
     */
    private ChoiceTrickActivity choose(long id_plan, int... rows) {
        ChoiceTrickActivity activity = Robolectric.buildActivity(ChoiceTrickActivity.class,
                new Intent(app, ChoiceTrickActivity.class).putExtra("id_plan", (int) id_plan)).setup().get();
        ListView list = activity.findViewById(R.id.lv_trick);
        // populateItems lays out the adapter's rows so that getChildAt can reach their check
        // boxes.
        shadowOf(list).populateItems();
        for (int row : rows) {
            ((CheckBox) list.getChildAt(row).findViewById(R.id.cb_check)).setChecked(true);
        }
        activity.findViewById(R.id.btn_vibor).performClick();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void chooseLinksTheCheckedTricksToThePlan() {
        Robolectric.setupActivity(SplashActivity.class);
        long id = db.addPlan(new Plan("Leg day"));
        // Picks rows 0 and 2 of the bundled list; the links come back in the order they were
        // written.
        choose(id, 0, 2);
        ArrayList<Trick> linked = db.fingTrickForPlan((int) id);
        assertEquals(2, linked.size());
        assertEquals("Fireman spin", linked.get(0).getTitle());
        assertEquals("Climb", linked.get(1).getTitle());
    }

    @Test
    public void nothingIsLinkedWithNothingCheckedOrForAPlanThatDoesNotExist() {
        Robolectric.setupActivity(SplashActivity.class);
        long id = db.addPlan(new Plan("Leg day"));
        choose(id);
        // The id one past the new plan's belongs to no plan, and checking a row for it still links
        // nothing.
        choose(id + 1, 0);
        assertEquals(0, db.fingTrickForPlan((int) id).size());
        assertEquals(0, db.fingTrickForPlan((int) id + 1).size());

        // Without an id extra, the cancel button still closes the screen.
        ChoiceTrickActivity activity = Robolectric.setupActivity(ChoiceTrickActivity.class);
        activity.findViewById(R.id.btn_cansel).performClick();
        assertTrue(activity.isFinishing());
    }
}
