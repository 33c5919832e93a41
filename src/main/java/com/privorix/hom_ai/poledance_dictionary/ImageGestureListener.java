package com.privorix.hom_ai.poledance_dictionary;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The gesture listener of ImageGesture's detector: a fling pages the pictures on the given view,
 * by the rule ImageGesture.onFling states.
 */
public class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {

    private ImageView imageView;
    private ArrayList<HashMap<String, String>> resources;
    private int position;

    public ImageGestureListener(ImageView imageView, ArrayList<HashMap<String, String>> resources, int position) {
        this.imageView = imageView;
        this.resources = resources;
        this.position = position;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A left swipe goes forward and a right swipe back, each stopping at the end of the list.
        if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 40) {
            if (position < resources.size() - 1) position++;
        } else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 40) {
            if (position > 0) position--;
        } else {
            return false;
        }
        new LoaderToImageView(imageView.getContext(), resources.get(position).get("uri")).loadImage(imageView);
        return true;
    }
}
