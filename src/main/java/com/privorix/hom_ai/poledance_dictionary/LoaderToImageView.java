/*
 * Wraps one image location and loads it with Picasso into an ImageView or an app widget. The
 * constructor parses the string once and records its scheme. Each load method then picks a file
 * load or a content-uri load from that scheme.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * loads an image from a file path or a content:// uri with picasso
 * this class act as uri adapter
 */

public final class LoaderToImageView {


    private ImageView mImageView;
    private Uri mUri;
    private String sUriScheme;
    private Context mContext;

    public LoaderToImageView(Context context, String resource) {
        mContext=context;
        mUri=Uri.parse(resource);
        sUriScheme=mUri.getScheme();
        // A bare path such as "/storage/pic.jpg" parses with no scheme, so it is treated as a
        // file; any scheme other than file or content matches no case below and nothing is loaded.
        if (sUriScheme==null) sUriScheme="file";

    }

    public void loadImage(ImageView imageview)
    {
        mImageView=imageview;
        switch (sUriScheme)
        {
            case ContentResolver.SCHEME_FILE:

                Picasso.with(mContext).load(new File(mUri.getPath())).placeholder(R.drawable.loading).error(R.drawable.def).fit().centerInside().into(mImageView);
                break;

            case ContentResolver.SCHEME_CONTENT:

                Picasso.with(mContext).load(mUri).placeholder(R.drawable.loading).error(R.drawable.def).fit().centerInside().into(mImageView);
                break;
        }
    }

    public void loadImage(ImageView imageview,int width,int height)
    {
        mImageView=imageview;
        switch (sUriScheme)
        {
            case ContentResolver.SCHEME_FILE:

                Picasso.with(mContext).load(new File(mUri.getPath())).placeholder(R.drawable.loading).error(R.drawable.def).resize(width, height).into(mImageView);
                break;

            case ContentResolver.SCHEME_CONTENT:

                // A width of 0 lets Picasso derive the width from the height and the image's
                // aspect ratio, so the width argument is only used for files.
                Picasso.with(mContext).load(mUri).placeholder(R.drawable.loading).error(R.drawable.def).resize(0, height).into(mImageView);
                break;


        }
    }

    public void loadImageForWidget(RemoteViews views,int ID_ImageView,int[] widgID){

        switch (sUriScheme) {
            case ContentResolver.SCHEME_FILE:
                // Scales to 200 px wide, with the height taken from the aspect ratio, but never
                // enlarges a smaller image, then updates the given view in each listed widget.
                Picasso.with(mContext).load(new File(mUri.getPath())).resize(200, 0).onlyScaleDown().into(views, ID_ImageView, widgID);
                break;

            case ContentResolver.SCHEME_CONTENT:
                Picasso.with(mContext).load(mUri).resize(200, 0).onlyScaleDown().into(views, ID_ImageView, widgID);
                break;

        }


    }

    public Uri getUri() {
        return mUri;
    }
}
