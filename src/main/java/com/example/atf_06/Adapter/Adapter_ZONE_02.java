/*
 * Builds the zone rows and keeps each check box in step with its List_ZONE_02: getView shows the
 * stored state, and a tap writes the new state back to the item, so the choice outlives scrolling
 * and re-fetched rows.
 */
package com.example.atf_06.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlafen.R;

import java.util.ArrayList;

/**
 * Zone rows (layout_list_zone_02): check box, zone number and name. A tap on the box is written
 * back to its row, where Frag_ZONE_02 reads the mask.
 */
public class Adapter_ZONE_02 extends ArrayAdapter<List_ZONE_02> {

    public Adapter_ZONE_02(Context context, ArrayList<List_ZONE_02> myList) {
        super(context, R.layout.layout_list_zone_02, myList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_zone_02, parent, false);
        // The item is final so the click listener can capture it; a new listener is set on each
        // call, so a recycled box writes to the item it now shows.
        final List_ZONE_02 ld = getItem(position);
        CheckBox ckb = (CheckBox) convertView.findViewById(R.id.tvCkb);
        ckb.setChecked(ld.getCheck_Box_1());
        // A click listener rather than a checked-change listener, so the setChecked above never
        // writes back; only user taps do.
        ckb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ld.setCheck_Box_1(((CheckBox) v).isChecked());
            }
        });
        ((TextView) convertView.findViewById(R.id.tvIDX)).setText(ld.getINDEX_TXT());
        ((TextView) convertView.findViewById(R.id.tvDescr)).setText(ld.getDescription());
        return convertView;
    }
}
