package com.example.atf_06;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the setup in static fields shared by every instance, and saves it as fixed-size records in
 * one private file.
 */
public class Storage_class {

	// CLASSE DI GESTIONE MEMORIA A FILE 
	// SALVATAGGIO E RECUPERO DATI
	
	// FILE PER MEMORIZZARE DATI SET-UP
	static String Data_Filename = "DATA_file";
	
	// BUFFERS INTERNI
	static byte [] bVet_Flag = new byte [32];
	static byte [] bVet_TMP32 = new byte [32];
	static byte [] bVet_TMP16 = new byte [16];
	
	// VARIABILI-BUFFER SET-UP 
	static String sZONE_List[] = new String [8];
	static String sSCEN_List[] = new String [16];
	static String sRUB_List[]= new String [16];
	static String n_Telefono;
	static String sPsw_App;
	static byte [] bVet_Options = new byte [8];
	public static byte bCFG_TEL;
	
	// BYTE DI SERVIZIO
	public static byte bDATA_OK;
	public static byte bCOMM_STATUS;
	
	Context fileContext = null;

	// Setup iniziale
	public Storage_class(Context passed) {
		fileContext = passed;
	}

	// ############################################################################
	// SALVATAGGIO DATI NELLO STORAGE FILE
	// SALVA LE VARIABILI SET-UP
	// ############################################################################
	public int Save_data(int iDATA_TYPE) {

		int iIDX;
		
		// APRO IN SCRITTURA IL FILE DATI
		try {
			// File layout: 32 flag + 32 phone + 8*16 zones + 16*16 scenes + 16*16 directory + 8
			// options + 32 password = 744 bytes. Recall_data reads the same order, so both methods
			// must change together.
			FileOutputStream fout = fileContext.openFileOutput(Data_Filename, Context.MODE_PRIVATE);
			
			// FLAG (32)
			bVet_Flag[Tool.VF_CFG_TEL]=bCFG_TEL;	
			fout.write(bVet_Flag);
			
			// NUMERO TELEFONICO (32)
			bVet_TMP32 = Convert_STR_to_VET_32(n_Telefono);
			fout.write(bVet_TMP32);
			
			// ZONE (16 * 8)
			for (iIDX = 0; iIDX < 8; iIDX++) {
				bVet_TMP16 = Convert_STR_to_VET_16(sZONE_List[iIDX]);
				fout.write(bVet_TMP16);
			}
			
			// SCENARI (16 * 16)
			for (iIDX = 0; iIDX < 16; iIDX++) {
				bVet_TMP16 = Convert_STR_to_VET_16(sSCEN_List[iIDX]);
				fout.write(bVet_TMP16);
			}
			
			// RUBRICA (16 * 16)
			for (iIDX = 0; iIDX < 16; iIDX++) {
				bVet_TMP16 = Convert_STR_to_VET_16(sRUB_List[iIDX]);
				fout.write(bVet_TMP16);
			}
			
			// OPZIONI (8)
			fout.write(bVet_Options);
			
			// PSW_APP (32)
			bVet_TMP32 = Convert_STR_to_VET_32(sPsw_App);
			fout.write(bVet_TMP32);
	
			fout.flush();
			fout.close();
			// Returns DATA_OK on success and DATA_NO_OK on a write failure.
			return Tool.DATA_OK;
			
		} catch (IOException e1) {
			System.out.print("Err Write Set-up File \n");
		}
		
		return Tool.DATA_NO_OK;
	}
	
