/*
 * Holds one list entry as a mutable record of a text index, a description, a checkbox state and an
 * integer index, each with a plain getter and setter.
 */
package com.example.atf_06.Adapter;

public class List_ZONE_02 {

    String sINDEX;
    String sDescr;
    boolean ckb_Zona;
    /**
     * Stored apart from sINDEX, and neither setter updates the other, so the two indexes can
     * differ.
     */
    int iINDEX;

    public String getDescription() {
        return sDescr;
    }
    public void setDescription(String sDescr) {
        this.sDescr= sDescr;
    }

    public void setINDEX_TXT(String sINDEX) {
        this.sINDEX= sINDEX;
    }

    public String getINDEX_TXT() {
        return sINDEX;
    }

    public boolean getCheck_Box_1() {
        return ckb_Zona;
    }

    public void setCheck_Box_1(boolean ckb_Zona) {
        this.ckb_Zona= ckb_Zona;
    }

    public int getINDEX() {
        return iINDEX;
    }

    public void setINDEX(int iValue) {
        this.iINDEX= iValue;
    }

}
