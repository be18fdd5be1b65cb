/*
 * Runs a fingerprint scan through FingerprintManager and reacts to its callbacks. Errors, failed
 * matches and help messages appear as long toasts. A successful match starts MainActivity and
 * finishes the current activity together with the activities below it in the task that share its
 * affinity. startAuth begins a scan and stores a fresh CancellationSignal in a field, which
 * stopAuth later cancels. The context must be an Activity, because the success path casts it to
 * one.
 */
package com.zenleno.home.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenleno.home.MainActivity;
import com.zenleno.home.R;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private final Context context;
    /**
     * Replaced on every startAuth call, so stopAuth cancels only the most recent scan.
     */
    private CancellationSignal cancellationSignal;

    public FingerprintHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onAuthenticationError(int errMsgId,
                                      CharSequence errString) {
        Toast.makeText(context,
                "Authentication error\n" + errString,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(context,
                context.getString(R.string.auth_not_success),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId,
                                     CharSequence helpString) {
        Toast.makeText(context,
                "Authentication help\n" + helpString,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        Toast.makeText(context,
                context.getString(R.string.success),
                Toast.LENGTH_LONG).show();
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
        // finishAffinity below then closes the activity that ran the scan.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Throws ClassCastException if the handler was built with a Context that is not an
        // Activity.
        ActivityCompat.finishAffinity((Activity) context);
    }

    public void startAuth(FingerprintManager manager,
                          FingerprintManager.CryptoObject cryptoObject) {
        // The signal is created before the permission check, so stopAuth finds a non-null signal
        // even when no scan started; cancelling it then has no effect.
        cancellationSignal = new CancellationSignal();
        // Without the USE_FINGERPRINT permission the method returns silently: no scan starts and
        // no callback ever fires.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags are 0, and the null Handler leaves callback delivery to the framework's default
        // thread.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * Cancels the scan that startAuth began, so it no longer holds the sensor and this callback.
     */
    public void stopAuth() {
        if (cancellationSignal != null)
            cancellationSignal.cancel();
    }

}
