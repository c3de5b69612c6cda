/*
 * Edits one user's option flags as checkboxes packed into an int bit mask. The host passes
 * USR_FLAG, USR_INDEX and USR_NAME as fragment arguments; onViewCreated captures them and wires
 * the buttons, then onActivityCreated unpacks the mask into ds_User_Flag and sets the boxes and
 * the name header. Pressing either button packs the boxes back into the static iCONFIG_RET and
 * calls the host with K_CFG3_OK, so the host reads the result from that field after the callback.
 */
package com.example.atf_06;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlafen.R;

public class Frag_Config_03 extends Fragment {

    Bundle mBundle;
    public interface Frag_Config_03_Listener {
        void onButtonClicked_CFG3(int code);
    }


    /**
     * Static so the host can read the packed mask after onButtonClicked_CFG3 returns; it keeps the
     * last value across instances.
     */
    static  int iCONFIG_RET = 0;

    Button Btn1, Btn2;
    TextView Txt_NAME;
    CheckBox checkb1, checkb2, checkb3, checkb4, checkb5;
    int  iCONFIG;
    ds_User_Flag  mds_User_Flag;

    private Frag_Config_03_Listener uiCallback;

    int iUSR_INDEX;
    String sSTR1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            uiCallback = (Frag_Config_03_Listener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragment = inflater.inflate(R.layout.frag_config_03, container, false);

        return fragment;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stored here and read in onActivityCreated, which runs after onViewCreated, so the
        // arguments must be set before the fragment is added.
        mBundle = this.getArguments();


        Btn1 = (Button) view.findViewById(R.id.btn1);
        Btn2 = (Button) view.findViewById(R.id.btn2);


        sSTR1 = getActivity().getString(R.string.str_config_03_09);


        Txt_NAME = (TextView)view.findViewById(R.id.Head_Line1);

        // The boxes are looked up through the activity's view tree rather than through this
        // fragment's view.
        checkb1 = (CheckBox) getActivity().findViewById(R.id.CB_SMS_01);
        checkb2 = (CheckBox) getActivity().findViewById(R.id.CB_SMS_02);
        checkb3 = (CheckBox) getActivity().findViewById(R.id.CB_ACT_01);
        checkb4 = (CheckBox) getActivity().findViewById(R.id.CB_ACT_02);
        checkb5 = (CheckBox) getActivity().findViewById(R.id.CB_ALL_SET);

        Btn1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons store the packed mask and send the same code.
                iCONFIG_RET = Get_Check_Box_Status();
                uiCallback.onButtonClicked_CFG3(Tool.K_CFG3_OK);

            }
        });

        Btn2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCONFIG_RET = Get_Check_Box_Status();
                uiCallback.onButtonClicked_CFG3(Tool.K_CFG3_OK);

            }
        });

        Listener_OnClick_Box();


    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        mds_User_Flag = new ds_User_Flag();


        // Bundle.getInt returns 0 for a missing key, which leaves every flag false.
        iCONFIG = mBundle.getInt("USR_FLAG");

        iUSR_INDEX = mBundle.getInt("USR_INDEX");

        String sUser_name = mBundle.getString("USR_NAME");

        // Every flag is reset first and only the four low bits are decoded below, so bALL_SET
        // stays false and checkb5 always starts unchecked even when iCONFIG carries 0x80.
        mds_User_Flag.bSMS_onalarm = false;
        mds_User_Flag.bSMS_status = false;
        mds_User_Flag.bACT_1 = false;
        mds_User_Flag.bACT_2 = false;
        mds_User_Flag.bALL_SET = false;


        // Example: iCONFIG 0x0A has bits 0x02 and 0x08 set, so only bSMS_status and bACT_2 become
        // true.
        if ((iCONFIG & 0x01) == 0x01)  mds_User_Flag.bSMS_onalarm = true;
        if ((iCONFIG & 0x02) == 0x02) mds_User_Flag.bSMS_status = true;
        if ((iCONFIG & 0x04) == 0x04) mds_User_Flag.bACT_1 = true;
        if ((iCONFIG & 0x08) == 0x08) mds_User_Flag.bACT_2 = true;

        checkb1.setChecked(mds_User_Flag.bSMS_onalarm);
        checkb2.setChecked(mds_User_Flag.bSMS_status);
        checkb3.setChecked(mds_User_Flag.bACT_1);
        checkb4.setChecked(mds_User_Flag.bACT_2);
        checkb5.setChecked(mds_User_Flag.bALL_SET);

        Txt_NAME.setText(sUser_name);



    }


    /**
     * The handlers do nothing; a box's state is only read when a button runs Get_Check_Box_Status.
     */
    private void Listener_OnClick_Box () {
        checkb1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        checkb2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        checkb3.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        checkb4.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        checkb5.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * ORs one bit per checked box: boxes 1 and 3 give 0x01 | 0x04 = 0x05, and box 5 uses 0x80
     * rather than 0x10, so all five checked give 0x8F.
     */
    private int Get_Check_Box_Status () {

        int iCFG = 0;
        if (checkb1.isChecked()) iCFG = iCFG | 0x01;
        if (checkb2.isChecked()) iCFG = iCFG | 0x02;
        if (checkb3.isChecked()) iCFG = iCFG | 0x04;
        if (checkb4.isChecked()) iCFG = iCFG | 0x08;
        if (checkb5.isChecked()) iCFG = iCFG | 0x80;


        return iCFG;
    }



    /**
     * Holds the unpacked form of iCONFIG between reading the arguments and setting the boxes.
     */
    private class ds_User_Flag {
        boolean  bSMS_onalarm;
        boolean bSMS_status;
        boolean bACT_1;
        boolean bACT_2;
        boolean bALL_SET;
    }
}
