/*
 * Drives the remote's main screen. It covers the command buttons and touches that send SMS, the
 * choice of number and SIM, voice commands, call and site, send and delivery results, the idle
 * lock overlay, and the features that the admin server's answers switch on. Buttons are found by
 * tag under R.id.r_main, and touches are built by hand so the press length can be controlled.
 * Results are read from the shadowed SmsManager, toasts, dialogs and started intents.
 */
package com.zenleno.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenleno.home.chat.ConversationSupportActivity;
import com.zenleno.home.utility.SettingHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote's screen. */
public class MainActivityTest extends AppHost {

    /**
     * Looks the button up by its tag inside r_main, so the click goes through the same listener as
     * a user tap.
     */
    private static void click(Activity a, String tag) {
        a.findViewById(R.id.r_main).findViewWithTag(tag).performClick();
    }

    /**
     * Builds one event at point (1,1) with the current time as its event time. Passing the same
     * downTime to DOWN and UP ties them into one gesture, so the real time between the two calls
     * sets the press length.
     */
    private static void touch(View v, int action, long downTime) {
        v.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void commandButtonsSendTheirSmsToTheCar() {
        MainActivity a = startMain();
        click(a, "go_status");
        // Without a stored number, a command is refused and no SMS is sent.
        assertEquals(a.getString(R.string.please_add_number), toast());
        assertNull(sms());

        addNumber("Car", CAR);
        a = startMain();
        click(a, "go_status");
        assertEquals(CAR, sms().getDestinationAddress());
        assertEquals(a.getString(R.string.status), sms().getText());
        // The sending indicator stays visible until an SMS_SENT result arrives.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sending).getVisibility());
        // Every sent command is also stored in the message table.
        assertEquals(a.getString(R.string.status), inbox().get(0).getMessage());

        View lock = a.findViewById(R.id.img_lock);
        // A quick tap on the lock image sends the short lock command.
        long down = SystemClock.uptimeMillis();
        touch(lock, MotionEvent.ACTION_DOWN, down);
        touch(lock, MotionEvent.ACTION_UP, down);
        assertEquals(a.getString(R.string.lock), sms().getText());
    }

    /** Holds past the long-press timeout, then for the given real time, while Timer counts. */
    private static void hold(View v, long millis) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, down);
        // Advances the looper past the long-press timeout so the hold begins. Then it sleeps in
        // real time, because the hold is timed by the clock and not by the looper.
        idleFor(600);
        Thread.sleep(millis);
        touch(v, MotionEvent.ACTION_UP, down);
    }

    @Test
    public void onlyAHoldOfThreeSecondsSendsTheLongCommand() throws Exception {
        addNumber("Car", CAR);
        MainActivity a = startMain();
        // Two seconds is too short, so nothing is sent.
        hold(a.findViewById(R.id.img_lock), 2000);
        assertNull(sms());
        // Past three seconds, the unlock image sends its long command and the phone vibrates.
        hold(a.findViewById(R.id.img_un_lock), 3200);
        assertEquals(a.getString(R.string.open2), sms().getText());
        assertTrue(shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void theChosenNumberIsKeptAndUsed() {
        addNumber("Car", CAR);
        addNumber(" ", "09350000000");
        MainActivity a = startMain();
        Spinner spinner = a.findViewById(R.id.spinner);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) labels.add(spinner.getItemAtPosition(i).toString());
        // The blank-named number is listed by its phone.
        assertTrue(labels.containsAll(Arrays.asList("Car", "09350000000")));

        // A selection is saved under number_sp as the label shown, not as the phone. Commands go
        // to the selected number, and the saved label is restored when the screen is built again.
        spinner.setSelection(labels.indexOf("09350000000"));
        idle();
        click(a, "go_on");
        assertEquals("09350000000", sms().getDestinationAddress());
        spinner.setSelection(labels.indexOf("Car"));
        idle();
        assertEquals("Car", G.sh.getString("number_sp", ""));

        a = startMain();
        assertEquals("Car", ((Spinner) a.findViewById(R.id.spinner)).getSelectedItem().toString());
        click(a, "go_on");
        assertEquals(CAR, sms().getDestinationAddress());
    }

    @Test
    public void voiceCommandsSendTheMatchingSms() {
        addNumber("Car", CAR);
        // The voice button shows only when on_voice is set.
        G.sh.edit().putBoolean("on_voice", true).commit();
        MainActivity a = startMain();
        View voice = a.findViewById(R.id.img_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        long down = SystemClock.uptimeMillis();
        touch(voice, MotionEvent.ACTION_DOWN, down);
        touch(voice, MotionEvent.ACTION_UP, down);
        // The tap starts speech recognition for a result. receiveResult below feeds back what was
        // heard.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(a.getString(R.string.lock_2))));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, said);
        assertEquals(a.getString(R.string.lock2), sms().getText());

        // A phrase that matches no command only shows a toast.
        said.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("سلام")));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, said);
        assertEquals(a.getString(R.string.voice_message), toast());

        // With activity checking on, nothing answers the recognizer intent, so the app reports
        // that voice is not supported.
        shadowOf(app).checkActivities(true);
        touch(voice, MotionEvent.ACTION_DOWN, down);
        touch(voice, MotionEvent.ACTION_UP, down);
        assertEquals(a.getString(R.string.voice_not_support), toast());
    }

    @Test
    public void callAndSiteOpenTheDialerAndTheWeb() {
        MainActivity a = startMain();
        a.go_call(null);
        assertEquals(a.getString(R.string.please_add_number), toast());

        addNumber("Car", CAR);
        a = startMain();
        a.go_call(null);
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + CAR, dial.getDataString());
        a.go_site(null);
        assertEquals("http://www.vendor.example", nextActivity().getDataString());
    }

    @Test
    public void sendResultsShowAsToasts() {
        addNumber("Car", CAR);
        MainActivity a = startMain();
        click(a, "go_credit");
        View sending = a.findViewById(R.id.sending);
        assertEquals(View.VISIBLE, sending.getVisibility());
        // Ordered broadcasts let the test set the result code that the app's SMS_SENT and
        // SMS_DELIVERED receivers read.
        a.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertEquals(View.GONE, sending.getVisibility());
        assertEquals(a.getString(R.string.message_sent), toast());
        a.sendOrderedBroadcast(new Intent("SMS_DELIVERED"), null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertEquals(a.getString(R.string.message_received), toast());

        // A failure code on either action gives that action's error toast.
        a.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
        idle();
        assertEquals(a.getString(R.string.error_sending_msg), toast());
        a.sendOrderedBroadcast(new Intent("SMS_DELIVERED"), null, null, null, Activity.RESULT_CANCELED, null, null);
        idle();
        assertEquals(a.getString(R.string.error_receiving_msg), toast());
    }

    @Test
    public void dualSimSendsFollowTheSimChoice() {
        addNumber("Car", CAR);
        SubscriptionManager sm = app.getSystemService(SubscriptionManager.class);
        // With two active subscriptions, ids 11 and 22, the app sends through a per-subscription
        // manager.
        shadowOf(sm).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(11).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(22).buildSubscriptionInfo());
        ShadowSmsManager sim1 = shadowOf(SmsManager.getSmsManagerForSubscriptionId(11));
        ShadowSmsManager sim2 = shadowOf(SmsManager.getSmsManagerForSubscriptionId(22));
        MainActivity a = startMain();
        // Each case sets the SIM choice and then sends one command. "1" routes off through
        // subscription 11, "2" routes status through 22, and the default manager receives none of
        // the three.
        String[][] cases = {{"", "on"}, {"1", "off"}, {"2", "status"}};
        for (String[] c : cases) {
            G.sh.edit().putString("Sim_Card", c[0]).commit();
            click(a, "go_" + c[1]);
        }
        assertEquals(a.getString(R.string.off), sim1.getLastSentTextMessageParams().getText());
        assertEquals(a.getString(R.string.status), sim2.getLastSentTextMessageParams().getText());
        assertNull(sms());
    }

    @Test
    public void idleTimeShowsTheLockOverlay() throws Exception {
        MainActivity a = startMain();
        // Sets time_r to 2 by reflection, so the lock overlay appears within waitFor's limit.
        Field idleSeconds = MainActivity.class.getDeclaredField("time_r");
        idleSeconds.setAccessible(true);
        idleSeconds.setInt(a, 2);
        View lock = a.findViewById(R.id.lock);
        waitFor(() -> lock.getVisibility() == View.VISIBLE);
        // Extra real time lets the overlay's dot animations start before they are checked.
        Thread.sleep(400);
        idle();
        for (int dot : new int[]{R.id.view1, R.id.view2, R.id.view3})
            assertFalse(shadowOf(a.<View>findViewById(dot)).getAnimations().isEmpty());
        a.findViewById(R.id.open_lock).performClick();
        assertEquals(View.GONE, lock.getVisibility());
    }

    @Test
    public void aNewAnnouncementShowsOnceUntilConfirmed() throws Exception {
        // The announcement's title is stored once it is confirmed, so a second start with the same
        // title shows no dialog.
        admin("announcement.status=true\nannouncement.title=T1\nannouncement.description=D1\n");
        startMain();
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("T1", ((TextView) dialog().findViewById(R.id.txt_title)).getText().toString());
        assertEquals("D1", ((TextView) dialog().findViewById(R.id.txt_desc)).getText().toString());
        dialog().findViewById(R.id.txt_confirm).performClick();
        assertFalse(dialog().isShowing());
        assertEquals("T1", SettingHelper.getString(app, "last_announcement_title", ""));

        startMain();
        // Leaves half a second for the server's answer. dialog() still returns the confirmed
        // dialog, which stays hidden.
        Thread.sleep(500);
        idle();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void supportChatShowsForACodeAndLoadsThePage() throws Exception {
        MainActivity a = startMain();
        // Gives the server time to answer. With no chat code, the chat button stays hidden.
        Thread.sleep(300);
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.img_chat).getVisibility());

        admin("chat.code=c1\n");
        a = startMain();
        View chat = a.findViewById(R.id.img_chat);
        waitFor(() -> chat.getVisibility() == View.VISIBLE);
        chat.performClick();
        Intent open = nextActivity();
        assertEquals(ConversationSupportActivity.class.getName(), open.getComponent().getClassName());

        ConversationSupportActivity c = start(ConversationSupportActivity.class, open);
        ShadowWebView web = shadowOf((android.webkit.WebView) c.findViewById(R.id.web_view));
        assertEquals("https://admin.support.example/api/chat", web.getLastLoadedUrl());
        // The progress bar stays visible until the web client reports that the page has finished.
        assertEquals(View.VISIBLE, c.findViewById(R.id.progressJson).getVisibility());
        web.getWebViewClient().onPageFinished(c.findViewById(R.id.web_view), web.getLastLoadedUrl());
        assertEquals(View.GONE, c.findViewById(R.id.progressJson).getVisibility());
    }
}
