/*
 * Builds the scenario rows: each List_SCE_01 fills one text view with its zero-based index shown
 * one-based and another with its name, while ArrayAdapter holds the list.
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
 * Scenario rows (layout_lista_sce_01): the one-based scenario number and its name.
 */
public class Adapter_SCE_01 extends ArrayAdapter<List_SCE_01> {

    public Adapter_SCE_01(Context context, ArrayList<List_SCE_01> myList) {
        super(context, R.layout.layout_lista_sce_01, myList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed; both texts are rewritten on every call.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_lista_sce_01, parent, false);
        // The number is concatenated onto an empty string so setText gets a String, since setText
        // with an int would look up a string resource; index 15 shows as 16.
        List_SCE_01 ld = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvIDX)).setText("" + (ld.getINDEX() + 1));
        ((TextView) convertView.findViewById(R.id.tvDescr)).setText(ld.getDescription());
        return convertView;
    }
}
