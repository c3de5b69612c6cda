/*
 * Runs the app end to end under Robolectric, one test per user job. Each test seeds the saved data
 * with setup() or goes through the first configuration, then starts MainActivity and its timer
 * service. It plays taps, typing, dialog answers, back keys, ticks and SMS traffic through
 * AppTestBase, then checks frames, dialog texts, sent SMS and the static Storage_class fields. A
 * test that restarts the app destroys the controller first, so start() builds a fresh activity.
 */
package com.example.atf_06;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.CheckBox;

import com.renlafen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** One test a job of JOBS.md, through the app as it joins itself. */
public class JobsTest extends AppTestBase {

    /** Job 1; also the README's start command, which prints what the first screen shows. */
    @Test
    public void launch() throws Exception {
        // The splash is polled in wall-clock time rather than by idling the looper: up to 50
        // sleeps of 100 ms (5 s), then one more sleep before the checks.
        Splash_activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        String version = texts(splash.getWindow().getDecorView());
        for (int i = 0; i < 50 && !splash.isFinishing(); i++) Thread.sleep(100);
        Thread.sleep(100);
        assertTrue(splash.isFinishing());
        // The intent the splash started is passed to the new controller, so MainActivity gets what
        // the splash sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ctl = Robolectric.buildActivity(MainActivity.class, next).setup();
        act = ctl.get();
        // Robolectric only records startService, so the service is built and given onStartCommand
        // by hand, as start() does.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Service_Timer.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(Service_Timer.class, service).create().startCommand(0, 1);
        String screen = texts(act.getWindow().getDecorView());
        System.out.println("Splash: " + version.trim() + "\nFirst screen: " + screen.trim());
        assertEquals("ver.1.0", version.trim());
        assertFrame(Frag_Disclaimer.class);
        assertTrue(screen, screen.contains(act.getString(R.string.str_DISCL_TEXT)));
    }

    /**
     * Accepting the disclaimer leads to the password frame, and a restart then skips the
     * disclaimer, so the accepted flag was saved. With option 0 written back as 0, the disclaimer
     * shows again; declining it closes the app, and the flag stays 0 in the file.
     */
    @Test
    public void disclaimer() {
        start();
        assertFrame(Frag_Disclaimer.class);
        click(R.id.btn1);
        assertFrame(Frag_Psw_Set.class);
        click(R.id.btn1); // password off: goes on to the number, and the accepted flag is saved
        assertFrame(Frag_n_tel.class);
        ctl.pause().stop().destroy();
        start();
        assertFrame(Frag_Psw_Set.class);
        ctl.pause().stop().destroy();
        // setup() writes a full file with option 0 at 1; clearing the option and saving again is
        // what brings the disclaimer back.
        setup(PHONE);
        Storage_class.bVet_Options[0] = 0;
        new Storage_class(app).Save_data(0);
        start();
        click(R.id.btn2);
        assertClosed();
        new Storage_class(app).Recall_data(0);
        assertEquals(0, Storage_class.bVet_Options[0]);
    }

    /**
     * Ticking the box and typing the same code twice stores the code and marks the password as
     * required. Settings row index 5 reopens the frame, where two different entries show the error
     * dialog and leave both values unchanged.
     */
    @Test
    public void setPassword() {
        start();
        click(R.id.btn1);
        click(R.id.CB_PSW_01);
        type(R.id.input_Psw1, "1234");
        type(R.id.input_Psw2, "1234");
        click(R.id.btn1);
        assertFrame(Frag_n_tel.class);
        assertEquals("1234", Storage_class.sPsw_App);
        assertEquals(Tool.PSW_REQ, Storage_class.bVet_Options[1]);
        back();
        tapRow(R.id.listview_set_01, 5);
        type(R.id.input_Psw1, "5678");
        type(R.id.input_Psw2, "5679");
        click(R.id.btn1);
        assertEquals(act.getString(R.string.str_PSW_ERR), dialogText());
        assertEquals(Tool.PSW_REQ, Storage_class.bVet_Options[1]);
        assertEquals("1234", Storage_class.sPsw_App);
    }

