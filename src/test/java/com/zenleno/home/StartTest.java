package com.zenleno.home;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.Security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, its routing, and the password and fingerprint locks. */
public class StartTest extends AppHost {

    private SplashScreenActivity tapSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash = start(SplashScreenActivity.class, launch);
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return splash;
    }

    private Dialog shownDialog() throws InterruptedException {
        waitFor(() -> dialog() != null && dialog().isShowing());
        return dialog();
    }

    private ShadowFingerprintManager fingerprint(boolean hardware, int fingers, boolean secure) {
        ShadowFingerprintManager fm = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fm.setIsHardwareDetected(hardware);
        fm.setDefaultFingerprints(fingers);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(secure);
        return fm;
    }

    @Test
    public void firstRunGoesToNumberRegistration() {
        SplashScreenActivity splash = tapSplash();
        assertEquals(AddDeviceActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void routingFollowsLoginSettings() throws Exception {
        G.sh.edit().putInt("choosed", 1).commit();
        tapSplash();
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());

        G.sh.edit().putBoolean("login", true).commit();
        tapSplash();
        Dialog d = shownDialog();
        assertNull(nextActivity());
        assertEquals(View.VISIBLE, d.findViewById(R.id.l_pass).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.l_fingerprint).getVisibility());

        G.sh.edit().putBoolean("finger_active", true).commit();
        fingerprint(true, 1, true);
        tapSplash();
        waitFor(() -> dialog() != d && dialog().isShowing());
        assertEquals(View.GONE, dialog().findViewById(R.id.l_pass).getVisibility());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.l_fingerprint).getVisibility());
    }

    @Test
    public void passwordUnlocksOnlyWithTheStoredPassword() throws Exception {
        G.sh.edit().putInt("choosed", 1).putBoolean("login", true).commit();
        SplashScreenActivity splash = tapSplash();
        Dialog d = shownDialog();
        ((EditText) d.findViewById(R.id.pass)).setText("1111");
        d.findViewById(R.id.ok).performClick();
        assertEquals(app.getString(R.string.incorrect_password), toast());
        assertNull(nextActivity());

        ((EditText) d.findViewById(R.id.pass)).setText("12345");
        d.findViewById(R.id.ok).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fingerprintUnlocksAndClosesTheSplash() throws Exception {
        G.sh.edit().putInt("choosed", 1).putBoolean("login", true).putBoolean("finger_active", true).commit();
        ShadowFingerprintManager fm = fingerprint(true, 1, true);
        SplashScreenActivity splash = tapSplash();
        Dialog d = shownDialog();
        assertEquals(app.getString(R.string.fingerprint_title), ((TextView) d.findViewById(R.id.textView)).getText().toString());

        fm.authenticationSucceeds();
        assertEquals(app.getString(R.string.success), toast());
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashCancelsTheFingerprintScan() throws Exception {
        G.sh.edit().putInt("choosed", 1).putBoolean("login", true).putBoolean("finger_active", true).commit();
        ShadowFingerprintManager fm = fingerprint(true, 1, true);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shownDialog().cancel();
        splash.pause().stop().destroy();
        assertThrows(IllegalStateException.class, fm::authenticationSucceeds);
        assertNull(nextActivity());
    }

    @Test
    public void fingerprintDialogLinksToThePasswordWithOrWithoutAKey() throws Exception {
        G.sh.edit().putInt("choosed", 1).putBoolean("login", true).putBoolean("finger_active", true).commit();
        fingerprint(true, 1, true);
        for (boolean keystore : new boolean[]{true, false}) {
            if (!keystore) Security.removeProvider("AndroidKeyStore");
            tapSplash();
            Dialog d = shownDialog();
            d.findViewById(R.id.txt_with_pass).performClick();
            waitFor(() -> dialog() != d && dialog().isShowing());
            assertEquals(View.VISIBLE, dialog().findViewById(R.id.l_pass).getVisibility());
            dialog().dismiss();
        }
    }

    @Test
    public void fingerprintChecksExplainWhatIsMissing() throws Exception {
        G.sh.edit().putInt("choosed", 1).putBoolean("login", true).putBoolean("finger_active", true).commit();
        int[][] cases = {{0, 1, 1, R.string.device_not_support_fingerprint},
                {1, 0, 1, R.string.no_fingerprints_configured}, {1, 1, 0, R.string.please_enable_lock}};
        for (int[] c : cases) {
            fingerprint(c[0] == 1, c[1], c[2] == 1);
            tapSplash();
            Dialog d = shownDialog();
            assertEquals(app.getString(c[3]), ((TextView) d.findViewById(R.id.textView)).getText().toString());
            d.dismiss();
        }
    }
}
