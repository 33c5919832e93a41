/*
 * Shows one trick's details in an alert dialog: onCreateDialog builds the dialog, binds the views
 * and sends picture touches to ImageGesture, and onResume fills the views from the Trick and sets
 * up the previous and next arrows. The trick comes from setTrick before the first show, or from
 * the saved state after the dialog is recreated. onSaveInstanceState writes it under the same key
 * that onCreateDialog reads back. A database helper is created when the dialog is built and closed
 * when it is dismissed.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

public class TrickDialogFragment extends DialogFragment{

    /**
     * Stays null until setTrick or a saved-state restore supplies it, and onResume fills no views
     * while it is null.
     */
    private Trick trick = null;
    TextView tv_title;
    TextView tv_tag;
    TextView tv_sl;
    CheckBox cb_complete;
    CheckBox cb_traning;
    ImageView iv_favorites;
    TextView tv_content;
    ImageSwitcher imgSwitch;
    ImageGestureListener listener;
    private View view;
    ImageGesture imageGesture;
    ImageView iv_image;
    private MyDataHelper db;
    private int trikc_id;

    /**
     * Bundle key used both to save the trick and to restore it.
     */
    private final String TRICK_ID = "trick_id";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        db = new MyDataHelper(getActivity());

        // A saved trick replaces any trick that setTrick set before recreation.
        if (savedInstanceState != null)if (savedInstanceState.containsKey(TRICK_ID)){
            trick = (Trick)savedInstanceState.getSerializable(TRICK_ID);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        view = getActivity().getLayoutInflater().inflate(R.layout.activity_trick, null);

        builder.setTitle(getString(R.string.title_activity_trick));

        tv_title = (TextView)view.findViewById(R.id.TV_Title);
        tv_tag = (TextView)view.findViewById(R.id.TV_tag);
        tv_sl = (TextView)view.findViewById(R.id.TV_sl);
        cb_complete = (CheckBox)view.findViewById(R.id.CB_complete);
        cb_traning = (CheckBox)view.findViewById(R.id.CB_training);
        iv_favorites = (ImageView)view.findViewById(R.id.IV_favorites);
        tv_content = (TextView)view.findViewById(R.id.TV_content);
        tv_content.setMovementMethod(new ScrollingMovementMethod());


        iv_image = (ImageView)view.findViewById(R.id.iv_image);
        // trick is used here without a null check, so it must already be set or restored when the
        // dialog is created.
        imageGesture = new ImageGesture(getActivity(), trick.getResources(), iv_image);
        // The picture's touches go to ImageGesture, whose detector pages the pictures on a swipe.
        iv_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return imageGesture.onTouchEvent(event);
            }
        });
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(trick!=null){
            tv_title.setText(trick.getTitle());
            tv_tag.setText(trick.getTag());
            String sl[] = getResources().getStringArray(R.array.sl);
            // Difficulty is stored from 1 but the array counts from 0, so a trick with sl 2 shows
            // sl[1]; a value outside 1 to the array length throws.
            tv_sl.setText(sl[trick.getSl()-1]);
            // The flags are ints and only 1 counts as set; any other value leaves a box unchecked
            // or shows the empty star.
            cb_complete.setChecked(trick.getComplete() == 1);
            cb_traning.setChecked(trick.getTraining() == 1);
            iv_favorites.setImageResource(trick.getFavorites() == 1 ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
            tv_content.setText(trick.getConten());
            Log.d("width",String.valueOf(iv_image.getMeasuredWidth())+ ":" +String.valueOf(tv_content.getMeasuredWidth()));
            // The first resource is always shown first, with both positions set back to it, so a
            // trick needs at least one entry with a "uri" key.
            imageGesture.setCurrentPosition(position = 0);
            imageGesture.setImg(trick.getResources().get(0).get("uri"));
            // The arrow listeners are attached again on every resume, replacing the old ones, and
            // share the position field.
            final ImageView iv_prev = (ImageView)view.findViewById(R.id.iv_prev);
            final ImageView iv_next = (ImageView)view.findViewById(R.id.iv_next);
            iv_prev.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // At the first picture, position stays 0 and the same image is loaded again;
                    // otherwise the index steps back one before its image is loaded.
                    if(position>0) imageGesture.setCurrentPosition(--position);
                    imageGesture.setImg(trick.getResources().get(position).get("uri"));
                }
            });
            iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With three pictures at position 2, the test 2 < 2 fails, so the last picture
                    // is loaded again and position does not move.
                    if(position<trick.getResources().size()-1) imageGesture.setCurrentPosition(++position);
                    imageGesture.setImg(trick.getResources().get(position).get("uri"));
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole Trick is stored, which putSerializable requires to be Serializable, so a
        // recreated dialog can rebuild itself without setTrick.
        outState.putSerializable(TRICK_ID, trick);
    }

    public void setTrick(Trick trick){
        // Views are filled only in onResume, so a trick set while the dialog is showing appears at
        // the next resume.
        this.trick = trick;
    }


    /**
     * The index of the shown image is shared by both arrow listeners and starts at 0 on each
     * resume.
     */
    int position = 0;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closes the helper that onCreateDialog created, giving one close for each time the dialog
        // is built.
        db.close();
    }
}
