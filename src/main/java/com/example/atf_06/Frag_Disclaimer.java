/*
 * Shows a disclaimer with two buttons and reports the choice to the hosting activity: Btn1 sends
 * K_ACCEPT and Btn2 sends K_NOT_ACCEPT through Frag_Disclaimer_Listener. The buttons are found in
 * onCreateView and wired in onViewCreated, and onActivityCreated records the activity in the
 * static mAcFragmentActivity.
 */
package com.example.atf_06;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renlafen.R;

public class Frag_Disclaimer extends Fragment {

    private static final String LOG_TAG = Frag_Disclaimer.class.getSimpleName();

    String sSTR1;

    /**
     * Static, so the activity stays reachable through this field after the fragment is gone.
     */
    public static FragmentActivity mAcFragmentActivity;
    public interface Frag_Disclaimer_Listener {
        void onButtonClicked_DISC_Key(int code);
    }


    Button Btn1, Btn2;
    /**
     * Static, so it is shared by all instances and holds whichever activity attached last.
     */
    private static Frag_Disclaimer_Listener uiCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is only printed, so the host must implement Frag_Disclaimer_Listener
            // for the buttons to report anything.
            uiCallback = (Frag_Disclaimer_Listener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_disclaimer, container, false);
        Btn1 = (Button) view.findViewById(R.id.btn1);
        Btn2 = (Button) view.findViewById(R.id.btn2);
        return view;


    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Btn1.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiCallback.onButtonClicked_DISC_Key(Tool.K_ACCEPT);

            }
        });

        Btn2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiCallback.onButtonClicked_DISC_Key(Tool.K_NOT_ACCEPT);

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
