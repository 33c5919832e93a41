/*
 * Shows plans as rows with a title, a date and a completion checkbox, and turns an empty list into
 * one null entry drawn as an add-plan row. The adapter keeps its own reference to the caller's
 * list. getCount and getView read from that list, so the ArrayAdapter base, created without items,
 * holds no data.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterPlanList extends ArrayAdapter<ArrayList<Plan>> {
    private Context context;
    private View viewRow;
    private TextView titlePlan;
	private TextView datePlan;
	private CheckBox cb_complete;
    private ArrayList<Plan> data;
    private int position;
    View.OnClickListener clickListener_forOpenPlan = new View.OnClickListener() {

		@Override
        public void onClick(View v) {
        }
    };

    public AdapterPlanList(Context context, int resource, ArrayList<Plan> data) {
        super(context, R.layout.layout_row_plan);
        this.context = context;
        // The reference is kept, not copied, so the null placeholder added below also appears in
        // the caller's list.
        this.data = data;
		// An empty list gets a placeholder row for adding a plan
		if(data.size()==0){
			this.data.add(null);
		}
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewRow = convertView;
        if (viewRow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewRow = inflater.inflate(R.layout.layout_row_plan, parent, false);
        }
		titlePlan = (TextView)viewRow.findViewById(R.id.titlePlan);
		datePlan = (TextView)viewRow.findViewById(R.id.datePlan);
		cb_complete = (CheckBox)viewRow.findViewById(R.id.cb_complete);

		if (data.get(position) == null) {
            titlePlan.setText(context.getText(R.string._add_plan));
            datePlan.setText("");
        } else {
			String sTitle = data.get(position).getTitle();
			String sDate = data.get(position).getsDate();
			int iComplete = data.get(position).getComplete();

			if (sTitle != null) {
				titlePlan.setText(sTitle);
			}
			if (sDate != null) {
				datePlan.setText(sDate);
			}

			// Only a value of exactly 1 counts as complete; 0, 2 or any other value leaves the box
			// unticked.
			if (iComplete ==1){cb_complete.setChecked(true);}else{cb_complete.setChecked(false);}

		}
        return viewRow;
    }
    @Override
    public int getCount() {
		return data.size();
	}
    /**
     * Returns null for the placeholder row, so callers must check before using the plan.
     */
    public Plan getItemByPosition(int position){
        return  data.get(position);
    }
    public void openPlanActivity(int id){
        position = id;
    }


}
