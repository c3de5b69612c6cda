/*
 * Runs an SMS request and reply exchange through shared static state. Send_SMS_CODE or
 * Send_SMS_TEXT sends a command and sets iSMS_FASE to SMS_TX_ACTIVE. Task_SMS, called once per
 * tick, then counts the reply timeout down or, in test mode, plays a canned reply through
 * Simulazione_SMS. SMS_Task_RX stores incoming text and raises iSMS_RX_READY. Interprete_SMS
 * splits that text into '&'-terminated fields and fills the zone, scenario or phone lists in
 * Storage_class. An instance must be built first, because its constructor fills SMS_List and
 * creates sentPI.
 */
package com.example.atf_06;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

public class SMS_Class {
	
	/**
	 * Simulator state: the phase is 0 while the simulated send is pending and 1 while the reply is
	 * awaited; the other value counts ticks left in that phase.
	 */
	static	int		iTEST_SMS_FASE_TX;
	static	int		iTEST_SMS_TM_TX;

	static final public String sSMS_OUT_CFG1 	= "CONF1?";
	static final public String sSMS_OUT_CFG2	= "CONF2?";
	static final public String sSMS_OUT_CFG3	= "CONF3?";
	static final public String sSMS_OUT_CFG4 	= "CONF4?";
	static final public String sSMS_OUT_CFG5	= "CONF5?";
	static final public String sSMS_OUT_SET		= "SET:";			 // mando il comando che devo eseguire
	
	/**
	 * Canned replies that Simulazione_SMS places in sSMS_Rx. CFG1 is used in TEST_MODE_ON_1 and
	 * CFG1A in any other test mode.
	 */
	static final public String sSMS_SRX_CFG1 	= "CONF1:08.41&MAIN.1111&Z1=z1&Z3=Fin.giorno&Z4=Volum.giorno&Z7=z8&Z8=Volum.notte&";
	static final public String sSMS_SRX_CFG1A 	= "CONF1:08.41&OTHER.1111&Z1=z1&Z3=Fin.giorno&Z4=Volum.giorno&Z7=z8&Z8=Volum.notte&";

	static final public String sSMS_SRX_CFG2 	= "CONF2:&S01=perimetro&S03=tutto&S04=giorno&S06=sce6&S07=sce7&S08=sce8&";
	static final public String sSMS_SRX_CFG3	= "CONF3:&S16=SCEN16&";

	static final public String sSMS_SRX_CFG4 	= "CONF4:&RJO=Jollyuser&R02=bt tim&R03=BT vod intern&R04=BT wind&R05=BT tim&R06=Utente1&R07=Utente2&";
	static final public String sSMS_SRX_CFG5 	= "CONF5:&R08=contatto&R09=contatto 2&R10=iphone&";

	static final public String sSMS_SRX_SET1	= "risposta 1";
	static final public String sSMS_SRX_SET2	= "risposta 2";
	static final public String sSMS_SRX_SET3	= "risposta 3";
	static final public String sSMS_SRX_SET4	= "risposta 4";

	
	
	
	
	static final public String sMAIN 	= "MAIN.";
	static final public String sOTHER 	= "OTHER";	
	
	
	/**
	 * A field whose name equals this value leaves its stored entry untouched.
	 */
	static final public String sNE 	= "NE";
	
	static final public String sCONF1 = "CONF1:";
	static final public String sCONF2 = "CONF2:";
	static final public String sCONF3 = "CONF3:";	
	static final public String sCONF4 = "CONF4:";


	static final public String sCONF5 = "CONF5:";
	
	/**
	 * iSMS_TIME is the reply timeout, counted in Task_SMS ticks.
	 */
	public 		static	int		iSMS_FASE=Tool.SMS_STBY;
	public 		static	int		iSMS_TX_CODE;
	public 		static	int		iSMS_TX_DONE;
	public 		static	int		iSMS_TX_ERROR;
	
	public 		static	int		iSMS_RX_READY;
	public 		static	int		iSMS_RX_ERROR;
	public 		static	int		iSMS_STATUS;
	public 		static	int		iSMS_TIME;

	static 		final public int MAX_STRING=32;
	static 		final private String 	LOG_TAG = "SMS_module";

