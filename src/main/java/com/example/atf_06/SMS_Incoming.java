/*
 * Receives incoming SMS broadcasts and rebuilds the text from its PDUs. Only parts whose sender
 * contains the configured number, with spaces removed, are kept. The joined text goes to
 * SMS_Class.SMS_Task_RX.
 */
package com.example.atf_06;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMS_Incoming extends BroadcastReceiver {          
		private static final String LOG_TAG = "SMS_Incoming";
		private static final boolean DEBUG = true;
		
	    final SmsManager sms = SmsManager.getDefault();
	    
	    String	sPhoneNumber;
	    String	sLocal_Number;
	    
	    static	String	sSMS_Text;
	    static	String	sSenderNum;

        @Override
        public void onReceive(Context context, Intent intent) {
                // Retrieves a map of extended data from the intent. 
                final Bundle bundle = intent.getExtras();          
                try {                	
                        if (bundle != null) {                    
                        	sSenderNum		="";
                        	sSMS_Text		="";
                                // The sender and text are reset on each broadcast. Any exception,
                                // including a bundle without "pdus", is only logged.
                                Object[] pdusObj = (Object[]) bundle.get("pdus");                                          
                                
                                for (int i = 0; i < pdusObj.length; i++) {                                             
                                	SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                                    sPhoneNumber = currentMessage.getDisplayOriginatingAddress(); // Incoming N Tel
                                    sLocal_Number= Prepara_NTel(Storage_class.n_Telefono); 		// Incoming Local Tel
                                     
                                    if (Match_NUMTEL(sPhoneNumber, sLocal_Number)) {
                                    	sSenderNum 		= sPhoneNumber; 
                                    	sSMS_Text		+= currentMessage.getDisplayMessageBody();	// Incoming Text, part by part
                                    }
                                    Log.i("SmsReceiver", "senderNum: " + sSenderNum + "; message: " + sSMS_Text);     
                                }                   
                                // If no part matched, the sender stays empty and nothing is
                                // forwarded.
                                if (sSenderNum.length() != 0)
                                	SMS_Class.SMS_Task_RX(sSenderNum, sSMS_Text);
                        }
                } catch (Exception e) {
                        Log.e("SmsReceiver", "Exception smsReceiver" +e);
                        
                }
        }
        
		/**
		 * Returns true if sNUMTEL_SET appears contiguously anywhere in sIN. With "+393331234567"
		 * and "3331234567", the 4 offsets are tried and offset 3 matches. An empty sNUMTEL_SET
		 * matches any sender.
		 */
		public static boolean Match_NUMTEL(String sIN,String sNUMTEL_SET) {
			boolean			bRETCODE=false;
				int	iLENGHT_NTEL=sNUMTEL_SET.length();

				int			iIDX1;
				int			iMATCH=0;
				int			iDIFF;
				int			iOFFSET_IDX2;
				int			iIDX2;
				
				char		iCAR1;
				char		iCAR2;				
		
				if (sIN.length() >= iLENGHT_NTEL) {
					iDIFF=(sIN.length()-iLENGHT_NTEL)+1;
					iMATCH=0;
					iOFFSET_IDX2=0;
					while (iDIFF!=0) {
						iIDX2=iOFFSET_IDX2;
						iMATCH=0;
						for (iIDX1=0;iIDX1<iLENGHT_NTEL;iIDX1++) {
							iCAR1=sNUMTEL_SET.charAt(iIDX1);
							iCAR2=sIN.charAt(iIDX2);
							iIDX2++;
							if (iCAR1==iCAR2) {
								iMATCH++;
							} else {
								break;
							}
						}
						iDIFF--;
						iOFFSET_IDX2++;
						if (iMATCH==iLENGHT_NTEL) {
							return true;
						}
					}
				}
			return bRETCODE;
		}

		/**
		 * Removes spaces only, so "333 123 4567" becomes "3331234567".
		 */
		static String Prepara_NTel(String sIN) {
			String Str="";
			int		iLENGHT=sIN.length();
			char	iCAR;

			if (iLENGHT!=0) {
				for (int iCOUNT=0;iCOUNT<iLENGHT;iCOUNT++) {
					iCAR=sIN.charAt(iCOUNT);
					if (iCAR!=0x20) {
						Str=Str + iCAR;
					}
				}
				return Str;
			}
			return Str;
		}

}
