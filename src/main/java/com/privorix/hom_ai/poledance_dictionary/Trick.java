/*
 * Serializable model of one trick: its id, title, sl, tag, text, completion, favourite and
 * training values, and a list of resource maps with "uri" and "preview" keys. The preview field
 * holds the uri of the resource chosen to represent the trick. An instance is built empty (isNull
 * true), from separate values, or from a list of strings read by index. After that, setters,
 * setReq and setResources update it.
 */
package com.privorix.hom_ai.poledance_dictionary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Trick implements Serializable {

    private int id;
    private String title;
    private int sl;
    private String tag;
    private String content;
    private int complete;
    private int favorites;
    private String preview = "";
    private int training;
    private HashMap<String,String > res;
    private ArrayList<HashMap<String,String >> resources;
    /**
     * True only after the no-argument constructor; the other two constructors set it false.
     */
    private boolean isNull = false;

    public Trick() {
        isNull = true;
        preview = "";
    }

    public Trick(int id, String title, int sl, int complete, String tag, String content, int favorites, int training,
                 ArrayList<HashMap<String,String >>  resources) {
        this.complete = complete;
        this.id = id;
        this.sl = sl;
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.favorites = favorites;
        this.training = training;
        this.resources = resources;
        // With a list, preview is always its first uri and any "preview" flags are ignored, so an
        // empty list throws; with null, preview stays "".
        if(resources != null) {
            this.res = resources.get(0);
            this.preview = res.get("uri");
        }
        isNull = false;
    }

    /**
     * for_trick holds strings in a fixed order: 0 id, 1 title, 2 sl, 3 complete, 4 tag, 5 content,
     * 6 favorites, 7 training, 8 preview. Numeric entries must parse as ints or a
     * NumberFormatException is thrown.
     */
    public Trick (ArrayList<String> for_trick,  ArrayList<HashMap<String,String >> for_resource) {

        this.id = Integer.parseInt(for_trick.get(0));
        this.title = for_trick.get(1);
        this.sl = Integer.parseInt(for_trick.get(2), 10);
        this.complete = Integer.parseInt(for_trick.get(3));
        this.tag = for_trick.get(4);
        this.content = for_trick.get(5);
        this.favorites = Integer.parseInt(for_trick.get(6));
        this.training = Integer.parseInt(for_trick.get(7));
        this.preview = for_trick.get(8);
        // setResources runs last, so the preview taken from index 8 is replaced by the one derived
        // from the resource list.
        setResources(for_resource);
        isNull = false;
    }

    public boolean isNull() {
        if (isNull) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Uses the same index layout as the list constructor, but leaves id and resources unchanged.
     */
    public void setReq (ArrayList<String> for_trick) {
        this.title = for_trick.get(1);
        this.sl = Integer.parseInt(for_trick.get(2), 10);
        this.complete = Integer.parseInt(for_trick.get(3));
        this.tag = for_trick.get(4);
        this.content = for_trick.get(5);
        this.favorites = Integer.parseInt(for_trick.get(6));
        this.training = Integer.parseInt(for_trick.get(7));
        this.preview = for_trick.get(8);
    }


    public void setResources(ArrayList<HashMap<String,String >> _res) {
        this.resources = _res;
        // The first uri is the default, and any resource marked "1" replaces it, with the last
        // marked one winning: [a:"0", b:"1", c:"1"] gives c. The list must hold at least one
        // entry.
        this.preview = resources.get(0).get("uri");
        for(int i=0; i< resources.size(); i++) {
            if(resources.get(i).get("preview").equals("1")) {
                this.preview = resources.get(i).get("uri");
            }
        }
    }

    public void addResources(HashMap<String,String> _res) {
        // Appends to the list object set by the constructor or setResources; preview is not
        // recomputed.
        this.resources.add(_res);
    }

    @Override
    public String toString(){
        // For id 5 and title "Spin" this gives "5:Spin".
        return String.valueOf(id)+":"+title;
    }

    public void setComplete(int completes) {
        complete = completes;
    }
    public void setId(int _id) {
        id = _id;
    }
    public void setSl(int _sl) {
        sl = _sl;
    }
    public void setTag(String _tag) {
        tag = _tag;
    }
    public void setTitle(String _title) {
        title = _title;
    }
    public void setContent(String _content) {
        content = _content;
    }
    public void setFavorites(int _favorites) {
        favorites = _favorites;
    }
    public void setTraining(int _train) {
        training = _train;
    }


    public int getComplete() {
        return complete;
    }
    public int getId() {
        return id;
    }
    public int getSl() {
        return sl;
    }
    public String getTag() {
        return tag;
    }
    public String getTitle() {
        return title;
    }
    public String getConten() {
        return content;
    }
    public int getFavorites() {
        return favorites;
    }

    public String getPreview() {
        return preview;
    }
    public int getTraining() {
        return training;
    }
 public ArrayList<HashMap<String,String >> getResources() {return resources;}

    public String getResUri(int pos) {
        String res = null;
        // An index at or beyond the list size returns null instead of throwing; a negative index
        // still throws.
        if (pos < resources.size()) {
            res = resources.get(pos).get("uri");
        }
        return res;
    }

}
