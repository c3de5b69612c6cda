/*
 * Holds the app-wide constants the other classes share: byte positions and the validity key in the
 * stored set-up flag vector, first-start defaults, screen frame and button codes, and SMS task,
 * state, error and tick values. The mutable static exit_type is kept alongside as shared exit
 * state. One static helper reports whether Service_Timer is among the running services.
 */
package com.example.atf_06;

import android.app.ActivityManager;
import android.content.Context;

public class Tool {
	
	/**
	 * As a compile-time constant, any if (Tool.DEBUG) block is dropped by the compiler while this
	 * stays false.
	 */
	public static final boolean DEBUG = false;
			
	/**
	 * Recall_data loads sDef_N_Tel as the phone number before reading the file; sDef_Psw_App is
	 * the password it restores when the key check fails.
	 */
	public static final String sDef_N_Tel = "";
	public static final String sDef_Psw_App = "";
	public static final int 	PSW_OFF = 0;
	public static final int 	PSW_REQ = 1;
	
	// INDICI DI POSIZIONE DATI NEL VETTORE SCAMBIO RX - TX
	public static final byte VF_KEY1 = 0;
	public static final byte VF_KEY2 = 1;
	public static final byte VF_NUMTEL = 2;
	/**
	 * Save_data writes bCFG_TEL into flag byte 4 and Recall_data reads it back from there; bytes 0
	 * and 1 hold the validity key.
	 */
	public static final byte VF_CFG_TEL = 4;
	public static final byte VF_MAN_ZONE = 3;
	
	
	// MKB FILTERING 
	public static final byte MKB_SMS_RX1 = 1;
	/**
	 * The MKB_ values 1, 2, 4, 8 and 64 each occupy a separate bit, so they can be combined with |
	 * and tested with & without overlap.
	 */
	public static final byte MKB_SMS_RX2 = 2;
	public static final byte MKB_CMD_ON_OFF = 4;
	public static final byte MKB_SMS_VRFY = 8;
	public static final byte MKB_MAIN_OTHER = 64;
	
	/**
	 * Recall_data reads bVet_Flag[VF_OFFSET + i] for the first address-book entry i it treats as
	 * filled and keeps that byte's low nibble; with default bCFG_TEL 79 (0x4F) and i = 0, (0x4F &
	 * 0xF0) + (13 & 0x0F) gives 0x4D = 77.
	 */
	public static final byte VF_OFFSET = 8;
	
	// FRAME EDIT
	public static final int FRAME_NTEL = 1;
	public static final int FRAME_COMM_01 = 2;
	public static final int FRAME_CFG_02 = 3;
	public static final int FRAME_CFG_03 = 4;
	public static final int FRAME_MAIN = 10;
	public static final int FRAME_SETTINGS_01 = 11;
	public static final int FRAME_SCE_01 = 12;
	public static final int FRAME_ZONE_02 = 13;
	public static final int FRAME_DISCLAIMER = 14;
	public static final int FRAME_PSW_INPUT= 15;
	public static final int FRAME_PSW_SET= 16;
	
	// FUNZIONI
	public static final int  K_NTEL_CONT =  1;
	public static final int  K_NTEL_CANCEL =  2;

	public static final int K_CFG1_ERR = 12;
	public static final int K_CFG1_CONT = 11;
	public static final int K_CFG1_CANCEL = 10;
	public static final int K_CFG1_CFG = 13;
	public static final int K_CFG2_CONT = 20;
	public static final int K_CFG2_SEL = 21;
	public static final int K_CFG3_OK = 30;
	public static final int K_CFG3_BACK = 31;
	public static final int K_MAIN_SEL = 50;
	public static final int K_SET01_SEL = 60;
	public static final int K_SCE01_SEL = 70;
	public static final int K_ZONE1_BACK = 81;
	public static final int K_ZONE1_SEL = 80;
	
	public static final int K_PP_OK = 256;
	public static final int K_PP_YES = 257;
	public static final int K_PP_NO = 258;
	
 
	public static final int K_ACCEPT =  90;
	public static final int K_NOT_ACCEPT =  91;
	
