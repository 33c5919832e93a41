/*
 * Loads all tricks, picks the one whose id matches the extra, and shows it in TrickDialogFragment.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Shows one trick's details; the widget opens it with the trick's id as int extra "trick".
 */
public class TrickActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives -1, which matches no row id, so nothing is shown.
        int id_trick = getIntent().getIntExtra("trick", -1);
        MyDataHelper db = new MyDataHelper(this);
        ArrayList<Trick> trickList = db.selectAllTrick();
        db.close();

        // Ids are primary keys, so at most one trick matches.
        for (Trick trick : trickList) {
            if (trick.getId() == id_trick) {
                TrickDialogFragment dialog = new TrickDialogFragment();
                dialog.setTrick(trick);
                dialog.show(getSupportFragmentManager(), "trickDialog");
            }
        }
    }
}
