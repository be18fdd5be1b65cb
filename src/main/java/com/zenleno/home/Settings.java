/*
 * Settings screen for a device that the app controls by SMS. It loads three boolean preferences
 * from G.sh into switches and writes each toggle straight back. It opens dialogs whose input
 * becomes a text to the number passed in the "phone" extra, and it opens web pages through
 * Utils.showCustomTab. Every outgoing text goes through sendMessage, which logs it with
 * Db_handler, picks a SIM from the "Sim_Card" preference and sends it with PendingIntents;
 * SentReceiver and DeliverReceiver turn those into toasts. Those PendingIntents and receivers are
 * only set up in onResume, and onPause and onDestroy unregister the receivers.
 */
package com.zenleno.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.zenleno.home.database.Db_handler;
import com.zenleno.home.sms.SMSBReceiver;
import com.zenleno.home.utility.Urls;
import com.zenleno.home.utility.Utils;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Settings extends AppCompatActivity {

    /**
     * Each switch mirrors one preference key: swSound "on_volume", swWelcome "on_welcome", swVoice
     * "on_voice".
     */
    private SwitchCompat swSound, swWelcome, swVoice;
    /**
     * exList and exNear are always expanded or collapsed together, by agency() and by their own
     * click handlers in exLayoutAgency.
     */
    private ExpandableLayout exList, exNear;
    /**
     * Both come from the launching intent's extras and stay null when no extras are given; phone
     * is the destination of every SMS that sendMessage sends.
     */
    private String phone, geoRegion;
    /**
     * Set only in onResume, so they are null until the activity has resumed once; sendMessage
     * passes them to every sendTextMessage call as they are.
     */
    private PendingIntent sentPI, deliveredPI;
    /**
     * One fixed instance of each receiver, so the object registered in onResume is the same one
     * that onPause and onDestroy unregister.
     */
    private final BroadcastReceiver sendBroadcastReceiver = new SentReceiver();
    private final BroadcastReceiver deliveryBroadcastReceiver = new DeliverReceiver();
    /**
     * Shared by sendMessage, onActivityResult, onStop and the "clear" action; each caller checks
     * the open flag and opens the handler before use.
     */
    private Db_handler db_handler;

    @Override
    public void attachBaseContext(Context newBase) {
        // The context handed up is the one returned by ViewPumpContextWrapper.wrap, so this
        // activity's resources resolve through it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        swSound = findViewById(R.id.switch_sound);
        swWelcome = findViewById(R.id.switch_welcome);
        swVoice = findViewById(R.id.switch_voice);

        exList = findViewById(R.id.expandable_layout_list);
        exNear = findViewById(R.id.expandable_layout_near);
        db_handler = new Db_handler(getApplicationContext());

        // Without extras, phone and geoRegion stay null, and the geoRegion send below is skipped.
        if (getIntent() != null && getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phone");
            geoRegion = getIntent().getExtras().getString("geo_region");
        }

        // A key that was never written reads as false, so every switch starts off on a fresh
        // install.
        boolean checkWelcome = G.sh.getBoolean("on_welcome", false);
        boolean checkSound = G.sh.getBoolean("on_volume", false);
        boolean checkVoice = G.sh.getBoolean("on_voice", false);


        // The states are restored before the listeners are attached, so setting them here writes
        // nothing back to the preferences.
        swWelcome.setChecked(checkWelcome);
        swSound.setChecked(checkSound);
        swVoice.setChecked(checkVoice);

        exLayoutAgency();
        checkWelcome();
        checkSound();
        checkVoice();
        initSimCard();

        // Only a geoRegion that contains "region," is forwarded as an SMS; the 100 ms timer runs
        // the send after onCreate has returned, and sentPI and deliveredPI are only created in
        // onResume.
        if(geoRegion!=null && geoRegion.contains("region,")){
            new CountDownTimer(100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    sendMessage(geoRegion,false);
                }
            }.start();
        }




    }

    /**
     * Opens the nearby-agencies page for the last known position. Without both location
     * permissions, isLocationPermissionGranted starts a permission request and nothing more
     * happens on this tap.
     */
    @SuppressLint("MissingPermission")
    private void checkDisableMyLocation() {
        if (isLocationPermissionGranted()) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked; when it is off, the user gets a toast and no
            // location is asked for.
            boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (statusOfGPS) {

                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                // The URL is Urls.agencyNear followed by the latitude, "&lng=" and the longitude,
                // e.g. 35.7 and 51.4 give agencyNear + "35.7&lng=51.4". getLastLocation can report
                // a null location; the catch turns that failure into the error toast.
                fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                    try {
                        Utils.showCustomTab(this, Urls.agencyNear + location.getLatitude() + "&lng=" + location.getLongitude());
                    } catch (Exception e) {
                        Utils.toaster(this, getString(R.string.error_your_loc));
                    }
                });
            } else
                Utils.toaster(this, getString(R.string.loc_is_disabled));
        }
    }

    /**
     * Each listener writes only the key of its own switch, and the two branches differ only in the
     * boolean they store. apply() writes in the background, so the value is in G.sh at once.
     */
    private void checkSound() {
        swSound.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SharedPreferences.Editor editor = G.sh.edit();
                editor.putBoolean("on_volume", true);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = G.sh.edit();
                editor.putBoolean("on_volume", false);
                editor.apply();
            }
        });
    }

    /**
     * Same pattern as checkSound, for the "on_voice" key.
     */
    private void checkVoice() {
        swVoice.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                SharedPreferences.Editor editor = G.sh.edit();
                editor.putBoolean("on_voice", true);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = G.sh.edit();
                editor.putBoolean("on_voice", false);
                editor.apply();
            }
        });
    }

    /**
     * Same pattern, for the "on_welcome" key.
     */
    private void checkWelcome() {
        swWelcome.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SharedPreferences.Editor editor = G.sh.edit();
                editor.putBoolean("on_welcome", true);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = G.sh.edit();
                editor.putBoolean("on_welcome", false);
                editor.apply();
            }
        });
    }

    /**
     * A click on either layout plays the click sound and flashes orange for 100 ms. The timer then
     * clears the colour, opens the page and collapses both layouts, so both close whichever one
     * was tapped.
     */
    private void exLayoutAgency() {
        exList.setOnClickListener(v -> {
            Utils.soundPlay(this,R.raw.click);
            v.setBackgroundColor(getResources().getColor(R.color.custom_orange));
            new CountDownTimer(100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {}

                @Override
                public void onFinish() {
                    v.setBackgroundColor(Color.TRANSPARENT);
                    Utils.showCustomTab(Settings.this, Urls.agenciesList);
                    exList.collapse(true);
                    exNear.collapse(true);
                }
            }.start();
        });

        exNear.setOnClickListener(v -> {
            Utils.soundPlay(this,R.raw.click);
            v.setBackgroundColor(getResources().getColor(R.color.custom_orange));
            new CountDownTimer(100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {}

                @Override
                public void onFinish() {
                    v.setBackgroundColor(Color.TRANSPARENT);
                    // Location permission and GPS state are checked only at this point, after the
                    // flash.
                    checkDisableMyLocation();
                    exList.collapse(true);
                    exNear.collapse(true);
                }
            }.start();
        });
    }

    /**
     * Hides the SIM-choice views unless READ_PHONE_STATE is granted and there are at least two
     * active subscriptions. Without the permission, both views keep the visibility set by the
     * layout.
     */
    private void initSimCard() {
        View vSimCard = findViewById(R.id.v_sim_card);
        View lSimCard = findViewById(R.id.l_sim_card);
        int hasREAD_PHONE = ContextCompat.checkSelfPermission(Settings.this, Manifest.permission.READ_PHONE_STATE);
        try {

            if (hasREAD_PHONE == PackageManager.PERMISSION_GRANTED) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(Settings.this);
                // A count of 0 or 1 means there is nothing to choose, so both views are hidden.
                if (subscriptionManager == null || subscriptionManager.getActiveSubscriptionInfoCount() <= 1) {
                    vSimCard.setVisibility(View.GONE);
                    lSimCard.setVisibility(View.GONE);
                    return;
                }
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptionInfoList == null) {
                    vSimCard.setVisibility(View.GONE);
                    lSimCard.setVisibility(View.GONE);
                    return;
                }
                // The first two entries of the list stand for SIM 1 and SIM 2; if either is null,
                // the views are hidden.
                SubscriptionInfo selectedSubInfoSim1 = subscriptionInfoList.get(0);
                SubscriptionInfo selectedSubInfoSim2 = subscriptionInfoList.get(1);
                if (selectedSubInfoSim1 == null || selectedSubInfoSim2 == null) {
                    vSimCard.setVisibility(View.GONE);
                    lSimCard.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            vSimCard.setVisibility(View.GONE);
            lSimCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A fresh handler is made and opened here because sendMessage closes it after each insert.
        db_handler = new Db_handler(getApplicationContext());
        if (!db_handler.open) db_handler.open();
        // Only request code 1 is handled. Any result code other than RESULT_CANCELED is accepted,
        // and its "result" string extra is sent to the device as an SMS.
        if (requestCode == 1) {
            if (resultCode != RESULT_CANCELED) {
                if (intent != null) {
                    if (intent.getExtras() != null) {
                        String mResult = intent.getExtras().getString("result");
                        sendMessage(mResult, false);
                    }
                }
            }
        }
    }

    /**
     * The entered code is sent exactly as typed. Empty text is stored, and the SMS manager's
     * refusal of it shows the error toast.
     */
    private void make_charge() {
        final Dialog dialog = new Dialog(Settings.this, R.style.Digtheme);
        dialog.setTitle(getString(R.string.charge_sim_card));
        dialog.setContentView(R.layout.dig_charg);
        dialog.findViewById(R.id.ok).setOnClickListener(v -> {
            Utils.soundPlay(this,R.raw.click);
            EditText et_charge_code = dialog.findViewById(R.id.charge_code);
            // The dialog is closed before the send, so errors from sendMessage show as toasts over
            // the settings screen.
            dialog.dismiss();
            sendMessage(et_charge_code.getText().toString(), false);
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Dialog that turns app login on or off. Turning it on needs the current password, and it may
     * also set a new one.
     */
    private void make_pass() {
        final Dialog dig_pass = new Dialog(Settings.this, R.style.Digtheme);
        dig_pass.setContentView(R.layout.dig_pass);
        CheckBox ch_pass = dig_pass.findViewById(R.id.login);
        FingerprintManager mgr = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        // The label changes only when the fingerprint service exists but reports no hardware; when
        // getSystemService returns null, the label stays as the layout sets it.
        if (mgr !=null && !mgr.isHardwareDetected())
            ch_pass.setText(getString(R.string.log_in_app_pass));

        // The checkbox starts from the stored "login" flag, so reopening the dialog shows the
        // current state.
        if (G.sh.getBoolean("login", false))
            ch_pass.setChecked(true);

        dig_pass.findViewById(R.id.ok).setOnClickListener(v -> {

            if (ch_pass.isChecked()) {

                EditText et_current_pass = dig_pass.findViewById(R.id.current_pass);
                if (et_current_pass.getText().toString().isEmpty()) {
                    Utils.toaster(Settings.this, getString(R.string.current_pass_not_empty));
                    return;
                }
                // The typed text must equal the stored password, or the built-in default when none
                // has been stored yet; on a mismatch the dialog stays open after the toast.
                if (G.sh.getString("password", "12345").equals(et_current_pass.getText().toString())) {

                    EditText et_new_pass = dig_pass.findViewById(R.id.new_pass);
                    EditText et_repeat_new_pass = dig_pass.findViewById(R.id.repeat_new_pass);
                    if (et_new_pass.getText().toString().equals(et_repeat_new_pass.getText().toString())) {
                        SharedPreferences.Editor editor = G.sh.edit();
                        // When the new and repeat fields are both empty they count as equal, and
                        // the current password is kept. For example, current "abc" with empty new
                        // fields stores "abc" again and still turns login on.
                        if (et_new_pass.getText().toString().isEmpty())
                            editor.putString("password", et_current_pass.getText().toString());
                        else
                            editor.putString("password", et_new_pass.getText().toString());

                        // Login and fingerprint unlock are always switched on together on this
                        // path, as they are switched off together below.
                        editor.putBoolean("login", true);
                        editor.putBoolean("finger_active", true);
                        editor.apply();

                    } else {
                        Utils.toaster(Settings.this, getString(R.string.new_pass_not_match));
                        // Returning here, and at the other error toasts, keeps the dialog open so
                        // the user can fix the input.
                        return;
                    }
                } else {
                    Utils.toaster(Settings.this, getString(R.string.current_pass_incorrect));
                    return;
                }
                dig_pass.dismiss();
            } else {
                // When the box is unchecked, the dialog closes and both flags are cleared; this
                // path reads none of the password fields.
                dig_pass.dismiss();
                SharedPreferences.Editor editor = G.sh.edit();
                editor.putBoolean("login", false);
                editor.putBoolean("finger_active", false);
                editor.apply();
            }
        });
        dig_pass.show();
    }

    /**
     * Every message is logged first, with " " as the first argument, and the database is closed
     * right after the insert; later callers reopen it as needed. With isSaveOnly, or without
     * READ_PHONE_STATE, nothing is sent and no error is shown. An empty text or a missing phone,
     * which the SMS manager refuses, shows the error toast.
     */
    private void sendMessage(String msg, boolean isSaveOnly) {
        try {
            if (!db_handler.open) db_handler.open();

            // The insert runs before any check, so texts with isSaveOnly set, or stopped by a
            // missing permission, are still in the message log.
            db_handler.insertMessage(" ", phone, msg, true);
            db_handler.close();
            if (isSaveOnly || ContextCompat.checkSelfPermission(Settings.this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED)
                return;
            SubscriptionManager subscriptionManager = SubscriptionManager.from(Settings.this);

            // With zero or one active subscription, the default SMS manager sends the text and the
            // sending indicator is shown.
            if (subscriptionManager == null || subscriptionManager.getActiveSubscriptionInfoCount() <= 1) {
                SmsManager.getDefault().sendTextMessage(phone, null, msg, sentPI, deliveredPI);
                findViewById(R.id.sending).setVisibility(View.VISIBLE);
                return;
            }

            try {
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

                if (subscriptionInfoList == null) {
                    SmsManager.getDefault().sendTextMessage(phone, null, msg, sentPI, deliveredPI);
                    findViewById(R.id.sending).setVisibility(View.VISIBLE);
                    return;
                }
                // Index 0 is treated as SIM 1 and index 1 as SIM 2, the same order that
                // sim_card_manage offers in its dialog.
                SubscriptionInfo selectedSubInfoSim1 = subscriptionInfoList.get(0);
                SubscriptionInfo selectedSubInfoSim2 = subscriptionInfoList.get(1);
                if (selectedSubInfoSim1 == null || selectedSubInfoSim2 == null) {
                    SmsManager.getDefault().sendTextMessage(phone, null, msg, sentPI, deliveredPI);
                    findViewById(R.id.sending).setVisibility(View.VISIBLE);
                    return;
                }

                // "Sim_Card" empty or "1" sends through the first subscription, and any other
                // value through the second; for example, "2" gives selectedSubInfoSim2.
                if (G.sh.getString("Sim_Card", "").equals("")) {
                    SmsManager.getSmsManagerForSubscriptionId(selectedSubInfoSim1.getSubscriptionId()).sendTextMessage(phone, null,
                            msg, sentPI, deliveredPI);
                } else if (G.sh.getString("Sim_Card", "").equals("1")) {
                    SmsManager.getSmsManagerForSubscriptionId(selectedSubInfoSim1.getSubscriptionId()).sendTextMessage(phone, null,
                            msg, sentPI, deliveredPI);
                } else {
                    SmsManager.getSmsManagerForSubscriptionId(selectedSubInfoSim2.getSubscriptionId()).sendTextMessage(phone, null,
                            msg, sentPI, deliveredPI);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // fall back to the default SMS manager
                SmsManager.getDefault().sendTextMessage(phone, null, msg, sentPI, deliveredPI);
            }
            // The indicator stays visible until SentReceiver gets the sent broadcast, or until the
            // next onResume hides it.
            findViewById(R.id.sending).setVisibility(View.VISIBLE);
        } catch (SecurityException | IllegalArgumentException e) {
            Toast.makeText(this,"خطا در انجام درخواست.",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears an indicator left visible by a send whose sent broadcast never arrived before the
        // activity was paused.
        View sending= findViewById(R.id.sending);
        if(sending.getVisibility() == View.VISIBLE)
            sending.setVisibility(View.GONE);

        // The listener is bound again on every resume. A message counts only if phone starts with
        // "0" and ends with the sender's last nine characters; for example, phone "0987654321" and
        // sender "+98987654321" give "987654321", which matches, so the text is stored without
        // being sent.
        SMSBReceiver.bindListener((messageText, senderNum) -> {
            // store incoming messages from the registered device number
            if (phone.startsWith("0") && phone.endsWith((senderNum.substring(senderNum.length() - 9)))) {
                sendMessage(messageText, true);
            }
        });

        // Both PendingIntents use request code 0, a fixed action and FLAG_IMMUTABLE, and are made
        // again on each resume. Each registerReceiver call here is paired with the unregister in
        // onPause.
        sentPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
        registerReceiver(sendBroadcastReceiver, new IntentFilter("SMS_SENT"));
        deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), PendingIntent.FLAG_IMMUTABLE);
        registerReceiver(deliveryBroadcastReceiver, new IntentFilter("SMS_DELIVERED"));

    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws when a receiver is not registered; the catch swallows that, so
        // calling it here and again in onDestroy is harmless.
        try {
            unregisterReceiver(sendBroadcastReceiver);
            unregisterReceiver(deliveryBroadcastReceiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The handler is closed only if it is still open, since sendMessage usually closes it
        // right after logging.
        if (db_handler.open)
            db_handler.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Usually onPause has already unregistered both receivers, and the resulting exception is
        // swallowed.
        try {
            unregisterReceiver(sendBroadcastReceiver);
            unregisterReceiver(deliveryBroadcastReceiver);
        } catch (Exception ignored) {

        }
    }

    /**
     * Shared click handler that picks its action from the clicked view's tag after a 100 ms flash.
     * The tags are "charge", "pass", "clear" and "manage"; any other tag only flashes and plays
     * the sound.
     */
    public void change_setting(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.custom_orange));
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                view.setBackgroundColor(Color.TRANSPARENT);
                Utils.soundPlay(Settings.this,R.raw.click);
                switch (view.getTag().toString()) {
                    case "charge":
                        make_charge();
                        break;
                    case "pass":
                        make_pass();
                        break;
                    case "clear":
                        // "clear" opens the handler if needed, deletes every stored record through
                        // deleteall and closes the screen.
                        if (!db_handler.open) db_handler.open();
                        db_handler.deleteall();
                        finish();
                        break;
                    case "manage":
                        startActivity(new Intent(Settings.this,NumManageActivity.class));
                        break;

                }
            }
        }.start();

    }

    /**
     * Flashes the row for 100 ms, then starts AboutUsActivity.
     */
    public void about_us(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.custom_orange));
        Utils.soundPlay(this,R.raw.click);
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                view.setBackgroundColor(Color.TRANSPARENT);
                startActivity(new Intent(Settings.this, AboutUsActivity.class));
            }
        }.start();
    }

    /**
     * The click sound and flash run at once, but the expand or collapse below runs right away
     * rather than waiting for the timer.
     */
    public void agency(View view) {
        Utils.soundPlay(this,R.raw.click);
        view.setBackgroundColor(getResources().getColor(R.color.custom_orange));
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }.start();
        // Both layouts collapse only when both report isExpanded(). If only one does, both
        // expand.
        if (exList.isExpanded() && exNear.isExpanded()) {
            exList.collapse(true);
            exNear.collapse(true);
        } else {
            exList.expand(true);
            exNear.expand(true);
        }
    }

    public void get_back(View v) {
        finish();
    }

    /**
     * Opens the registration dialog after the flash; its input is sent to the device as an SMS.
     */
    public void register_phone(View view) {
        Utils.soundPlay(this,R.raw.click);
        view.setBackgroundColor(getResources().getColor(R.color.custom_orange));
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                view.setBackgroundColor(Color.TRANSPARENT);
                final Dialog dialog = new Dialog(Settings.this, R.style.Digtheme);
                dialog.setTitle(getString(R.string.device_registration));
                dialog.setContentView(R.layout.dig_register);

                dialog.findViewById(R.id.ok).setOnClickListener(v1 -> {
                    Utils.soundPlay(Settings.this,R.raw.click);
                    EditText et_phone_1 = dialog.findViewById(R.id.phone1);
                    EditText et_phone_2 = dialog.findViewById(R.id.phone2);
                    // With the second field empty, only the first number is sent; otherwise the
                    // two are joined with ".", e.g. "111" and "222" give "111.222".
                    if (et_phone_2.getText().toString().equals("")){
                        sendMessage(et_phone_1.getText().toString(), false);
                    }else {
                        sendMessage(et_phone_1.getText().toString() + "." + et_phone_2.getText().toString(), false);
                    }
                    dialog.dismiss();
                });

                dialog.findViewById(R.id.cancel).setOnClickListener(v12 -> dialog.dismiss());
                dialog.show();
            }
        }.start();
    }

    /**
     * Opens Urls.education in a custom tab after the 100 ms flash.
     */
    public void education(View view) {
        Utils.soundPlay(this,R.raw.click);
        view.setBackgroundColor(getResources().getColor(R.color.custom_orange));
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                view.setBackgroundColor(Color.TRANSPARENT);
                Utils.showCustomTab(Settings.this, Urls.education);
            }
        }.start();
    }

    /**
     * Opens Urls.faq in a custom tab after the 100 ms flash.
     */
    public void faq(View view) {
        Utils.soundPlay(this,R.raw.click);
        view.setBackgroundColor(getResources().getColor(R.color.custom_orange));
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                view.setBackgroundColor(Color.TRANSPARENT);
                Utils.showCustomTab(Settings.this, Urls.faq);
            }
        }.start();
    }

    public void other_option(View vv) {
        Utils.soundPlay(this,R.raw.click);
        vv.setBackgroundColor(getResources().getColor(R.color.custom_orange));
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                vv.setBackgroundColor(Color.TRANSPARENT);
                Intent intent = new Intent(Settings.this, OtherOptionsActivity.class);
                // The device number is handed on under the same "phone" key that this activity
                // reads in onCreate.
                intent.putExtra("phone", phone);
                startActivity(intent);
            }
        }.start();
    }

    /**
     * Handles the SMS_DELIVERED broadcast from deliveredPI. Only RESULT_OK and RESULT_CANCELED
     * produce a toast; other result codes are ignored.
     */
    public class DeliverReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Utils.toaster(Settings.this, getString(R.string.error_receiving_msg));
                return;
            }
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Utils.toaster(Settings.this, getString(R.string.message_received));
                    break;
                case Activity.RESULT_CANCELED:
                    Utils.toaster(Settings.this, getString(R.string.error_receiving_msg));
                    break;
            }

        }
    }

    /**
     * Handles the SMS_SENT broadcast from sentPI. It always hides the sending indicator on the UI
     * thread, and any result code other than RESULT_OK shows the send error.
     */
    public class SentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(() -> findViewById(R.id.sending).setVisibility(View.GONE) );
            try {
                if (intent == null)
                    Utils.toaster(Settings.this, getString(R.string.error_sending_msg));
                else if (getResultCode() == Activity.RESULT_OK)
                    Utils.toaster(Settings.this, getString(R.string.message_sent));
                else
                    Utils.toaster(Settings.this, getString(R.string.error_sending_msg));

            } catch (Exception e) {
                Utils.toaster(Settings.this, getString(R.string.error_sending_msg));
            }
        }
    }


    /**
     * The flash runs alongside the SIM checks, and the method returns with no message when
     * READ_PHONE_STATE is missing or fewer than two subscriptions are active.
     */
    public void sim_card_manage(View view) {
        Utils.soundPlay(this,R.raw.click);
        view.setBackgroundColor(getResources().getColor(R.color.custom_orange));
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                view.setBackgroundColor(Color.TRANSPARENT);

            }
        }.start();
        final int hasREAD_PHONE = ContextCompat.checkSelfPermission(Settings.this, Manifest.permission.READ_PHONE_STATE);
        if (hasREAD_PHONE == PackageManager.PERMISSION_GRANTED) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(Settings.this);

            if (subscriptionManager == null || subscriptionManager.getActiveSubscriptionInfoCount() <= 1) {
                return;
            }

            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

            if (subscriptionInfoList == null) {
                return;
            }
            SubscriptionInfo selectedSubInfoSim1 = subscriptionInfoList.get(0);
            SubscriptionInfo selectedSubInfoSim2 = subscriptionInfoList.get(1);
            final Dialog dialog = new Dialog(this, R.style.Digtheme);
            dialog.setContentView(R.layout.dig_sim_card);

            RadioGroup rg_sim_card = dialog.findViewById(R.id.rg_sim_card);
            RadioButton rb_sim_1 = dialog.findViewById(R.id.rb_sim_1);
            RadioButton rb_sim_2 = dialog.findViewById(R.id.rb_sim_2);
            rb_sim_1.setText("SIM 1");
            rb_sim_2.setText("SIM 2");

            // With no stored choice, the first non-null subscription is saved at once, before OK
            // is pressed. So closing the dialog without OK still leaves "1" or "2" in "Sim_Card".
            if (G.sh.getString("Sim_Card", "").equals("")) {
                if (selectedSubInfoSim1 != null) {
                    G.sh.edit().putString("Sim_Card", "1").apply();
                    rb_sim_1.setChecked(true);
                } else if (selectedSubInfoSim2 != null) {
                    G.sh.edit().putString("Sim_Card", "2").apply();
                    rb_sim_2.setChecked(true);
                }
            }

            // The stored choice decides which button starts checked; values other than "1" and "2"
            // leave both unchecked.
            if (G.sh.getString("Sim_Card", "").equals("1"))
                rb_sim_1.setChecked(true);
            else if (G.sh.getString("Sim_Card", "").equals("2"))
                rb_sim_2.setChecked(true);

            dialog.findViewById(R.id.ok).setOnClickListener(v -> {
                Utils.soundPlay(this,R.raw.click);
                // With no button checked, nothing is written and the dialog just closes.
                int selectedId = rg_sim_card.getCheckedRadioButtonId();
                if (selectedId == R.id.rb_sim_1)
                    G.sh.edit().putString("Sim_Card", "1").apply();
                else if (selectedId == R.id.rb_sim_2)
                    G.sh.edit().putString("Sim_Card", "2").apply();
                dialog.dismiss();
            });
            dialog.show();

        }
    }

    /**
     * Both fine and coarse location must be granted. Otherwise it asks for both with request code
     * 2 and returns false right away, without waiting for the answer.
     */
    public boolean isLocationPermissionGranted() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    2);
        }
        return false;
    }
}
