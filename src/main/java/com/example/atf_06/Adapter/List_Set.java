package com.example.atf_06.Adapter;

/**
 * Settings row: a main menu row with the ID that decides what a click reports.
 */
public class List_Set extends List_Main {

    int iID;

    public int get_ID() { return iID; }

    public void set_ID(int iValue) { this.iID = iValue; }

}
