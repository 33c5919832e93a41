package com.privorix.hom_ai.poledance_dictionary;

import android.content.Context;

import java.io.File;

/**
 * move all file from dir to dir
 */

public class CopyFiles {

    private Context context;
    private String CACH_DIR;

    public CopyFiles(Context context) {
        this.context=context;
    }

    /**
     * Moves every entry of the external cache into external files, then the internal cache into
     * internal files, by rename only; a file that fails to rename stays in the cache.
     */
    public void moveFromCach(){

        File dir_ex=new File(context.getExternalCacheDir().toString());// external dir as String

        // list() must not be null here; an unreadable or absent external cache ends the method
        // with an exception before the internal part.
        if(dir_ex.list().length>0){

            // if not empty sourc dir
            File dir_from = new File(context.getExternalCacheDir().toString());// scr dir
            File dir_to = new File(context.getExternalFilesDir(null).toString());//dst dir
            String[] fileList=(dir_from.list());
            for (int i=0;i<fileList.length;i++) {
                File file_from = new File(dir_from + "/" + fileList[i]);// source file
                File file_to = new File(dir_to + "/" + fileList[i]);// destination file
                // An existing file of the same name in the target may block or replace the move
                // depending on the file system; the result is ignored.
                file_from.renameTo(file_to);// move all file to new dir
            }
        }

// internal dir
        File dir_in=new File(context.getCacheDir().toString());// internal dir as String

        // Same rule for the internal cache: entries move under the same names into the files dir.
        if(dir_in.list().length>0){
            // if not empty sourc dir
            File dir_from = new File(context.getCacheDir().toString());// scr dir
            File dir_to = new File(context.getFilesDir().toString());//dst dir
            String[] fileList=(dir_from.list());
            for (int i=0;i<fileList.length;i++) {
                File file_from = new File(dir_from + "/" + fileList[i]);// source file
                File file_to = new File(dir_to + "/" + fileList[i]);// destination file
                file_from.renameTo(file_to);                // move all file to new dir
            }
        }
    }
}
