package com.privorix.hom_ai.poledance_dictionary;

import android.view.GestureDetector;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Made by ImageGesture with the picture view, the pictures and the start position, and keeps none
 * of them: the paging is ImageGesture's own onFling, which its detector calls.
 */
public class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {

    public ImageGestureListener(ImageView imageView, ArrayList<HashMap<String, String>> resources, int position) {
    }
}
