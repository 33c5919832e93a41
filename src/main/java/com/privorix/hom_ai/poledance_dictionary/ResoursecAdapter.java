/*
 * Binds each resource map (keys "uri", "type", "preview") to an editable list row that shows its
 * image, a preview checkbox and buttons to add, delete, pick or photograph a resource. getView
 * rebinds the shared view fields and listeners for every row. The listeners edit the backing list
 * directly and then call notifyDataSetChanged to redraw. The pick and photo buttons record their
 * row in currentPosition and start an activity for result, so the context must be an Activity.
 * getCurrentPositionItem and getUri expose that row and the photo Uri, and setItemData stores a
 * chosen resource into that row.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableRow;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ResoursecAdapter extends ArrayAdapter<HashMap<String,String>>{
    private static final int IMAGE_CHOOSE = 1;
    private static final int IMAGE_PHOTO = 2;
    private ImageView IV_res, IV_add, IV_del, IV_pic, IV_photo, IV_video;
    private HashMap<String,String> resources;
    private CheckBox CB_prev;
    /**
     * Row index of the last add, pick, photo or preview action; setItemData writes into this row.
     */
    private int currentPosition=0;
    /**
     * Output Uri handed to the camera by the photo button; null until that button is first
     * pressed.
     */
    private Uri mUri = null;

    private TableRow subLayout;

    private Context context;
    private View viewRow;
    /**
     * Same list object given to super, so ArrayAdapter's clear, add and remove and this class's
     * direct edits all act on one list.
     */
    private ArrayList<HashMap<String,String >> data;

    public ResoursecAdapter(Context context, int layoutResourceId, ArrayList<HashMap<String,String>> data) {
        super(context, R.layout.layout_row_add_element, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        resources = data.get(position);

        viewRow = convertView;

        if (viewRow == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewRow = inflater.inflate(R.layout.layout_row_add_element, parent,
                    false);
        }

        // These fields are reassigned on every bind, so after any getView call they refer to the
        // views of the row bound last.
        IV_res = (ImageView) viewRow.findViewById(R.id.IV_res);
        CB_prev = (CheckBox) viewRow.findViewById(R.id.CB_prev);
        IV_add = (ImageView) viewRow.findViewById(R.id.IV_add);
        IV_del = (ImageView) viewRow.findViewById(R.id.IV_del);
        IV_pic = (ImageView) viewRow.findViewById(R.id.IV_pic);
        IV_photo = (ImageView) viewRow.findViewById(R.id.IV_photo);
        IV_video = (ImageView) viewRow.findViewById(R.id.IV_video);


        String path = data.get(position).get("uri");
        LoaderToImageView loader = new LoaderToImageView(context, path);
        loader.loadImage(IV_res);

        CB_prev.setOnCheckedChangeListener(null);
        // A row shows as the preview only when its "preview" value is exactly "1"; any other value
        // leaves the box unchecked.
        if(data.get(position).get("preview").equals("1")) {
            CB_prev.setChecked(true);
        } else {
            CB_prev.setChecked(false);
        }

        // A recycled view's old listener is dropped before setChecked above and this row's is set
        // after it, so restoring the row's state changes no preview.
        CB_prev.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentPosition = position;
                // Clearing every row first keeps at most one preview: checking row 2 while row 0
                // holds "1" leaves only row 2 at "1", and unchecking leaves none.
                for(int i=0; i<data.size(); i++) {
                    data.get(i).put("preview", "0");
                }

                if(isChecked) {
                    data.get(position).put("preview", "1");
                } else {
                    data.get(position).put("preview", "0");
                }
                notifyDataSetChanged();
            }
        });


        IV_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = position;
                // The new row gets an empty type, the default image name and no preview, and it is
                // appended at the end of the list rather than after the clicked row.
                HashMap<String,String> res = new HashMap<>();
                res.put("type", "");
                ImageRoutine imgRoutine = new ImageRoutine(context);
                res.put("uri", imgRoutine.DEF_IMAGENAME);
                res.put("preview", "0");
                data.add(res);
                notifyDataSetChanged();
            }
        });

        IV_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first row can never be deleted, so the list keeps at least one entry.
                if(position > 0) {
                    data.remove(position);
                    notifyDataSetChanged();
                }
            }
        });

        IV_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = position;
                // Both branches start the chooser with request code IMAGE_CHOOSE; only the intent
                // differs below KitKat.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    i.putExtra("return-data", true);
                    ((Activity) context).startActivityForResult(Intent.createChooser(i, "Выбрать изображение"), IMAGE_CHOOSE);
                } else {
                    // KitKat and newer: use the document picker
                    Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");

                    ((Activity) context).startActivityForResult(Intent.createChooser(i, "Выбрать изображение"), IMAGE_CHOOSE);
                }
            }

        });

        IV_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = position;
                ImageRoutine imgRoutine = new ImageRoutine(context);
                // The Uri is stored in mUri before the camera starts, because with EXTRA_OUTPUT
                // the photo is written there and getUri is how it is found afterwards.
                mUri = imgRoutine.generateFileUri();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                ((Activity) (context)).startActivityForResult(intent, IMAGE_PHOTO);

            }
        });
        return viewRow;
    }

    public void setData(ArrayList<HashMap<String,String>> res) {
        // clear empties the shared backing list before res is copied in, and a null res leaves it
        // empty; addAll needs Honeycomb, so older versions add the items one at a time.
        clear();
        if (res != null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                addAll(res);
            } else {
                for (int i=0; i<res.size(); i++) {
                    add(res.get(i));
                }

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void add(HashMap<String, String> object) {
        super.add(object);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getPosition(HashMap<String, String> item) {
        return super.getPosition(item);
    }

    @Override
    public void remove(HashMap<String, String> object) {
        super.remove(object);
    }

    public void setItemData (int position, HashMap<String, String> object ) {
        data.set(currentPosition, object);
        String imageName = object.get("uri");

        // An empty uri leaves the image unchanged. A value with no scheme, such as
        // "/sdcard/a.jpg", is treated as a file path, and a "content" Uri is loaded as it stands;
        // any other scheme loads nothing.
        if (!imageName.isEmpty()) {
            Uri sUri = Uri.parse(imageName);
            String sUriScheme = sUri.getScheme();
            if                (sUriScheme == null) {
                sUriScheme = "file";
            }

            switch (sUriScheme) {
                case "file":
                    // Both loads show R.drawable.def while loading and on error, scaled to fit
                    // inside IV_res.
                    Picasso.with(context).load(Uri.fromFile(new File(imageName))).placeholder(R.drawable.def).error(R.drawable.def).fit().centerInside().into(IV_res);
                    break;
                case "content":
                    Picasso.with(context).load(sUri).placeholder(R.drawable.def).error(R.drawable.def).fit().centerInside().into(IV_res);
                    break;
            }
        }
        notifyDataSetChanged();
    }

    public int getCurrentPositionItem() {
        return currentPosition;
    }


    public void deleteEmpty() {
        // Decrementing i after a removal rechecks the index that the next item shifted into, so
        // uris ["", "", "a"] lose both blanks, not just the first.
        for (int i=0; i<data.size(); i++) {
            if(data.get(i).get("uri").isEmpty()) {
                data.remove(i);
                i--;
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<HashMap<String,String>> getData() {
        return data;
    }

    public Uri getUri() {
       return mUri;
    }
}
