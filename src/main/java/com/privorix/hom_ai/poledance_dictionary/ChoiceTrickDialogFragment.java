package com.privorix.hom_ai.poledance_dictionary;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * DialogFragment, get array trick from adapter (all trick descriptions of me) and recieve ansver from user
 * dialog - class, that the class communicate with the underlying class
 */

public class ChoiceTrickDialogFragment extends DialogFragment {

    private ArrayList<Trick> arrayTrick;

    private AdapterPlanElements adapterElements;

    LinearLayout view;
    ListView lv_trick;

    ArrayList<Trick> resourcesData;

    private final String ARRAY_TRICK = "array_trick";

    /**
     * Must be called before the dialog is shown, since onCreateView builds the adapter from this
     * list; a re-created dialog restores it from the saved state.
     */
    public void setArray(ArrayList<Trick> arrayTrick) {

        this.arrayTrick=arrayTrick;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (savedInstanceState != null) arrayTrick = (ArrayList<Trick>) savedInstanceState.getSerializable(ARRAY_TRICK);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string._check_elements));

        // The list view is inflated here, before onCreateView runs, so lv_trick is ready when the
        // adapter is set.
        view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_plan, null);
        lv_trick = (ListView) view.findViewById(R.id.lv_trick);

        resourcesData = new ArrayList<>();

        // Set up the input
        builder.setView(view);

        // Set up the buttons
        builder.setPositiveButton(R.string._vibor, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The selection is kept in resourcesData; an empty list stays if the user never
                // confirms.
                resourcesData = adapterElements.getSelectedElements();
            }
        });

        builder.setNegativeButton(R.string._cansel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Cancel goes through onDismiss so the adapter and tricks are released the same
                // way as on close.
                onDismiss(dialog);
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs after onCreateDialog in the fragment lifecycle, so lv_trick already exists here.
        adapterElements = new AdapterPlanElements(getActivity(), arrayTrick);
        lv_trick.setAdapter(adapterElements);


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARRAY_TRICK, arrayTrick);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        // Cleared on dismiss; reopening needs setArray again before the adapter is rebuilt.
        adapterElements = null;
        arrayTrick = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
    }
}
