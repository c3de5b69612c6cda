/*
 * Lets the user type a phone number or pick one from contacts, and reports it to the host
 * activity. The field starts with the "NUMTEL" argument. btn1 and btn2 both read the field, hide
 * the keyboard and call onButtonClicked_N_TEL with K_NTEL_CONT and the text. A number picked from
 * contacts is written into the field and reported straight away. The lifecycle callbacks log while
 * DEBUG is set, and onResume and onStop set Tool.exit_type to true and false.
 */
package com.example.atf_06;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlafen.R;

public class Frag_n_tel extends Fragment
{
	private static final boolean DEBUG = true;
	/**
	 * Request code that onActivityResult matches to recognise the contact picker's reply.
	 */
	private static final int CONTACT_PICKER_RESULT = 1001;
	private static final String LOG_TAG = "Frag_n_tel";

	static String dialogTitle;
	private Frag_n_tel_Listener uiCallback;

	EditText txtTel;
	Button btn1, btn2, btnRubrica;
	String strHEAD3, strNumtel;
	TextView Txt3;

	public static FragmentActivity mAcFragmentActivity;

	@Override
	public void onAttach(Activity activity)
	{
	    	super.onAttach(activity);
    		try {
        	uiCallback = (Frag_n_tel_Listener)activity;
	    	} catch (ClassCastException e) {
        	e.printStackTrace();
	    	}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.frag_n_tel, container, false);
		// Views are looked up here, on the inflated view, so the handlers attached in
		// onViewCreated and onActivityCreated can use them.
		txtTel = (EditText) view.findViewById(R.id.input_Tel);
		btn1 = (Button) view.findViewById(R.id.btn1);
		btn2 = (Button) view.findViewById(R.id.btn2);
		btnRubrica = (Button) view.findViewById(R.id.btn3);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);

		// Set before the buttons are wired, because their handlers use it for the keyboard
		// service; onActivityCreated sets it again.
		mAcFragmentActivity = getActivity();

		btn1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Editable newTxt = txtTel.getText();
				strNumtel = newTxt.toString();

				// The keyboard is hidden using the window token of the input field, found again
				// through the activity.
				InputMethodManager imm = (InputMethodManager)mAcFragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(((EditText)mAcFragmentActivity.findViewById(R.id.input_Tel)).getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// btn2's handler below is identical, so both buttons report in the same way.
				uiCallback.onButtonClicked_N_TEL(Tool.K_NTEL_CONT, strNumtel);
			}
		});

		btn2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Editable newTxt = txtTel.getText();
				strNumtel = newTxt.toString();

				InputMethodManager imm = (InputMethodManager)mAcFragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(((EditText)mAcFragmentActivity.findViewById(R.id.input_Tel)).getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				uiCallback.onButtonClicked_N_TEL(Tool.K_NTEL_CONT, strNumtel);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
	    	super.onActivityCreated(savedInstanceState);
		mAcFragmentActivity = getActivity();

		// Requires the fragment to have been created with arguments; "NUMTEL" supplies the
		// starting text.
		Bundle b = getArguments();
		strNumtel = b.getString("NUMTEL");
		txtTel.setText(strNumtel);

		btnRubrica.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// ACTION_PICK on the phone-number content URI lets the user choose one phone row;
				// the result's data URI points at that row.
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

				// Started from the fragment so that the result is delivered to this fragment's
				// onActivityResult.
				startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled picker returns a code other than RESULT_OK and only logs a warning.
		if (resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
				case CONTACT_PICKER_RESULT:

					Uri uri = data.getData();
					// A null projection returns every column of the picked row; the first row's
					// NUMBER column is then read.
					Cursor cursor = mAcFragmentActivity.getContentResolver().query(uri, null, null, null, null);

					cursor.moveToFirst();
					int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					String phoneNo = cursor.getString(phoneIndex);
					// The cursor is closed once the number has been copied out, before the field
					// is updated.
					cursor.close();
					txtTel.setText(phoneNo);
					// A picked number is reported at once, with the same mode the buttons use.
					uiCallback.onButtonClicked_N_TEL(Tool.K_NTEL_CONT, phoneNo);
					break;
			}

		} 
		else 
		{
			Log.w(LOG_TAG, "Warning: activity result not ok");
		}
	}

	@Override
	public void onDestroyView()
	{
	    	super.onDestroyView();
	    	updateMyStatus("onDestroyView()");
	}

	@Override
	public void onPause()
	{
		super.onPause();
	    	updateMyStatus("onPause()");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// exit_type is true while the fragment is resumed and becomes false in onStop, before the
		// superclass call.
		Tool.exit_type = true;
	    	updateMyStatus("onResume()");
	}

	@Override
	public void onStart()
	{
		super.onStart();
	    	updateMyStatus("onStart()");
	}

	@Override
	public void onStop()
	{
		Tool.exit_type = false;
		super.onStop();
	    	updateMyStatus("onStop()");
	}

	private void updateMyStatus(String myst)
	{
	    	// DEBUG is a constant true, so every lifecycle step is logged under the "Frag_n_tel"
	    	// tag.
	    	if (DEBUG) {
        		Log.d(LOG_TAG, " >> MyFragment: "+myst);
	    	}
	}

	public interface Frag_n_tel_Listener
	{
		public void onButtonClicked_N_TEL(int mode, String str);
	}
}
