/*
 * Drives the Settings screen, which is started with the car's number in the phone extra and sends
 * its commands to that number. tap() finds a row by tag and idles past the row's 100 ms highlight,
 * then returns the newest dialog. charge() uses tap() to send a charge code. The tests cover the
 * switches stored in G.sh, SMS commands and incoming replies, the password dialog, clearing the
 * inbox, the SIM choice, the agency, education and FAQ pages, and the about page.
 */
package com.zenleno.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.zenleno.home.utility.Urls;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, their SMS commands, the lock setup and the about page. */
public class SettingsTest extends AppHost {

    /**
     * setClass fixes the target, so callers pass an intent that holds only extras.
     */
    private static Settings settings(Intent intent) {
        return start(Settings.class, intent.setClass(RuntimeEnvironment.getApplication(), Settings.class));
    }

    private static Settings settings() {
        return settings(new Intent().putExtra("phone", CAR));
    }

    /** Taps a row; the row's action runs after its 100 ms highlight. */
    private static Dialog tap(Settings s, String tag) {
        // Returns the latest dialog overall, so a row that opens no dialog yields whichever dialog
        // was shown before.
        s.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
        idleFor(200);
        return dialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static void charge(Settings s, String code) {
        Dialog d = tap(s, "charge");
        type(d, R.id.charge_code, code);
        d.findViewById(R.id.ok).performClick();
    }

    @Test
    public void switchesKeepTheirSettings() {
        // on_welcome is committed before the start, so the switch reads it at creation. The sound
        // switch writes on_volume, which the host set to true.
        G.sh.edit().putBoolean("on_welcome", true).commit();
        Settings s = settings();
        SwitchCompat welcome = s.findViewById(R.id.switch_welcome);
        assertTrue(welcome.isChecked());
        // Each switch writes its key as soon as it changes, with no separate save step.
        welcome.setChecked(false);
        ((SwitchCompat) s.findViewById(R.id.switch_sound)).setChecked(false);
        ((SwitchCompat) s.findViewById(R.id.switch_voice)).setChecked(true);
        assertFalse(G.sh.getBoolean("on_welcome", true));
        assertFalse(G.sh.getBoolean("on_volume", true));
        assertTrue(G.sh.getBoolean("on_voice", false));
    }

    @Test
    public void settingsCommandsGoBySmsToTheCar() {
        ActivityController<MainActivity> remote = Robolectric.buildActivity(MainActivity.class).setup().pause();
        Settings s = settings();
        remote.stop();
        charge(s, "*140*1234#");
        assertEquals(CAR, sms().getDestinationAddress());
        assertEquals("*140*1234#", sms().getText());
        // The sent code becomes inbox row 0. The reply comes from the international spelling and
        // is stored after it as row 1.
        assertEquals("*140*1234#", inbox().get(0).getMessage());
        receive(CAR_INTL, "شارژ شد");
        assertEquals("شارژ شد", inbox().get(1).getMessage());
        // An empty code is refused with an error toast and nothing is sent, so the last SMS is
        // still the earlier code.
        charge(s, "");
        assertEquals("خطا در انجام درخواست.", toast());
        assertEquals("*140*1234#", sms().getText());

        // The two numbers go out in one SMS joined by a dot, so 111 and 222 become 111.222.
        s.register_phone(s.findViewById(android.R.id.content));
        idleFor(200);
        type(dialog(), R.id.phone1, "111");
        type(dialog(), R.id.phone2, "222");
        dialog().findViewById(R.id.ok).performClick();
        assertEquals("111.222", sms().getText());

        // A geo_region extra is sent as its own SMS shortly after the screen starts, with no tap.
        settings(new Intent().putExtra("phone", CAR).putExtra("geo_region", "region,35.6,51.3"));
        idleFor(200);
        assertEquals("region,35.6,51.3", sms().getText());
    }

    @Test
    public void lockSetupChecksThePasswords() {
        Settings s = settings();
        Dialog d = tap(s, "pass");
        ((CheckBox) d.findViewById(R.id.login)).setChecked(true);
        // Each case gives the current, new and repeated values and the toast expected. The cases
        // are an empty current password, a wrong one, and then 12345, which passes the current
        // check but has mismatched repeats. The dialog stays open in every case.
        String[][] cases = {{"", "", "", "current_pass_not_empty"}, {"1111", "", "", "current_pass_incorrect"},
                {"12345", "4321", "4322", "new_pass_not_match"}};
        for (String[] c : cases) {
            type(d, R.id.current_pass, c[0]);
            type(d, R.id.new_pass, c[1]);
            type(d, R.id.repeat_new_pass, c[2]);
            d.findViewById(R.id.ok).performClick();
            assertEquals(s.getString(s.getResources().getIdentifier(c[3], "string", s.getPackageName())), toast());
            assertTrue(d.isShowing());
        }
        // Once the repeat matches, the password is saved. Checking login also turns on
        // finger_active.
        type(d, R.id.repeat_new_pass, "4321");
        d.findViewById(R.id.ok).performClick();
        assertFalse(d.isShowing());
        assertEquals("4321", G.sh.getString("password", ""));
        assertTrue(G.sh.getBoolean("login", false) && G.sh.getBoolean("finger_active", false));

        // Reopening shows login checked. Unchecking it and confirming with empty fields clears
        // both flags.
        d = tap(s, "pass");
        assertTrue(((CheckBox) d.findViewById(R.id.login)).isChecked());
        ((CheckBox) d.findViewById(R.id.login)).setChecked(false);
        d.findViewById(R.id.ok).performClick();
        assertFalse(G.sh.getBoolean("login", true) || G.sh.getBoolean("finger_active", true));
    }

    @Test
    public void clearEmptiesTheInboxAndManageOpensTheNumbers() {
        Settings s = settings();
        charge(s, "*140#");
        // The sent code puts one row in the inbox for clear to remove.
        assertEquals(1, inbox().size());
        tap(s, "clear");
        assertEquals(0, inbox().size());
        // Clearing also finishes Settings.
        assertTrue(s.isFinishing());

        tap(settings(), "manage");
        assertEquals(NumManageActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void theSimChoiceIsKeptAndUsed() {
        SubscriptionManager sm = app.getSystemService(SubscriptionManager.class);
        shadowOf(sm).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(11).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(22).buildSubscriptionInfo());
        Settings s = settings();
        // With two active subscriptions, the SIM row is visible.
        assertEquals(View.VISIBLE, s.findViewById(R.id.l_sim_card).getVisibility());
        s.sim_card_manage(s.findViewById(R.id.l_sim_card));
        Dialog d = dialog();
        // Opening the dialog already stores "1" as the choice before anything is picked.
        assertEquals("1", G.sh.getString("Sim_Card", ""));
        d.findViewById(R.id.rb_sim_2).performClick();
        d.findViewById(R.id.ok).performClick();
        assertEquals("2", G.sh.getString("Sim_Card", ""));

        charge(s, "*140#");
        // The choice "2" routes sends through subscription 22.
        assertEquals("*140#", shadowOf(SmsManager.getSmsManagerForSubscriptionId(22)).getLastSentTextMessageParams().getText());
    }

    @Test
    public void agenciesEducationAndFaqOpenTheirPages() {
        Settings s = settings();
        ExpandableLayout list = s.findViewById(R.id.expandable_layout_list);
        ExpandableLayout near = s.findViewById(R.id.expandable_layout_near);
        s.agency(s.findViewById(android.R.id.content));
        // agency expands both sublayouts. Picking either one collapses both again after the delay.
        assertTrue(list.isExpanded() && near.isExpanded());
        list.performClick();
        idleFor(400);
        Intent page = nextActivity();
        assertEquals(Urls.agenciesList, page.getDataString());
        // The page intent is bound to a single browser package.
        assertEquals("com.android.chrome", page.getPackage());
        assertFalse(list.isExpanded() || near.isExpanded());

        LocationManager lm = (LocationManager) s.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the near-agency row only shows a toast.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        near.performClick();
        idleFor(200);
        assertEquals(s.getString(R.string.loc_is_disabled), toast());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        near.performClick();
        idleFor(200);
        // With a simulated fix, the URL ends with the latitude, then lng= and the longitude, so
        // 35.7 and 51.4 give 35.7&lng=51.4.
        assertEquals(Urls.agencyNear + "35.7&lng=51.4", nextActivity().getDataString());

        // Education and FAQ also act after the highlight delay, hence the idles.
        s.education(s.findViewById(android.R.id.content));
        idleFor(200);
        assertEquals(Urls.education, nextActivity().getDataString());
        s.faq(s.findViewById(android.R.id.content));
        idleFor(200);
        assertEquals(Urls.faq, nextActivity().getDataString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheChannels() {
        Settings s = settings();
        s.about_us(s.findViewById(android.R.id.content));
        idleFor(200);
        Intent about = nextActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity a = start(AboutUsActivity.class, about);
        assertEquals("software version : 1.5", ((android.widget.TextView) a.findViewById(R.id.txt_version)).getText().toString());
        View root = a.findViewById(android.R.id.content);
        root.findViewWithTag("site").performClick();
        assertEquals("http://www.vendor.example", nextActivity().getDataString());
        root.findViewWithTag("email").performClick();
        // The mail intent's data is a URI whose scheme-specific part is the address.
        assertEquals("info@vendor.example", nextActivity().getData().getSchemeSpecificPart());
        root.findViewWithTag("telegram").performClick();
        Intent telegram = nextActivity();
        // The channel link is bound to a fixed messenger package instead of any browser.
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertEquals("http://telegram.me/example_channel", telegram.getDataString());
    }
}
