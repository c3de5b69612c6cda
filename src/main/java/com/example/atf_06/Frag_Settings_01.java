/*
 * Builds a settings menu list and passes the user's choice to the hosting activity. When the
 * activity is created, getDataInList2 refills the shared static myList from a string array, with 3
 * or 5 numbered entries depending on one bit of Storage_class.bCFG_TEL, and then adds entries with
 * IDs 5 and 6. An adapter binds that list to the list view. A click stores the item's ID and
 * adapter id in MainActivity's static fields and calls onButtonClicked_SET01 on the activity,
 * which must implement Frag_Set_01_Listener.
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

import com.renlafen.R;
import com.example.atf_06.Adapter.Adapter_Set_01;
import com.example.atf_06.Adapter.List_Set;

import java.util.ArrayList;

public class Frag_Settings_01 extends Fragment {

	private Frag_Set_01_Listener uiCallback;
	private ListView lvDetail;

	public static ArrayList<List_Set> myList = new ArrayList<List_Set>();
	/**
	 * Index 0 is the icon every entry starts with; indices 1 to 3 replace it for entries 1 to 3
	 * when their error flags read 255.
	 */
	int[] img = new int[] { R.drawable.ico_vuota, R.drawable.ico_atn, R.drawable.ico_atn, R.drawable.ico_atn,  R.drawable.ico_vuota };
	public static FragmentActivity mAcFragmentActivity;
	/**
	 * Count of numbered entries, 3 or 5; getDataInList2 sets it and the click handler reads it.
	 */
	static int iNITEM_LIST;

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		try 
		{
			// If the activity does not implement the listener, the cast failure is only printed
			// and uiCallback stays null.
			uiCallback = (Frag_Set_01_Listener) activity;
		} 
		catch (ClassCastException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.frag_set_01, container, false);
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

		// The list view is looked up through the activity, not the fragment's own view, so the
		// inflated layout must already be attached.
		lvDetail = (ListView) getActivity().findViewById(R.id.listview_set_01);
		getDataInList2();
		lvDetail.setAdapter(new Adapter_Set_01(mAcFragmentActivity, myList));
		lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
			{
				List_Set ld = new List_Set();
				ld = myList.get(pos);
				int iID;
				iID = ld.get_ID();

				// Numbered entries fill rows 0 to iNITEM_LIST-1 and IDs 5 and 6 follow, so every
				// row built here passes this test.
				if((iID == 5) || (iID == 6) ||  (pos < iNITEM_LIST))
				{
					// The item's ID is stored, not its row: with 3 numbered entries, row 3 stores
					// 5.
					MainActivity.iPos_Select_Menu = iID;
					MainActivity.iID_Select_Menu = id;
					uiCallback.onButtonClicked_SET01(Tool.K_SET01_SEL);
			    	    }
			}
		});
	}
	
	public interface Frag_Set_01_Listener 
	{
		public void onButtonClicked_SET01(int mode);
	}

	private void getDataInList2() 
	{
		List_Set ld;
		int i;
		String desc [];
		desc = getResources().getStringArray(R.array.str_MENU_SET_01);

		// Bit 0x40 selects the longer list: 0x41 gives 5 numbered entries, 0x01 gives 3.
		if ((Storage_class.bCFG_TEL & 0x40) != 0)  iNITEM_LIST = 5;
			 else
				iNITEM_LIST = 3;

		// myList is static and survives recreation, so it is cleared to avoid duplicate rows.
		myList.clear();
		for( i = 0; i < iNITEM_LIST; i++) 
		{
			ld = new List_Set();
			ld.setImgResId(img[0]);

			ld.setDescription(desc[i]);
			ld.set_ID(i);
			 // Entry 1 checks iVET_ERR[0], entry 2 checks [1] or [2], and entry 3 checks [3] or
			 // [4]; entries 0 and 4 keep img[0].
			 switch (i)    
			 {
				case 1:
					if (Frag_Comm_01.iVET_ERR[0] == 255)
						ld.setImgResId(img[1]);
					break;
				case 2:
					if(Frag_Comm_01.iVET_ERR[1] == 255 ||  Frag_Comm_01.iVET_ERR[2] == 255)
						ld.setImgResId(img[2]);
					break;
				case 3:
					if(Frag_Comm_01.iVET_ERR[3] == 255 ||  Frag_Comm_01.iVET_ERR[4] == 255)
						ld.setImgResId(img[3]);
					break;
			 }

			myList.add(ld);
		}

		// The string array needs at least 7 items; with 3 numbered entries, desc[3] and desc[4] go
		// unused.
		ld = new List_Set();
		ld.set_ID(5);
		ld.setDescription(desc[5]);
		ld.setImgResId(img[0]);
		myList.add(ld);
		ld = new List_Set();
		ld.set_ID(6);
		ld.setDescription(desc[6]);
		ld.setImgResId(img[0]);
		myList.add(ld);
	}
}
