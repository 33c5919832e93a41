/*
 * Binds a list of tricks to rows with a preview image, a title and a text from the sl string
 * array. A trick whose isNull reports true is drawn as an add-element row with the default image.
 * The list itself must hold no null entries, because isNull is called on each one. The base
 * ArrayAdapter gets no items; the count and the rows come from the kept list.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterPlanResource extends ArrayAdapter<ArrayList<Trick>> {
    final private String DEF_IMAGENAME;
    private Context context;
	private ArrayList<Trick> data = null;
    private Trick trick;
    private ImageView iv_img;
    private TextView tv_title;
    private TextView tv_rating;
    private View viewRow;
    private int position;


	public AdapterPlanResource(Context context, ArrayList<Trick> data) {
		super(context, R.layout.layout_row_trick);
	    this.context = context;
	    this.data = data;
		ImageRoutine imageRoutine = new ImageRoutine(context);
		DEF_IMAGENAME = imageRoutine.DEF_IMAGENAME;

	}
  @Override
  	public View getView(int position, View convertView, ViewGroup parent) {
	  viewRow = convertView;
	   if (viewRow == null) {
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        viewRow = inflater.inflate(R.layout.layout_row_trick, parent, false);
	    }
	      iv_img = (ImageView)viewRow.findViewById(R.id.iv_img);
	      tv_title = (TextView)viewRow.findViewById(R.id.tv_title);
	      tv_rating = (TextView)viewRow.findViewById(R.id.tv_rating);
	      // data is read directly, so a position beyond its size throws.
	      trick = data.get(position);

	    if (!trick.isNull()) {
			LoaderToImageView loader = new LoaderToImageView(context, trick.getPreview());
			loader.loadImage(iv_img);
			tv_title.setText(trick.getTitle());
			String[] sl = context.getResources().getStringArray(R.array.sl);
			// sl values are 1-based: 1 maps to the first string of the array, 2 to the second.
			tv_rating.setText(sl[trick.getSl()-1]);

		  }else{
			  iv_img.setImageURI(Uri.parse(DEF_IMAGENAME));
			  String s = context.getString(R.string._add_element);
			  tv_title.setText(s);
			  tv_rating.setText("");
		  }

	  notifyDataSetChanged();
	   return viewRow;
     }

  @Override
	public int getCount() {
	    return data.size();
	  }
}
