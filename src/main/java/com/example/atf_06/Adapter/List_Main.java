/*
 * Holds one menu row, read by Adapter_List_Main and, through the List_Set subclass, by
 * Adapter_Set_01; unset fields stay null and 0.
 */
package com.example.atf_06.Adapter;

/**
 * Main menu row: icon and text.
 */
public class List_Main {

    String sDescr;
    int imgResId;

    public String getDescription() { return sDescr; }

    public void setDescription(String sDescr) { this.sDescr = sDescr; }

    public int getImgResId() { return imgResId; }

    public void setImgResId(int imgResId) { this.imgResId = imgResId; }

}
