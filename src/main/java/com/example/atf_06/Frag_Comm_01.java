package com.example.atf_06;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlafen.R;

// ==============================================================
//
//               FRAG_COMM_01.java
//
// ==============================================================
// La funzione di interfaccia con l'utente di questo modulo di classe 
// permette di mostrare la progressione della trasmissione di un SMS.
// Questo modulo è attivato quando si vuole trasmettere un SMS verso 
// il dispositivo remoto 
public class Frag_Comm_01 extends Fragment {
	//
	//
	// Identificativo di selezione per debug, impostabile da modalità test
	//
	private static final String LOG_TAG       = "Frag_config_01";
	/**
	 * Recomputed from MainActivity.iTEST_MODE on every Display_COMM_01 call, so this initial value
	 * does not last.
	 */
	private static boolean      DEBUG_SMS = false;
	//
	// Error Frame variables
	//
	static  int                 iRET_FRAME = 0;
	/**
	 * For indices 0..4 of the sequence: 255 once chosen for sending, 1 when skipped because of
	 * iTK_MODO, 2 once the reply for it has been parsed.
	 */
	static  int[]               iVET_ERR = new int[8];      
	// ==============================================================
	// Costanti di scala della Progress Bar
	// ==============================================================
	public static final int pbar_K100     = 1000;
	public static final int pbar_K        = 100000;
	//
	// ==============================================================
	//
	//                  DEFINIZIONE DELLE STRUTTURE DATI
	//
	// ==============================================================
	// ==============================================================
	// Indirizzo della Activity "MainActivity"
	// ==============================================================
	public static FragmentActivity mAcFragmentActivity; 
	//
	// ==============================================================
	// Numero di telefono del dispositivo remoto
	// ==============================================================
	static  String              sNUM1;
	static  String              sPhone_Num;
	//
	// ==============================================================
	// iTK_SUB_FASE: Descrive la fase corrente di impostazione dell'SMS
	// ==============================================================
	static  int                 iTK_SUB_FASE=0;
	//
	// ==============================================================
	// iTK_MODO: modalità di invio richiesta (parametro CMD_SMS_TASK)
	// ==============================================================
	static  int                 iTK_MODO=0;
	//
	// ==============================================================
	// iCMD_SEND : comando da inviare verso il dispositivo remoto
	// ==============================================================
	static  int                 iCMD_SEND=0;
	//
	// ==============================================================
	// iCMD_SEND_PAR : parametro del comando da inviare verso la periferica
	// ==============================================================
	static  int                 iCMD_SEND_PAR;
	//
	// ==============================================================
	// iTK_REQ_RX : impostazione del tipo di ricezione da effettuare:
	// 101 - E' attesa una risposta dopo l'invio
	// altri valori - Nessuna risposta è attesa
	// ==============================================================
	static  int                 iTK_REQ_RX=0;
	//
	// ==============================================================
	// iTK_CMD_MODE: Modalita' di acquisizione del comando
	// ==============================================================
	static  int                 iTK_CMD_MODE=0;
	//
	// ==============================================================
	// sMES_08:  - Stringa di descrizione del processo di abilitazioni degli Eventi
	// sMES_09:  - Stringa di descrizione errore
	// sMES_10:  - Stringa di descrizione per indicare l'invio del messaggio di config.
	// sMES_11:  - Stringa di descrizione per indicare la fase di ricezione
	// sMES_12:  - Stringa di descrizione per indicare la fine del processo di config. eventi
	// ==============================================================
	static  String              sMES_08;
	static  String              sMES_09;
	static  String              sMES_10;
	static  String              sMES_11;
	static  String              sMES_12;
	//
	// ==============================================================
	// iSAVE_IDX:  visualizza l'indice di selezione del sotto-processo
	// ==============================================================
	static  int                 iSAVE_IDX;
	//
	// ==============================================================
	// iRETCODE - Variabile di appoggio
	// ==============================================================
	static  int                 iRETCODE=0;
	//
	// ==============================================================
	// iTK_SMS_STAT: stato corrente del task di comunicazione SMS
	// ==============================================================
	static  int                 iTK_SMS_STAT=Tool.TASK_STBY;
	/**
	 * Counted in timer ticks (iValue 20), except in states 4 and 8, where any call counts.
	 */
	static  int                 iTK_SMS_TIMER;
	static  int                 iTK_SMS_TIMER_X;
	static  int                 iTK_ERROR=0;
	/**
	 * Set to 1 by the first abort of a run and cleared only when state 1 starts a run.
	 */
	static  byte                bABORT_FLAG = 0;
	static  int                 iABORT_STAT;
	//
	// ==============================================================
	// iTK_SmsIdx: Variabile di appoggio
	// ==============================================================
	static  int                 iTK_SmsIdx=0;
	//
	// ==============================================================
	// sSMS_SEND: testo dell'SMS da inviare
	// ==============================================================
	static  String              sSMS_SEND;
	//
	// ==============================================================
	// iPBar_K1: Coeff. fattore scala1
	// ==============================================================
	static  int                 iPBar_K1=0;
	//
	// ==============================================================
	// iPBar_K2: Coeff. fattore scala2
	// ==============================================================
	static  int                 iPBar_K2=0;
	//
	// ==============================================================
	// txtDESCR: Visualizza l'indice di selezione del processo
	// ==============================================================
	static  TextView            txtDESCR;
	/**
	 * Written only when MainActivity.iTEST_MODE is non-zero.
	 */
	static  TextView            txtSms_TX;
	static  TextView            txtSms_RX;
	//
	// ==============================================================
	// pbar: Progress Bar
	// ==============================================================
	static  ProgressBar         pbar;

