/*
 * Builds the main menu's rows: each List_Main's drawable resource ID goes to the row's image view
 * and its description to the text view, while ArrayAdapter holds the list and serves count and
 * item lookups.
 */
package com.example.atf_06.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.R;

import java.util.ArrayList;

/**
 * Main menu rows (layout_list_main): icon and text.
 */
public class Adapter_List_Main extends ArrayAdapter<List_Main> {

    public Adapter_List_Main(Context context, ArrayList<List_Main> myList) {
        super(context, R.layout.layout_list_main, myList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the ListView gives no recycled row; both views are rewritten on every
        // call, so a reused row shows nothing of its last item.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_main, parent, false);
        List_Main ld = getItem(position);
        ((ImageView) convertView.findViewById(R.id.ivIcon_Main)).setImageResource(ld.getImgResId());
        ((TextView) convertView.findViewById(R.id.tvDesc_Main)).setText(ld.getDescription());
        return convertView;
    }
}
