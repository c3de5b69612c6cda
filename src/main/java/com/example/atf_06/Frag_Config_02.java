/*
 * Shows the non-empty names of Storage_class.sRUB_List in a ListView and reports taps to the
 * hosting activity through Frag_config_02_Listener. onAttach casts the activity to that listener,
 * onCreateView and onViewCreated find and wire the two buttons, and onActivityCreated rebuilds the
 * shared static myList, binds it to the list and installs the row handler. A row tap stores the
 * entry's array index and row id in MainActivity's static fields before calling back with
 * K_CFG2_SEL, so the host reads the selection from those fields rather than from the callback
 * argument.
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
import com.example.atf_06.Adapter.Adapter_List_Nome;
import com.example.atf_06.Adapter.List_Data_Nome;

import java.util.ArrayList;

public class Frag_Config_02 extends Fragment {

    private static final String LOG_TAG = "Frag_config_02";
    private static final boolean DEBUG = true;

    public static FragmentActivity mAcFragmentActivity;
    ListView lvDetail;
    /**
     * Static, so the list outlives this fragment and is shared by every instance; it is cleared
     * before each refill.
     */
    public static ArrayList<List_Data_Nome> myList = new ArrayList<List_Data_Nome>();

    public interface Frag_config_02_Listener {
        void onButtonClicked_CFG2(int code);
    }




    Button btn1, btn2;
    private Frag_config_02_Listener uiCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is only printed, so the host activity must implement
        // Frag_config_02_Listener for the click handlers below to have a target.
        try {
            uiCallback = (Frag_config_02_Listener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_config_02, container, false);
        btn1 = (Button)view.findViewById(R.id.btn1);
        btn2 = (Button)view.findViewById(R.id.btn2);
        return view;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both buttons send the same code, K_CFG2_CONT.
        btn1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiCallback.onButtonClicked_CFG2(Tool.K_CFG2_CONT);
            }
        });

        btn2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiCallback.onButtonClicked_CFG2(Tool.K_CFG2_CONT);
            }
        });

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        mAcFragmentActivity = getActivity();
        // Looked up through the activity, which by this point contains this fragment's inflated
        // view.
        lvDetail = (ListView) getActivity().findViewById(R.id.listview_name);   //riferimento incrociato alla listview
        // Clearing first keeps a recreated fragment from appending a second copy of the names to
        // the static list.
        myList.clear();
        getDataInList();
        lvDetail.setAdapter(new Adapter_List_Nome(mAcFragmentActivity, myList));

        /*
        * Listener interno listview
         */

        lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View w, int pos, long id) {

                List_Data_Nome ld = new List_Data_Nome();
                // Row position and array index differ once blank names are skipped: for {"A", "",
                // "B"}, row 1 holds index 2, so getINDEX rather than pos is stored.
                ld = myList.get(pos);


                MainActivity.iPos_Select_Menu = ld.getINDEX();
                MainActivity.iID_Select_Menu = id;
                uiCallback.onButtonClicked_CFG2(Tool.K_CFG2_SEL);
            }
        });

    }

    /**
     * Appends one row per entry not equal to "", keeping its array position in INDEX; a null entry
     * is not equal to "" and is therefore added too.
     */
    private void getDataInList() {
        int iN_ITEM = Storage_class.sRUB_List.length;
        for (int i = 0; i < iN_ITEM; i++) {
            List_Data_Nome ld = new List_Data_Nome();
            String sNAME = Storage_class.sRUB_List[i];
            if (!"".equals(sNAME)) {
                ld.setUSR_Nome(sNAME);
                ld.setINDEX(i);
                ld.setSGN_Nome(">");
                myList.add(ld);
            }
        }
    }

    /**
     * Uses the same emptiness test as getDataInList, so its result matches myList.size() after a
     * refill from the same array.
     */
    static  int Count_User_List() {
        int iCOUNT = 0;
        int iN_ITEM = Storage_class.sRUB_List.length;
        for (int i = 0; i < iN_ITEM; i++) {


            if (!"".equals(Storage_class.sRUB_List[i])) {
                iCOUNT++;
            }
        }
        return iCOUNT;
    }


}