	//
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// ======================================================================================
	// Gestisce l'evento di chiamate di callback verso l'Host (Activity) (Listener interface)
	// ======================================================================================
	private static Frag_COM1_Listener    uiCallback;
	/**
	 * In this class, code 12 reports an error or abort and 13 a successful end.
	 */
	public interface Frag_COM1_Listener{
		void onButtonClicked_COM1(int CODE_EVENT);
	}
	// FINE  ++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	//
	// ===============================================================================
	// Reperisce il Listener dell'Activity contenitore "MainActivity"
	// ===============================================================================
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		//
		// Permette di realizzare la gestione bi-directional
		// Activity ---> Fragment
		// Fragment ---> Activity 
		try {
			// On ClassCastException the field is not assigned, so the previous static value stays.
			uiCallback = (Frag_COM1_Listener) activity;
		} catch (ClassCastException e) {
			// La classe non implementa il Listener
			e.printStackTrace();
		}
	}   
	//
	//
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate (R.layout.frag_comm_01, container, false);
		//
		txtDESCR = (TextView) view.findViewById(R.id.str_descr);
		txtSms_TX= (TextView) view.findViewById(R.id.str_test_tx);
		txtSms_RX= (TextView) view.findViewById(R.id.str_test_rx);
		pbar = (ProgressBar) view.findViewById(R.id.progress_Bar1);
		// A range of 0 to 100. iPBar_K1 and iPBar_K2 are thousandths per remaining tick for the
		// 60-tick send window and the 70-tick reply window.
		pbar.setMax(100);
		pbar.setVisibility(View.INVISIBLE);
		iPBar_K1=1666;
		iPBar_K2=1428;
		return view;
	}
	//
	@Override 
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	//
	//
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//
		// Identifica il contesto dell'Activity
		mAcFragmentActivity = getActivity();
		//
		if ( iTK_SMS_STAT == Tool.TASK_STBY) {
			// Runs only when no run is active, so a view recreated during a run keeps the current
			// static state and does not restart. getArguments() must be non-null, and an int key
			// that is missing reads as 0.
			Bundle mBundle = getArguments();
			sPhone_Num     = mBundle.getString("NUMTEL");
			iTK_MODO       = mBundle.getInt("CMD_SMS_TASK");
			iCMD_SEND      = mBundle.getInt("CMD_SEND");
			iCMD_SEND_PAR  = mBundle.getInt("CMD_SEND_PAR");
			iRET_FRAME     = mBundle.getInt("RET_FRAME");
			//
			iTK_CMD_MODE    = 0;
			// Sub-phase 0 makes state 1 do its setup on its first call.
			iTK_SUB_FASE   = 0;
			//
			// COMM_STATUS - Bit di controllo se comm. occupata
			// 0 : Libera/abilitata ad iniziare un nuovo processo di comunicazione
			// 1 : COM Occupata 
			//
			Storage_class.bCOMM_STATUS = 1;
			//
			// Abilitazione display messaggio configurazione in corso
			iTK_SMS_STAT = Tool.TASK_START;
			//
			sMES_08=mAcFragmentActivity.getString(R.string.str_comm_01_08);
			sMES_09=mAcFragmentActivity.getString(R.string.str_comm_01_09);
			sMES_10=mAcFragmentActivity.getString(R.string.str_comm_01_10);
			sMES_11=mAcFragmentActivity.getString(R.string.str_comm_01_11);
			sMES_12=mAcFragmentActivity.getString(R.string.str_comm_01_12);
		}
	}
	//
	//
	//
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	//
	// ==============================================================================
	// Task_Sms_COMM_01 - Gestisce la configurazione via SMS remoto
	// ==============================================================================
	// iValue : 20 => Tick del timer
	// iValue : 10 => Evento di ricezione SMS
	// iValue : 255 => Richiesta di ABORT! del processo
	// ==============================================================================
	static void Task_Sms_COMM_01(int iValue) {
		// Display_COMM_01 uses the static views and mAcFragmentActivity, so this must not be
		// driven in a non-zero state before onCreateView and onActivityCreated have run. While
		// idle, only an abort (255) is handled, and only when MainActivity.iCODE_FRAG is 2; it
		// reports the error code 12.
		if (iTK_SMS_STAT == Tool.TASK_STBY) {
			if (MainActivity.iCODE_FRAG == Tool.FRAME_COMM_01) {
				// Permette di uscire da stati di ERROR, quando il Fragment di errore
				// e' visualizzato
				// 
				if (iValue == Tool.TASK_ABORT) {
					iTK_SMS_TIMER_X=2;
					uiCallback.onButtonClicked_COM1(Tool.K_CFG1_ERR);
				}
			}
		} 
		else {
			//
			// Registra la richiesta di ABORT
			if ((iValue == Tool.TASK_ABORT) && (bABORT_FLAG == 0)) {
				// Only the first 255 of a run is latched, and iABORT_STAT keeps the state at that
				// moment. The run ends with error 11 (Tool.ERR_ABORT_TASK), shown for 3 ticks; the
				// 255 value then reaches state 100, which ignores it.
				bABORT_FLAG = 1;
				iABORT_STAT = iTK_SMS_STAT;
				Task_Sms_STAND_BY(1,3);
			}
			//
			//
			switch (iTK_SMS_STAT) {
			case Tool.TASK_START:
				// The first call, of any iValue, arms a one-tick timer. The command is dispatched
				// on the next tick, not on this call.
				if (iTK_SUB_FASE == 0) {
					iTK_SMS_TIMER_X = 10;
					iTK_SMS_TIMER   = 1;
					//
					iTK_SmsIdx      = 0;
					iTK_SUB_FASE    = 1;
					bABORT_FLAG     = 0;
				}
				else {
					if (iValue == Tool.TASK_TICK_1SEC) {
						if (iTK_SMS_TIMER > 0)  iTK_SMS_TIMER--;
						if (iTK_SMS_TIMER == 0) {
							iTK_SmsIdx   = 0;
							iTK_SUB_FASE = 0;
							iTK_SMS_TIMER= 0;
							switch (iCMD_SEND) {
							// Comando 30: sequenza di configurazione eventi
							case Tool.MODE_CONFIG:
								// Command 30 starts the configuration sequence at iTK_SmsIdx 0
								// with the timer at 0. State 2 picks the SMS on the next tick, and
								// state 3 sends it on the tick after that.
								iTK_SMS_STAT = Tool.TASK_CFG_TX;
								break;
							default:
								Prepara_SMS_SET(iCMD_SEND,iCMD_SEND_PAR);
								// A value of 100 means no reply is awaited: state 8 goes straight
								// to Task_Sms_STAND_BY once the send is confirmed, and state 9 is
								// entered only when iTK_REQ_RX is 101.
								iTK_REQ_RX=Tool.TASK_ANSWER_OFF;
								iTK_SMS_STAT = Tool.TASK_SET_TX;
								break;
							}
						}
					}
				}
				// Refreshed on every call while in state 1, including the call that dispatches.
				Display_COMM_01(3,0);
				break;
			case Tool.TASK_CFG_TX:
				// ++++++++++++++++++++++++++++++++++++++++
				// Task_Sms_CFG_TX - Invio messaggio SMS
				// ++++++++++++++++++++++++++++++++++++++++
				Task_Sms_CFG_TX(iValue);
				break;
			case Tool.TASK_CFG_TX_EXEC:
				// ++++++++++++++++++++++++++++++++++++++++++++++++
				// Task_Sms_CFG_TX_EXEC - Completamento invio Tx
				// ++++++++++++++++++++++++++++++++++++++++++++++++
				Task_Sms_CFG_TX_EXEC(iValue);
				break;
			case Tool.TASK_CFG_END_TX:
				// ++++++++++++++++++++++++++++++++++++++++
				// Task_Sms_CFG_END_TX - Fine invio Tx
				// ++++++++++++++++++++++++++++++++++++++++
				Task_Sms_CFG_END_TX(iValue);
				break;
			case Tool.TASK_CFG_RX:
				// ++++++++++++++++++++++++++++++++++++++++
				// Task_Sms_CFG_RX - Attesa risposta 
				// ++++++++++++++++++++++++++++++++++++++++
				Task_Sms_CFG_RX(iValue);
				break;
				//
				// SET REMOTA
				//
			case Tool.TASK_SET_TX:
				// ++++++++++++++++++++++++++++++++++++++++
				// Task_Sms_SET_TX - SET remota
				// ++++++++++++++++++++++++++++++++++++++++
				Task_Sms_SET_TX(iValue);
				break;
			case Tool.TASK_SET_END_TX:
				// ++++++++++++++++++++++++++++++++++++++++
				// Task_Sms_SET_END_TX - Fine invio Tx
				// ++++++++++++++++++++++++++++++++++++++++
				Task_Sms_SET_END_TX(iValue);
				break;
			case Tool.TASK_SET_RX:
				// ++++++++++++++++++++++++++++++++++++++++
				// Task_Sms_SET_RX - Attesa risposta 
				// ++++++++++++++++++++++++++++++++++++++++
				Task_Sms_SET_RX(iValue);
				break;
				//
				// COMMON
				//
			case Tool.TASK_SMS_END:
				// ++++++++++++++++++++++++++++++++++++++++
				// Task_Sms_CFG_END_TASK - Fine processo x  
				// ++++++++++++++++++++++++++++++++++++++++
				Task_Sms_CFG_END_TASK(iValue);
				break;
			default:
				// ++++++++++++++++++++++++++++++++++++++++++++++
				// FASE  NORMALE - FASE INIZIALE 
				//  NOTA: NESSUN MESSAGGIO VISUALIZZATO A VIDEO
				// ++++++++++++++++++++++++++++++++++++++++++++++
				iTK_SMS_STAT = Tool.TASK_STBY;
				break;
			}
		}
	}
	//
	// ==============================================================================
	// Task_Sms_CFG_TX -  Selezione del prossimo SMS di configurazione da inviare
	// ==============================================================================
	private static void Task_Sms_CFG_TX(int iValue) {
		int iSEND_SMS;
		if (iValue == Tool.TASK_TICK_1SEC) {
			iSEND_SMS = 0;
			switch (iTK_SmsIdx) {
			//
			// Impostazione dell'SMS di identificazione
			case 0:
				// iTK_MODO 1 sends every SMS of the sequence. Mode 2 sends only identification
				// (index 0), mode 3 only the user events (1, 2) and mode 4 only the GSM events (3,
				// 4).
				if ((iTK_MODO == 1) || (iTK_MODO == 2)) {
					iSEND_SMS     = 1;
					iVET_ERR[0]   = 255;
				} // 
				else {
					iVET_ERR[0]   = 1;
				}
				break;
				//
				// Impostazione degli eventi VIA USER
			case 1:
			case 2:
				if ((iTK_MODO == 1) || (iTK_MODO == 3)) {
					iSEND_SMS   = 1;
					iVET_ERR[1]   = 255;
					iVET_ERR[2]   = 255;
				}
				else {
					iVET_ERR[1]   = 1;
					iVET_ERR[2]   = 1;
				}
				break;
				//
				// Impostazione degli eventi VIA GSM
			case 3:
			case 4:
				// GSM events are also skipped unless bit 0x40 of Storage_class.bCFG_TEL is set.
				if( ((iTK_MODO == 1) || (iTK_MODO == 4)) &&
						((Storage_class.bCFG_TEL & 0x40) != 0 ) ) {
					iSEND_SMS   = 1;
					iVET_ERR[3]   = 255;
					iVET_ERR[4]   = 255;
				}
				else {
					iVET_ERR[3] = 1;
					iVET_ERR[4] = 1;
				}
				break;
			default:
				break;
			}
			if (iSEND_SMS == 1) {
				iTK_SMS_STAT  = Tool.TASK_CFG_TX_EXEC;
			}
			else {
				// A skipped index moves on by one tick each. 0 goes to 1, and 1 or 2 go to 3.
				// Skipping 3 or 4, or any other index, ends the run with STAND_BY(0,0), which
				// reports from whatever iTK_ERROR currently holds.
				iTK_SMS_TIMER = 0;
				iTK_SMS_STAT = Tool.TASK_CFG_TX;
				switch (iTK_SmsIdx) {
				case 0:
					iTK_SmsIdx = 1;
					break;
				case 1:
				case 2:
					iTK_SmsIdx = 3;
					break;
				default:
					Task_Sms_STAND_BY(0,0);
					break;
				}
			}
		}
	}
	// ==============================================================================
	// Task_Sms_CFG_TX_EXEC -  Invio di un nuovo SMS allo scadere del timer
	// ==============================================================================
	private static void Task_Sms_CFG_TX_EXEC(int iValue) {
		//-------------------------------------------------------
		// Parametro in ingresso: 
		//  - SMS_TASK: IL CAMPO E' SOGGETTO A TIME-OUT
		//  - EXEC : TENTA L'ESECUZIONE
		//-------------------------------------------------------
		if (iValue == Tool.TASK_TICK_1SEC) {
			// On entry the timer is 0 after state 1, so the SMS goes out on the first tick. After
			// a reply it is 8, shown as a countdown from 8 to 1 before sending.
			if (iTK_SMS_TIMER > 0)  {
				Display_COMM_01(6,iTK_SMS_TIMER);
				iTK_SMS_TIMER--;
			}
			if (iTK_SMS_TIMER == 0) {
				// The outcome of the send is judged in state 4 from SMS_Class.iSMS_TX_DONE and
				// iSMS_TX_ERROR, not from this return value.
				iRETCODE=SMS_Class.Send_SMS_CODE(sPhone_Num,iTK_SmsIdx); 
				Display_COMM_01(1,iTK_SmsIdx+1);
				iTK_SMS_TIMER = Tool.SMS_TMO_TX;
				iTK_SMS_STAT  = Tool.TASK_CFG_END_TX;
			}
		}
	}
	// ==============================================================================
	// Task_Sms_CFG_END_TX -  Attesa di completamento dell'invio di un nuovo SMS
	// ==============================================================================
	private static void Task_Sms_CFG_END_TX(int iValue) {
		//-------------------------------------------------------
		// TX terminata il controllo è disponibile mediante
		// la flag: iSMS_TX_DONE. Se è valorizzata => abilita
		// ----------------------------------------------
		int iERROR=0;
		// This handler does not check iValue, so every call counts down the 60-tick window,
		// whether a tick, a receive event or an abort.
		if ( SMS_Class.iSMS_TX_DONE == 1 ) {
			if (SMS_Class.iSMS_TX_ERROR == 0 ) {
				// 70 ticks are allowed for the reply. iPBar_K2 is scaled to this window.
				iTK_SMS_TIMER = Tool.SMS_TMO_WAIT_RX;
				iTK_SMS_STAT = Tool.TASK_CFG_RX;
			}
			else {
				iERROR=1;
			}
		}
		else {
			if (iTK_SMS_TIMER > 0 )  iTK_SMS_TIMER--;
			if (iTK_SMS_TIMER == 0)  iERROR=1;
			Display_COMM_01(4, iTK_SMS_TIMER);
		}
		//
		// Se è stato rilevato un errore di invio SMS
		if ( iERROR != 0) {
			// A send that fails or is not confirmed within 60 ticks ends the run with error 3,
			// which stays on screen for 3 ticks.
			iTK_ERROR=3;
			Task_Sms_STAND_BY(0,3);
		}
	}
	// ==============================================================================
	// Task_Sms_CFG_RX - UNIVERSALE
	// ==============================================================================
	private static void Task_Sms_CFG_RX(int iValue) {
		//
		iTK_ERROR=0;
		//-------------------------------------------------------
		// Parametro in ingresso: 
		//  - SMS ARRIVED: IL CAMPO E' ARRIVATO A DESTINAZIONE
		//  - TIME: TIME-OUT SCADUTO	
		//-------------------------------------------------------
		if (iValue == Tool.TASK_RX_SMS) {
			if (SMS_Class.iSMS_RX_ERROR != 0 ) {
				iTK_ERROR=Tool.ERR_RX_SMS;
			}
			else {
				switch(iTK_SmsIdx){
				//
				// Fase 00 => Attesa risposta di identificazione 
				case 0:
					iRETCODE=SMS_Class.Interprete_SMS(iTK_SmsIdx);
					if (iRETCODE == 0) {
						//
						// Prossima fase 01
						iTK_SmsIdx = 1;
						iVET_ERR[0] = 2;
					}
					else {
						iTK_ERROR=Tool.ERR_FORMAT_CFG1;
					}
					break;
					//
					// Fase 01 => Attesa risposta eventi 1,2
					// Terminatore '&' => segue un'altra risposta (fase 02)
					//
				case 1:
					iRETCODE=SMS_Class.Interprete_SMS(iTK_SmsIdx);
					if (iRETCODE == 0) {
						// 38 is the character code of '&', which means a second part of this reply
						// follows as phase 02.
						if ( SMS_Class.iSF_TERMINATORE == 38 ) {
							//
							// Si attende ancora la risposta della fase 02
							iTK_SmsIdx = 2;
							iVET_ERR[1] = 2;
						}
						else {
							//
							// Risposta completa => si passa alla fase 03
							//
							iTK_SmsIdx = 3;
							iVET_ERR[1] = 2;
							iVET_ERR[2] = 2;
						}
					}
					else {
						iTK_ERROR=Tool.ERR_FORMAT_CFG2;
					}
					break;
					//
					// Fase 02 => Attesa seconda parte della risposta
					// Poi va alla fase 03
					//
				case 2:
					iRETCODE=SMS_Class.Interprete_SMS(iTK_SmsIdx);
					if (iRETCODE == 0) {
						//
						// Prossima fase 03
						iTK_SmsIdx = 3;
						//
						iVET_ERR[1] = 2;
						iVET_ERR[2] = 2;
					}
					else {
						iTK_ERROR=Tool.ERR_FORMAT_CFG3;
					}
					break;
					//
					// Fase 03 => Attesa risposta eventi 3,4
					// Terminatore '&' => segue la fase 04, altrimenti fine (242)
					//
				case 3:
					iRETCODE=SMS_Class.Interprete_SMS(iTK_SmsIdx);
					if (iRETCODE == 0) {
						if (SMS_Class.iSF_TERMINATORE == 38 ) {
							//
							// Si attende ancora la risposta della fase 04
							iTK_SmsIdx = 4;
							iVET_ERR[3] = 2;
						}
						else {
							// 242 marks a complete reply sequence. It is displayed as 243, which
							// is above 10, so no number is appended.
							iTK_SmsIdx = 242;
							iVET_ERR[3] = 2;
							iVET_ERR[4] = 2;
						}
					}
					else {
						iTK_ERROR=Tool.ERR_FORMAT_CFG4;
					}
					break;
					// Fase 04 => Attesa seconda parte della risposta
					// Poi va alla fase 242
					//
				case 4:
					//
					// Esegue l'analisi dei campi dei messaggi in ingresso
					iRETCODE=SMS_Class.Interprete_SMS(iTK_SmsIdx);
					if (iRETCODE == 0) {
						//
						// Imposta abilitati gli eventi:  3, 4
						iVET_ERR[3] = 2;
						iVET_ERR[4] = 2;
						//
						// Passa alla fase 242
						iTK_SmsIdx = 242;
					}
					else {
						iTK_ERROR=Tool.ERR_FORMAT_CFG5;
					}
					break;
					//
					// default
					// => Non dovrebbe essere chiamato
				default:
					iTK_ERROR=Tool.ERR_TASK_RX;
					break;
				}
			}
			// A parsed reply ends the SMS phase. Either the whole sequence is done, or the next
			// SMS is sent from state 2 after an 8-tick pause.
			if (iTK_ERROR == 0) {
				//
				// Fase SMS conclusa
				SMS_Class.iSMS_FASE = 0;
				//
				// La nuova fase è la 242. Il messaggio di fine è stato
				// pervenuto
				if (iTK_SmsIdx == 242) {
					//
					// Tutto sembra a posto quindi visualizzo il messaggio di configurazione 
					// avvenuta
					Display_COMM_01(2,iTK_SmsIdx+1);
					// With a zero timer, the next tick in state 100 reports 13 at once, so the
					// final sMES_12 text of display mode 0 is not shown on this path.
					Task_Sms_STAND_BY(0,0);      
				}
				else {
					iTK_SMS_STAT  = Tool.TASK_CFG_TX;
					//
					// Attesa prima dell'invio successivo
					iTK_SMS_TIMER = Tool.SMS_TM_PRE_TX;
				}
			}
		}
		else {
			if ( iValue == Tool.TASK_TICK_1SEC) {
				if (iTK_SMS_TIMER > 0) {
					Display_COMM_01(5, iTK_SMS_TIMER);
					iTK_SMS_TIMER--;
				}
				//
				// Timer esaurito, sollevo la condizione di allerta
				else {
					// Only ticks count down here, and other iValue values are ignored. When 70
					// ticks pass without a reply, error 1 is raised.
					iTK_ERROR=Tool.ERR_RX_SMS_TMO;
				}
			}
		}
		//-----------------------------------------------------------------------
		// Se ERROR attivo => 
		// - procedo alla fasi terminali del processo attraverso la chiamata a:
		// Task_Sms_STAND_BY
		// -> Seleziono il programma di ERRORE
		//-----------------------------------------------------------------------
		if ( iTK_ERROR != 0) {
			// Error codes index the R.array.strERR_Task_Sms_CFG_01 array, so it needs at least 12
			// entries: codes 1 and 3 to 11 are set in this class.
			Display_COMM_01(255,iTK_ERROR);
			Task_Sms_STAND_BY(0,3);
		}
	}
	// ==============================================================================
	// Task_Sms_STAND_BY - conclude il programma con Codice di errore: iTK_ERROR
	// ==============================================================================
	// - iCMD = 0 - Il processo è completato, posso uscire
	// - iTK_ERROR contiene il codice di errore
	// - iTK_TIMER usato per posticipare l'uscita dal Fragment (Time-Out)
	//------------------------------------------------------------------------------
	private static void Task_Sms_STAND_BY(int iCMD, int iVal_TIMER) {
		//
		// Termina la fase SMS in corso
		//---------------------------------------------------------------
		SMS_Class.iSMS_FASE = 0;
		//
		// Abilita il task di TIME-OUT ed eventuale esecuzione
		// seguita dalla chiusura del Fragment
		iTK_SMS_STAT   = Tool.TASK_SMS_END; 
		// Task_Sms_STAND_BY leaves iTK_ERROR as the caller set it for iCMD 0 and 1, and
		// Task_Sms_CFG_END_TASK later picks callback 12 or 13 from it, so a caller must set or
		// clear iTK_ERROR before calling here.
		iTK_SMS_TIMER = 0; 
		//---------------------------------------------------------------
		// INTERVIENE UN TEMPO DI ATTESA (PERMETTO DI VISUALIZZARE LA
		// SPIEGAZIONE)
		//---------------------------------------------------------------
		switch (iCMD) {
		//
		// iCMD=0 - Caso normale
		case 0:
			//
			// Il task di display uscita si abilita
			// tramite tempo di attesa pre-configurato
			iTK_SMS_TIMER = iVal_TIMER;
			break;
			//
			// iCMD=1 - Timer fase unica
		case 1:
			//
			// Segnala il Time_Out del Timer di fase unica (Cfg Eventi)
			iTK_ERROR= Tool.ERR_ABORT_TASK;
			//
			// Il task di display uscita si abilita
			// tramite tempo di attesa pre-configurato
			iTK_SMS_TIMER = iVal_TIMER;
			break;
		default:
			// Unknown iCMD values end with no error and no display wait.
			iTK_ERROR= 0;
			iVal_TIMER=0;
			iTK_SMS_TIMER = iVal_TIMER;
			break;
		}
		if (iTK_ERROR != 0) {
			Display_COMM_01(255,iTK_ERROR);
			iTK_SMS_TIMER = iVal_TIMER;
		}
	}
	// ==============================================================================
	// Task_Sms_CFG_END_TASK - Fase finale dell'invio del messaggio SMS
	// ==============================================================================
	private static void Task_Sms_CFG_END_TASK(int iValue) {
		//
		if (iValue == Tool.TASK_TICK_1SEC) {
			//
			// Finché il Timer non è scaduto il messaggio finale resta
			// visibile, poi si chiude la finestra di dialogo
			if (iTK_SMS_TIMER > 0) {
				// A timer of N shows the final message for N ticks and reports on tick N+1. For
				// example, STAND_BY(0,3) reports on the fourth tick.
				iTK_SMS_TIMER--;
				//
				// QUI IL PROCESSO FINISCE => NON VISUALIZZO IL PROGRESSO
				// VISUALIZZO IL NUMERO D'ERRORE
				Display_COMM_01(0,iTK_ERROR);
			}
			//
			// TIMER eseguito => CANCELLO LA FINESTRA DI DIALOGO
			// ritorno
			else {
				//
				// Processo Terminato
				SMS_Class.iSMS_FASE = 0;
				//
				// Disabilito il timer di run
				iTK_SMS_STAT=Tool.TASK_STBY;
				//
				// Informa l'Activity dell'esito: 13 = OK, 12 = ERRORE
				int iCODE_RET;
				// 13 tells the Activity the run succeeded and 12 that it failed. iTK_SMS_STAT is
				// back to 0 first, so the task is idle when the callback runs.
				if (iTK_ERROR==0) {
					iCODE_RET=Tool.K_CFG1_CFG;
				}
				else {
					iCODE_RET=Tool.K_CFG1_ERR;
				}
				// uiCallback must have been set in onAttach. If the host does not implement
				// Frag_COM1_Listener, it keeps whatever value it had before.
				uiCallback.onButtonClicked_COM1(iCODE_RET);
			}
		}
	}
	// ==============================================================================
	// Task_Sms_SET_TX -  Task gestione SET Remota 
	// ==============================================================================
	private static void Task_Sms_SET_TX(int iValue) {
		// Runs on the first call of any iValue after entering state 7. If iCMD_SEND is not 31 to
		// 34, sSMS_SEND is empty.
		iRETCODE=SMS_Class.Send_SMS_TEXT(sPhone_Num,sSMS_SEND,iCMD_SEND);
		// iTK_SmsIdx is 100 here, so 101 is passed and the descriptive text is shown with no
		// number.
		Display_COMM_01(1,iTK_SmsIdx+1);
		iTK_SMS_TIMER = Tool.SMS_TMO_TX;
		iTK_SMS_STAT  = Tool.TASK_SET_END_TX;
	}
	// ==============================================================================
	// Task_Sms_SET_END_TX -  Attesa di completamento dell'invio di un nuovo SMS
	// ==============================================================================
	private static void Task_Sms_SET_END_TX(int iValue) {
		//-------------------------------------------------------
		// Parametro in ingresso: Nessun parametro 
		// TX terminata il controllo è disponibile mediante
		// la flag: iSMS_TX_DONE  se è disponibile
		// ----------------------------------------------
		int iERROR=0;
		if ( SMS_Class.iSMS_TX_DONE == 1 ) {
			if (SMS_Class.iSMS_TX_ERROR == 0 ) {
				// Without 101, a confirmed send ends successfully, with error cleared and 3 ticks
				// on screen.
				if ( iTK_REQ_RX == Tool.TASK_ANSWER_ON) {
					iTK_SMS_TIMER = Tool.SMS_TMO_WAIT_RX;
					iTK_SMS_STAT = Tool.TASK_SET_RX;
				}
				else {
					iTK_ERROR=0;
					Task_Sms_STAND_BY(0,3);
				}
			}
			else {
				iERROR=1;
			}
		}
		else {
			// Display runs before the decrement, so the first tick shows 1666*60/1000 = 99.
			if (iTK_SMS_TIMER > 0 ) {
				Display_COMM_01(4,iTK_SMS_TIMER);
				iTK_SMS_TIMER--;
			}
			if (iTK_SMS_TIMER == 0)
				iERROR=1;
		}
		//
		// Se è stato rilevato un errore di invio SMS
		if ( iERROR != 0) {
			iTK_ERROR=3;
			Task_Sms_STAND_BY(0,3);
		}
	}
	// ==============================================================================
	// Task_Sms_SET_RX - UNIVERSALE
	// ==============================================================================
	private static void Task_Sms_SET_RX(int iValue) {
		//
		iTK_ERROR=0;
		//-------------------------------------------------------
		// Flusso generale: 
		//  - attesa SMS
		//  - callback
		//-------------------------------------------------------
		//
		// Se è atteso un RX e questo non giunge => Time-Out
		if (iValue == Tool.TASK_RX_SMS) {
			if (SMS_Class.iSMS_RX_ERROR != 0 ) {
				iTK_ERROR=Tool.ERR_RX_SMS;
			}
			//
			// Quando si giunge al completamento di una fase => uscita dal programma
			else {
				// Any SMS received without SMS_Class.iSMS_RX_ERROR completes the run. Its content
				// is not parsed here.
				Task_Sms_STAND_BY(0,0);
			}
		}
		//-------------------------------------------------------
		// Parametro in ingresso: 20
		//  - SMS_TASK: IL CAMPO E' SOGGETTO A TIME-OUT
		// N.B.  iTK_SMS_TIMER E' attivato nella fase 8
		//-------------------------------------------------------
		else {
			if ( iValue == Tool.TASK_TICK_1SEC) {
				if (iTK_SMS_TIMER > 0) {
					Display_COMM_01(5,iTK_SMS_TIMER);
					iTK_SMS_TIMER--;
				}
				//
				// Timer esaurito, sollevo la condizione di allerta
				else {
					iTK_ERROR=Tool.ERR_RX_SMS_TMO;
				}
			}
		}
		//-----------------------------------------------------------------------
		// Se ERROR attivo => 
		// - procedo alla fasi terminali del processo attraverso la chiamata a:
		// Task_Sms_STAND_BY
		// -> Seleziono il programma di ERRORE
		//-----------------------------------------------------------------------
		if ( iTK_ERROR != 0) {
			Display_COMM_01(255,iTK_ERROR);
			Task_Sms_STAND_BY(0,3);
		}
	}
	// ---------------------------------------------------------------------------
	// Prepara_SMS_SET: Esegue la routine di preparazione della configurazione 
	// ---------------------------------------------------------------------------
	private static void Prepara_SMS_SET(int iCMD_SEND, int iCMD_SEND_PAR) {
		//
		// 0. Azzera il parametro di configurazione
		int iFLAG1,iFLAG2,iFLAG3,iFLAG4;
		int iMASK;
		sSMS_SEND="";
		// 1. Componi il messaggio
		switch (iCMD_SEND) {
		// 31 = SYS OFF
		case Tool.MODE_SET_ATF_OFF:
			sSMS_SEND="SYS OFF";
			break;
			// 32 = Richiesta di stato
		case Tool.MODE_SET_ATF_VRFY:
			sSMS_SEND="SYS?";
			break;
		case Tool.MODE_SET_ATF_ON:
			// Bit 15 attivo => CUST: con l'elenco dei bit 0..7 attivi
			if (iCMD_SEND_PAR >= (1 << 15) ) {
				iMASK = 1;
				sSMS_SEND="CUST:";
				for (int iCOUNT=0;iCOUNT < 8; iCOUNT++) {
					if ( (iCMD_SEND_PAR & iMASK) != 0 ) {
						sSMS_SEND = sSMS_SEND + (iCOUNT + 1);
					}
					iMASK = iMASK << 1;
				}
			}
			else {
				// Altrimenti SCE: con il numero a due cifre (es. SCE:01)
				sNUM1 = String.format("%02d",((iCMD_SEND_PAR&0xF)+1));
				sSMS_SEND="SCE:" + sNUM1;
			}
			break;
		case Tool.MODE_SET_USER_FLAG:
			// Questo parametro è utilizzato per abilitare la
			// Lista degli eventi: un campo per ciascuno dei bit 0..3
			// dei flag, separati da '.'
			sSMS_SEND="SET:";
			iFLAG1=0;
			iFLAG2=0;
			iFLAG3=0;
			iFLAG4=0;
			iMASK=1;
			// This reads Storage_class.bVet_Flag[8] to [18], so that array needs at least 19
			// entries. Bit i of each iFLAG comes from entry 8+i.
			for(int i=0;i<11;i++){
				int iCFG = Storage_class.bVet_Flag[Tool.VF_OFFSET+i];
				if((iCFG & 1) != 0) iFLAG1 = iFLAG1 | iMASK;
				if((iCFG & 2) != 0) iFLAG2 = iFLAG2 | iMASK;
				if((iCFG & 4) != 0) iFLAG3 = iFLAG3 | iMASK;
				if((iCFG & 8) != 0) iFLAG4 = iFLAG4 | iMASK;
				iMASK  = iMASK << 1;
			}
			// Four fields, each followed by '.' except the last. For example, bVet_Flag[8]=1 and
			// [10]=3 give "SET:02.2..".
			sSMS_SEND = Fill_Field_bit_num(sSMS_SEND,iFLAG1,1);
			sSMS_SEND = Fill_Field_bit_num(sSMS_SEND,iFLAG2,1);
			sSMS_SEND = Fill_Field_bit_num(sSMS_SEND,iFLAG3,1);
			sSMS_SEND = Fill_Field_bit_num(sSMS_SEND,iFLAG4,0);
			break;

		default:
			break;
		}
		// 100 keeps the index above 10, so the progress text carries no SMS number.
		iTK_SmsIdx=100;
	}
	// ------------------------------------------------------------------
	// Fill_Field_bit_num: Accoda a sSTR un carattere per ogni bit attivo
	// di iPAR (0..9, poi A); con iMODE==1 aggiunge il separatore '.'
	// ------------------------------------------------------------------
	private static String Fill_Field_bit_num(String sSTR, int iPAR, int iMODE) {
		// Bits 0 to 9 become '0' to '9', and bit 10 becomes 'A'. Bits above 10 are ignored.
		if (iPAR != 0) {
			int iMASK  = 1;
			for (int iCOUNT=0;iCOUNT<11;iCOUNT++) {
				if ( (iPAR & iMASK) != 0 ) {
					if (iCOUNT>9) {
						sSTR   = sSTR + (char)('A'+iCOUNT-10);
					}
					else {
						sSTR = sSTR + (char)('0'+iCOUNT);
					}
				}
				iMASK  = iMASK << 1;
			}
		}
		// The separator is added even when the field is empty, so field positions stay fixed.
		if (iMODE==1) {
			sSTR = sSTR + '.';
		}
		return sSTR;
	}
	// ==============================================================================
	// Display_COMM_01 - UNIVERSALE
	// ==============================================================================
	// Aggiorna descrizione, Progress Bar e (in modalità TEST) le stringhe TX/RX
	private static void Display_COMM_01(int iOP_MODE, int iIDX) {
		//
		String msg;
		String[] sERROR_desc = mAcFragmentActivity.getResources().getStringArray(R.array.strERR_Task_Sms_CFG_01);
		//
		// Controllo della modalità di visualizzazione della PBar
		if ((iOP_MODE == 4) || (iOP_MODE == 5))  pbar.setVisibility(View.VISIBLE);
		else        pbar.setVisibility(View.INVISIBLE);
		//
		// SELEZIONA LA MODALITA' A SECONDA DEL TEST MODE
		if (MainActivity.iTEST_MODE == 0)
			DEBUG_SMS=false;
		else 
			DEBUG_SMS=true;
		//
		switch (iOP_MODE) {

		case 0:
			if (iTK_ERROR != 0) {
				msg=sERROR_desc[iIDX];
				// "ATTENZION!!!"
				txtDESCR.setText(sMES_09 + "[F=" + iTK_SmsIdx + "]\n" + msg);
				txtDESCR.setTextColor(mAcFragmentActivity.getResources().getColor(R.color.Red_01));
			}
			else {
				txtDESCR.setText(sMES_12);
				txtDESCR.setTextColor(mAcFragmentActivity.getResources().getColor(R.color.Blue_01));
			}
			break;

		case 1:
			// "Tx in corso => SMS TX =00"
			iSAVE_IDX = iIDX;
			// Indices above 10 show the text with no number. iSAVE_IDX is kept so that modes 4 and
			// 5 repeat the same text.
			if (iSAVE_IDX > 10) txtDESCR.setText(sMES_10);
			else txtDESCR.setText(sMES_10+iSAVE_IDX);
			txtDESCR.setTextColor(mAcFragmentActivity.getResources().getColor(R.color.Black_01));
			break;

		case 2:
			// "Rx in corso => SMS RX =00"
			iSAVE_IDX = iIDX;
			if (iSAVE_IDX > 10) txtDESCR.setText(sMES_11);
			else txtDESCR.setText(sMES_11+iSAVE_IDX);
			txtDESCR.setTextColor(mAcFragmentActivity.getResources().getColor(R.color.Black_01));
			break;

		case 3:
			// "Programma di attivazione eventi in corso .."
			txtDESCR.setText(sMES_08);
			txtDESCR.setTextColor(mAcFragmentActivity.getResources().getColor(R.color.Black_01));
			break;

		case 4:
			// "Per Tx => Timer:xx pbar Val = 00"
			if (iSAVE_IDX > 10) txtDESCR.setText(sMES_10);
			else txtDESCR.setText(sMES_10+iSAVE_IDX);
			{
				// The scale constants turn the remaining ticks into a 0..100 bar. With K1=1666, 60
				// ticks gives 99960/1000 = 99. With K2=1428, 70 ticks gives 99960/1000 = 99.
				int iPBAR_VAL = (iPBar_K1 * iIDX) / pbar_K100;
				// The clamp keeps a timer longer than the scale was built for from pushing the bar
				// past its maximum of 100.
				if (iPBAR_VAL > 100) iPBAR_VAL=100;
				pbar.setProgress(iPBAR_VAL);
			}
			break;

		case 5:
			// "Per Rx => Timer:xx pbar Val = 00"
			if (iSAVE_IDX > 10) txtDESCR.setText(sMES_11);
			else txtDESCR.setText(sMES_11+iSAVE_IDX);
			{
				int iPBAR_VAL = (iPBar_K2 * iIDX) / pbar_K100;
				if (iPBAR_VAL > 100) iPBAR_VAL=100;
				pbar.setProgress(iPBAR_VAL);
			}
			break;
		case 6:
			// Attesa prima dell'invio => timer residuo
			{
				// Shows the ticks left before the next SMS is sent.
				txtDESCR.setText(sMES_08+iIDX);
			}
			break;
		case 255:
			// "ATTENZION!!!"
			msg=sERROR_desc[iIDX];
			txtDESCR.setText(sMES_09 + "[F=" + iTK_SmsIdx + "]\n" + msg);
			txtDESCR.setTextColor(mAcFragmentActivity.getResources().getColor(R.color.Red_01));
			break;
		}
		//
		// Stampa le stringhe TX ed RX in modalità TEST
		//
		if (DEBUG_SMS) {
			// Shows the last TX and RX texts from SMS_Class, or a blank line when either is empty.
			if (SMS_Class.sTXT_SMS!="") {
				txtSms_TX.setText("Tx :-- "+SMS_Class.sTXT_SMS);
				txtSms_TX.setTextColor(mAcFragmentActivity.getResources().getColor(R.color.Black_01));
			}
			else {
				txtSms_TX.setText(" ");
				txtSms_TX.setTextColor(mAcFragmentActivity.getResources().getColor(R.color.Black_01));
			}
			if (SMS_Class.sSMS_Rx!="") {
				txtSms_RX.setText("Rx :-- "+SMS_Class.sSMS_Rx);
				txtSms_RX.setTextColor(mAcFragmentActivity.getResources().getColor(R.color.Black_01));
			}
			else {
				txtSms_RX.setText(" ");
				txtSms_RX.setTextColor(mAcFragmentActivity.getResources().getColor(R.color.Black_01));
			}
		}
	}

}
