/*
 * Holds two name strings and an integer index as a mutable record, each field read and written
 * only through its own getter and setter, with no checks.
 */
package com.example.atf_06.Adapter;

public class List_Data_Nome {

    String usr_name;
    String sgn_name;
    int iINDEX;

    public String getUSR_Nome() { return usr_name; }

    public void setUSR_Nome(String nome) { usr_name = nome; }

    public int getINDEX() {
        return iINDEX;
    }

    public void setINDEX(int iValue) {
        this.iINDEX = iValue;
    }

    public String getSGN_Nome() { return sgn_name; }

    public void setSGN_Nome(String nome) { sgn_name =nome; }

}