	// ############################################################################
	// RECUPERO DATI DALLO STORAGE FILE
	// RECUPERA LE VARIABILI SET-UP
	// ############################################################################
	public int Recall_data(int iLOAD_OPTION) {

		int iIDX;
	
		// INIT
		n_Telefono = Tool.sDef_N_Tel;
		// Clears the flags so a missing or short file leaves the key bytes at 0, which forces the
		// default setup below.
		Mem_Set(bVet_Flag, (byte) 0);
		
		// APRO IN LETTURA 
		try {
			// A missing file throws FileNotFoundException, an IOException, so the defaults below
			// apply.
			FileInputStream fin = fileContext.openFileInput(Data_Filename);
			
			// FLAG (32)
			fin.read(bVet_Flag);
			
			// NUMERO TELEFONICO (32)
			fin.read(bVet_TMP32);
			n_Telefono = Convert_VET_to_STR(bVet_TMP32);
			
			// ZONE (16 * 8)
			for (iIDX=0; iIDX<8; iIDX++) {
				fin.read(bVet_TMP16);
				sZONE_List[iIDX] = Convert_VET_to_STR(bVet_TMP16);
			}
			// SCENARI (16 * 16)
			for (iIDX=0; iIDX<16; iIDX++) {
				fin.read(bVet_TMP16);
				sSCEN_List[iIDX] = Convert_VET_to_STR(bVet_TMP16);
			}
			// RUBRICA (16 * 16)
			for (iIDX=0; iIDX<16; iIDX++) {
				fin.read(bVet_TMP16);
				sRUB_List[iIDX] = Convert_VET_to_STR(bVet_TMP16);
			}
			// OPZIONI (8)
			fin.read(bVet_Options);
			
			// PSW_APP (32)
			fin.read(bVet_TMP32);
			sPsw_App = Convert_VET_to_STR(bVet_TMP32);

			fin.close();
		} catch (IOException e) {
			System.out.print("Err Read Set-up File \n");
		}
		
		// SE HO FLAG IMPOSTATO NON RESETTO I DATI
		bDATA_OK = Tool.DATA_OK;
		// The file counts as valid only when the first two flag bytes hold KEY_10 and KEY_20.
		// Otherwise every field is reset and DATA_NO_OK is returned.
		if ((bVet_Flag[0]!=Tool.KEY_10) || (bVet_Flag[1]!=Tool.KEY_20)) {
			
			// Setup iniziale nel caso di primo avvio applicazione o file corrotto:
			bCFG_TEL = 79 ;
			
			// JOLLY KEY
			bVet_Flag[0]=Tool.KEY_10 ;
			bVet_Flag[1]=Tool.KEY_20 ;
			
			//FLAG OPZIONE X STORAGE VALORI UTENTE
			bVet_Flag[2]=0 ;	
			
			bVet_Flag[Tool.VF_CFG_TEL]=bCFG_TEL;
			
			bVet_Flag[8]=Tool.VAL_1 ;
			bVet_Flag[9]=Tool.VAL_2 ;
			bVet_Flag[10]=Tool.VAL_3 ;
			bVet_Flag[11]=Tool.VAL_4 ;
			bVet_Flag[12]=Tool.VAL_5 ;
			bVet_Flag[13]=Tool.VAL_6 ;
			bVet_Flag[14]=Tool.VAL_7 ;
			bVet_Flag[15]=Tool.VAL_8 ;
			bVet_Flag[16]=Tool.VAL_9 ;
			bVet_Flag[17]=Tool.VAL_10 ;
			bVet_Flag[18]=Tool.VAL_11 ;
			bVet_Flag[19]=Tool.VAL_12 ;
	
			bVet_Options[0]=Tool.VAL_OPT_01 ;
			bVet_Options[1]=Tool.VAL_OPT_02 ;
			bVet_Options[2]=Tool.VAL_OPT_03 ;
			bVet_Options[3]=Tool.VAL_OPT_04 ;
	
			// AZZERO I DATI
			sPsw_App = Tool.sDef_Psw_App;
			n_Telefono = "";
			for (iIDX=0; iIDX<8; iIDX++) {
				sZONE_List[iIDX] = "";
			}
			for (iIDX=0; iIDX<16; iIDX++) {
				sSCEN_List[iIDX] = "";
			}
			for (iIDX=0; iIDX<16; iIDX++) {
				sRUB_List[iIDX] = "";
			}
			
			bDATA_OK = Tool.DATA_NO_OK;
			
		}
		
		// ##########################################
	    // SPOSTA IL CFG PROVENIENTE DA COM IN CFG_TEL
		// ##########################################
		bCFG_TEL = bVet_Flag[Tool.VF_CFG_TEL];
		
		// When bit 0x40 is set, the low nibble is taken from flag[8+i], where i is the index where
		// the directory scan stopped. If no index below 11 qualifies, bCFG_TEL stays unchanged.
		if ((bCFG_TEL & 0x40)!=0) {
			byte bVALID=0;
			
    		// VERIFICA CONTENUTO RUBRICA
    		for (iIDX=0; iIDX<11; iIDX++) {
    			if (sRUB_List[iIDX]!="") {
    				bVALID=1;
    				break;
    			}
    		}
       		if (bVALID!=0) {
    			byte bCFG = bVet_Flag[Tool.VF_OFFSET+iIDX];
    			bCFG=(byte) (bCFG & 0x0f);
    			bCFG_TEL = (byte) (bCFG_TEL & 0xf0);
    			// The low nibble was just cleared, so this add works like an OR. For example, 0x4F
    			// with flag value 13 (0x0D) gives 0x4D.
    			bCFG_TEL+=bCFG;
       		}
		}

		// RITORNO 
		return bDATA_OK;
	}
	
