/*
 * Asks for the app password and checks it against Storage_class.sPsw_App. Pressing Btn1 hides the
 * soft keyboard, compares the typed text, sets the static iERROR_INPUT_PSW to 0 on a match or 1
 * otherwise, and always calls the host with K_ACCEPT, so the host must read iERROR_INPUT_PSW to
 * learn the outcome. The keyboard call goes through mAcFragmentActivity, which onActivityCreated
 * sets.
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
import android.widget.EditText;

import com.renlafen.R;

public class Frag_Psw_Input extends Fragment {

    private static final String LOG_TAG = Frag_Psw_Input.class.getSimpleName();
    public static android.support.v4.app.FragmentActivity mAcFragmentActivity;
    /**
     * Static result of the last check: 0 for a match, 1 for a mismatch; reset to 0 at the start of
     * each press.
     */
    static int iERROR_INPUT_PSW;
    View view;
    static String sPSW1;
    EditText edPSW1;
    Button Btn1;

    public interface Frag_Psw_Input_Listener {
        void onButtonClicked_Psw_Input_Key(int code);
    }


    private static Frag_Psw_Input_Listener uiCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is only printed, so the host must implement Frag_Psw_Input_Listener
            // for the button to report the result.
            uiCallback = (Frag_Psw_Input_Listener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sPSW1 = Storage_class.sPsw_App;

        view = inflater.inflate(R.layout.frag_psw_input, container, false);
        Btn1 = (Button) view.findViewById(R.id.btn1);
        edPSW1 = (EditText) view.findViewById(R.id.input_Psw1);


        // The field always starts empty; the stored password is never placed in it.
        edPSW1.setText("");


        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        Btn1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                iERROR_INPUT_PSW = 0;

                InputMethodManager imm = (InputMethodManager)mAcFragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token comes from the input_Psw1 view found through the activity.
                imm.hideSoftInputFromWindow(((EditText) mAcFragmentActivity.findViewById(R.id.input_Psw1)).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                Editable edInpPsw = edPSW1.getText();
                sPSW1 = edInpPsw.toString();

                // compareTo gives 0 only for an identical string, so the check is exact and
                // case-sensitive: with "1234" stored, "1234 " or an empty entry sets the error.
                if (sPSW1.compareTo(Storage_class.sPsw_App) != 0) {
                    iERROR_INPUT_PSW = 1;
                }


                uiCallback.onButtonClicked_Psw_Input_Key(Tool.K_ACCEPT);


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


}
