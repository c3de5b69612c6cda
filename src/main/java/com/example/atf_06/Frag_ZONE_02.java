/*
 * Shows a checkable list of named zones and turns the checked set into a zone bit mask. The mask
 * comes in as the "MAN_ZONE_FLAG" argument and is unpacked into bCKB_ZONE. Load_Data_List then
 * builds one row per non-empty name in Storage_class.sZONE_List, with its checkbox taken from
 * those flags. Either button repacks the checkboxes into iCONFIG_ZONE through
 * Get_Check_Box_Status_MZ and calls onButtonClicked_ZONE_02 with K_ZONE1_SEL on the host.
 * iCONFIG_ZONE, bCKB_ZONE and myList are static, so all instances share them.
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
import android.widget.ListView;

import com.renlafen.R;
import com.example.atf_06.Adapter.Adapter_ZONE_02;
import com.example.atf_06.Adapter.List_ZONE_02;

import java.util.ArrayList;

public class Frag_ZONE_02 extends Fragment 
{
	/**
	 * Bit n set means zone n, counted from 0, is checked.
	 */
	static int iCONFIG_ZONE;
	/**
	 * One 0/1 flag per zone; 8 entries cover mask bits 0 to 7.
	 */
	static byte[] bCKB_ZONE = new byte[8];
	private Frag_ZONE_02_Listener uiCallback;
	Button btn1, btn2;

	ListView lvDetail;
	Adapter_ZONE_02 dataAdapter = null;
	Bundle mBundle;

	public static ArrayList<List_ZONE_02> myList = new ArrayList<List_ZONE_02>();
	public static FragmentActivity mAcFragmentActivity;

	@Override
	public void onAttach(Activity activity)
	{
	    	super.onAttach(activity);
    		try {
        	uiCallback = (Frag_ZONE_02_Listener)activity;
	    } catch (ClassCastException e) {
        			e.printStackTrace();
	    	}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.frag_zone_02, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);

		// The arguments are kept here and read in onActivityCreated, which runs after this method.
		mBundle = getArguments();
		btn1 = (Button) view.findViewById(R.id.btn1);
		btn2 = (Button) view.findViewById(R.id.btn2);

		btn1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				iCONFIG_ZONE = Get_Check_Box_Status_MZ();
				uiCallback.onButtonClicked_ZONE_02(Tool.K_ZONE1_SEL);
			}
		});

		btn2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				iCONFIG_ZONE = Get_Check_Box_Status_MZ();
				uiCallback.onButtonClicked_ZONE_02(Tool.K_ZONE1_SEL);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
	    	super.onActivityCreated(savedInstanceState);
		mAcFragmentActivity = getActivity();

		// For example, a mask of 5 (binary 101) sets bCKB_ZONE[0] and bCKB_ZONE[2] to 1 and the
		// rest to 0.
		iCONFIG_ZONE = mBundle.getInt("MAN_ZONE_FLAG");

		// unpack the zone bit mask into one flag per zone
		int iIDX, iMASK;
		iMASK = 1;
		for (iIDX = 0; iIDX < bCKB_ZONE.length; iIDX++) 
		{
			if ((iCONFIG_ZONE & iMASK) != 0)
				bCKB_ZONE[iIDX] = 1;
			 else
				bCKB_ZONE[iIDX] = 0;
		iMASK = iMASK << 1;
		}

		dataAdapter = new Adapter_ZONE_02(mAcFragmentActivity, myList);
		lvDetail = (ListView) getActivity().findViewById(R.id.listview_zone);
		// myList is static, so it is cleared and refilled before the adapter is bound to the view.
		myList.clear();
		Load_Data_List();
		lvDetail.setAdapter(dataAdapter);
	}

	private int Get_Check_Box_Status_MZ()
	{
		int iIDX, iCFG;
		int iIDX_ABS, iMASK;

		iCFG = 0;
		// All flags are reset first, so zones without a checked row end up as 0.
		for (iIDX = 0; iIDX < bCKB_ZONE.length; iIDX++) bCKB_ZONE[iIDX] = 0;

		for (iIDX = 0; iIDX < myList.size(); iIDX++) 
		{
			List_ZONE_02 ld = new List_ZONE_02();
			ld = myList.get(iIDX);
			if (ld.getCheck_Box_1())
			{
				// getINDEX is the zone's position in sZONE_List, not its row, so skipped empty
				// names do not shift bits.
				iIDX_ABS = ld.getINDEX();
				bCKB_ZONE[iIDX_ABS] = 1;
			}
		}

		// Repacks the flags; for example, checked zones 0 and 2 give 1 | 4 = 5.
		iMASK = 1;		
		for (iIDX = 0; iIDX < bCKB_ZONE.length; iIDX++) 
		{
			if (bCKB_ZONE[iIDX] != 0) iCFG = iCFG | iMASK;
			iMASK = iMASK << 1;
		}

		return iCFG;
	}

	private void Load_Data_List()
	{
		int iIDX, iN_ITEM;
		boolean bBIT;

		// sZONE_List may hold at most 8 names, because each index is also used to read bCKB_ZONE.
		iN_ITEM = Storage_class.sZONE_List.length;

		for (iIDX = 0; iIDX < iN_ITEM; iIDX++)
		{
		List_ZONE_02 ld = new List_ZONE_02();
		String sNAME = Storage_class.sZONE_List[iIDX];

			// Empty names get no row, but later zones keep their own index; the label is index
			// plus one, so zone 0 shows "1".
			if (!"".equals(sNAME)) 
			{
				ld.setINDEX(iIDX);
				ld.setDescription(sNAME);

				ld.setINDEX_TXT("" + (iIDX + 1));
				bBIT = false;
				if (bCKB_ZONE[iIDX] != 0) bBIT = true;
  				ld.setCheck_Box_1(bBIT);
				myList.add(ld);
			}
		}
	}

	public interface Frag_ZONE_02_Listener 
	{
		public void onButtonClicked_ZONE_02(int mode);
	}
}
