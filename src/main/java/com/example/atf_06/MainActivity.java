/*
 * Runs a single-activity menu flow that swaps fragments in one container according to a static
 * frame code, and routes each fragment's button callbacks and each dialog answer back into that
 * code. Callbacks set iCODE_FRAG and related static fields (return frame, SMS task, command and
 * parameter to send), then call DisplayView. DisplayView builds the fragment, passes those fields
 * as arguments and writes any pending data through Storage_class. A password gate (iGATE_APP) and
 * a pause flag (FLAG_WI) can redirect or defer a display; onPause closes the gate when a password
 * is set, and onResume replays a deferred frame. Yes/No and OK dialogs share one ds_DIALOG_DATA
 * whose iCODE_FRAG picks which callback receives the answer, and a one-second broadcast from
 * Service_Timer counts an unanswered dialog down to a simulated back press.
 */
package com.example.atf_06;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.renlafen.R;

public class MainActivity extends FragmentActivity implements
            Frag_n_tel.Frag_n_tel_Listener, 
            Frag_Comm_01.Frag_COM1_Listener,
            Frag_Config_02.Frag_config_02_Listener,
            Frag_main.Frag_main_Listener,
            Frag_Config_03.Frag_Config_03_Listener, 
            Frag_Settings_01.Frag_Set_01_Listener,
            Frag_SCE_01.Frag_SCE_01_Listener, 
            Frag_ZONE_02.Frag_ZONE_02_Listener,
            Frag_Disclaimer.Frag_Disclaimer_Listener,
            Frag_Psw_Set.Frag_Psw_Set_Listener,
            Frag_Psw_Input.Frag_Psw_Input_Listener
{	
	private static final String LOG_TAG = "MainActivity";
	private static final boolean DEBUG = true;

	//Storage_class
	Storage_class storage;
	/**
	 * Points at the data of the dialog shown last; the button listeners read it when pressed, so
	 * it must still describe the open dialog at that moment.
	 */
	public static ds_DIALOG_DATA mDDx;
     /**
      * Every dialog in this class is opened with this one instance, so a new dialog overwrites the
      * text, routing frame and iREF_OP of any earlier one.
      */
     ds_DIALOG_DATA mds_DIALOG_DATA=new ds_DIALOG_DATA();
    
	/**
	 * Code of the frame treated as current. Back handling, SMS forwarding and the password gate
	 * read it, and callbacks set it before calling DisplayView.
	 */
	static int iCODE_FRAG;
	/**
	 * Frame to return to once the disclaimer is accepted.
	 */
	static int iCODE_FRAG_SAVE;
	/**
	 * Frame to return to once the right password is entered, filled by the gate in DisplayView.
	 */
	static int iCODE_FRAG_SAVE_PSW;
     /**
      * Passed to each frame as CMD_SMS_TASK; the callbacks set it to 1 to 4, and most results from
      * the communication frame clear it back to 0.
      */
     static int iCMD_SMS_TASK; // Tipo di task SMS
     /**
      * Frame that onButtonClicked_COM1 shows when an exchange completes or fails outside task 1.
      */
     static int iRET_FRAME; // Ret CODE_F
     /**
      * Settings position waiting for a Yes answer, so the answer routed back to
      * onButtonClicked_SET01 knows which query to start.
      */
     static int iPENDING_SEL;
//---------------------------------------------------
     public static int iCMD_SEND;
     /**
      * Parameter sent with iCMD_SEND: a list index from the SCE_01 frame, or a zone value with
      * 0x8000 added from the zone frame.
      */
     public static int iCMD_SEND_PAR;
     Context Main_Act_Context;
     Bundle mBundle;
     String tag;
     // Indice utente
     public static int iINDEX_USER=0;
     // Flag finestra attiva e richiesta frame pendente
     static  int FLAG_WI;
     /**
      * Frame code requested while paused, or 0 when none is pending; onResume replays it.
      */
     static int FLAG_WI_RQ;
     /**
      * Set from Recall_data in onCreate, where 1 starts first configuration, and set to 1 again
      * when the controller number changes.
      */
     public static int iDATA_OK = 0;
     /**
      * 1 during first configuration, so that finishing the password frame leads on to the number
      * frame; cleared when that step is taken.
      */
     static int iSTART_CONFIG = 0;
     /**
      * 1 lets DisplayView show frames directly; 0 sends every frame except the communication frame
      * to password input.
      */
     static int iGATE_APP = 0;
     public static int iTEST_MODE=Tool.TEST_MODE_OFF;
     /**
      * A nonzero value asks the next DisplayView to save through Storage_class after it shows its
      * frame.
      */
     public static int iREQ_SAVE_DATA = 0;
     /**
      * Seconds left before an open dialog is treated as a back press; 0 means no countdown is
      * running.
      */
     static int iAUTORET = 0;
     // ID Option/Position selected
     public static long iID_Select_Menu = 0;
     /**
      * List position of the last selection, read by the callbacks; no method here assigns it.
      */
     public static int iPos_Select_Menu = 0;
     /**
      * 1 makes the number frame ask, after a confirmed number, whether to run the MODE_CONFIG
      * exchange.
      */
     static int iMODE_NTEL = 0;
     public static String sTEST_SMS_STRING_RX;
     public static String sTEST_SMS_STRING_TX;

     // Numeri di test: attivano iTEST_MODE
    public static String sTEL_TEST_1 ="99987654321";
    /**
     * Matching either number, on load or when a number is entered, switches iTEST_MODE to the
     * first or second test mode.
     */
    public static String sTEL_TEST_2 ="99987654320";

     /**
      * Order matters: Recall_data must run before n_Telefono and the option flags are read, and
      * the start frame is chosen only after that. A first run goes to the password set frame and
      * later runs go to the main menu. Static fields outlive the activity instance and only some
      * are reset here, so values such as iINDEX_USER, iCMD_SEND and iREQ_SAVE_DATA carry over from
      * an earlier instance in the same process.
      */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         //---------------------------------------------
         // Ui Setup
         //---------------------------------------------
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.activity_main);
         
         // The application context goes to SMS_Class, Storage_class and the service intent; the
         // dialogs below are built on this activity instead.
         Main_Act_Context =  getApplicationContext();
         
         //---------------------------------------------
         // Servizio Start
         //---------------------------------------------
         mServiceIntent = new Intent(Main_Act_Context, Service_Timer.class); 
         // The receiver feeds Dialog_Box_TIME_OUT and is unregistered in onDestroy. In this class
         // the service is stopped only by the exit paths in onButtonClicked_DISC_Key and
         // exitByBackKey.
         startService(mServiceIntent);
         registerReceiver(tickReceiver, new IntentFilter(Service_Timer.BROADCAST_ACTION_TICK));
         
         //---------------------------------------------
         // Valori init menu
         //---------------------------------------------
         iCMD_SMS_TASK = 0;
         // The return frame starts at the main menu, so a communication frame with no other target
         // lands there.
         iRET_FRAME = Tool.FRAME_MAIN; // Vai al menu
         FLAG_WI = 1;
         FLAG_WI_RQ = 0;
         iAUTORET = 0;
         iGATE_APP = 0;
         iSTART_CONFIG = 0;
         iMODE_NTEL = 0;
         SMS_Class = new SMS_Class(Main_Act_Context);
         
         // Frag_Comm_01 holds its error array statically, so it is cleared here in case it kept
         // values from an earlier instance.
         for (int i=0; i<Frag_Comm_01.iVET_ERR.length; i++)
        	 Frag_Comm_01.iVET_ERR[i] = 0;
         // Inizializzo storage e controllo inizializzazione            
         storage = new Storage_class(Main_Act_Context);
         // RECALL DATI SOLO DOPO IL LOAD
         iDATA_OK=storage.Recall_data(0); 
         // Test sms  (OK)
         if (Storage_class.n_Telefono.equals(sTEL_TEST_1)==true){
        	 iTEST_MODE = Tool.TEST_MODE_ON_1;
         }  
         else {
        	 if (Storage_class.n_Telefono.equals(sTEL_TEST_2)==true)
        		 iTEST_MODE = Tool.TEST_MODE_ON_2;
        	 else
        		 iTEST_MODE = Tool.TEST_MODE_OFF;
         }
                    	 
         // First configuration starts when the recall reports 1, or when option 2 is 0;
         // onButtonClicked_N_TEL sets option 2 once a number is entered. The gate is opened so the
         // password set frame is not itself sent to password input. iMODE_NTEL makes the number
         // frame ask about the configuration exchange later.
         if ((iDATA_OK ==1)||(Storage_class.bVet_Options[2]==0)){
        	 // Prima configurazione: imposto la password e
        	 // poi richiedo il numero del controller
        	 iSTART_CONFIG = 1;
        	 iMODE_NTEL = 1;
        	 // Visualizza impostazione password
        	 iCODE_FRAG=Tool.FRAME_PSW_SET; 
        	 iGATE_APP = 1;
         }
         else{ // Avvio normale: accesso libero se password non impostata
        	 // With a password set the gate stays closed, so DisplayView(FRAME_MAIN) shows
        	 // password input and remembers FRAME_MAIN in iCODE_FRAG_SAVE_PSW.
        	 if (Frag_Psw_Set.Get_PassWord_App(0)==Tool.PSW_OFF)
        		 iGATE_APP = 1;
        	 iCODE_FRAG=Tool.FRAME_MAIN; 
         }
         
         // Verifico se disclaimer accettato
         if (Storage_class.bVet_Options[0]!=1){
        	 // The disclaimer is shown ahead of whichever frame was chosen, and iCODE_FRAG_SAVE
        	 // keeps that frame so accepting returns to it; on a first run the saved frame is
        	 // FRAME_PSW_SET.
        	 iCODE_FRAG_SAVE = iCODE_FRAG; 
             iCODE_FRAG=Tool.FRAME_DISCLAIMER;
         }
         
         // Display Frame
     	DisplayView(iCODE_FRAG);
     }
     //==============================================================================
     // Display
     //==============================================================================
     private void DisplayView(int iCODE_FRAME) 
     {           
         // Builds the fragment for the frame code, puts it in the container in place of the
         // current one, passes the shared static state as arguments, then writes a pending save. A
         // frame code with no case leaves fragment null, so only an error is logged, but a
         // requested save still runs.
         Fragment fragment = null;
		//
         if (FLAG_WI==0){  /// Control Resume flag        	 
        	 // While paused (onPause set FLAG_WI to 0) the request is only recorded for onResume
        	 // to replay. A pending save also waits, because the method returns before reaching
        	 // it.
        	 FLAG_WI_RQ = iCODE_FRAME;
        	 return;
         }
         // Clearing marks any deferred request as served. The gate test below reads the field
         // iCODE_FRAG, not the parameter; callers normally set both to the same value, and
         // onResume opens the gate for its replay. The communication frame is shown even while the
         // gate is closed.
         FLAG_WI_RQ = 0;          
         // GATE APP configuration On/Off 
         if ((iCODE_FRAG!=Tool.FRAME_COMM_01)&&(iGATE_APP==0)){
        	 // Vado a richiedere pass
        	 if (iCODE_FRAG!=Tool.FRAME_PSW_INPUT)
        		 iCODE_FRAG_SAVE_PSW = iCODE_FRAG;
        	 // Only the frame that is shown changes. iCODE_FRAG keeps the requested frame, and
        	 // iCODE_FRAG_SAVE_PSW keeps it too unless the request was the password frame itself,
        	 // so showing that frame again after a wrong password does not lose the target.
        	 iCODE_FRAME=Tool.FRAME_PSW_INPUT;        	        	       	 
         }  
   	     // Each tag is passed to replace. The settings frame reuses the communication frame's tag,
   	     // and the zone frame uses an SCE name.
   	     switch (iCODE_FRAME) {
	             case Tool.FRAME_NTEL:
	                 fragment = new Frag_n_tel();  
	                 tag = "frame_ntel";
	                 break;
	             case Tool.FRAME_COMM_01:
	            	 fragment = new Frag_Comm_01();
	                 tag = "frame_CFG1";
	                 break;
	             case Tool.FRAME_CFG_02:
	            	 fragment = new Frag_Config_02();
	                 tag = "frame_CFG2";
	                 break;
	             case Tool.FRAME_CFG_03:
	            	 fragment = new Frag_Config_03();
	                 tag = "frame_CFG3";
	                 break;                 
	             case Tool.FRAME_MAIN:
	            	 fragment = new Frag_main();
	                 tag = "frame_MAIN";
	                 break;
	             case Tool.FRAME_SETTINGS_01:
	            	 fragment = new Frag_Settings_01();
	                 tag = "frame_CFG1";
	                 break;
	             case Tool.FRAME_SCE_01:
	            	 fragment = new Frag_SCE_01();
	                 tag = "frame_SCE_01";
	                 break;   
	             case Tool.FRAME_ZONE_02:
	            	 fragment = new Frag_ZONE_02();
	                 tag = "frame_SCE_02";
	                 break;  	             
	             case Tool.FRAME_DISCLAIMER:
	            	 fragment = new Frag_Disclaimer();
	                 tag = "frame_DISCL";
	                 break;  
	             case Tool.FRAME_PSW_INPUT:
	            	 fragment = new Frag_Psw_Input();
	                 tag = "frame_PSW_IN";
	                 break;       
	             case Tool.FRAME_PSW_SET:
	            	 fragment = new Frag_Psw_Set();
	                 tag = "frame_PSW_SET";
	                 break;       	                	                  	                	                 
	             default:
	                 break;
	         }
         
	         if (fragment != null) {
	             // Insert the fragment by replacing any existing fragment
	             FragmentManager fm = getSupportFragmentManager();
	             FragmentTransaction ft = fm.beginTransaction();
	             View fragmentContainer = findViewById(R.id.frame_container);
	             ft.replace(fragmentContainer.getId(), fragment, tag);
	             //-----------------------------------------------
	             mBundle=new Bundle();
	             //
	             // Init string number Tel del controller
	             //
	             mBundle.putString("NUMTEL", Storage_class.n_Telefono);
	             // Guards the array reads below. An index at or past the name list's length is
	             // reset to 0 and stays 0 in the field; for example, 65535 stored by
	             // onButtonClicked_SCE_01 becomes 0 for any list shorter than 65536 entries.
	             // bVet_Flag is read at iINDEX_USER plus VF_OFFSET, so it must be long enough for
	             // that index.
	             if (iINDEX_USER>=Storage_class.sRUB_List.length)
	            	 iINDEX_USER = 0;
	             mBundle.putString("USR_NAME", Storage_class.sRUB_List[iINDEX_USER]);
	             mBundle.putInt("USR_INDEX", iINDEX_USER);
	             mBundle.putInt("USR_FLAG", Storage_class.bVet_Flag[iINDEX_USER+Tool.VF_OFFSET]);
	             // Type of function to excute
	             mBundle.putInt("CMD_SMS_TASK", iCMD_SMS_TASK);
	             // Ret Frame
	             mBundle.putInt("RET_FRAME", iRET_FRAME);
	             //
	             mBundle.putInt("MAN_ZONE_FLAG", Storage_class.bVet_Flag[Tool.VF_MAN_ZONE]);
	             
	             // Command and parameter go to every frame, not only to the communication frame,
	             // and keep their last values until a callback overwrites them.
	             mBundle.putInt("CMD_SEND", iCMD_SEND);
	             mBundle.putInt("CMD_SEND_PAR", iCMD_SEND_PAR);
	             
	             fragment.setArguments(mBundle);
	             //-----------------------------------------------
 	             ft.addToBackStack("1");
	             // The FLAG_WI check at the top keeps this commit from running between onPause and
	             // onResume.
	             ft.commit();	             
	         } 
	         else 	        	 
	             Log.e(LOG_TAG, "Error in creating fragment");
	             
	         // The save runs after the frame change, so callers set iREQ_SAVE_DATA before calling;
	         // clearing it afterwards makes one request write once.
	         if (iREQ_SAVE_DATA != 0){
	        	 storage.Save_data(0);
	        	 iREQ_SAVE_DATA=0;
	         }	             
     }   
     //=====================================================================
     // Service Timer
     //=====================================================================                      
     private Intent mServiceIntent;    
     // Il tick di un secondo del servizio conta il time out dei dialog
     private BroadcastReceiver tickReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
               // Only broadcasts whose TYPE extra equals TICK_TYPE_1SEC count; a missing extra
               // reads as 0.
               if (intent.getIntExtra("TYPE", 0) == Tool.TICK_TYPE_1SEC)
                    Dialog_Box_TIME_OUT(0);
          }
      };

     @Override
     protected void onDestroy() {
          // Removes the receiver registered in onCreate. SMS_Class's receiver is removed from the
          // application context it was given.
          unregisterReceiver(tickReceiver);
          Main_Act_Context.unregisterReceiver(SMS_Class.smsSentReceiver);
          super.onDestroy();
      }
     
     @Override
     public void onStart() {
          super.onStart();
      }
     
     @Override
     public void onStop() {
          super.onStop();
          Log.v(LOG_TAG,"-- ON STOP --");
      }
      @Override 
      public void onPause(){
           super.onPause(); 
           // Marks the window inactive so DisplayView defers frames until onResume. With a
           // password set the gate closes, so returning to the app asks for the password again.
           FLAG_WI=0;
       	   if (Frag_Psw_Set.Get_PassWord_App(0)!=Tool.PSW_OFF)
        		 iGATE_APP = 0;
        	     
      }
  	 @Override
  	 public void onResume() {
  		  super.onResume(); 
  		  FLAG_WI=1;
  		  int iSAVE_CODE;
  		  // A frame requested while paused is shown now with the gate forced open and then
  		  // restored, so a deferred frame is not replaced by password input.
  		  if (FLAG_WI_RQ!=0){  // Forward a wi flag 0->1
  			iSAVE_CODE = iGATE_APP;
            iGATE_APP = 1;
  			DisplayView(FLAG_WI_RQ);
  			iGATE_APP = iSAVE_CODE;
  		  }
  		  else{ // GATE APP configuration On/Off     	
  			// With nothing pending and the gate closed, showing iCODE_FRAG again lets DisplayView
  			// put up password input. This also runs right after onCreate on a start with a
  			// password set, so the password frame is committed a second time.
  			if (iGATE_APP==0){
  	         	 // Vado a richiedere pass
  	        	 DisplayView(iCODE_FRAG);
  			}
  		  }			
  	 }
     //=====================================================================
     // Menu default
     //=====================================================================     
     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
         // Inflate the menu; this adds items to the action bar if it is present.
         getMenuInflater().inflate(R.menu.main, menu);
         return true;
     }

    //=====================================================================
     //Area Listener on Interface (FRAG_XXX)
     //=====================================================================
    //----------------------------
    // Callback give by fragment 1 Frag_n_tel
    //----------------------------         
     public void onButtonClicked_N_TEL(int retType, String Ret_NumTel) {
        	// Handles the number frame and the answers to its dialogs. Ret_NumTel is read only on
        	// the K_NTEL_CONT path; Goto_Menu_Key passes an empty string for dialog answers.
        	Log.i(LOG_TAG,"Ret frag cfg : " + retType + " -- Numero Tel.: " + Ret_NumTel);        	
        	if (retType==Tool.K_NTEL_CONT){  // ENTER return clicked to go comm
            	// Verifica stringa       	
            	if (Ret_NumTel.length()<5){
            	   // Numbers shorter than 5 characters are refused with an OK notice routed back
            	   // here; for example "1234" fails and "12345" passes. The K_PP_OK branch below
            	   // then goes to the main menu.
            	   mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_NTEL_01_05);
            	   mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_NTEL;
               	   mds_DIALOG_DATA.iREF_OP=0;
                   Dialog_Box_ADV_OFF(mds_DIALOG_DATA, 0);		
            	   return;
            	}
            	// The new number is stored before any dialog opens, so it stays even if the later
            	// question is answered No.
            	String sN_TEL_OLD = Storage_class.n_Telefono;
            	Storage_class.n_Telefono = Ret_NumTel;
	        	// Salvo flag validita numero
            	if (Storage_class.bVet_Options[2]==0){
            		// Setting option 2 once stops onCreate from starting first configuration on
            		// later launches.
            		Storage_class.bVet_Options[2] = 1;
            		iREQ_SAVE_DATA = 1;
            	}
            	// Test sms  (Scopo di test...OK)
            	if (Storage_class.n_Telefono.equals(sTEL_TEST_1)==true){
            		iTEST_MODE = Tool.TEST_MODE_ON_1;
            	}
            	else {
            		if (Storage_class.n_Telefono.equals(sTEL_TEST_2)==true){
            			iTEST_MODE = Tool.TEST_MODE_ON_2;
            		}
            		else{
            			iTEST_MODE = Tool.TEST_MODE_OFF;
            		}
            	}
            	// A changed number sets iDATA_OK to 1, requests a save, and sets iMODE_NTEL so the
            	// question below is asked.
            	if (sN_TEL_OLD.compareTo(Ret_NumTel)!=0){
            		iDATA_OK = 1;  // Suppongo situazione non valida
            		iMODE_NTEL = 1;
            		iREQ_SAVE_DATA = 1;
            	}
	        	// iMODE_NTEL is 1 after first configuration or a changed number, and returns to 0
	        	// only when settings position 0 opens this frame. While it is 1, a Yes/No question
	        	// decides whether to start the MODE_CONFIG exchange, and the answer returns
	        	// through K_PP_YES or K_PP_NO below.
	        	if (iMODE_NTEL==1){
	        	     mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_NTEL_01_06);
	        	     mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_NTEL;
	            	 mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
	                 Dialog_Box_ADV_YN(mds_DIALOG_DATA, 0);	        		
	                 return;
	        	}   
	        	else
	        		iCODE_FRAG=Tool.FRAME_SETTINGS_01;
        	}
        	else{
        	    if (retType==Tool.K_PP_OK){  // invio torna al menu
        	       iCODE_FRAG=Tool.FRAME_MAIN;
        	    }
        	    else{
        	    	if (retType==Tool.K_PP_YES){  // Visualizza zone
                		
                		// Yes starts task 1 on the communication frame and plans a return to
                		// FRAME_CFG_02. onButtonClicked_COM1 sends the user to the main menu
                		// instead when bit 0x40 of bCFG_TEL is clear.
                		iCMD_SEND = Tool.MODE_CONFIG;
                    	iCMD_SMS_TASK = 1;
                    	iCODE_FRAG=Tool.FRAME_COMM_01;
                    	iRET_FRAME = Tool.FRAME_CFG_02;
        	    	}
        	    	else	
        	    	  iCODE_FRAG=Tool.FRAME_MAIN;
        	    }        	
        	}
            DisplayView(iCODE_FRAG);
            return;
        }   
     //----------------------------------------------------
     // Callback give by fragment 2 Frag_Comm_01
     //----------------------------------------------------       
     public void onButtonClicked_COM1(int retType) {
    	 // Handles results from the communication frame. Paths marked by iGATE clear the SMS task,
    	 // request a save and show iRET_FRAME; a retType with no branch changes nothing.
    	 int iGATE=0;
        Log.i(LOG_TAG,"Ret frag cfg 1" + retType);        	
        // K_CFG1_CONT opens FRAME_CFG_03 directly and keeps the SMS task and return frame.
        if (retType == Tool.K_CFG1_CONT) {
        	iCODE_FRAG=Tool.FRAME_CFG_03;
        	DisplayView(iCODE_FRAG);
        }
        else{
        	if(retType==Tool.K_CFG1_ERR){  // On text
                // An error during task 1 asks a Yes/No question routed back here: Yes returns to
                // the number frame and No to the main menu, and both clear the task. Errors in
                // other tasks return at once, as a completed exchange does.
                if (iCMD_SMS_TASK==1){   	
                      mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_comm_01_07);
                      mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_COMM_01;
                      mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
                      Dialog_Box_ADV_YN(mds_DIALOG_DATA, 0);	                  
                }
                else
                	    iGATE=1; 	
        	}
        	else{ 
        		if(retType==Tool.K_CFG1_CFG){   // ENTER return clicked to go menu
        			iGATE=1;
        			// A completed exchange meant for FRAME_CFG_02 goes to the main menu instead
        			// when bit 0x40 of bCFG_TEL is clear. For example, 0x45 keeps FRAME_CFG_02 and
        			// 0x05 switches to the main menu.
        			if (iRET_FRAME==Tool.FRAME_CFG_02)
        				if ((Storage_class.bCFG_TEL & 0x40)==0){
        					iRET_FRAME=Tool.FRAME_MAIN;
        				}
        		}
        		else{
                	if (retType==Tool.K_PP_YES){  // Esci trasmissione
                		iCMD_SMS_TASK = 0;
                		iCODE_FRAG=Tool.FRAME_NTEL;
                		DisplayView(iCODE_FRAG);
                		return;
                	}
                	else{
                    	if (retType==Tool.K_PP_NO){  // Menu ad esci1
                    		iCMD_SMS_TASK = 0;
                    		iCODE_FRAG=Tool.FRAME_MAIN;
                    		DisplayView(iCODE_FRAG);
                    		return;
                    	}                		
                	}
        	    }
        	}
        	if (iGATE==1){
        		// The task is cleared before the display, so the next frame receives CMD_SMS_TASK
        		// as 0.
        		iCMD_SMS_TASK = 0;
        		iREQ_SAVE_DATA = 1;	 
        		iCODE_FRAG=iRET_FRAME;        	
            	DisplayView(iCODE_FRAG);
        	}
        }   
      }     
     //----------------------------------------------------
     // Callback give by fragment 3 Frag_Config_02
     // Entra nel menu di config centrale selezionato
     // Premi USCITA
     //----------------------------------------------------  
    public void onButtonClicked_CFG2(int retType) {
            // Handles the users list frame and its dialogs. Selecting a row fixes iINDEX_USER for
            // FRAME_CFG_03. Confirming gives Yes/No when Count_User_List is nonzero, or an OK
            // notice when it is zero; the notice's answer falls into the last branch and leads to
            // the main menu.
            Log.i(LOG_TAG,"Ret frag cfg 2" + retType);        	
    		if (retType == Tool.K_CFG2_SEL) { // Conferma LIST
            	iINDEX_USER = iPos_Select_Menu;
            	iCODE_FRAG=Tool.FRAME_CFG_03;
            	DisplayView(iCODE_FRAG);
    	    }
    	    else{    	    
            	if (retType==Tool.K_CFG2_CONT){  // Salva menu
            		// Controlla quanti utenti
            		int N_user=Frag_Config_02.Count_User_List();
            		if (N_user!=0){
	          	       	mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_CFG2_01_02);
	        	        mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_CFG_02;
	        	        mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;	       	        
	        	        Dialog_Box_ADV_YN(mds_DIALOG_DATA, 0);	            			
            		}
            		else{
	            	   	mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_CFG2_01_03);
	    	            mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_CFG_02;
	    	            mds_DIALOG_DATA.iREF_OP=0;	       	        
	    	            Dialog_Box_ADV_OFF(mds_DIALOG_DATA, 0);	    
            		}
            	}
            	else{  // Menu ad esci1
            		// Yes sends MODE_SET_USER_FLAG through the communication frame and returns to
            		// the main menu. Both branches request a save, so edits made in FRAME_CFG_03
            		// are written even when nothing is sent.
            		if (retType==Tool.K_PP_YES){  // Esci Imposta nmro
            	    	iCMD_SEND = Tool.MODE_SET_USER_FLAG;
            	    	iCODE_FRAG=Tool.FRAME_COMM_01;
            	    	iRET_FRAME=Tool.FRAME_MAIN; // Menu
            	    	iREQ_SAVE_DATA = 1;
               	    	DisplayView(iCODE_FRAG);
            		}	
            		else{
                		iCODE_FRAG=Tool.FRAME_MAIN;
                		iREQ_SAVE_DATA = 1;
                		DisplayView(iCODE_FRAG);            			
            		}
            	}
    	    }
    }       
    //----------------------------------------------------
    // Callback give by fragment 4 Frag_Config_03
    // Torna al menu precedente USERS
    //----------------------------------------------------  
   	public void onButtonClicked_CFG3(int retType) {
         // Applies the flag chosen in FRAME_CFG_03 to the users table and returns to the users
         // list; any result other than K_CFG3_OK returns without writing.
         Log.i(LOG_TAG,"Ret frag cfg 3" + retType);        	
         if (retType==Tool.K_CFG3_OK){  // Salva menu
         	// immette flag e ritorna al menu precedente
         	//
         	// parametro di ritorno iconfig_ret  [bit 7: tutti gli utenti / modo]	
         	//

        	byte bRET_CFG=(byte)Frag_Config_03.iCONFIG_RET;
   	    	// Bit 7 of iCONFIG_RET selects every user, and the low 7 bits are the flag. The byte
   	    	// is negative when bit 7 is set, but masking after widening still gives 0x80. For
   	    	// example, 0x85 stores 0x05 for all 15 users from VF_OFFSET and resets the index to 0,
   	    	// while 0x05 stores 0x05 only for iINDEX_USER.
   	    	if ((bRET_CFG & 0x80)==0x80){        		
   	    		bRET_CFG = (byte)(bRET_CFG & 0x7f);
   	    		for(int i1=0; i1<15;i1++)
   	    			Storage_class.bVet_Flag[i1+Tool.VF_OFFSET]=bRET_CFG;	    		
   	    		iINDEX_USER = 0;   	    			
   	    	}
   	    	else{
   	    		bRET_CFG = (byte)(bRET_CFG & 0x7f);
   	    		Storage_class.bVet_Flag[iINDEX_USER+Tool.VF_OFFSET]=bRET_CFG;
   	    	}
   	    	
	    	//-----------------------
	    	// Confronto mappa bit
	    	//-----------------------
    		if (iINDEX_USER==0){
    			// For user 0, including after an all-users write, the flag's low nibble replaces
    			// that of bCFG_TEL and the high nibble is kept. For example, 0xA3 with flag 0x05
    			// gives 0xA0 + 0x05 = 0xA5; clearing first means the addition cannot carry upward.
    			byte bCFG=bRET_CFG;
    			bCFG= (byte)(bCFG & 0x0f);
				Storage_class.bCFG_TEL &= 0xf0;    			
				Storage_class.bCFG_TEL += bCFG;
	    	}
	    	//-----------------------------------------------------
     		iCODE_FRAG=Tool.FRAME_CFG_02;
     		DisplayView(iCODE_FRAG);
         }
         else{
            iCODE_FRAG=Tool.FRAME_CFG_02;
            DisplayView(iCODE_FRAG);
         }	
    }   
   	
    // ----------------------------------------------------
    // Callback give by fragment 5 Menu Main
    // LIST ITEM MAIN cliccati
    //----------------------------------------------------
    public void onButtonClicked_MAIN(int retType) {
        // Handles the main list and the dialogs it opens. Only list positions 0 to 3 act; a
        // selection at any other position does nothing. Dialog answers read
        // mds_DIALOG_DATA.iREF_OP, which holds the position the dialog was opened for.
        Log.i(LOG_TAG,"Main list selez" + retType);        	
        switch (retType) {
        	case Tool.K_MAIN_SEL: { // In attesa di conferma attivazione pop
			      switch(iPos_Select_Menu) {
	                         case 0 : // POP 
	                        	     // Bit 0x04 of bCFG_TEL gates positions 0 and 1, and bit 0x08
	                        	     // gates position 2. With the bit clear only an OK notice is
	                        	     // shown, and its answer returns to the main menu.
	                        	     if ((Storage_class.bCFG_TEL & 0x04)==0){
	                                 	mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_pop_disabilitata);
	                        		    mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_MAIN;
	                        		    mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
	                        		    Dialog_Box_ADV_OFF(mds_DIALOG_DATA, 0);		                        			 
	                        		    iPENDING_SEL = iPos_Select_Menu;	                        		   	 
	                        		    break;
	                        	     }
	                        	     else{
	                        	    	     // Auto comando poppata	                                      
	                                     iCODE_FRAG=Tool.FRAME_SCE_01; // cODICE Frame Frag_SCE_01
                                         DisplayView(iCODE_FRAG);
	                        	     }
	                                 break;
	                         case 1 : // Iscrizione/disisciriz
	                               	 if ((Storage_class.bCFG_TEL & 0x04)==0){ // Sispositiv disabilitato  	                        		 
	                               		mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_pop_disabilitata);
	                    		        mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_MAIN;
	                    		        mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
	                    		        Dialog_Box_ADV_OFF(mds_DIALOG_DATA, 0);		                        			 
	                    		        break;
	                               	 }
	                                 // Auto comando Scia
	                                   mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_pop_disinserisci);
	                        	       mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_MAIN;
	                        	       mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
	                        	       Dialog_Box_ADV_YN(mds_DIALOG_DATA, 0);	                        			 
	                        		   break;
	                         case 2 : // Richiesta stato
	                        	 	  if ((Storage_class.bCFG_TEL & 0x08)==0){ // Sispositiv disabilitato  	                        		 
	                                 		mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_pop_disabilitata);
	                                	    mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_MAIN;
	                        		        mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
	                        		        Dialog_Box_ADV_OFF(mds_DIALOG_DATA, 0);		                        			 
	                        		        break;
	                               	   }
         	                     	   mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_pop_richiesta_stato);
	                        		   mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_MAIN;
	                        		   mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
	                        		   Dialog_Box_ADV_YN(mds_DIALOG_DATA, 0);		                        			 
	                                   break;
	                         case 3 : // Settings     
	                                 iCODE_FRAG=Tool.FRAME_SETTINGS_01; // Set Frame
	                        	     DisplayView(iCODE_FRAG);
	                                 break;
	            			}  
			         	   return;
        	        }
        		case Tool.K_PP_OK: { // Cliccato su ok ripristina menu standard
        			   iCODE_FRAG=Tool.FRAME_MAIN;
        			   DisplayView(iCODE_FRAG);
        			   return;
        		}
        		case Tool.K_PP_YES: { // Cliccato su sis esegui comando e introduco risposta
        			// iREF_OP 1 sends MODE_SET_ATF_OFF and 2 sends MODE_SET_ATF_VRFY, and both
        			// return to the main menu. Position 0 opens only OK notices, so it never
        			// brings a Yes here; other values show nothing.
        			switch (mds_DIALOG_DATA.iREF_OP){
		                    case 1:
             	                iCMD_SEND = Tool.MODE_SET_ATF_OFF;
		                	    iCODE_FRAG=Tool.FRAME_COMM_01;
		  	                    iRET_FRAME = Tool.FRAME_MAIN; // Ritorna al menu centrale
		                        DisplayView(iCODE_FRAG);              	   
			                    break;
			                case 2:
				          	     iCMD_SEND = Tool.MODE_SET_ATF_VRFY;
				          	     iCODE_FRAG=Tool.FRAME_COMM_01;
				          	     iRET_FRAME = Tool.FRAME_MAIN;
				          	     DisplayView(iCODE_FRAG);
				          	     break;
		                     default:
		                    	 break;      				
        			}	
        			return;
        		}
        		case Tool.K_PP_NO: { // Cliccato su no/ok a o annullo operazione
        			   iCODE_FRAG=Tool.FRAME_MAIN;
        			   DisplayView(iCODE_FRAG);
        			   return;
        		}          	                          
                default:
                    break;
			}
      }
    //----------------------------------------------------
    // Callback give by fragment 6 Frag_Settings_01
    // LIST ITEM cliccati
    //----------------------------------------------------
    public void onButtonClicked_SET01(int retType) {
        // Handles the settings list and its confirmations. iRETCODE becomes 1 only when a
        // confirmation dialog was opened, and then the shown frame is left alone. Otherwise
        // iCODE_FRAG is shown at the end; after No, or a Yes with no matching pending position,
        // that value is unchanged.
        Log.i(LOG_TAG,"Main list selez" + retType);   
        int iRETCODE = 0;
        if (retType==Tool.K_SET01_SEL){
            switch(iPos_Select_Menu) 
            {
                case 0 : // User Info
                             // Clearing iMODE_NTEL lets the number frame return to settings
                             // without asking, unless the number is changed.
                             iMODE_NTEL = 0;
                         	 iCODE_FRAG=Tool.FRAME_NTEL; // CONF         	
                 	         break;
                case 1 : 
                case 2 : 
                case 3 : // Check Device
                             // Positions 1 to 3 ask first; the position is kept in iPENDING_SEL
                             // because the Yes answer arrives in a later call.
                             iPENDING_SEL = iPos_Select_Menu;
                       	     mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_set_01_02);
                       	     mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_SETTINGS_01;
                       	     mds_DIALOG_DATA.iREF_OP=iPENDING_SEL;
                             Dialog_Box_ADV_YN(mds_DIALOG_DATA, 0);		                        			 
                             iRETCODE=1;
                	         break;

                case 4 : // Configuration
                        	 iCODE_FRAG=Tool.FRAME_CFG_02; // CONF            	
                	         break;                 	         	                	         
                case 5 : 
         	                 iCODE_FRAG=Tool.FRAME_PSW_SET; // Password
                	         break;
                
                case 6 : // Informazioni Giuridiche                               
                            // The current frame is saved so accepting the disclaimer returns to
                            // it.
                            iCODE_FRAG_SAVE=iCODE_FRAG;
            	            iCODE_FRAG=Tool.FRAME_DISCLAIMER;
                	        break;           	 	                                
                default:  
                	        break;
            }
       }
       else{
         	if (retType==Tool.K_PP_YES){
         		// Conferma operazione richiesta
         		switch (iPENDING_SEL){
         		   case 1: // Controllo
                 	          iCMD_SMS_TASK=2;
                        	  iCMD_SEND = Tool.MODE_CONFIG; // Get Data
                    	      iRET_FRAME = Tool.FRAME_SETTINGS_01; // Menu setting if command is standard
                    	      iCODE_FRAG=Tool.FRAME_COMM_01;
        			 	      break;
                	           
                 	     case 2: // Info Center (Modello Modem)
                	           iCMD_SMS_TASK=3;
                	           iRET_FRAME = Tool.FRAME_SETTINGS_01;
                	           iCMD_SEND = Tool.MODE_CONFIG;
                	           iCODE_FRAG=Tool.FRAME_COMM_01;
          				       break;
                         case 3: // Version FW
                 	             iCMD_SMS_TASK=4;
                 	             iRET_FRAME = Tool.FRAME_SETTINGS_01;
                	             iCMD_SEND = Tool.MODE_CONFIG;
                	             iCODE_FRAG=Tool.FRAME_COMM_01;
                        	     break;           	 	                                
                      	 default:  
             	                 break;                             
                   } 
         		
         	}
        }
        if (iRETCODE ==0)
           DisplayView(iCODE_FRAG);
    }       
    //----------------------------------------------------
    // Callback give by fragment 7 Frag_SCE_01
    // Menu diretto delle zone Voce centrale ZONE
    // Richedo eseguo o non esegui l opzione
    //----------------------------------------------------
    public void onButtonClicked_SCE_01(int retType) {
            // Handles the SCE_01 list and its dialog. The position is stored in iINDEX_USER: 65535
            // opens the zone frame, and any other value becomes the command parameter for a Yes/No
            // question. Yes sends MODE_SET_ATF_ON and returns to the main menu; every other answer
            // goes to the main menu.
            Log.i(LOG_TAG,"Ret frag sce_01" + retType);               
            if (retType==Tool.K_SCE01_SEL){ // Cliccato su LIST MENU
            	iINDEX_USER = iPos_Select_Menu;
            	if (iINDEX_USER==65535){
            	      iCODE_FRAG=Tool.FRAME_ZONE_02;
            	      DisplayView(iCODE_FRAG);
            	}
            	else{ 
            		iCMD_SEND_PAR = iINDEX_USER;
                    mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_sce_02_01);
                    mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_SCE_01;
                    mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
                    Dialog_Box_ADV_YN(mds_DIALOG_DATA, 0);		               
            	}
            }
            else{
            	if (retType==Tool.K_PP_YES){  // Comando esegui scia                    	
                	iCMD_SEND = Tool.MODE_SET_ATF_ON;
                	iCODE_FRAG=Tool.FRAME_COMM_01;
                	iRET_FRAME = Tool.FRAME_MAIN; // Ritorna al menu
                    DisplayView(iCODE_FRAG);             	            		            	
                }
            	else{
                 	if ((retType==Tool.K_PP_OK)||(retType==Tool.K_PP_NO)){  // Da OK1... nel caso YN annullo operazione...
                 		   iCODE_FRAG=Tool.FRAME_MAIN;
                 		   DisplayView(iCODE_FRAG); 
                 	}
                 	else{
                		   iCODE_FRAG=Tool.FRAME_MAIN;
                		   DisplayView(iCODE_FRAG);            		
                	}
            	}
            }
            return;        	
     }     
    //----------------------------------------------------
    // Callback give by fragment 8 Frag_ZONE_02
    // FAI register
    //----------------------------------------------------
    public void onButtonClicked_ZONE_02(int retType) {
            // Handles the zone frame. A selection stores the zone byte in the VF_MAN_ZONE flag
            // slot at once, before any confirmation. It then asks Yes/No for a nonzero value or
            // shows an OK notice for zero.
            Log.i(LOG_TAG,"Ret frag sce_02" + retType);               
            if (retType==Tool.K_ZONE1_SEL){ // Cliccato su LIST MENU
                byte bRET_CFG=(byte)Frag_ZONE_02.iCONFIG_ZONE;
               	Storage_class.bVet_Flag[Tool.VF_MAN_ZONE]=bRET_CFG;
               	if (bRET_CFG!=0){
               		mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_sce_02_01);
                    mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_ZONE_02;
                    mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
                    Dialog_Box_ADV_YN(mds_DIALOG_DATA, 0);		               
               	}
               	else{
               		mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_sce_02_02);
                    mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_ZONE_02;
                    mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
                    Dialog_Box_ADV_OFF(mds_DIALOG_DATA, 0);		                   		
               	}
            }
            else{
            	if (retType==Tool.K_PP_NO){  // Esci senza save
            		   iCODE_FRAG=Tool.FRAME_MAIN;
            		   DisplayView(iCODE_FRAG); 
            		   return;
            	}

            	// OK, from the zero-zone notice, reopens the zone frame so a zone can be chosen
            	// again.
            	if (retType==Tool.K_PP_OK){  // Da OK1... nel caso YN annullo operazione...
            		   iCODE_FRAG=Tool.FRAME_ZONE_02;
         		   DisplayView(iCODE_FRAG); 	
            		   return;
            	}	
            			
            	// Esci con save e controllo zona
            	if (retType==Tool.K_PP_YES){  // Comando esegui register                    	
                	iCMD_SEND = Tool.MODE_SET_ATF_ON;
                	// Adding 0x8000 sets bit 15 on the zone value, so 0x05 becomes 0x8005 (32773),
                	// unlike the plain list index sent with the same command from
                	// onButtonClicked_SCE_01. The full int is sent here, while the stored flag is
                	// only its low byte.
                	iCMD_SEND_PAR = Frag_ZONE_02.iCONFIG_ZONE+0x08000;
                	iRET_FRAME = Tool.FRAME_MAIN; // Ritorna al menu
                	iCODE_FRAG=Tool.FRAME_COMM_01;
                    DisplayView(iCODE_FRAG);             	            		    
                    return;
                }
	            
                // Any other result leaves without sending, but the flag stored on selection is
                // kept.
                iCODE_FRAG=Tool.FRAME_MAIN;
                DisplayView(iCODE_FRAG);               
            }
    }       
    //----------------------------------------------------
    // Callback give by Disclaimer 
    // Callback give by fragment 8 Frag_Disclaimer
    // Back Solo YES
    //----------------------------------------------------
    public void onButtonClicked_DISC_Key(int retType) {
        // Declining clears option 0 and saves at once, because no DisplayView follows to perform a
        // pending save. It then stops the service and closes the activity.
        Log.i(LOG_TAG,"Ret frag DISCL" + retType);
        if (retType==Tool.K_ACCEPT){ 
        	    // The flag is set and the save requested before the frame is shown, so this
        	    // DisplayView saves it.
        		// Salvo flag validazione
        		Storage_class.bVet_Options[0]=1;
        		iREQ_SAVE_DATA = 1;
        	    iCODE_FRAG=iCODE_FRAG_SAVE;
        		DisplayView(iCODE_FRAG); 
                return;		
        }
        else{
        	// Salvo flag validazione
    		Storage_class.bVet_Options[0]=0;
    		storage.Save_data(0);

        	 // Stop Servizio Global
            if (Tool.isMyServiceRunning(Main_Act_Context) == true){
            	stopService(mServiceIntent);
            }
            finish();
        }
    }    
    //----------------------------------------------------
    // Callback insert new password
    // Callback give by fragment 11 Frag_Psw_Set
    // 
    //----------------------------------------------------
    public void onButtonClicked_Psw_Set_Key(int retType) 
    {
            // A save is requested on every accept, even a failed one, so the next display writes
            // it; after an error that display is this frame shown again. On success, first
            // configuration continues to the number frame with the gate open, and later changes
            // return to settings. The error notice's OK comes back as K_PP_OK and reopens this
            // frame.
            Log.i(LOG_TAG,"Ret frag DISCL" + retType);
            if (retType==Tool.K_ACCEPT){  // Cliccato pulsante avanti
            	 iREQ_SAVE_DATA = 1;
            	 if (Frag_Psw_Set.bERROR_SET_PSW==0){
                     if (iSTART_CONFIG ==1 ){ // Cliccato solo sulla prima configurazione dell'app
	                     iCODE_FRAG=Tool.FRAME_NTEL; // passo al menu dopo numero controller[1,most]
	                     iSTART_CONFIG = 0;
	                     iGATE_APP = 1;
                     }
                     else	                	 	
                         iCODE_FRAG=Tool.FRAME_SETTINGS_01; // Passo al menu settings
                     DisplayView(iCODE_FRAG);
                     return;
            	 }     
            	 mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_PSW_ERR);
	             mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_PSW_SET;
	             mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
	             Dialog_Box_ADV_OFF(mds_DIALOG_DATA, 0);           	 
            }
            
            if (retType==Tool.K_PP_OK){  // Da OK1... nel caso YN annullo operazione...
		         iCODE_FRAG=Tool.FRAME_PSW_SET;
		         DisplayView(iCODE_FRAG); 
			     return;
		    }	
    }                
    //----------------------------------------------------
    // Callback input password
    // Callback give by fragment 12 Frag_Psw_Input
    // 
    //----------------------------------------------------
    public void onButtonClicked_Psw_Input_Key(int retType) {
            // A wrong entry shows a notice whose OK reopens password input; setting iCODE_FRAG to
            // that frame keeps DisplayView from overwriting iCODE_FRAG_SAVE_PSW. A right entry
            // opens the gate and shows the frame asked for before the redirect.
            Log.i(LOG_TAG,"Ret frag PSW IN" + retType);
            if (retType==Tool.K_ACCEPT){  // Cliccato pulsante indietro
            	 if (Frag_Psw_Input.iERROR_INPUT_PSW==1){
            	    mds_DIALOG_DATA.sSTR_HEAD= getApplicationContext().getString(R.string.str_PSW_ERR);
                    mds_DIALOG_DATA.iCODE_FRAG=Tool.FRAME_PSW_INPUT;
                    mds_DIALOG_DATA.iREF_OP=iPos_Select_Menu;
                    Dialog_Box_ADV_OFF(mds_DIALOG_DATA, 0);		                            		 
            	 }
            	 else{
            		// Abilito applicazione
            		iGATE_APP=1;
	        	    iCODE_FRAG=iCODE_FRAG_SAVE_PSW;
            		DisplayView(iCODE_FRAG);            		
            	 }
            }
            if (retType==Tool.K_PP_OK){  // Da OK1... nel caso YN annullo operazione...
		         iCODE_FRAG=Tool.FRAME_PSW_INPUT;
		         DisplayView(iCODE_FRAG); 
			     return;
		    }	
    }                
   //----------------------------------------------------
   // Servizi presi e Keycode Managment
   //----------------------------------------------------  
   public boolean onKeyDown(int keyCode, KeyEvent event) 
   { 
       // BACK always gets 1 or 2 from Fragment_Menu_Key_Back, so it never reaches the superclass;
       // MENU is consumed with true.
       int iRETCODE = 0;
	   boolean bRETBIT = false;
      switch (keyCode) 
      {
         case KeyEvent.KEYCODE_BACK: // Back Button
         	iRETCODE = Fragment_Menu_Key_Back(0);              
            break;
         case KeyEvent.KEYCODE_MENU: // Menu Button
        	iRETCODE = 2;
         	bRETBIT=true;
            break;             
         }


       // A result of 1 redraws iCODE_FRAG. A result of 2 (a MENU press, back on frame 2, or the
       // exit dialog on frames 10 and 15) is consumed with nothing shown. A result of 0 passes the
       // key to the superclass.
       if (iRETCODE>0){
    	   if (iRETCODE<2)
    		 DisplayView(iCODE_FRAG);
       }
       else
         bRETBIT = super.onKeyDown(keyCode, event);
       
       
       return bRETBIT;
   }       