	//#############################################
	// CONVERTE STRINGA IN VETTORE 32 BYTES
	//#############################################
	private byte [] Convert_STR_to_VET_32(String sSTR)
	{
		int iCOUNT;

		byte [] bVet = new byte[32];
	
		// Truncates to 32 chars and pads with zero bytes. Each char keeps only its low 8 bits.
		int iLUNG = sSTR.length();
		if (iLUNG>bVet.length) {iLUNG = bVet.length;}
		for (iCOUNT=0;iCOUNT<iLUNG;iCOUNT++)
		{
			bVet[iCOUNT]=(byte)sSTR.charAt(iCOUNT);
		}
		return bVet;
	}
	
	//#############################################
	// CONVERTE STRINGA IN VETTORE 16 BYTES
	//#############################################
	private byte [] Convert_STR_to_VET_16(String sSTR)
	{
		int iCOUNT;
		byte [] bVet = new byte[16];
		
		// INIT A SPAZIO DEL VETTORE DI USCITA
		for (iCOUNT=0; iCOUNT<16; iCOUNT++) {
			// The 16-byte fields are padded with spaces, not zeros, so they read back with
			// trailing spaces.
			bVet[iCOUNT] = 32;
		}
	
		int iLUNG = sSTR.length();
		if (iLUNG>bVet.length) {iLUNG = bVet.length;}
		for (iCOUNT=0;iCOUNT<iLUNG;iCOUNT++)
		{
			bVet[iCOUNT]=(byte)sSTR.charAt(iCOUNT);
		}
		return bVet;
	}
	
	//#############################################
	// CONVERTE VETTORE IN STRINGA
	//#############################################
	private String Convert_VET_to_STR(byte bVet[])
	{
		int iCOUNT;
		StringBuilder sSTR = new StringBuilder();

		int iLUNG = bVet.length;
		
		for (iCOUNT=0;iCOUNT<iLUNG;iCOUNT++)
		{
			// Stops at the first zero byte. A full field with no zero is read whole.
			if (bVet[iCOUNT]==0) {break;}
			sSTR.append((char)(bVet[iCOUNT] & 0xff));
		} 
		
		String sRET_STR = sSTR.toString();
		
		int iRET = Check_Stringa_valida(sRET_STR);
		// Strings with no char above 32, including empty ones, become "".
		if (iRET==1) {sRET_STR="";}
		
		return sRET_STR;
	}
	
	//#############################################
	// CHECCA STRINGA SE VALIDA OPPURE TUTTA VUOTA/SPAZI
	//#############################################
	private int Check_Stringa_valida(String sSTR)
	{
		int iIDX;
		
		int iLENGHT = sSTR.length();
		int iRETCODE=1;
		// SE ALMENO UN CARATTERE VALIDO ESCO
		for (iIDX=0; iIDX<iLENGHT; iIDX++) {
			if (sSTR.charAt(iIDX)>32) {
				iRETCODE = 0;
				break;
			}
		}
		return iRETCODE;
	}
	
	//#############################################
	// INIZIALIZZA VETTORE
	//#############################################
	private void Mem_Set(byte [] bVet, byte bFILL) {
		int iCOUNT;
		int iLUNG = bVet.length;
		for (iCOUNT=0; iCOUNT<iLUNG; iCOUNT++) {
			bVet[iCOUNT]=bFILL;
		}
	}
	
}
