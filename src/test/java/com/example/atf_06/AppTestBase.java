package com.example.atf_06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlafen.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would (activity, then the service it asked for) and plays the user:
 * taps, typing, dialog answers, back key, and the timer's ticks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String MAIN_TEST = "99987654321";
    static final String PHONE = "0612345678";

    Application app;
    ActivityController<MainActivity> ctl;
    MainActivity act;

    /** Static state that no start of the app resets: a run left by an earlier test, the user index. */
    @Before
    public void knownState() {
        app = RuntimeEnvironment.getApplication();
        Frag_Comm_01.iTK_SMS_STAT = Tool.TASK_STBY;
        SMS_Class.iSMS_FASE = 0;
        SMS_Class.iSMS_RX_READY = 0;
        MainActivity.iINDEX_USER = 0;
        MainActivity.iREQ_SAVE_DATA = 0;
    }

    /** Writes DATA_file with the app's own Storage_class: disclaimer accepted, the number, and the replies parsed by SMS_Class. */
    void setup(String number, String... replies) {
        Storage_class st = new Storage_class(app);
        st.Recall_data(0);
        Storage_class.bVet_Options[0] = 1;
        Storage_class.bVet_Options[2] = 1;
        Storage_class.n_Telefono = number;
        for (String r : replies) parse(r);
        st.Save_data(0);
    }

    static int parse(String reply) {
        SMS_Class.sSMS_Rx = reply;
        return SMS_Class.Interprete_SMS(reply.charAt(4) - '1');
    }

    MainActivity start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        act = ctl.get();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Service_Timer.class, service).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = service.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        idle();
        return act;
    }

    /** A first start, as a user goes through it: accept the disclaimer, no password, the number confirmed. */
    void firstConfiguration(String number) {
        start();
        click(R.id.btn1);
        click(R.id.btn1);
        type(R.id.input_Tel, number);
        click(R.id.btn1);
    }

    /** Asserts that the app closed and stopped its timer service. */
    void assertClosed() {
        assertTrue(act.isFinishing());
        assertEquals(Service_Timer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** One timer tick a second of main looper time. */
    void tick(int n) {
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Ticks until the communication frame has closed (at most max ticks). */
    void runToEnd(int max) {
        for (int i = 0; i < max && MainActivity.iCODE_FRAG == Tool.FRAME_COMM_01; i++) tick(1);
    }

    Class<?> frame() {
        idle();
        return act.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass();
    }

    void click(int id) { act.findViewById(id).performClick(); idle(); }

    void type(int id, String text) { ((EditText) act.findViewById(id)).setText(text); }

    String text(int id) { return ((TextView) act.findViewById(id)).getText().toString(); }

    AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    String dialogText() { return shadowOf(dialog()).getMessage().toString(); }

    void answer(int which) { dialog().getButton(which).performClick(); idle(); }

    void back() {
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A row view of a list, as the list shows it. */
    View row(int listId, int pos) {
        ListView lv = (ListView) act.findViewById(listId);
        return lv.getAdapter().getView(pos, null, lv);
    }

    void tapRow(int listId, int pos) {
        ListView lv = (ListView) act.findViewById(listId);
        lv.performItemClick(row(listId, pos), pos, lv.getItemIdAtPosition(pos));
        idle();
    }

    /** The texts of each row of a list, joined by a space within a row. */
    List<String> rows(int listId) {
        ListAdapter a = ((ListView) act.findViewById(listId)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) out.add(texts(row(listId, i)).trim().replaceAll("\\s+", " "));
        return out;
    }

    /** Every text shown under a view, in layout order. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup && !(v instanceof ListView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The icon that a row's image view shows. */
    static int icon(View row, int id) {
        return shadowOf(((android.widget.ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    String lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
    }

    /** Plays the radio: reports the last SMS sent with a result code, as the sent PendingIntent does. */
    void confirmSent(int resultCode) throws Exception {
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(resultCode);
        idle();
    }

    /** Ticks until an SMS goes out (at most max ticks); returns its text. */
    String awaitSms(int max) {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        for (int i = 0; i < max && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null; i++) tick(1);
        assertTrue("no SMS sent", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
        return lastSms();
    }

    /** Plays the network: an SMS_RECEIVED broadcast carrying a GSM deliver PDU (UCS-2 text). */
    void receiveSms(String from, String text) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        String d = from.replace("+", "");
        o.write(0);
        o.write(4);
        o.write(d.length());
        o.write(from.startsWith("+") ? 0x91 : 0x81);
        String p = d.length() % 2 == 1 ? d + "F" : d;
        for (int i = 0; i < p.length(); i += 2) o.write(Integer.parseInt("" + p.charAt(i + 1) + p.charAt(i), 16));
        o.write(0);
        o.write(8);
        o.writeBytes(new byte[] {0x62, 0x10, 0x10, 0, 0, 0, 0});
        byte[] t = text.getBytes(StandardCharsets.UTF_16BE);
        o.write(t.length);
        o.writeBytes(t);
        Intent i = new Intent("android.provider.Telephony.SMS_RECEIVED");
        i.putExtra("pdus", new Object[] {o.toByteArray()});
        app.sendBroadcast(i);
        idle();
    }

    void assertFrame(Class<?> expected) { assertEquals(expected, frame()); }
}
