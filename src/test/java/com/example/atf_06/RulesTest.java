/*
 * Unit tests for the SMS configuration parsers, phone-number matching, stored-data recall,
 * password entry and the error paths of the device communication frame. Parser tests work directly
 * on the static fields of Storage_class and SMS_Class. The screen tests drive the app through the
 * AppTestBase helpers (setup, start, click, tick, awaitSms, receiveSms), so they depend on that
 * shared static state and on the order of the steps within each test.
 */
package com.example.atf_06;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;

import com.renlafen.R;

import org.junit.Test;

import java.io.FileOutputStream;

/** The rules that the jobs rest on, where a fault would hide. */
public class RulesTest extends AppTestBase {

    @Test
    public void parsers() {
        // OTHER.1010 leaves bCFG_TEL at 0x05, each Zn name lands at index n-1, and NE gives an
        // empty name.
        assertEquals(0, parse("CONF1:08.41&OTHER.1010&Z2=Box&Z5=NE&Z8=Orto&"));
        assertEquals(0x05, Storage_class.bCFG_TEL);
        assertEquals("Box", Storage_class.sZONE_List[1]);
        assertEquals("", Storage_class.sZONE_List[4]);
        assertEquals("Orto", Storage_class.sZONE_List[7]);
        // A later MAIN.0001 reply gives 0x48 and empties zone names that this reply does not send.
        assertEquals(0, parse("CONF1:08.41&MAIN.0001&"));
        assertEquals(0x48, Storage_class.bCFG_TEL);
        assertEquals("", Storage_class.sZONE_List[1]);
        // A nonzero result from Interprete_SMS means refusal: with argument 0 it refuses a CONF2
        // text and a bare OK.
        SMS_Class.sSMS_Rx = "CONF2:&S01=uno&";
        assertNotEquals(0, SMS_Class.Interprete_SMS(0));
        SMS_Class.sSMS_Rx = "OK";
        assertNotEquals(0, SMS_Class.Interprete_SMS(0));

        // Scenario Snn names are stored at index nn-1, so S16 fills slot 15.
        assertEquals(0, parse("CONF2:&S01=uno&S09=NE&S16=sedici&"));
        assertEquals("uno", Storage_class.sSCEN_List[0]);
        assertEquals("", Storage_class.sSCEN_List[8]);
        assertEquals("sedici", Storage_class.sSCEN_List[15]);
        // CONF3 adds to the list and keeps slot 0, but a new CONF2 empties the slots it does not
        // name.
        assertEquals(0, parse("CONF3:&S09=nove&"));
        assertEquals("nove", Storage_class.sSCEN_List[8]);
        assertEquals("uno", Storage_class.sSCEN_List[0]);
        assertEquals(0, parse("CONF2:&S02=due&"));
        assertEquals("", Storage_class.sSCEN_List[0]);
        SMS_Class.sSMS_Rx = "CONF2:&S02=due&";
        assertNotEquals(0, SMS_Class.Interprete_SMS(2));

        // Directory numbers are used as indexes unchanged: RJO goes to slot 0 and R10 to slot 10.
        assertEquals(0, parse("CONF4:&RJO=Jolly&R03=NE&R10=Anna&"));
        assertEquals("Jolly", Storage_class.sRUB_List[0]);
        assertEquals("", Storage_class.sRUB_List[3]);
        assertEquals("Anna", Storage_class.sRUB_List[10]);
        assertEquals(0, parse("CONF5:&R15=Ultimo&"));
        assertEquals("Ultimo", Storage_class.sRUB_List[15]);
        assertEquals("Anna", Storage_class.sRUB_List[10]);
        // With argument 4 the same kind of CONF4 text is refused.
        SMS_Class.sSMS_Rx = "CONF4:&R11=x&";
        assertNotEquals(0, SMS_Class.Interprete_SMS(4));
    }

    @Test
    public void numberMatch() {
        // Spaces are stripped. A match accepts a +39 prefix, but fails on a different last digit
        // or a missing leading 0.
        assertEquals("0612345678", SMS_Incoming.Prepara_NTel(" 06 1234 5678 "));
        assertTrue(SMS_Incoming.Match_NUMTEL("0612345678", "0612345678"));
        assertTrue(SMS_Incoming.Match_NUMTEL("+390612345678", "0612345678"));
        assertFalse(SMS_Incoming.Match_NUMTEL("+390612345679", "0612345678"));
        assertFalse(SMS_Incoming.Match_NUMTEL("612345678", "0612345678"));
    }

    /** A damaged file gives the defaults and the first configuration. */
    @Test
    public void damagedFile() throws Exception {
        try (FileOutputStream out = app.openFileOutput("DATA_file", Context.MODE_PRIVATE)) {
            out.write("not a setup file".getBytes());
        }
        // Unreadable content makes Recall_data return DATA_NO_OK, with an empty number and
        // bCFG_TEL at 79 (0x4F). Start-up then walks through the first configuration.
        assertEquals(Tool.DATA_NO_OK, new Storage_class(app).Recall_data(0));
        assertEquals("", Storage_class.n_Telefono);
        assertEquals(79, Storage_class.bCFG_TEL);
        start();
        assertFrame(Frag_Disclaimer.class);
        click(R.id.btn1);
        assertFrame(Frag_Psw_Set.class);
    }

