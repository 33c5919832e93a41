/*
 * Image view that turns horizontal swipes into paging through a list of image resources, each a
 * map whose "uri" entry goes to LoaderToImageView and is drawn into a separate target ImageView.
 * Touch events go to a GestureDetector that calls back into this class. Only onFling acts, moving
 * a position index that setCurrentPosition can also set from outside.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageGesture extends ImageView implements GestureDetector.OnGestureListener{

    private GestureDetector gestureDetector;
    private ImageGestureListener gestureListener;
    private ArrayList<HashMap<String ,String>> resources;
    private Context context;
    private ImageView imageView;

    private int position=0;

    public ImageGesture(Context context, ArrayList<HashMap<String ,String>> resources, ImageView imageView) {
        super(context);
        this.context=context;
        this.imageView=imageView;
        this.resources=resources;

        gestureListener=new ImageGestureListener(imageView,resources,0);
        // The detector calls this view's own onFling, so a swipe goes on from the position the
        // arrows set.
        gestureDetector=new GestureDetector(context,this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("possion","onTouchEvent");
        gestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture, which the detector
        // needs in order to see a fling.
        return true;
    }

    public void setImg(String sUriPath) {
        LoaderToImageView loader =new LoaderToImageView(context,sUriPath);
        loader.loadImage(imageView);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("possion","onFling");
        try {
            Log.d("possion",e1.getX()+":"+e2.getX()+"velocityX:"+velocityX);

            // A left swipe means the finger moved more than 50 px leftward at over 40 px/s
            // horizontal speed; for example, x=300 to x=220 gives 80 and shows the next image, and
            // the mirrored test below goes back.
            if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX)> 40)
            {
                // The index is kept within the list bounds, so at either end the same image is
                // loaded again.
                if (position<resources.size()-1)  position++;
                setImg(resources.get(position).get("uri"));
            }
            else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX)> 40)
            {
                if (position>0)  position--;
                setImg(resources.get(position).get("uri"));
            }
        }
        catch (Exception e)
        {

        }
        return true;
    }

    public void setCurrentPosition(int i) {
        position=i;
    }
}