    /**
     * A saved password makes the start open the input frame. A wrong code shows the error and
     * stays, the right one opens the menu, and pause then resume asks again. Back on this frame
     * asks to quit but does not leave it.
     */
    @Test
    public void passwordGate() {
        setup(PHONE);
        Storage_class.sPsw_App = "1234";
        Storage_class.bVet_Options[1] = 1;
        new Storage_class(app).Save_data(0);
        start();
        assertFrame(Frag_Psw_Input.class);
        type(R.id.input_Psw1, "0000");
        click(R.id.btn1);
        assertEquals(act.getString(R.string.str_PSW_ERR), dialogText());
        answer(BUTTON_POSITIVE);
        assertFrame(Frag_Psw_Input.class);
        type(R.id.input_Psw1, "1234");
        click(R.id.btn1);
        assertFrame(Frag_main.class);
        ctl.pause().resume();
        assertFrame(Frag_Psw_Input.class);
        back();
        assertEquals(act.getString(R.string.str_uscita_app), dialogText());
        assertFrame(Frag_Psw_Input.class);
    }

    /** The phone's contacts as the picker's result URI reaches them. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[] {"Centrale", "+39 0698765432"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Settings row 0 opens the number frame filled with the stored number. After typing and
     * confirming, the positive answer to the dialog returns to the menu, and btn2 goes back to the
     * settings. btn3 starts a contact pick, which is answered with a phone row URI that the
     * Contacts provider resolves.
     */
    @Test
    public void controllerNumber() {
        setup(PHONE);
        start();
        tapRow(R.id.listview_main, 3);
        tapRow(R.id.listview_set_01, 0);
        assertFrame(Frag_n_tel.class);
        assertEquals(PHONE, text(R.id.input_Tel));
        type(R.id.input_Tel, "1234");
        click(R.id.btn1);
        assertEquals(act.getString(R.string.str_NTEL_01_05), dialogText());
        answer(BUTTON_POSITIVE);
        assertFrame(Frag_main.class);
        tapRow(R.id.listview_main, 3);
        tapRow(R.id.listview_set_01, 0);
        click(R.id.btn2);
        assertFrame(Frag_Settings_01.class);
        tapRow(R.id.listview_set_01, 0);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        click(R.id.btn3);
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri row = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7");
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(row));
        idle();
        assertEquals(act.getString(R.string.str_NTEL_01_06), dialogText());
        answer(BUTTON_NEGATIVE);
        assertFrame(Frag_main.class);
        // The number is stored as the contact gave it, with the country code and the space.
        assertEquals("+39 0698765432", Storage_class.n_Telefono);
    }

    /** Job 6 on the first configuration: the number of the MAIN test controller, which the app answers itself. */
    @Test
    public void readSetup() {
        firstConfiguration(MAIN_TEST);
        answer(BUTTON_POSITIVE);
        assertFrame(Frag_Comm_01.class);
        List<String> sent = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        boolean barShown = false;
        // Each tick samples the outgoing request, the status line and the progress bar. The check
        // right after the tick stops before sampling once the frame has changed, because its views
        // are gone then. A request is recorded once, when first seen.
        for (int i = 0; i < 300 && MainActivity.iCODE_FRAG == Tool.FRAME_COMM_01; i++) {
            tick(1);
            if (MainActivity.iCODE_FRAG != Tool.FRAME_COMM_01) break;
            if (MainActivity.sTEST_SMS_STRING_TX != null && !sent.contains(MainActivity.sTEST_SMS_STRING_TX)) sent.add(MainActivity.sTEST_SMS_STRING_TX);
            shown.add(text(R.id.str_descr));
            barShown |= act.findViewById(R.id.progress_Bar1).getVisibility() == android.view.View.VISIBLE;
        }
        // Since sent keeps order of first sight, a repeated request adds nothing, but requests
        // sent in another order fail the check.
        assertEquals(List.of("CONF1?", "CONF2?", "CONF3?", "CONF4?", "CONF5?"), sent);
        assertTrue(shown.contains("Invio SMS 1") && shown.contains("Attesa risposta SMS 5") && barShown);
        assertFrame(Frag_Config_02.class);
        assertEquals(List.of("Jollyuser >", "bt tim >", "BT vod intern >", "BT wind >", "BT tim >", "Utente1 >",
                "Utente2 >", "contatto >", "contatto 2 >", "iphone >"), rows(R.id.listview_name));
        assertEquals(0x4f, Storage_class.bCFG_TEL);
        // Reloading from the file shows that zone and scenario names were saved, not only held in
        // memory; trim drops any padding around a stored name.
        new Storage_class(app).Recall_data(0);
        assertEquals("Fin.giorno", Storage_class.sZONE_List[2].trim());
        assertEquals("SCEN16", Storage_class.sSCEN_List[15].trim());
        back();
        back();
        tapRow(R.id.listview_main, 2);
        answer(BUTTON_POSITIVE);
        tick(2);
        back(); // a failed command after the setup run goes back to the menu
        runToEnd(10);
        assertFrame(Frag_main.class);
    }

    /**
     * The disarm row sends SYS OFF to the stored number, and a successful send report lets the run
     * end at the menu. The status row sends SYS?; one tick after a generic failure report, the
     * status line ends with index 3 of strERR_Task_Sms_CFG_01.
     */
    @Test
    public void remoteCommands() throws Exception {
        setup(PHONE);
        start();
        tapRow(R.id.listview_main, 1);
        assertEquals(act.getString(R.string.str_pop_disinserisci), dialogText());
        answer(BUTTON_POSITIVE);
        assertEquals("SYS OFF", awaitSms(10));
        assertEquals(PHONE, shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        confirmSent(Activity.RESULT_OK);
        runToEnd(10);
        assertFrame(Frag_main.class);
        tapRow(R.id.listview_main, 2);
        answer(BUTTON_POSITIVE);
        assertEquals("SYS?", awaitSms(10));
        confirmSent(android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        tick(1);
        assertTrue(text(R.id.str_descr).endsWith(act.getResources().getStringArray(R.array.strERR_Task_Sms_CFG_01)[3]));
        runToEnd(10);
        assertFrame(Frag_main.class);
    }

    /**
     * The stored number has spaces and no country code. A reply from another number leaves the
     * communication frame waiting. The same text from +390612345678 is accepted: the run returns
     * to settings and stores the mask, and the zone 2 name lands at index 1.
     */
    @Test
    public void incomingSms() throws Exception {
        setup("06 1234 5678");
        start();
        tapRow(R.id.listview_main, 3);
        tapRow(R.id.listview_set_01, 1);
        answer(BUTTON_POSITIVE);
        assertEquals("CONF1?", awaitSms(10));
        confirmSent(Activity.RESULT_OK);
        tick(2);
        receiveSms("+390699999999", "CONF1:08.41&OTHER.1111&Z2=Altro&");
        tick(2);
        assertFrame(Frag_Comm_01.class);
        receiveSms("+390612345678", "CONF1:08.41&OTHER.0101&Z2=Garage&");
        runToEnd(10);
        assertFrame(Frag_Settings_01.class);
        assertEquals(0x0a, Storage_class.bCFG_TEL);
        assertEquals("Garage", Storage_class.sZONE_List[1]);
    }

    /** Job 9, and the tick that counts a dialog's time out: an unanswered dialog runs the back key after 15 ticks. */
    @Test
    public void timerTicks() {
        // assertSame compares the dialog object itself, so a dialog rebuilt during the first 14
        // ticks also fails. The exit text after the last tick shows that the back key reached the
        // menu.
        setup(PHONE);
        start();
        tapRow(R.id.listview_main, 2);
        android.app.AlertDialog asked = dialog();
        tick(14);
        assertSame(asked, dialog());
        tick(1);
        assertEquals(act.getString(R.string.str_uscita_app), dialogText());
    }

    /**
     * Rows and icons come from Adapter_List_Main in menu order; row 0 opens scenarios and row 3
     * opens settings, and back returns to the menu each time.
     */
    @Test
    public void mainMenu() {
        setup(PHONE);
        start();
        assertEquals(List.of("Scenari", "Disinserisci", "Stato impianto", "Impostazioni"), rows(R.id.listview_main));
        assertEquals(R.drawable.ico_lock_red, icon(row(R.id.listview_main, 0), R.id.ivIcon_Main));
        assertEquals(R.drawable.ico_rotella, icon(row(R.id.listview_main, 3), R.id.ivIcon_Main));
        tapRow(R.id.listview_main, 0);
        assertFrame(Frag_SCE_01.class);
        back();
        tapRow(R.id.listview_main, 3);
        assertFrame(Frag_Settings_01.class);
        back();
        // With this mask the status row is refused: its popup shows, and the positive answer stays
        // on the menu.
        Storage_class.bCFG_TEL = 0x40 | 0x04;
        tapRow(R.id.listview_main, 2);
        assertEquals(act.getString(R.string.str_pop_disabilitata), dialogText());
        answer(BUTTON_POSITIVE);
        assertFrame(Frag_main.class);
    }

    /**
     * Scenarios named NE are left out, so S07 is missing and the list shows 3 and 16, one-based as
     * Adapter_SCE_01 prints them. List position 1 is scenario 16, sent as SCE:16. After the run,
     * btn2 on the scenario frame opens the zone frame.
     */
    @Test
    public void scenarios() {
        setup(PHONE, "CONF2:&S03=tutto&S07=NE&S16=notte&");
        start();
        tapRow(R.id.listview_main, 0);
        assertEquals(List.of("3 tutto", "16 notte"), rows(R.id.listview_Sce_01));
        tapRow(R.id.listview_Sce_01, 1);
        assertEquals(act.getString(R.string.str_sce_02_01), dialogText());
        answer(BUTTON_POSITIVE);
        assertEquals("SCE:16", awaitSms(10));
        runToEnd(80);
        tapRow(R.id.listview_main, 0);
        click(R.id.btn2);
        assertFrame(Frag_ZONE_02.class);
    }

    /**
     * Z3=NE drops zone 3, leaving zones 1 and 8, and with flag 3 saved as 1 the list opens with
     * zone 1 checked. Clearing that box and pressing btn1 shows str_sce_02_02. Rows fetched again
     * afterwards show the states that Adapter_ZONE_02 wrote back, and ticking zones 1 and 8 gives
     * 0x81 = 0x01 | 0x80.
     */
    @Test
    public void zones() {
        setup(PHONE, "CONF1:08.41&MAIN.1111&Z1=Ingresso&Z3=NE&Z8=Garage&");
        Storage_class.bVet_Flag[3] = 1;
        new Storage_class(app).Save_data(0);
        start();
        tapRow(R.id.listview_main, 0);
        click(R.id.btn1);
        assertEquals(List.of("1 Ingresso", "8 Garage"), rows(R.id.listview_zone));
        CheckBox first = (CheckBox) row(R.id.listview_zone, 0).findViewById(R.id.tvCkb);
        CheckBox last = (CheckBox) row(R.id.listview_zone, 1).findViewById(R.id.tvCkb);
        assertTrue(first.isChecked() && !last.isChecked());
        first.performClick();
        click(R.id.btn1);
        assertEquals(act.getString(R.string.str_sce_02_02), dialogText());
        answer(BUTTON_POSITIVE);
        first = (CheckBox) row(R.id.listview_zone, 0).findViewById(R.id.tvCkb);
        last = (CheckBox) row(R.id.listview_zone, 1).findViewById(R.id.tvCkb);
        first.performClick();
        last.performClick();
        click(R.id.btn2);
        assertEquals((byte) 0x81, Storage_class.bVet_Flag[Tool.VF_MAN_ZONE]);
        answer(BUTTON_POSITIVE);
        assertEquals("CUST:18", awaitSms(10));
    }

    /**
     * The firmware row (index 3) asks first. Back after five ticks cancels the run and returns to
     * settings, where that row then shows ico_atn and row 1 still shows ico_vuota. After the
     * device check the list has five rows, so legal information moves to index 4 and the password
     * row to index 3.
     */
    @Test
    public void settings() {
        setup(MainActivity.sTEL_TEST_2);
        start();
        tapRow(R.id.listview_main, 3);
        assertEquals(List.of("Informazioni utente", "Verifica dispositivo", "Informazioni centrale", "Versione firmware",
                "Configurazione utenti", "Password", "Informazioni legali"), rows(R.id.listview_set_01));
        tapRow(R.id.listview_set_01, 3);
        assertEquals(act.getString(R.string.str_set_01_02), dialogText());
        answer(BUTTON_POSITIVE);
        assertFrame(Frag_Comm_01.class);
        tick(5);
        back();
        runToEnd(10);
        assertFrame(Frag_Settings_01.class);
        assertEquals(R.drawable.ico_atn, icon(row(R.id.listview_set_01, 3), R.id.ivIcon_Set_01));
        assertEquals(R.drawable.ico_vuota, icon(row(R.id.listview_set_01, 1), R.id.ivIcon_Set_01));
        tapRow(R.id.listview_set_01, 1); // the OTHER test controller answers: rows 3-4 go
        answer(BUTTON_POSITIVE);
        runToEnd(100);
        assertFrame(Frag_Settings_01.class);
        assertEquals(List.of("Informazioni utente", "Verifica dispositivo", "Informazioni centrale", "Password",
                "Informazioni legali"), rows(R.id.listview_set_01));
        tapRow(R.id.listview_set_01, 4);
        assertFrame(Frag_Disclaimer.class);
        click(R.id.btn1);
        assertFrame(Frag_Settings_01.class);
        tapRow(R.id.listview_set_01, 3);
        assertFrame(Frag_Psw_Set.class);
    }

    /**
     * R05=NE is dropped, so the list holds Mario and Niccolò, and the accented name reaches the
     * detail header unchanged. btn2 on the user list sends the SET message after its confirm
     * dialog. Emptying slots 0 and 10, where RJO and R10 were stored, leaves no users; btn1 then
     * shows str_CFG2_01_03 and returns to the menu.
     */
    @Test
    public void users() {
        setup(PHONE, "CONF4:&RJO=Mario&R05=NE&R10=Niccolò&");
        start();
        tapRow(R.id.listview_main, 3);
        tapRow(R.id.listview_set_01, 4);
        assertEquals(List.of("Mario >", "Niccolò >"), rows(R.id.listview_name));
        tapRow(R.id.listview_name, 1);
        assertFrame(Frag_Config_03.class);
        assertEquals("Niccolò", text(R.id.Head_Line1).trim());
        back();
        click(R.id.btn2);
        assertEquals(act.getString(R.string.str_CFG2_01_02), dialogText());
        answer(BUTTON_POSITIVE);
        assertEquals("SET:0123456789A..0123456789A.0123456789A", awaitSms(10));
        runToEnd(80);
        Storage_class.sRUB_List[0] = "";
        Storage_class.sRUB_List[10] = "";
        tapRow(R.id.listview_main, 3);
        tapRow(R.id.listview_set_01, 4);
        click(R.id.btn1);
        assertEquals(act.getString(R.string.str_CFG2_01_03), dialogText());
        answer(BUTTON_POSITIVE);
        assertFrame(Frag_main.class);
    }

    /**
     * User flags start at bVet_Flag index 8: Mario (RJO) is at 8 and Anna (R10) at 18, in fifteen
     * slots up to 22. Ticking SMS 2 for Anna and saving gives 0x0f. CB_ACT_01 on Mario, saved with
     * btn2, gives 0x09 and sets bCFG_TEL to 0x49. CB_ALL_SET on Anna writes 0x0f to every slot,
     * and bCFG_TEL becomes 0x4f.
     */
    @Test
    public void userFlags() {
        setup(PHONE, "CONF4:&RJO=Mario&R10=Anna&");
        start();
        tapRow(R.id.listview_main, 3);
        tapRow(R.id.listview_set_01, 4);
        tapRow(R.id.listview_name, 1);
        CheckBox sms2 = (CheckBox) act.findViewById(R.id.CB_SMS_02);
        assertTrue(((CheckBox) act.findViewById(R.id.CB_SMS_01)).isChecked() && !sms2.isChecked());
        sms2.performClick();
        click(R.id.btn1);
        assertFrame(Frag_Config_02.class);
        assertEquals(0x0f, Storage_class.bVet_Flag[18]);
        tapRow(R.id.listview_name, 0);
        click(R.id.CB_ACT_01);
        click(R.id.btn2);
        assertEquals(0x09, Storage_class.bVet_Flag[8]);
        assertEquals(0x49, Storage_class.bCFG_TEL);
        tapRow(R.id.listview_name, 1);
        click(R.id.CB_ALL_SET);
        click(R.id.btn1);
        for (int i = 8; i < 23; i++) assertEquals(0x0f, Storage_class.bVet_Flag[i]);
        assertEquals(0x4f, Storage_class.bCFG_TEL);
    }

    /** Job 16: the setup made through the app is there at the next start. */
    @Test
    public void keepSetup() {
        // The negative answer skips reading the controller. The number is cleared in memory before
        // the restart, so the final check shows it came back from the file.
        firstConfiguration(PHONE);
        answer(BUTTON_NEGATIVE);
        assertFrame(Frag_main.class);
        ctl.pause().stop().destroy();
        Storage_class.n_Telefono = "";
        start();
        assertFrame(Frag_main.class);
        assertEquals(PHONE, Storage_class.n_Telefono);
    }

    /**
     * Back climbs one frame at a time: user detail to user list to settings to menu, and zones to
     * scenarios to menu. On the menu it asks to quit, and the positive answer closes the app and
     * stops the timer service.
     */
    @Test
    public void backKey() {
        setup(PHONE, "CONF4:&RJO=Mario&");
        start();
        tapRow(R.id.listview_main, 3);
        tapRow(R.id.listview_set_01, 4);
        tapRow(R.id.listview_name, 0);
        back();
        assertFrame(Frag_Config_02.class);
        back();
        assertFrame(Frag_Settings_01.class);
        back();
        assertFrame(Frag_main.class);
        tapRow(R.id.listview_main, 0);
        click(R.id.btn1);
        back();
        assertFrame(Frag_SCE_01.class);
        back();
        assertFrame(Frag_main.class);
        back();
        assertEquals(act.getString(R.string.str_uscita_app), dialogText());
        assertFrame(Frag_main.class);
        answer(BUTTON_POSITIVE);
        assertClosed();
    }
}