	// PER SMS (CON STTO CODE DA 1 -> 5)
	// RICHIESTO PER VALUTAZIONE SMS RX
	public static final int SMS_CODE_CFG1 = 0;
	/**
	 * The five config codes run from 0 to 4, with SMS_CODE_SET next at 5.
	 */
	public static final int SMS_CODE_CFG2 = 1;
	public static final int SMS_CODE_CFG3 = 2;
	public static final int SMS_CODE_CFG4 = 3;
	public static final int SMS_CODE_CFG5 = 4;
	public static final int SMS_CODE_SET = 5;
	
	// BYTE CONFIGURAZIONE ATF ATTIVO
	public static final byte   VAL_OPT_01 = 0;
	public static final byte   VAL_OPT_02=0 ;
	public static final byte   VAL_OPT_03=0 ;
	public static final byte   VAL_OPT_04=0 ;
	
	// BYTE CONFIGURAZIONE ATF ATTIVO
	public static final byte KEY_10 = 3;
	/**
	 * Recall_data accepts the file only if flag bytes 0 and 1 equal KEY_10 and KEY_20; otherwise
	 * it loads the VAL_ and VAL_OPT_ defaults, sets bCFG_TEL to 79 and returns DATA_NO_OK.
	 */
	public static final byte KEY_20=91 ;
	// BYTE CONFIGURAZIONE ATF ATTIVO
	public static final byte   VAL_1=13 ;
	/**
	 * Default config byte for each of the twelve entries, placed at flag bytes 8 to 19 on a reset.
	 */
	public static final byte   VAL_2 = 13 ;
	public static final byte   VAL_3=13 ;
	public static final byte   VAL_4=13 ;
	public static final byte   VAL_5=13 ;
	public static final byte   VAL_6=13 ;
	public static final byte   VAL_7=13 ;
	public static final byte   VAL_8=13 ;
	public static final byte   VAL_9=13 ;
	public static final byte   VAL_10 = 13 ;
	public static final byte   VAL_11=13 ;
	public static final byte   VAL_12=13 ;
	
	// OPZIONI CFG
	public static final byte OPT_OFFSET = 0;
	
	
	// TASK PER SMS
	// CFG SMS
	public static final int TASK_STBY = 0;
	public static final int TASK_CFG_TX = 2;
	public static final int TASK_CFG_TX_EXEC = 3;
	public static final int TASK_CFG_END_TX = 4;
	public static final int TASK_CFG_RX = 5;
	public static final int TASK_CFG_END_RX = 6;
	// SET SMS
	public static final int TASK_SET_TX = 7;
	public static final int TASK_SET_END_TX = 8;
	public static final int TASK_SET_RX = 9;
	// STBY task
	public static final int TASK_START = 1;
	/**
	 * TASK_SMS_END shares 100 with TASK_ANSWER_OFF and TASK_SMS_END1 shares 101 with
	 * TASK_ANSWER_ON, so one switch cannot list both names of a pair as case labels.
	 */
	public static final int TASK_SMS_END = 100;
	public static final int TASK_SMS_END1 = 101;
	public static final int TASK_ANSWER_OFF = 100;
	public static final int TASK_ANSWER_ON = 101;
	public static final int TASK_SET_END = 90;
	public static final int TASK_RX_SMS = 10;
	public static final int TASK_TICK_1SEC = 20;
	public static final int TASK_ABORT = 255;
	
	// MODI VALIDI PER SERVICE CYCLIC
	public static final int MODE_CONFIG = 30;

	// MODE PER SERVIZIO SET
	public static final int MODE_SET_ATF_VRFY = 32;
	public static final int MODE_SET_ATF_OFF = 31;
	public static final int MODE_SET_ATF_ON = 33;
	public static final int MODE_SET_USER_FLAG = 34;

	
	// FRAME CONFIGURAZIONE
	public static final int SET_REQ_ZONE = 2;
	public static final int SET_REQ_SCE = 3;
	public static final int SET_REQ_USER = 4;
	public static final int SET_CONFIG_ALL = 1;
	public static final int SET_CONFIG_STBY = 0;

