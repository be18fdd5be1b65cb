/*
 * Lets the user register phone numbers during first setup, storing each one in the local database
 * and then writing the setup flags to shared preferences before opening the main screen.
 * Permissions are requested when the screen is created and checked again before finishing. The
 * database helper is created in onStart, so add_my_phone depends on onStart having run. A counter
 * of numbers added on this screen decides whether setup may finish.
 */
package com.zenleno.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zenleno.home.database.Db_handler;
import com.zenleno.home.utility.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AddDeviceActivity extends AppCompatActivity {

    /**
     * Counts the numbers added by this activity instance; it is not saved in instance state, so it
     * starts again at zero after recreation.
     */
    private int count = 0;
    private Db_handler db_handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        // The result of this request is not handled here; finish_job checks each permission again
        // on its own.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    public void finish_job(View view) {
        // Returns without a message when a permission is missing; the check has just requested it
        // again, so the user must tap again after granting it.
        if (!isPermissionGranted())
            return;

        if (count == 0) {
            Utils.toaster(this, getString(R.string.must_one_number));
            return;
        }
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        SharedPreferences.Editor editor = G.sh.edit();
        editor.putInt("choosed", 1);
        editor.putBoolean("on_welcome", true);
        editor.putBoolean("on_volume", true);
        editor.putBoolean("on_voice", true);
        editor.apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }
    public void add_my_phone(View view) {
        EditText phone = findViewById(R.id.phone);
        // Spaces are stripped before the length is checked, so "12 345" is refused.
        if (phone.getText().toString().replaceAll(" ", "").length() < 6) {
            Utils.toaster(this, getString(R.string.incorrect_digits_number));
            return;
        }
        db_handler.open();
        // The name is stored empty and the phone without spaces, e.g. "123 456 7" becomes
        // "1234567".
        db_handler.insert("", phone.getText().toString().replaceAll(" ", ""));
        db_handler.close();
        count++;
        // The key receives the text exactly as typed, spaces included, before the field is
        // cleared.
        FirebaseCrashlytics.getInstance().setCustomKey("mobile_number_key", phone.getText().toString());
        phone.setText("");
        Utils.toaster(this, getString(R.string.number_added));
    }

    // Requests the first missing permission and reports whether all are granted
    private boolean isPermissionGranted() {
        // Checks SEND_SMS, then READ_PHONE_STATE, then RECEIVE_SMS, and requests only the first
        // one missing, with request codes 1, 3 and 4; each missing permission therefore costs one
        // tap before true comes back.
        if (checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.SEND_SMS}, 1);
            return false;
        } else if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
            return false;
        } else if (checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 4);
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // A new helper is built on each start, so one exists whenever the screen is visible and
        // buttons can be tapped.
        db_handler = new Db_handler(getApplicationContext());
    }


}
