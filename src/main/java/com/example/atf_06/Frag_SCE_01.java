/*
 * Lists the non-empty entries of Storage_class.sSCEN_List and reports choices to the host through
 * Frag_SCE_01_Listener. onActivityCreated rebuilds the shared static myList, binds it to the
 * ListView and wires the row and button handlers. Every handler sends K_SCE01_SEL after writing
 * MainActivity.iPos_Select_Menu and iID_Select_Menu, so the host tells a row tap from a button
 * press only by those values: a row writes its array index and row id, and either button writes
 * 0xFFFF and 0.
 */
package com.example.atf_06;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renlafen.R;
import com.example.atf_06.Adapter.Adapter_SCE_01;
import com.example.atf_06.Adapter.List_SCE_01;

import java.util.ArrayList;

public class Frag_SCE_01 extends Fragment {

    public static FragmentActivity mAcFragmentActivity;
    ListView lvDetail;
    /**
     * Static and shared across instances; cleared before each refill so entries are not
     * duplicated.
     */
    public static ArrayList<List_SCE_01> myList = new ArrayList<List_SCE_01>();

    public interface Frag_SCE_01_Listener {
        void onButtonClicked_SCE_01(int code);
    }




    Button btn1, btn2;
    private Frag_SCE_01_Listener uiCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is only printed, so the host must implement Frag_SCE_01_Listener for
            // the handlers to have a target.
            uiCallback = (Frag_SCE_01_Listener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sce_01, container, false);
        btn1 = (Button)view.findViewById(R.id.btn1);
        btn2 = (Button)view.findViewById(R.id.btn2);
        return view;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        mAcFragmentActivity = getActivity();
        // Found through the activity, which by now contains this fragment's view.
        lvDetail = (ListView) getActivity().findViewById(R.id.listview_Sce_01);   //riferimento incrociato alla listview
        myList.clear();
        getDataInList();
        lvDetail.setAdapter(new Adapter_SCE_01(mAcFragmentActivity, myList));

        /*
        * Listener interno listview
         */

        lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View w, int pos, long id) {

                List_SCE_01 ld = new List_SCE_01();
                // Blank entries are skipped, so the row position can differ from the array index;
                // getINDEX gives the index into sSCEN_List.
                ld = myList.get(pos);


                MainActivity.iPos_Select_Menu = ld.getINDEX();
                MainActivity.iID_Select_Menu = id;
                uiCallback.onButtonClicked_SCE_01(Tool.K_SCE01_SEL);
            }
        });


    // Both buttons are wired here rather than in onViewCreated, and both perform the same writes
    // and callback.
    btn1.setOnClickListener(new Button.OnClickListener() {
        @Override
        public void onClick(View v) {

            MainActivity.iPos_Select_Menu = 0xFFFF;
            MainActivity.iID_Select_Menu = 0;
            uiCallback.onButtonClicked_SCE_01(Tool.K_SCE01_SEL);


        }
    });

                btn2.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MainActivity.iPos_Select_Menu = 0xFFFF;
                        MainActivity.iID_Select_Menu = 0;
                        uiCallback.onButtonClicked_SCE_01(Tool.K_SCE01_SEL);


                    }
                });

    }

    /**
     * Adds one row per entry not equal to "", keeping its array position; a null entry passes that
     * test and is added.
     */
    private void getDataInList() {
        int iN_ITEM = Storage_class.sSCEN_List.length;
        for (int i = 0; i < iN_ITEM; i++) {
            List_SCE_01 ld = new List_SCE_01();
            String sNAME = Storage_class.sSCEN_List[i];
            if (!"".equals(sNAME)) {
                ld.setINDEX(i);
                ld.setDescription(sNAME);
                myList.add(ld);
            }
        }
    }




}
