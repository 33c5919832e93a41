/*
 * Creates the four tables and wraps every read and write the screens make on them. Tricks come in
 * from the bundled list through addTrick, which also records each trick's preview picture and
 * optional video as resource rows. Reads go through readTricks, which attaches each trick's
 * resources with a second query. Plans are written from a Plan's fields by planValues and read
 * back by readPlans. plan_resource rows link plans to tricks, so fingTrickForPlan can return a
 * plan's tricks in the order they were linked.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's database: the tricks, their pictures (uri, preview "1" or "0", type), the plans and
 * the links between plans and tricks.
 */
public class MyDataHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "poledance_dictionary.db";
    private static final int DB_VERSION = 1;
    /**
     * trick.id is qualified because plan_resource, joined in fingTrickForPlan, has its own id
     * column. The order of these columns is the order in which readTricks hands the values to
     * Trick.
     */
    private static final String TRICK_COLUMNS = "trick.id, title, sl, complete, tag, content, favorites, training, trick.preview";
    /**
     * This is a full SELECT prefix: callers append their WHERE or ORDER BY, and readPlans reads
     * the columns by position in this order.
     */
    private static final String PLAN_COLUMNS = "SELECT id, title, date, complete, notif, date_notif FROM plan";

    /**
     * Kept so that addTrick can build the picture path from the same preferences ImageRoutine
     * reads.
     */
    private Context context;

    public MyDataHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE trick (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, sl INTEGER, complete INTEGER,"
                + " tag TEXT, content TEXT, favorites INTEGER, training INTEGER, preview TEXT)");
        db.execSQL("CREATE TABLE resource (id INTEGER PRIMARY KEY AUTOINCREMENT, trick_id INTEGER, uri TEXT, preview TEXT, type TEXT)");
        db.execSQL("CREATE TABLE plan (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, date TEXT, complete INTEGER,"
                + " notif INTEGER, date_notif TEXT)");
        db.execSQL("CREATE TABLE plan_resource (id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER, trick_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int countByTitle(String title) {
        // Counts trick rows whose title equals the argument exactly, and gives 0 when there are
        // none.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "trick", "title = ?", new String[]{title});
    }

    /**
     * Takes a trick as LoaderTricksFromXml lists it. The list carries no level, so a bundled trick
     * is level 1, not done and not in training.
     */
    public void addTrick(ArrayList<String> for_trick) {
        SQLiteDatabase db = getWritableDatabase();
        // Item 8 is the picture name, so a name like "climb" becomes the images folder plus
        // "/climb.png", the same path saveImageInit writes to.
        String preview = new ImageRoutine(context).getImagePath(for_trick.get(8));
        ContentValues values = new ContentValues();
        values.put("title", for_trick.get(1));
        values.put("sl", 1);
        values.put("complete", 0);
        values.put("tag", "");
        // Items 2 to 5 are joined with a blank line between each, so "a", "b", "c", "d" become
        // "a\n\nb\n\nc\n\nd".
        values.put("content", for_trick.get(2) + "\n\n" + for_trick.get(3) + "\n\n" + for_trick.get(4) + "\n\n" + for_trick.get(5));
        // Integer.parseInt throws NumberFormatException if item 7 is not a whole number, and
        // nothing has been inserted yet at that point.
        values.put("favorites", Integer.parseInt(for_trick.get(7)));
        values.put("training", 0);
        values.put("preview", preview);
        long id_trick = db.insert("trick", null, values);
        // The picture is stored as the trick's resource with preview "1". It is inserted first, so
        // it comes back first in readTricks, which orders resources by id.
        addResource(db, id_trick, preview, "1", "image");
        // Item 9, a video uri, is optional: a list of nine items gives a trick with its picture
        // only.
        if (for_trick.size() > 9) {
            addResource(db, id_trick, for_trick.get(9), "0", "video");
        }
    }

    private void addResource(SQLiteDatabase db, long id_trick, String uri, String preview, String type) {
        ContentValues values = new ContentValues();
        values.put("trick_id", id_trick);
        values.put("uri", uri);
        values.put("preview", preview);
        values.put("type", type);
        db.insert("resource", null, values);
    }

    public ArrayList<Trick> selectAllTrick() {
        return readTricks(getReadableDatabase().rawQuery("SELECT " + TRICK_COLUMNS + " FROM trick ORDER BY id", null));
    }

    public ArrayList<Trick> fingTrickForPlan(int id_plan) {
        // Joining through plan_resource returns a trick once per link, ordered by when each link
        // was inserted, so a trick linked twice appears twice.
        return readTricks(getReadableDatabase().rawQuery("SELECT " + TRICK_COLUMNS + " FROM trick"
                + " JOIN plan_resource ON plan_resource.trick_id = trick.id WHERE plan_id = ? ORDER BY plan_resource.id",
                new String[]{String.valueOf(id_plan)}));
    }

    /**
     * Builds each trick, with its pictures, in the field order of Trick(ArrayList, ArrayList).
     */
    private ArrayList<Trick> readTricks(Cursor cursor) {
        ArrayList<Trick> tricks = new ArrayList<>();
        while (cursor.moveToNext()) {
            ArrayList<String> for_trick = new ArrayList<>();
            // Every column is read as a string, so numeric columns such as sl come through as
            // text, for example 1 as "1".
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                for_trick.add(cursor.getString(i));
            }
            ArrayList<HashMap<String, String>> resources = new ArrayList<>();
            // This is a second query per trick row, run on the same database while the outer
            // cursor is still open.
            Cursor res = getReadableDatabase().rawQuery("SELECT uri, preview, type FROM resource WHERE trick_id = ? ORDER BY id",
                    new String[]{for_trick.get(0)});
            while (res.moveToNext()) {
                HashMap<String, String> resource = new HashMap<>();
                resource.put("uri", res.getString(0));
                resource.put("preview", res.getString(1));
                resource.put("type", res.getString(2));
                resources.add(resource);
            }
            res.close();
            tricks.add(new Trick(for_trick, resources));
        }
        cursor.close();
        return tricks;
    }

    public long addPlan(Plan plan) {
        // Returns the new row id, which callers pass on as the plan's id. The Plan's own id is not
        // among the values, so the table assigns the id.
        return getWritableDatabase().insert("plan", null, planValues(plan));
    }

    public void savePlan(Plan plan) {
        // Matches the row by the Plan's id, so a Plan whose id has no row changes nothing.
        getWritableDatabase().update("plan", planValues(plan), "id = ?", new String[]{String.valueOf(plan.getId())});
    }

    private ContentValues planValues(Plan plan) {
        ContentValues values = new ContentValues();
        values.put("title", plan.getTitle());
        values.put("date", plan.getsDate());
        values.put("complete", plan.getComplete());
        values.put("notif", plan.getiNotif());
        values.put("date_notif", plan.getsDateNotif());
        return values;
    }

    public void deletePlan(Plan plan) {
        String[] args = {String.valueOf(plan.getId())};
        SQLiteDatabase db = getWritableDatabase();
        // Links are removed before the plan itself, so no plan_resource row is left pointing at a
        // plan id that is gone.
        db.delete("plan_resource", "plan_id = ?", args);
        db.delete("plan", "id = ?", args);
    }

    public Plan findPlanById(long id_plan) {
        ArrayList<Plan> plans = readPlans(PLAN_COLUMNS + " WHERE id = ?", String.valueOf(id_plan));
        // Returns null when no plan has that id.
        return plans.isEmpty() ? null : plans.get(0);
    }

    public ArrayList<Plan> findAllPlan() {
        return readPlans(PLAN_COLUMNS + " ORDER BY id");
    }

    /**
     * The plans whose reminder is on.
     */
    public ArrayList<Plan> findNotifyPlan() {
        return readPlans(PLAN_COLUMNS + " WHERE notif = ?", "1");
    }

    private ArrayList<Plan> readPlans(String sql, String... args) {
        ArrayList<Plan> plans = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // Column positions follow PLAN_COLUMNS: id, title, date, complete, notif, date_notif.
            plans.add(new Plan(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3),
                    cursor.getInt(4), cursor.getString(5)));
        }
        cursor.close();
        return plans;
    }

    public void addPlanResource(long id_plan, int id_trick) {
        ContentValues values = new ContentValues();
        values.put("plan_id", id_plan);
        values.put("trick_id", id_trick);
        getWritableDatabase().insert("plan_resource", null, values);
    }

    public void deletePlanResource(int id_plan, int id_trick) {
        // Removes every link between that plan and that trick, so a trick linked twice loses both
        // links.
        getWritableDatabase().delete("plan_resource", "plan_id = ? AND trick_id = ?",
                new String[]{String.valueOf(id_plan), String.valueOf(id_trick)});
    }
}
