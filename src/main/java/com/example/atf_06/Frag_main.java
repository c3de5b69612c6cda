/*
 * Builds the main menu list and reports the tapped row to the host activity. getDataInList1
 * refills the static myList with one entry per string in str_MENU_01, taking the icon from img at
 * the same index. A click stores the row position and adapter id in MainActivity's static fields
 * and calls onButtonClicked_MAIN with K_MAIN_SEL. The host must implement Frag_main_Listener.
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
import android.widget.ListView;
import android.widget.TextView;

import com.renlafen.R;
import com.example.atf_06.Adapter.Adapter_List_Main;
import com.example.atf_06.Adapter.List_Main;

import java.util.ArrayList;

public class Frag_main extends Fragment 
{
	private Frag_main_Listener uiCallback;
	private ListView lvDetail;
	TextView txtSms;

	public static ArrayList<List_Main> myList = new ArrayList<List_Main>();
	/**
	 * Icons follow the order of the string array, so the array may hold at most 4 strings.
	 */
	int[] img = new int[] { R.drawable.ico_lock_red, R.drawable.ico_lock_green, R.drawable.ico_qp, R.drawable.ico_rotella };
	public static FragmentActivity mAcFragmentActivity;

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		try 
		{
			// A failed cast is only printed, which leaves uiCallback null.
			uiCallback = (Frag_main_Listener) activity;
		} 
		catch (ClassCastException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.frag_main, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
	    	super.onActivityCreated(savedInstanceState);
	    	mAcFragmentActivity = getActivity();

		// The list is found through the activity, so the layout must already be attached.
		lvDetail = (ListView) getActivity().findViewById(R.id.listview_main);
		getDataInList1();
		lvDetail.setAdapter(new Adapter_List_Main(mAcFragmentActivity, myList));
		lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
			{
				// Unlike the settings menu, this stores the row position, which here equals the
				// index into the string array.
				MainActivity.iPos_Select_Menu = pos; 
				MainActivity.iID_Select_Menu = id;
				uiCallback.onButtonClicked_MAIN(Tool.K_MAIN_SEL);
		    	    }
		});
	}
	
	public interface Frag_main_Listener 
	{
		public void onButtonClicked_MAIN(int mode);
	}

	private void getDataInList1() 
	{
		List_Main ld;
		int i, iNITEM;

		String desc [];
		desc = getResources().getStringArray(R.array.str_MENU_01);
		iNITEM = desc.length;

		// Cleared first because the static list outlives the fragment.
		myList.clear();
		for( i = 0; i < iNITEM; i++) 
		{
			ld = new List_Main();
			ld.setDescription(desc[i]);
			ld.setImgResId(img[i]);
			myList.add(ld);
		}
	}
}
