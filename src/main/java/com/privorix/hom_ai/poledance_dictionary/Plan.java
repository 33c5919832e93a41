/*
 * Holds one plan's values: an id, a title, a date string, integer completion and notification
 * values, a notification date string, and an optional list of Trick resources. Three constructors
 * fill different subsets of these fields, and plain getters and setters read or replace each one.
 */
package com.privorix.hom_ai.poledance_dictionary;

import java.util.ArrayList;

public class Plan {


    private String title;
    private int id;
    private int iComplete;
    private String sDateNotif;
    private String sDate;
    private int iNotif;
    /**
     * Package-private and null unless the seven-argument constructor or setResources assigns it.
     */
    ArrayList<Trick> resources;
    public Plan (int id, String title, String date, int iComplete, int iNotif, String sDateNotif) {
        this.id=id;
        this.title=title;
        this.sDate=date;
        this.iComplete=iComplete;
        this.iNotif=iNotif;
        this.sDateNotif=sDateNotif;
    }

    /**
     * Leaves id, iComplete and iNotif at 0 and every other field null.
     */
    public Plan (String title) {
        this.title=title;
    }

    /**
     * Stores the given list reference directly, so later changes to that list show through
     * getResources.
     */
    public Plan(int id, String title, String date, int iComplete, int iNotif, String sDateNotif,  ArrayList<Trick> resources) {
        this.id=id;
        this.title=title;
        this.sDate=date;
        this.iComplete=iComplete;
        this.resources=resources;
        this.iNotif=iNotif;
        this.sDateNotif=sDateNotif;
    }

    public int getComplete() {
        return iComplete;
    }

    public void setComplete(int iComplete) {
        this.iComplete = iComplete;
    }

    public int getiNotif() {
        return iNotif;
    }

    public void setiNotif(int iNotif) {
        this.iNotif = iNotif;
    }

    public String getsDateNotif() {
        return sDateNotif;
    }

    public void setsDateNotif(String sDateNotif) {
        this.sDateNotif = sDateNotif;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this plan's list.
     */
    public ArrayList<Trick> getResources() {
        return resources;
    }

    public void setResources(ArrayList<Trick> resources) {
        this.resources = resources;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
