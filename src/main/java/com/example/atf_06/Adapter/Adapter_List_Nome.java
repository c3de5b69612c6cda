/*
 * Builds the directory rows: each List_Data_Nome's name and sign fill the row's two text views,
 * while ArrayAdapter holds the list and serves count and item lookups.
 */
package com.example.atf_06.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renlafen.R;

import java.util.ArrayList;

/**
 * Directory rows (layout_list_nomi): name and sign.
 */
public class Adapter_List_Nome extends ArrayAdapter<List_Data_Nome> {

    public Adapter_List_Nome(Context context, ArrayList<List_Data_Nome> myList) {
        super(context, R.layout.layout_list_nomi, myList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView passes no recycled row; both texts are rewritten on each
        // call, so a reused row keeps nothing of its last item.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_nomi, parent, false);
        List_Data_Nome ld = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvUsr_Name)).setText(ld.getUSR_Nome());
        ((TextView) convertView.findViewById(R.id.tvSign)).setText(ld.getSGN_Nome());
        return convertView;
    }
}