    /** On a MAIN controller the recall takes bCFG_TEL's low nibble from the first user in the directory. */
    @Test
    public void recallTakesFirstUsersFlags() {
        setup(PHONE, "CONF4:&R02=Anna&R05=Bea&");
        // After a save and recall, the expected 0x43 carries 0x03 in its low nibble.
        Storage_class.bVet_Flag[10] = 0x03;
        new Storage_class(app).Save_data(0);
        new Storage_class(app).Recall_data(0);
        assertEquals(0x43, Storage_class.bCFG_TEL);
        // With an OTHER controller the result 0x06 shows no user flags merged in.
        setup(PHONE, "CONF1:08.41&OTHER.0110&", "CONF4:&R02=Anna&");
        new Storage_class(app).Recall_data(0);
        assertEquals(0x06, Storage_class.bCFG_TEL);
    }

    @Test
    public void passwordChecks() {
        start();
        click(R.id.btn1);
        // Both a too-short password and a mismatched pair show the error dialog, keep PSW_OFF and
        // stay on the frame.
        for (String[] wrong : new String[][] {{"123", "123"}, {"1234", "1235"}}) {
            click(R.id.CB_PSW_01);
            type(R.id.input_Psw1, wrong[0]);
            type(R.id.input_Psw2, wrong[1]);
            click(R.id.btn1);
            assertEquals(act.getString(R.string.str_PSW_ERR), dialogText());
            assertEquals(Tool.PSW_OFF, Storage_class.bVet_Options[1]);
            answer(BUTTON_POSITIVE);
            assertFrame(Frag_Psw_Set.class);
        }
        // Confirming after the failed tries moves on to the phone-number frame with the password
        // still off.
        click(R.id.btn1);
        assertFrame(Frag_n_tel.class);
        assertEquals(Tool.PSW_OFF, Storage_class.bVet_Options[1]);
    }

    /** Ticks until the communication frame shows an error; returns the error's own text. */
    String errorShown(int max) {
        String head = act.getString(R.string.str_comm_01_09);
        // Stops after max ticks even if no error appears, so the assertion below then fails, using
        // the shown text as its message.
        for (int i = 0; i < max && !text(R.id.str_descr).startsWith(head); i++) tick(1);
        String shown = text(R.id.str_descr);
        assertTrue(shown, shown.startsWith(head));
        // Drops the header line; with no newline, indexOf gives -1 and the whole text is returned.
        return shown.substring(shown.indexOf('\n') + 1);
    }

    String error(int code) { return act.getResources().getStringArray(R.array.strERR_Task_Sms_CFG_01)[code]; }

    /**
     * Row 1 starts the device check. After the confirmation, CONF1? must go out within 10 ticks.
     */
    void checkDevice() {
        tapRow(R.id.listview_set_01, 1);
        answer(BUTTON_POSITIVE);
        assertEquals("CONF1?", awaitSms(10));
    }

    @Test
    public void communicationErrors() throws Exception {
        setup(PHONE);
        start();
        tapRow(R.id.listview_main, 3);

        checkDevice();
        // With no send confirmation, error 3 appears within 61 ticks.
        assertEquals(error(3), errorShown(61));
        runToEnd(5);
        assertFrame(Frag_Settings_01.class);

        checkDevice();
        // The send succeeds but no reply comes within 60 ticks, giving the receive timeout.
        confirmSent(Activity.RESULT_OK);
        tick(60);
        assertFrame(Frag_Comm_01.class);
        assertEquals(error(Tool.ERR_RX_SMS_TMO), errorShown(12));
        runToEnd(5);

        checkDevice();
        tick(2);
        // Going back during the wait aborts the task.
        back();
        assertEquals(error(Tool.ERR_ABORT_TASK), errorShown(1));
        runToEnd(5);
        assertFrame(Frag_Settings_01.class);

        // Row 0 stores a new number and sends CONF1? to it.
        tapRow(R.id.listview_set_01, 0);
        type(R.id.input_Tel, "0698765432");
        click(R.id.btn1);
        answer(BUTTON_POSITIVE);
        assertEquals("CONF1?", awaitSms(10));
        confirmSent(Activity.RESULT_OK);
        tick(1);
        // A CONF2 reply from that number, where CONF1 is awaited, gives error 5, then a dialog and
        // the phone-number frame.
        receiveSms("0698765432", "CONF2:&S01=uno&");
        assertEquals(error(5), errorShown(2));
        runToEnd(5);
        assertEquals(act.getString(R.string.str_comm_01_07), dialogText());
        answer(BUTTON_POSITIVE);
        assertFrame(Frag_n_tel.class);
    }
}