// Intercettatore attivato su tasto indietro control to key frag/dialg/timeout
int Fragment_Menu_Key_Back(int iCODE)
{
	// Maps the current frame to the frame that back should show, and returns 1 to show it or 2
	// when the press was handled some other way. Frames with no case, such as the disclaimer,
	// return 1 with iCODE_FRAG unchanged, so the same frame is shown again. While the gate shows
	// password input, iCODE_FRAG still names the requested frame; on a start with a password set
	// that is FRAME_MAIN, so back opens the exit question.
	int iRETCODE = 1;
	switch (iCODE_FRAG){
	   case Tool.FRAME_NTEL:  // Menu number
		   iCODE_FRAG=Tool.FRAME_SETTINGS_01;
		   break;
	   case Tool.FRAME_COMM_01:  // Communication Manager
		   // Back during communication asks Frag_Comm_01 to abort its task and shows no frame
		   // here.
		   Frag_Comm_01.Task_Sms_COMM_01(Tool.TASK_ABORT);
           iRETCODE = 2;		   
		   break;
	   case Tool.FRAME_CFG_02:  // Config USERS
		   // Leaving the users list requests a save, which is written when onKeyDown shows the
		   // settings frame.
		   iREQ_SAVE_DATA = 1;
		   iCODE_FRAG=Tool.FRAME_SETTINGS_01;
		   break;
	   case Tool.FRAME_CFG_03:  // Config USER
		   iCODE_FRAG=Tool.FRAME_CFG_02;
		   break;        		  
	   case Tool.FRAME_MAIN: // Main menu
		   // Ritorno nel menu principale back
           exitByBackKey();
           iRETCODE = 2;
		   break;
	   case Tool.FRAME_SETTINGS_01:  // MEnu settings
		   // Ritorno nel menu principale back
           iCODE_FRAG=Tool.FRAME_MAIN;
		   break;
	   case Tool.FRAME_SCE_01:  // Menu SCE 01
		   iCODE_FRAG=Tool.FRAME_MAIN;
		   break;      	   
	   case Tool.FRAME_ZONE_02:  // SCE 02 Menu
		   iCODE_FRAG=Tool.FRAME_SCE_01;
		   break;
	   case Tool.FRAME_PSW_INPUT: // Psw Input
           exitByBackKey();
           iRETCODE = 2;
		   break;		 
	   case Tool.FRAME_PSW_SET: // Input Psw settings
           // Back here follows the same route as a successful accept in
           // onButtonClicked_Psw_Set_Key, including opening the gate on first configuration, but
           // requests no save.
           if (iSTART_CONFIG ==1){ // Cliccato solo sulla prima configurazione dell'app
	               iCODE_FRAG=Tool.FRAME_NTEL; // passo al menu dopo numero controller[1,most]
	               iSTART_CONFIG = 0;
	               iGATE_APP = 1;
              }              	 
              else	                	 	
                  iCODE_FRAG=Tool.FRAME_SETTINGS_01; // Passo al menu settings
		 break;		    						 
	   default:
		   	break;
   }	
	return iRETCODE;
}

