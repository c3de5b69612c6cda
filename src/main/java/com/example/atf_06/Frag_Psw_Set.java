/*
 * Lets the user turn the app password on or off and set a new one. onCreateView loads the flag in
 * Storage_class.bVet_Options[1] and the password in sPsw_App into the checkbox and both fields,
 * resetting them first when MainActivity.iSTART_CONFIG is 1. Ticking the box toggles blSTAT_CKB
 * and shows or hides the input layout; Btn1 validates the two entries, writes the result through
 * PassWord_App and always calls the host with K_ACCEPT, leaving the outcome in the static
 * bERROR_SET_PSW.
 */
package com.example.atf_06;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renlafen.R;

public class Frag_Psw_Set extends Fragment {

    private static final String LOG_TAG = Frag_Psw_Set.class.getSimpleName();
    public static android.support.v4.app.FragmentActivity mAcFragmentActivity;
    View view;
    static String sPSW1;
    static String sPSW2;

    EditText edPSW1;
    EditText edPSW2;



    Button Btn1;
    /**
     * 0 when the last press was accepted, 1 when it was rejected; read by the host after the
     * callback.
     */
    static char bERROR_SET_PSW;
    /**
     * Mirrors the checkbox; it is flipped on each click rather than read from the box, so it stays
     * in step only because the box is seeded with setChecked from this same value.
     */
    static boolean blSTAT_CKB;
    CheckBox checkb1;


    public interface Frag_Psw_Set_Listener {
        void onButtonClicked_Psw_Set_Key(int code);
    }


    private static Frag_Psw_Set_Listener uiCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            uiCallback = (Frag_Psw_Set_Listener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (MainActivity.iSTART_CONFIG == 1) {
            // Default Value
            Storage_class.bVet_Options[1] = Tool.PSW_OFF;
            Storage_class.sPsw_App = "";
        }


        sPSW1 = Storage_class.sPsw_App;
        // Both fields start with the stored password, so an untouched confirm entry matches the
        // first one.
        sPSW2 = sPSW1;



        // Any flag value other than PSW_OFF counts as enabled.
        if (Storage_class.bVet_Options[1] == Tool.PSW_OFF) blSTAT_CKB = false;
        else blSTAT_CKB = true;

        view = inflater.inflate(R.layout.frag_psw_set, container, false);
        Btn1 = (Button) view.findViewById(R.id.btn1);
        edPSW1 = (EditText) view.findViewById(R.id.input_Psw1);
        edPSW2 = (EditText) view.findViewById(R.id.input_Psw2);

        checkb1 = (CheckBox) view.findViewById(R.id.CB_PSW_01);




        edPSW1.setText(sPSW1);
        edPSW2.setText(sPSW2);


        checkb1.setChecked(blSTAT_CKB);
        // Uses the view field, so it must run after the inflate above has set it.
        Display_Status_Password (blSTAT_CKB);




        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        Btn1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                bERROR_SET_PSW = 0;

                InputMethodManager imm = (InputMethodManager)mAcFragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((EditText) mAcFragmentActivity.findViewById(R.id.input_Psw1)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);



                Editable edInpPsw = edPSW1.getText();
                sPSW1 = edInpPsw.toString();

                edInpPsw = edPSW2.getText();
                sPSW2 = edInpPsw.toString();

                // With the box unchecked there is no validation, and protection is turned off. A
                // rejected entry keeps the flag and sPsw_App as they were.
                if (blSTAT_CKB) {
                    // Example: "123" twice fails on length; "1234" and "1235" fail on mismatch;
                    // "1234" twice passes and is stored.
                    if (sPSW1.length() < 4) bERROR_SET_PSW = 1;

                    if (sPSW1.compareTo(sPSW2) != 0) bERROR_SET_PSW = 1;

                    if (bERROR_SET_PSW == 0) {
                        PassWord_App (Tool.PSW_REQ);

                    }
                }
                else PassWord_App(Tool.PSW_OFF);

                uiCallback.onButtonClicked_Psw_Set_Key(Tool.K_ACCEPT);

            }
        });

        checkb1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                blSTAT_CKB = !blSTAT_CKB;
                Display_Status_Password (blSTAT_CKB);

                InputMethodManager imm = (InputMethodManager)mAcFragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((EditText) mAcFragmentActivity.findViewById(R.id.input_Psw1)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        mAcFragmentActivity = getActivity();




    }

    @Override
    public void onDestroy() {

        super.onDestroy();


    }


    void Display_Status_Password (boolean blBIT) {

        // VISIBLE shows linear_lay1; GONE hides it and also frees its space in the layout.
        LinearLayout layPos = (LinearLayout) view.findViewById(R.id.linear_lay1);
        if (blBIT) { layPos.setVisibility(View.VISIBLE) ;}
        else layPos.setVisibility(View.GONE);



    }

    /**
     * PSW_OFF changes only the flag and leaves sPsw_App as it was; any other mode sets PSW_REQ and
     * stores the static sPSW1, which the button handler fills from the first field before calling.
     */
    static  void PassWord_App(int iMODE) {
        if (iMODE == Tool.PSW_OFF) {
            Storage_class.bVet_Options[1] = Tool.PSW_OFF;
        }
        else {
            Storage_class.bVet_Options[1] = Tool.PSW_REQ;
            Storage_class.sPsw_App = sPSW1;
        }


    }

    /**
     * iMODE is not used; the result is the stored flag alone.
     */
    static  int Get_PassWord_App(int iMODE) {
        return Storage_class.bVet_Options[1];
    }

}