	static 		final private boolean DEBUG = true;
	static 		String		sTXT_SMS;
	static 		String	[]	SMS_List = new String[20];
	static 		String	[]	SMS_Field = new String[MAX_STRING];
	static		String	sSMS_Rx;

	/**
	 * Split cursor shared by Scomposizione_SMS and Get_FIELD: next index to read, characters still
	 * unread, and the field count after a split.
	 */
	static	int		iSF_LUNG;
	static	int		iSF_LUNG_W;
	static	int		iSF_LUNG_FIELD;
	static	int		iSF_IDX;
	static	int		iSF_TERMINATORE;
	static	int		iSF_STR_IDX;
	static	String	sFIELD;

	static	int		mSmsIdx			= 0;

	static PendingIntent sentPI;
	static PendingIntent deliveredPI;
	
	static StringBuilder stringBuilder;
	
	   String	SENT 		= "SMS_SENT";
	   String	DELIVERED 	= "SMS_DELIVERED";

	
   Context	SMS_Context;
	
   /**
    * The SENT receiver can be registered here because field initializers run before the
    * constructor body.
    */
   public SMS_Class (Context Context_in) {
		SMS_Context = Context_in;
		Init_SMS_Test_Data(0);
		SMS_Context.registerReceiver(smsSentReceiver, new IntentFilter(SENT));
		sentPI = PendingIntent.getBroadcast(SMS_Context, 0, new Intent(SENT), 0);
		sTXT_SMS="";
	}

	/**
	 * Called once per second by Service_Timer. In standby a received text only has its ready flag
	 * cleared. In SMS_TX_ACTIVE, test mode advances the simulator; otherwise the phase returns to
	 * standby on the tick iSMS_TIME reaches 0. For example, a timeout of 3 ends on the third tick.
	 */
	public static  void Task_SMS(int iCODE) {
		if (iSMS_FASE == Tool.SMS_STBY) {
			if (iSMS_RX_READY == 1) {
				iSMS_RX_READY = 0;
			}
		} else {

			switch (iSMS_FASE) {
			case Tool.SMS_TX_ACTIVE:		// trasmetto
				if (MainActivity.iTEST_MODE!=Tool.TEST_MODE_OFF) {
					Simulazione_SMS(0);
				} else {
					if (iSMS_TIME > 0) {
						iSMS_TIME--;
					}
					if (iSMS_TIME == 0) {
						iSMS_FASE = Tool.SMS_STBY;
					}
				}
				break;
			default:
				iSMS_FASE = Tool.SMS_STBY;
				break;
			}
			// This runs after the switch, so a reply the simulator produced in this same call is
			// handled at once. The status the simulator set is replaced with SMS_STBY here.
			if (iSMS_RX_READY == 1) {
				iSMS_RX_READY = 0;
				iSMS_STATUS = Tool.SMS_STBY;
				if (MainActivity.iCODE_FRAG==Tool.FRAME_COMM_01) {
					MainActivity.SMS_Switch_Manager(0);
				}
			}
		}
	}
		
		/**
		 * The send completes after 3 ticks and the reply arrives 10 ticks later, 13 ticks after
		 * sending. A code with no case leaves sSMS_Rx as the empty text that Send_SMS_TEXT set.
		 */
		private static void Simulazione_SMS(int iCODE) {
			if (iTEST_SMS_TM_TX>0) {
				iTEST_SMS_TM_TX--;
				if (iTEST_SMS_TM_TX==0) {
					if (iTEST_SMS_FASE_TX==0) {		// ho trasmesso il telefono prende 10 tik decisi solo per simulare
						iTEST_SMS_FASE_TX=1;
						iTEST_SMS_TM_TX=10;
						iSMS_TX_DONE=1;
					} else {
						iSMS_FASE=Tool.SMS_STBY;
						iSMS_STATUS=Tool.SMS_RX_READY;
						iSMS_RX_ERROR=0;
						iSMS_RX_READY=1;
						
						switch(iSMS_TX_CODE) {
						case Tool.SMS_CODE_CFG1:
							if(MainActivity.iTEST_MODE==Tool.TEST_MODE_ON_1) {
								sSMS_Rx=sSMS_SRX_CFG1;
							} else {
								sSMS_Rx=sSMS_SRX_CFG1A;
							}
							break;
						case Tool.SMS_CODE_CFG2:
							sSMS_Rx=sSMS_SRX_CFG2;
							break;
						case Tool.SMS_CODE_CFG3:
							sSMS_Rx=sSMS_SRX_CFG3;
							break;

						case Tool.SMS_CODE_CFG4:
							sSMS_Rx=sSMS_SRX_CFG4;
							break;
						case Tool.SMS_CODE_CFG5:
							sSMS_Rx=sSMS_SRX_CFG5;
							break;
							
							
						case Tool.MODE_SET_ATF_OFF:
							sSMS_Rx=sSMS_SRX_SET2;
							break;
						case Tool.MODE_SET_ATF_VRFY:
							sSMS_Rx=sSMS_SRX_SET3;
							break;
						case Tool.MODE_SET_ATF_ON:
							sSMS_Rx=sSMS_SRX_SET1;
							break;
							default:
							break;
						}
					}
				}
			}
		}
		