/**
 * Sends a dialog answer to the listener of the frame named in the dialog data: 256 for OK, 257 for
 * Yes, 258 for No. The parameter hides the field of the same name. Frames 4 and 14 have no case,
 * so answers aimed at them are dropped. An answer stops the dialog's time out. The result is always 1.
 */
int Goto_Menu_Key(int iCODE_FRAG, int iCODE)
{
	int iRETCODE = 1;
	// Zeroing before dispatch stops the countdown even when the callback opens no dialog; a
	// callback that does open one sets it back to 15.
	iAUTORET = 0;
	switch (iCODE_FRAG){
	   case Tool.FRAME_NTEL:  //  Menu number
		   // Dialog answers carry no number, so the number frame receives an empty string.
		   onButtonClicked_N_TEL(iCODE, "");
		   break;
	   case Tool.FRAME_COMM_01:  // Communication Manager
		   onButtonClicked_COM1(iCODE);
		   break;
	   case Tool.FRAME_CFG_02:  // Config USERS
		   onButtonClicked_CFG2(iCODE);
		   break;
	   case Tool.FRAME_MAIN: // Main menu
		   onButtonClicked_MAIN(iCODE);
		   break;
	   case Tool.FRAME_SETTINGS_01:  // MEnu settings
		   onButtonClicked_SET01(iCODE);
		   break;
	   case Tool.FRAME_SCE_01:  // Menu SCE 01
		   onButtonClicked_SCE_01(iCODE);
		   break;
	   case Tool.FRAME_ZONE_02:  // Menu SCE 02
		   onButtonClicked_ZONE_02(iCODE);
		   break;
       case Tool.FRAME_PSW_INPUT:  // Psw IN
   		   onButtonClicked_Psw_Input_Key(iCODE);
		   break;		 
	   case Tool.FRAME_PSW_SET:  // Psw Set
		   onButtonClicked_Psw_Set_Key(iCODE);
		   break;
	   default:
		   	break;
   }	
	return iRETCODE;
}