	// ERRORI RX SMS
	public static final int ERR_RX_SMS = 4;
	public static final int ERR_RX_OK = 0;
	public static final int ERR_RX_SMS_TMO = 1;
	
	// SM TX SMS (STATI)
	public static final int SMS_STBY = 0;
	public static final int SMS_TX_ACTIVE = 1;
	public static final int SMS_WAITING = 240;
	public static final int SMS_RX_READY = 241;
	public static final int SMS_RX_FAIL = 242;
	public static final int SMS_TMO_TX = 60;
	public static final int SMS_TMO_WAIT_RX = 70;
	public static final int SMS_TM_PRE_TX = 8;
	
	// TYPE TICK 
	public static final int TICK_TYPE_1 = 1;
	public static final int TICK_TYPE_2 = 2;
	public static final int TICK_TYPE_3 = 3;
	public static final int TICK_TYPE_1SEC = 255;
	
	
	/**
	 * 60*60 is evaluated in int arithmetic as 3600, then widened to long.
	 */
	public static final long TICK_1 = 60*60;
	public static final long TICK_2 = 60; 
	public static final long TICK_3 = 2; 
	
	// ERRORI IN DATA RX SMS
	public static final int ERR_FORMAT_CFG1 = 5;
	public static final int ERR_FORMAT_CFG2 = 6;
	public static final int ERR_FORMAT_CFG3 = 7;
	public static final int ERR_FORMAT_CFG4 = 8;
	public static final int ERR_FORMAT_CFG5 = 9;
	public static final int ERR_TASK_RX = 10;
	public static final int ERR_ABORT_TASK = 11;
	

	// COSTANTI    PER INVIO COMANDI X RUN-TIME
    public static final int APP_LOCK = 0;
    public static final int APP_OPEN = 1;
	
	// SMS
	public static final int SMS_SEND_OK = 0;
	/**
	 * The error codes are 65281 and 65282, well apart from SMS_SEND_OK at 0.
	 */
	public static final int SMS_SEND_ERROR = 0xFF01;
	public static final int SMS_SEND_ERROR_IFA = 0xFF02;

	// GESTIONE USCITA APP
	public static boolean exit_type = false;

	// COSTANTI DI SERVIZIO
	public static final byte DATA_OK = 0;
	/**
	 * Save_data returns DATA_OK or DATA_NO_OK; Recall_data returns DATA_NO_OK when it fell back to
	 * defaults.
	 */
	public static final byte DATA_NO_OK = 1;
	
	// NUMERO TELEFONICO
	public static final byte NTEL_NO_INIT = 0;
	public static final byte NTEL_OK = 1;
	public static final byte NTEL_CHANGE = 2;
	public static final byte TEST_MODE_OFF = 0;
	public static final byte TEST_MODE_ON_1= 1;
	public static final byte TEST_MODE_ON_2= 2;

	// MACCHINA A STATO PER SMS
	public static final int COM1_STBY = 0;
	public static final int COM1_TX = 1;
	public static final int COM1_RX = 2;
	public static final int COM1_START = 3;
	public static final int COM1_TX_WT = 4;
	public static final int COM1_RX_WT = 5;
	public static final int COM1_PRE_TX = 6;
	
	public static final int COM1_CMD_STBY = 0;
	public static final int COM1_CMD_ABRT = 1;
	public static final int COM1_CMD_CLOSE = 2;
	 
	public static final int COM1_ERROR = 0xFF;
	
    /**
     * Returns true on the first running service whose class name equals Service_Timer's fully
     * qualified name, and false if none matches or the list is empty; newer Android releases only
     * list the caller's own services here.
     */
    public static boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        
        // Integer.MAX_VALUE as the limit asks for every running service, so a match is not cut off
        // by a smaller count.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (Service_Timer.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