		/**
		 * Only the text is kept, not the sender. The return value is always 1.
		 */
		public static int SMS_Task_RX(String sTel_Mittente, String sTEXT) {
			sSMS_Rx=sTEXT;
			iSMS_RX_READY=1;
			return iSMS_RX_READY;
		}

		public static int SMS_Task_RX_STATUS(int iPAR) {
			return iSMS_RX_READY;
		}

		/**
		 * Only codes filled by Init_SMS_Test_Data have text in SMS_List; any other code passes
		 * null.
		 */
		public static  int Send_SMS_CODE(String phoneNo, int iCODE) {
			String	sTEXT;
			sTEXT=SMS_List[iCODE];
			iSMS_TX_CODE=iCODE;
			return Send_SMS_TEXT(phoneNo, sTEXT, iCODE);
		}
		
		
		/**
		 * Clears the done, error and reply state first, so results of an earlier exchange are not
		 * read as this one. Returns 0, or SMS_SEND_ERROR if SmsManager throws.
		 */
		public static  int Send_SMS_TEXT(String phoneNo, String sTEXT, int iCODE) {
			int iRETCODE=0;
			sTXT_SMS=sTEXT;
			iSMS_TX_CODE=iCODE;
			iSMS_TX_ERROR=0;
			iSMS_TX_DONE=0;
			sSMS_Rx="";
			if (MainActivity.iTEST_MODE!=Tool.TEST_MODE_OFF) {
				MainActivity.sTEST_SMS_STRING_TX=sTXT_SMS;
				iTEST_SMS_FASE_TX=0;
				iTEST_SMS_TM_TX=3;
			} else {
				try {
					SmsManager smsManager = SmsManager.getDefault();
					smsManager.sendTextMessage(phoneNo, null,
							sTXT_SMS, sentPI, null);
				} catch (Exception e) {
					iSMS_TX_DONE=1;
					iSMS_TX_ERROR=Tool.SMS_SEND_ERROR_IFA;
					iRETCODE=Tool.SMS_SEND_ERROR;
				}				
			}
			
			// These lines run on every path, including a failed send, so each exchange starts with
			// a fresh timeout.
			iSMS_FASE=Tool.SMS_TX_ACTIVE;	// messaggio iniviato 
			iSMS_STATUS=Tool.SMS_WAITING;
			iSMS_TIME=Tool.SMS_TMO_TX;
			
			return iRETCODE;
		}

