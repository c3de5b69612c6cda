package com.example.atf_06.Adapter;

/**
 * Scenario row; the index is the slot in Storage_class.sSCEN_List.
 */
public class List_SCE_01 {

    String sDescr;
    int iINDEX;

    public String getDescription() { return sDescr; }

    public void setDescription(String sDescr) { this.sDescr = sDescr; }

    public int getINDEX() { return iINDEX; }

    public void setINDEX(int iValue) { this.iINDEX = iValue; }

}
