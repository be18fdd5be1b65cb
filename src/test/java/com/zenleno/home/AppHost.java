/*
 * Shared base for the app's Robolectric tests. Before each test it points the app's web client at
 * a local admin server that reads a temporary properties file. It also grants the permissions the
 * app needs, records every media source the player is given, turns sound on and clears the last
 * sent SMS. After each test it stops the server. Subclasses use the static helpers to seed the
 * database, start activities, drive the main looper, feed incoming SMS and read the latest toast,
 * dialog, sent SMS or started activity.
 */
package com.zenleno.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.sun.net.httpserver.HttpServer;
import com.zenleno.home.database.Db_handler;
import com.zenleno.home.database.Message;
import com.zenleno.home.webservice.Web;
import com.zenleno.home.webservice.WebBase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.AdminServer;
import host.AndroidKeyStoreProvider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host gives every test: the device's keystore, the admin server replacement filled by
 * the test, granted permissions, and a record of the sounds that were asked for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    /**
     * CAR is the spelling stored locally. CAR_INTL carries the same subscriber digits behind a
     * leading +, and tests use it as the sender of incoming SMS.
     */
    static final String CAR = "09121234567";
    static final String CAR_INTL = "+989121234567";

    Application app;
    private HttpServer server;
    private Path adminData;
    /**
     * Filled by the media info provider installed in startHost and read by played. Only
     * clearSounds empties it, so within one test it holds every source asked for so far.
     */
    private final List<DataSource> sounds = new ArrayList<>();

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as on a device, so that Retrofit answers on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        AndroidKeyStoreProvider.install();
        // Written before the server starts, so the default has the announcement off. Tests rewrite
        // the file through admin before they start an activity.
        adminData = Files.createTempFile("admin", ".properties");
        admin("announcement.status=false\n");
        // Port 0 lets the system pick a free port. It is read back from the server's address to
        // build the base URL.
        server = AdminServer.start(0, adminData);
        WebBase.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Web.getInstance().release();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.USE_FINGERPRINT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Gives every source a 100 ms duration and no preparation delay, and records it so that
        // played can check it later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // commit rather than apply, so the value is written before the first activity reads it.
        G.sh.edit().putBoolean("on_volume", true).commit();
        // Cleared so that sms() returns null until the app sends something in this test.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    @After
    public void stopHost() {
        server.stop(0);
    }

    /**
     * Replaces the whole file rather than appending, so each call must state every key the server
     * should see.
     */
    void admin(String properties) throws Exception {
        Files.write(adminData, properties.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Opens its own handle and closes it at once, so the row is in place before the next activity
     * is built and reads it.
     */
    static void addNumber(String name, String phone) {
        Db_handler db = new Db_handler(RuntimeEnvironment.getApplication());
        db.open();
        db.insert(name, phone);
        db.close();
    }

    static List<Message> inbox() {
        Db_handler db = new Db_handler(RuntimeEnvironment.getApplication());
        db.open();
        List<Message> all = db.getAllMessage();
        db.close();
        return all;
    }

    /** One SMS-DELIVER PDU in UCS-2 for each 70 characters of the text. */
    static Object[] pdus(String from, String text) {
        List<Object> pdus = new ArrayList<>();
        // Splits the text every 70 characters. At two bytes per character, a full chunk fills 140
        // bytes of user data. An empty text yields no PDUs at all.
        for (int start = 0; start < text.length(); start += 70) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            String digits = from.replace("+", "");
            // A zero-length service-centre field comes first, then the SMS-DELIVER first octet.
            b.write(0);
            b.write(0x04);
            // The address length counts digits, not bytes. The type byte marks the number as
            // international only when the sender begins with +.
            b.write(digits.length());
            b.write(from.startsWith("+") ? 0x91 : 0x81);
            // Digits are packed two per byte, with the later digit in the high nibble, and an odd
            // count pads the last high nibble with 0xF. For 09121234567 the first byte is 0x90 and
            // the last, which holds only 7, is 0xF7.
            for (int i = 0; i < digits.length(); i += 2) {
                int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
                b.write(high << 4 | (digits.charAt(i) - '0'));
            }
            // Protocol identifier 0, then the UCS-2 coding scheme, then a fixed seven-byte
            // timestamp.
            b.write(0);
            b.write(0x08);
            b.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x21, 0, 0, 0});
            byte[] ud = text.substring(start, Math.min(text.length(), start + 70)).getBytes(StandardCharsets.UTF_16BE);
            // The user-data length counts encoded bytes, so it is twice the chunk's character
            // count.
            b.write(ud.length);
            b.writeBytes(ud);
            pdus.add(b.toByteArray());
        }
        return pdus.toArray();
    }

    /**
     * Sends the platform's incoming-SMS broadcast, then drains the main looper so the app's
     * receiver has run before the caller checks the inbox.
     */
    void receive(String from, String text) {
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", pdus(from, text)).putExtra("format", "3gpp"));
        idle();
    }

    /**
     * Builds the android.resource URI for the given raw resource id and checks it against the
     * recorded sources. It is true if that sound was asked for at any point since the last
     * clearSounds.
     */
    boolean played(int raw) {
        return sounds.contains(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw));
    }

    void clearSounds() {
        sounds.clear();
    }

    /**
     * setup runs create, start, post-create, resume and visible, so the returned activity is
     * already on screen.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /**
     * Runs only tasks that are already due. Delayed tasks, such as the 100 ms highlight timers,
     * need idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper past the 100 ms highlight timers that come before most actions. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits in real time for the app's own threads and the server's answers. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 100 times, 50 ms apart, for about five seconds in all. It idles the looper
        // on each pass so posted answers can run, and fails the test if the condition is still
        // false.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads only the default manager, so sends through a per-subscription manager do not show
     * here.
     */
    static ShadowSmsManager.TextSmsParams sms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /**
     * Pops the intent, so each started activity is returned once and null comes back when none is
     * left.
     */
    Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }
}
