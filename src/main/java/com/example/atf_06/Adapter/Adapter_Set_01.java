/*
 * Builds the settings rows: each List_Set's description fills the text view and its drawable
 * resource ID fills the image view, while ArrayAdapter holds the list and serves count and item
 * lookups.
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
 * Settings rows (layout_list_set_01): text and mark icon.
 */
public class Adapter_Set_01 extends ArrayAdapter<List_Set> {

    public Adapter_Set_01(Context context, ArrayList<List_Set> myList) {
        super(context, R.layout.layout_list_set_01, myList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed; text and icon are both reset on each call,
        // so a reused row never keeps an earlier icon.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_set_01, parent, false);
        List_Set ld = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvDesc_Set_01)).setText(ld.getDescription());
        ((ImageView) convertView.findViewById(R.id.ivIcon_Set_01)).setImageResource(ld.getImgResId());
        return convertView;
    }
}