		/**
		 * Every result marks the send done. Result codes other than the five listed leave
		 * iSMS_TX_ERROR at the 0 that Send_SMS_TEXT set.
		 */
		BroadcastReceiver smsSentReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int resultCode = getResultCode();
				iSMS_TX_DONE=1;
				switch (resultCode) {
				case Activity.RESULT_OK:
					iSMS_TX_ERROR = 0;
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					iSMS_TX_ERROR = Tool.SMS_SEND_ERROR;
					break;

				case SmsManager.RESULT_ERROR_NO_SERVICE:
					iSMS_TX_ERROR = Tool.SMS_SEND_ERROR;
					break;

				case SmsManager.RESULT_ERROR_NULL_PDU:
					iSMS_TX_ERROR = Tool.SMS_SEND_ERROR;
					break;

				case SmsManager.RESULT_ERROR_RADIO_OFF:
					iSMS_TX_ERROR = Tool.SMS_SEND_ERROR;
					break;
				}
			}
		};
		
		/**
		 * Splits first, then picks the parser for the code that was sent. A mode of 0 clears the
		 * target list and a mode of 1 adds to it. Codes without a parser return 0.
		 */
		public static  int Interprete_SMS(int iMODE) {
			int	iRETCODE=0;
			Scomposizione_SMS(iMODE);
			switch (iMODE) {
			case Tool.SMS_CODE_CFG1:
				iRETCODE=Parser_CONF1(0);
				break;
			case Tool.SMS_CODE_CFG2:
				iRETCODE=Parser_CONF2(0);
				break;
			case Tool.SMS_CODE_CFG3:
				iRETCODE=Parser_CONF2(1);
				break;
			case Tool.SMS_CODE_CFG4:
				iRETCODE=Parser_CONF3(0);
				break;
			case Tool.SMS_CODE_CFG5:
				iRETCODE=Parser_CONF3(1);
				break;
				default:
				break;
			}
			return iRETCODE;
		}
		
		/**
		 * Returns 0 when field 0 starts with CONF1:, otherwise a nonzero value. It reads the split
		 * fields, such as "CONF1:08.41&", "MAIN.1111&" and "Z3=Fin.giorno&".
		 */
		public static  int Parser_CONF1(int iMODE) {
			int	iRETCODE=1;
			int	iCOUNT;
			int		iLUNG_STR;
			String	Str;
			int		iNZONA;
			
			if (iSF_STR_IDX >= 2) {		        // se la struttura è per lo meno quella di un corretto messaggio ....
				if ((SMS_Field[0].length()>=6) && (SMS_Field[1].length()>=10)) {
					iRETCODE=SMS_Field[0].substring(0, 6).compareTo(sCONF1);		// se il primo è il codice messaggio di comando tel
					if (iRETCODE == 0) {		        					// ok conf1
						for (iCOUNT = 0; iCOUNT < 8; iCOUNT++) {
							Storage_class.sZONE_List[iCOUNT]="";
						}
						// Each non-'0' flag digit sets one bit. "MAIN.1111&" gives 0x40|1|2|4|8 =
						// 0x4F, and "OTHER.1111&" gives 0x0F.
						if (SMS_Field[1].substring(0, 5).compareTo(sMAIN) == 0) {	// MAIN
							Storage_class.bCFG_TEL=0x40;			// seleziono la slot di memoria
							Str = SMS_Field[1].substring(5, 9);
						} else {		// OTHER
							Storage_class.bCFG_TEL=0;
							Str = SMS_Field[1].substring(6, 10);
						}
						if (Str.charAt(0)!='0') {
							Storage_class.bCFG_TEL|=1;		// tel 2
						}
						if (Str.charAt(1)!='0') {
							Storage_class.bCFG_TEL|=2;		// tel 3
						}		
						if (Str.charAt(2)!='0') {
							Storage_class.bCFG_TEL|=4;		// tel 4
						}
						if (Str.charAt(3)!='0') {
							Storage_class.bCFG_TEL|=8;		// tel 5
						}		
						int iNZONE=iSF_STR_IDX-2;
						for (iCOUNT = 0; iCOUNT < iNZONE; iCOUNT++) {
							Str=SMS_Field[iCOUNT+2];
							if ((Str.length() >= 2) && (Str.charAt(0)=='Z')) {
								// The digit's character code minus one, masked to 3 bits, gives
								// the slot. 'Z1' gives 49-1=48 and 48&7=0; 'Z8' gives 55&7=7.
								iNZONA=Str.charAt(1)-1;
								iNZONA=7 & iNZONA;
								iLUNG_STR=Str.length();
								if (iLUNG_STR>4) {
									// Drops "Zn=" and the terminator, so "Z3=Fin.giorno&" becomes
									// "Fin.giorno".
									Str = SMS_Field[iCOUNT+2].substring(3, iLUNG_STR-1);
									if (Str.compareTo(sNE) !=0) {
										Storage_class.sZONE_List[iNZONA]=Str;		// insdico il nome
									}
								}
							}
						}
						return 0;
					}
				}
			}
			return iRETCODE;
		}
		
		/**
		 * Mode 1 does not clear the list, so CONF2 must be parsed before CONF3. Returns 1 on a
		 * header mismatch, otherwise 0.
		 */
		public static  int Parser_CONF2(int iMODE) {
			int	iRETCODE=1;
			int	iCOUNT;
			String	Str;
			int		iRETCODE1;
			int		iN_SCENARI;
			int		iLUNG_STR;
			int		iIDX_SCEN;

	
			iRETCODE1=1;
			if (SMS_Field[0].length() < 6) {
				return iRETCODE;
			}
			Str=SMS_Field[0].substring(0, 6);

			if (iMODE==0) {		// QUESTO DEVE SEMPRE AVERE L'IDENTIFICATIVO CONF2
				iRETCODE1=Str.compareTo(sCONF2);
				if (iRETCODE1 == 0) {	
					for (iCOUNT = 0; iCOUNT < Storage_class.sSCEN_List.length; iCOUNT++) {
						Storage_class.sSCEN_List[iCOUNT]="";
					}
				} else {
					return iRETCODE;
				}
			} else {
				iRETCODE1=Str.compareTo(sCONF3);
				if (iRETCODE1 != 0) {
					return iRETCODE;
				}				
			}

			if (iSF_STR_IDX >= 2) {
				iN_SCENARI=iSF_STR_IDX-1;
				for (iCOUNT = 0; iCOUNT < iN_SCENARI; iCOUNT++) {
					Str=SMS_Field[iCOUNT+1];
					if ((Str.length() >= 3) && (Str.charAt(0)=='S')) {
						// Two digits give a number that becomes a 0-based slot below 16. "S01"
						// gives 1 and then slot 0; "S16" gives 16 and then slot 15.
						iIDX_SCEN=((Str.charAt(1)&0xf)*10);
						iIDX_SCEN+=(Str.charAt(2)&0xf);
						if (iIDX_SCEN >0) {
							iIDX_SCEN--;
						}
						iIDX_SCEN&=0xf;
						iLUNG_STR=Str.length();
						if (iLUNG_STR>5) {
							Str = SMS_Field[iCOUNT+1].substring(4, iLUNG_STR-1);
							if (Str.compareTo(sNE) !=0) {	// il nome non è vuoto
								Storage_class.sSCEN_List[iIDX_SCEN]=Str;		// insdico il nome
							}
						}
					}
				}
				return 0;
			}
			return 0;
		}
		
		/**
		 * Mode 0 expects CONF4: and clears 15 entries; mode 1 expects CONF5: and adds to them.
		 */
		public static  int Parser_CONF3(int iMODE) {
			int	iRETCODE=1;
			int	iCOUNT;
			String	Str;
			int		iRETCODE1;		// return della busqueda
			int		iN_RUBRICA;
			int		iLUNG_STR;
			int		iIDX_RUB;
			char bCAR1;
			char bCAR;
			if (SMS_Field[0].length() < 6) {
				return iRETCODE;
			}
	
			iRETCODE1=1;

			Str=SMS_Field[0].substring(0, 6);
			
			if (iMODE==0) {		// qui deve esserci sempre l'identificativo CONF4
				iRETCODE1=Str.compareTo(sCONF4);		// se il primo è il codice messaggio di comando tel
				if (iRETCODE1 == 0) {	
					for (iCOUNT = 0; iCOUNT < 15; iCOUNT++) {		// pulisco tutti i telefoni
						Storage_class.sRUB_List[iCOUNT]="";
					}
				} else {
					return iRETCODE;
				}
			} else  {
				iRETCODE1=Str.compareTo(sCONF5);
				if (iRETCODE1 !=0) {		// se non è qeesto messaggio esco
						return iRETCODE;
				}				
			}
			
			// è il messaggio giusto
			
			if (iSF_STR_IDX >= 2) {				
				iN_RUBRICA=iSF_STR_IDX-1;
				for (iCOUNT = 0; iCOUNT < iN_RUBRICA; iCOUNT++) {
					Str=SMS_Field[iCOUNT+1];
					if ((Str.length() >= 3) && (Str.charAt(0)=='R')) {
						iIDX_RUB=0;
						bCAR1=Str.charAt(1);
						bCAR=Str.charAt(2);
						// "RJO" maps to slot 0. Other numbers are used without a shift: "R02" goes
						// to slot 2 and "R10" to slot 10.
						if ((bCAR1=='J') && (bCAR=='O')) {
							iIDX_RUB=0;
						} else {
							iIDX_RUB=((bCAR1&0xf)*10);
							iIDX_RUB+=(bCAR&0xf);
						}
						iIDX_RUB&=0xf;
						iLUNG_STR=Str.length();
						if (iLUNG_STR>5) {
							Str = SMS_Field[iCOUNT+1].substring(4, iLUNG_STR-1);
							if (Str.compareTo(sNE) !=0) {	// il tel non è vuoto
								Storage_class.sRUB_List[iIDX_RUB]=Str;		// insdico il nome
							}
						}
					}
				}
				return 0;
			}
			return 0;
		}
		
		/**
		 * Cuts sSMS_Rx into pieces, each ending at '&' or '#', keeping the terminator. Splitting
		 * continues past '#' while characters remain and stops at 32 fields. An empty text leaves
		 * iSF_STR_IDX at 0.
		 */
		public static  int Scomposizione_SMS(int iMODE) {
			int		iRETCODE=0;
			
			iSF_LUNG = sSMS_Rx.length();
			iSF_LUNG_W = iSF_LUNG;
			iSF_IDX = 0;		// posiziono la stringa sull'inizio
			iSF_STR_IDX = 0;
			while (iSF_STR_IDX < MAX_STRING) {
				SMS_Field[iSF_STR_IDX] = "";
				iSF_STR_IDX++;
			}

			iSF_STR_IDX = 0;
			while (iSF_LUNG_W > 0) {
				iRETCODE = Get_FIELD(0, 0);
				SMS_Field[iSF_STR_IDX] = stringBuilder.toString();
				iSF_STR_IDX++;
				if (iSF_STR_IDX >= MAX_STRING) { // inutile andare oltre
					break;
				}
			} // END WHILE
			return iRETCODE;
		}

		/**
		 * Copies characters up to and including the first '&' (returns 1) or '#' (returns 2).
		 * Returns 0 if the text ends first.
		 */
		private static  int Get_FIELD(int iSTART_IDX,int iMAX_BYTE)		// va sempre a lista piena
		{
			int iRETCODE;
			char bCAR;

			stringBuilder = new StringBuilder();

			iRETCODE = 0; // 0 fine messaggio, 1 terminatore campo, 2 terminatore messaggio
			iSF_TERMINATORE = 0;

			while ((iSF_LUNG_W > 0) && (iSF_IDX < iSF_LUNG)) {
				// trnasferisco anche terminatore
				bCAR = sSMS_Rx.charAt(iSF_IDX);
	
				stringBuilder.append(bCAR);
				iSF_IDX++;
				iSF_LUNG_W--;
				if (bCAR == '&') { // fine field
					iSF_TERMINATORE = '&';
					iRETCODE=1;
					break;
				}
				if (bCAR == '#') { // fine messaggio
					iSF_TERMINATORE = '#';
					iRETCODE=2;
					break;
				}		
			}
			return iRETCODE;
		}
		
		private void Init_SMS_Test_Data(int iMODE) {			// per ora inzializzo i dati statici	
			SMS_List[Tool.SMS_CODE_CFG1]=sSMS_OUT_CFG1;
			SMS_List[Tool.SMS_CODE_CFG2]=sSMS_OUT_CFG2;
			SMS_List[Tool.SMS_CODE_CFG3]=sSMS_OUT_CFG3;
			SMS_List[Tool.SMS_CODE_CFG4]=sSMS_OUT_CFG4;
			SMS_List[Tool.SMS_CODE_CFG5]=sSMS_OUT_CFG5;
			SMS_List[Tool.SMS_CODE_SET]=sSMS_OUT_SET;
			
			SMS_List[8]=sSMS_OUT_CFG2;
		}
	

}
