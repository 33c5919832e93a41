/*
 * Binds a list of tricks to rows with a checkbox, image, title and a text from the sl string
 * array. It remembers which rows the user ticks, so getSelectedElements can return those tricks in
 * list order. The check list runs parallel to the data list: the constructor fills it with one
 * false per trick, and each row's checkbox listener writes into it at that row's position. A null
 * entry in the data list is drawn as an add-element row with the default image instead of a trick.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdapterPlanElements extends ArrayAdapter<Trick> {
    /**
     * Taken from a new ImageRoutine and parsed as a URI to give null rows their image.
     */
    final private String DEF_IMAGENAME;
    private Context context;
    private List<Trick> data = null;
    private Trick trick;
    private ArrayList<Boolean> check;

    public AdapterPlanElements(Context context, List<Trick> object) {
        super(context, R.layout.layout_row_trick_ch, object);
        this.context = context;
        this.data = object;
        check = new ArrayList<>();
        for (int i=0; i<data.size(); i++){check.add(false);}

        ImageRoutine imageRoutine = new ImageRoutine(context);
        DEF_IMAGENAME = imageRoutine.DEF_IMAGENAME;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.layout_row_trick_ch, parent, false);
        }
        CheckBox ch_check = (CheckBox)rowView.findViewById(R.id.cb_check);
        ImageView iv_img = (ImageView)rowView.findViewById(R.id.iv_img);
        TextView tv_title = (TextView)rowView.findViewById(R.id.tv_title);
        TextView tv_sl = (TextView)rowView.findViewById(R.id.tv_sl);

        // The listener is replaced on every bind, before setChecked, so a recycled row writes to
        // the position it now shows. setChecked then fires it, storing the value check already
        // holds.
        ch_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check.set(position, isChecked);
            }
        });

        // Rows outside the data range keep whatever the recycled view last showed.
        if((position <data.size()) && (position>=0)){
            trick = data.get(position);
            String[] sl = context.getResources().getStringArray(R.array.sl);

            if (trick != null) {
                LoaderToImageView loader = new LoaderToImageView(context, trick.getPreview());
                loader.loadImage(iv_img);
                tv_title.setText(trick.getTitle());
                // getSl is read as 1-based: a value of 1 shows the first sl entry, 3 the third.
                tv_sl.setText(sl[trick.getSl()-1]);
                ch_check.setChecked(check.get(position));

            }else{
                iv_img.setImageURI(Uri.parse(DEF_IMAGENAME));
                tv_title.setText(context.getString(R.string._add_element));
                tv_sl.setText("");
                ch_check.setChecked(check.get(position));
            }
        }
        return rowView;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Walks check, not data, so only positions that have a stored flag are considered; with
     * nothing ticked it returns an empty list.
     */
    public ArrayList<Trick> getSelectedElements(){
        ArrayList<Trick> elements = new ArrayList<>();
        for (int i=0; i<check.size(); i++){
            if (check.get(i)){
                elements.add(data.get(i));
            }
        }
        return elements;
    }

}
