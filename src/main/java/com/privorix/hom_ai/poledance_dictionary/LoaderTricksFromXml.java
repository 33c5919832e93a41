/*
 * Parses the bundled tricks XML into a list of string lists, one per trick element, and can later
 * copy each trick's drawable into storage through ImageRoutine. The parsed list and the context
 * are static, so every new instance replaces them for all callers. initImageFile and getList work
 * on whatever the last constructor built.
 */
package com.privorix.hom_ai.poledance_dictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * loads tricks data from xml
 */

public class LoaderTricksFromXml {
    private static ArrayList list;
    private static Context context;
    private String CACH_DIR;
    private ImageRoutine imageRoutine;

    public LoaderTricksFromXml(Context context, ImageRoutine imageRoutine) {
        LoaderTricksFromXml.context=context;
        this.imageRoutine=imageRoutine;
        XmlResourceParser parser=context.getResources().getXml(R.xml.tricks);

        list = new ArrayList();

        try{
            // A parse error ends the loop and is only printed, leaving the list with the tricks
            // read up to that point.
            while (parser.getEventType()!= XmlPullParser.END_DOCUMENT){
                if(parser.getEventType()==XmlPullParser.START_TAG) {

                    if (parser.getName().equals("trick")) {
                        ArrayList<String> for_trick = new ArrayList<>();
                        for_trick.add("0");//0- folder, place
                        // Attributes are read by position, not by name, so the XML must keep its
                        // attribute order; the attribute at position 3 is not used.
                        for_trick.add(parser.getAttributeValue(0));//1- title
                        for_trick.add(parser.getAttributeValue(1));//2- text
                        for_trick.add(parser.getAttributeValue(4));//3- Entry_condition
                        for_trick.add(parser.getAttributeValue(5));//4- Execution
                        for_trick.add(parser.getAttributeValue(6));//5- Feed
                        for_trick.add("0");//6- view
                        for_trick.add("0");//7- favorit
                        for_trick.add(parser.getAttributeValue(2));//8- img
                        // Only a trick with exactly eight attributes gets a video entry, so each
                        // row has nine or ten entries.
                        if (parser.getAttributeCount()==8) {
                            for_trick.add(parser.getAttributeValue(7));//9- video
                        }
                        list.add(for_trick);
                    }
                }
                parser.next();
            }
        }
        catch (XmlPullParserException e){
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        parser.close();
    }

    public void initImageFile() {

        String imagename;
        SharedPreferences.Editor editor=context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();


        Bitmap bitmap;
        int id_bitmap;
        ArrayList init_list = new ArrayList();


        // copy startup images from resources
        for (int i=0;i<list.size();i++) {
            imagename=((ArrayList<String>) list.get(i)).get(8);
           if (imagename!=null){
               // The image name from entry 8 is looked up as a drawable in the app package,
               // decoded, and handed to saveImageInit under that same name.
               id_bitmap = context.getResources().getIdentifier(imagename, "drawable",
                       "com.privorix.hom_ai.poledance_dictionary");
               bitmap = BitmapFactory.decodeResource(context.getResources(), id_bitmap);
               imageRoutine.saveImageInit(imagename, bitmap);
           }
        }

        // Sets "init" in the "setting" preferences after every trick has been processed.
        editor.putBoolean("init",true);
        editor.apply();

    }

    public ArrayList getList(){
        return list;
    }



}