//=====================================================================
//Area dialog data e management
//=====================================================================   
private class ds_DIALOG_DATA 
{
	//
	public String sSTR_HEAD;
	public String sSTR_YES;
	public String sSTR_NO;
	public int iCODE_YES;
	public int iCODE_NO;
	public int iKEY_CODE;
    // Frame a cui inoltrare il tasto premuto
	public int iCODE_FRAG;
	/**
	 * Carries the list position the question refers to; onButtonClicked_MAIN reads it back to pick
	 * the command to send.
	 */
	public int iREF_OP;
}
    public static void SMS_Switch_Manager(int iPAR){
	    	// Being static, it reads only static state. It forwards TASK_RX_SMS to Frag_Comm_01
	    	// only while iCODE_FRAG is the communication frame; in any other frame the call does
	    	// nothing.
	    	switch (iCODE_FRAG){
	       	      case Tool.FRAME_COMM_01:  // Switch Comm Display   
	       	              Frag_Comm_01.Task_Sms_COMM_01(Tool.TASK_RX_SMS);
	       	        	  break;
	       	      default:
	       	        	  break;
	    	}
       }
    SMS_Class SMS_Class;
    
    void exitByBackKey() 
    {
      // Asks whether to leave: Yes stops the timer service if it is running and finishes the
      // activity, and No only closes the dialog. It sets no iAUTORET and bypasses Goto_Menu_Key,
      // so it neither starts nor stops the dialog countdown.
      String sSTR_YES = getApplicationContext().getString(R.string.str_yes);	
      String sSTR_NO = getApplicationContext().getString(R.string.str_no);  	 	
	    String sSTR_HEAD = getApplicationContext().getString(R.string.str_uscita_app); 
	    new AlertDialog.Builder(this)
            .setMessage(sSTR_HEAD)
            .setPositiveButton(sSTR_YES, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            	// Stop Servizio Global
            	if (Tool.isMyServiceRunning(Main_Act_Context) == true)
            		stopService(mServiceIntent);                   
            	finish();
            }
            })
            .setNegativeButton(sSTR_NO, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface arg0, int arg1) {
	               
	            }
	        })
	            .show();  
    }    
    
   //-----------------------------------------------------------------------
   // Display dialog data e management
   //-----------------------------------------------------------------------   
   protected int Dialog_Box_ADV_OFF(ds_DIALOG_DATA mDD, int iMODE) 
   {
       // Shows a one-button notice whose press goes through Goto_Menu_Key as K_PP_OK to the
       // callback of mDD.iCODE_FRAG. show() does not wait, so the value returned is the key code
       // the data held before this dialog; callers here ignore it. Setting iAUTORET to 15 starts a
       // countdown of fifteen one-second ticks.
       mDD.iCODE_YES = Tool.K_PP_OK;
       mDD.sSTR_YES = getApplicationContext().getString(R.string.str_ok);        
       iAUTORET = 15;
       mDDx = mDD;	// Alloco dati nel memory handler
       new AlertDialog.Builder(this)
               .setMessage(mDDx.sSTR_HEAD)
               .setPositiveButton(mDDx.sSTR_YES, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface arg0, int iCODE) {
            	   mDDx.iKEY_CODE = mDDx.iCODE_YES;
            	   Goto_Menu_Key(mDDx.iCODE_FRAG, mDDx.iKEY_CODE);
               }
               })
               .show();
       return(mDD.iKEY_CODE);            
   }    
   
   protected int Dialog_Box_ADV_YN(ds_DIALOG_DATA mDD, int iMODE) 
   {
       // Same flow with two buttons: Yes sends K_PP_YES and No sends K_PP_NO to the callback of
       // mDD.iCODE_FRAG. Dismissing the dialog without a button calls neither, which leaves only
       // the countdown.
       mDD.iCODE_YES = Tool.K_PP_YES;
       mDD.iCODE_NO  = Tool.K_PP_NO;
       mDD.sSTR_YES = getApplicationContext().getString(R.string.str_yes);        
       mDD.sSTR_NO = getApplicationContext().getString(R.string.str_no);        
       iAUTORET = 15;
       
       mDDx = mDD;	// Alloco dati nel memory handler
       new AlertDialog.Builder(this)
               .setMessage(mDDx.sSTR_HEAD)
               .setPositiveButton(mDDx.sSTR_YES, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface arg0, int arg1) {
            	   mDDx.iKEY_CODE = mDDx.iCODE_YES;
            	   Goto_Menu_Key(mDDx.iCODE_FRAG, mDDx.iKEY_CODE);            	   
               }
               })
               .setNegativeButton(mDD.sSTR_NO, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface arg0, int arg1) {
                	   mDDx.iKEY_CODE = mDDx.iCODE_NO;
                	   Goto_Menu_Key(mDDx.iCODE_FRAG, mDDx.iKEY_CODE);            	   
               
               }
               })
               .show();
       return(mDDx.iKEY_CODE);            
   }   
   //-----------------------------------------------------------------------
   // Auto close time od dialog
   //-----------------------------------------------------------------------      
   void Dialog_Box_TIME_OUT(int iMODE) 
   {
       	   	// Runs on each one-second tick. From 15, the count reaches 0 on the fifteenth tick
       	   	// after the dialog opened, and the code then acts as a back press on iCODE_FRAG. The
       	   	// result is not used, so no frame is shown and the dialog is not dismissed. For
       	   	// example, an unanswered dialog over the main menu opens the exit question, while one
       	   	// over settings changes iCODE_FRAG to FRAME_MAIN with settings still shown.
       	   	if (iAUTORET!=0){
       		    // DIT TIME FOR RET
        	    iAUTORET -=1;
    	    	if (iAUTORET==0)
    	    		// Go key back
    	    		Fragment_Menu_Key_Back(0);
    	}
   }
   
} // End Class
