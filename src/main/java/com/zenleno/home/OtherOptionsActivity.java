/*
 * Shows a list of option rows built from parallel resource arrays, and turns a tap on a row into a
 * text message sent to the number passed in the "phone" extra. Rows whose SMS title is "max",
 * "min" or "s" open an input dialog that builds a prefixed command such as "Max.12" or "S.3.text".
 * Any other row asks for confirmation and sends its SMS title unchanged. sendMessage records each
 * message through Db_handler and, when more than one subscription is active, picks a SIM from the
 * stored "Sim_Card" preference. onResume creates the sent and delivered PendingIntents and
 * registers the two receivers, and onPause unregisters them, so send results are reported only
 * while the screen is in front.
 */
package com.zenleno.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenleno.home.adapter.OtherOptionsAdapter;
import com.zenleno.home.database.Db_handler;
import com.zenleno.home.model.OtherOptions;
import com.zenleno.home.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class OtherOptionsActivity extends AppCompatActivity implements OtherOptionsAdapter.ItemClickListener {

    /**
     * Kept as fields so that the same instances registered in onResume can be unregistered in
     * onPause and onDestroy.
     */
    private final BroadcastReceiver sendBroadcastReceiver = new SentReceiver();
    private final BroadcastReceiver deliveryBroadcastReceiver = new DeliverReceiver();
    /**
     * Filled once in onCreate by setItemsList and handed to the adapter, so a list index equals
     * the adapter position passed to itemClick.
     */
    private final List<OtherOptions> data = new ArrayList<>();
    /**
     * The value goes into the "S." message and is only changed by the spinner listener.
     */
    private String itemSpinner = "1";
    /**
     * Stays null when the intent has no extras or no "phone" key, and is used both as the SMS
     * destination and as the stored record's number.
     */
    private String phoneFirst;
    private Db_handler db_handler ;
    /**
     * Both are null until the first onResume, and sendMessage passes whatever is current to every
     * sendTextMessage call.
     */
    private PendingIntent sentPI , deliveredPI ;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapped so that ViewPump's font interceptor, set up in G, styles every inflated view.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The View parameter gives this method the signature of an XML onClick handler; it just closes
     * the screen.
     */
    public void get_back(View v) {
        finish();
    }

    @Override
    public void itemClick(View view, OtherOptions options, int position) {

        // The highlight stays until OK (with input) or cancel clears the background.
        view.setBackgroundColor(getResources().getColor(R.color.custom_orange_2));
        Utils.soundPlay(this, R.raw.click);

        // The three value options share one dialog, and the title passed to it decides the message
        // prefix used on OK.
        switch (options.getTitleSms()) {
            case "max":
                chooseValueDialog(view, options.getTitleSms());
                break;
            case "min":
                chooseValueDialog(view, options.getTitleSms());
                break;
            case "s":
                chooseValueDialog(view, options.getTitleSms());
                break;
            // Options without an input step send their SMS title itself after a yes/no
            // confirmation.
            default:
                warningDialog(view, options.getTitleSms());
                break;
        }
    }

    private void chooseValueDialog(View view, final String text) {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dig_options);
        // Not cancelable, so only OK with text or cancel closes it and clears the row highlight
        // set in itemClick.
        dialog.setCancelable(false);

        dialog.show();

        Spinner spinner = dialog.findViewById(R.id.spinner);

        //EditText
        final EditText input_value = dialog.findViewById(R.id.input_value);

        // Max and min take at most two digits, so values run from 0 to 99 and the spinner is
        // hidden.
        if (text.equals("max") || text.equals("min")) {
            spinner.setVisibility(View.GONE);
            input_value.setHint(getString(R.string.custom_number_text));
            input_value.setInputType(InputType.TYPE_CLASS_NUMBER);
            input_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        } else {
            input_value.setHint(getString(R.string.custom_msg_text));
            // With the four-character prefix such as "S.2.", a full 66-character text gives a
            // 70-character message.
            input_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(66)});

            List<Integer> spinList = new ArrayList<>();
            spinList.add(1);
            spinList.add(2);
            spinList.add(3);
            spinList.add(4);

            ArrayAdapter<Integer> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinList);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stored in the field rather than read on OK, so the value outlives this
                    // dialog and is not reset when another dialog opens.
                    itemSpinner = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        //ok//
        dialog.findViewById(R.id.ok).setOnClickListener(v -> {

            // Empty input does nothing: the dialog stays open and the row stays highlighted.
            if (input_value.getText().length() == 0) {
                return;
            }
            view.setBackgroundColor(Color.TRANSPARENT);
            dialog.dismiss();

            if (text.equals("min")) {
                // For example, input "7" on the min row sends "Min.7".
                sendMessage("Min." + input_value.getText().toString());
            } else if (text.equals("max")) {
                sendMessage("Max." + input_value.getText().toString());
            } else {
                // For example, spinner choice 3 with text "on" sends "S.3.on".
                sendMessage("S." + itemSpinner + "." + input_value.getText().toString());
            }

        });
        //cancel//
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            view.setBackgroundColor(Color.TRANSPARENT);
            dialog.dismiss();
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_options);

        // Built once per activity; sendMessage opens and closes it around each insert, and onStop
        // closes it if it is still open.
        db_handler = new Db_handler(getApplicationContext());

        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                phoneFirst = getIntent().getExtras().getString("phone");
            }
        }

        // Shown before the list is built and not cancelable, so the user must confirm it before
        // the list can be used.
        warningDialog();

        setItemsList();

        setAdapter();
    }

    /**
     * Receives the broadcast of sentPI; getResultCode holds the radio's send result, and any
     * outcome hides the sending indicator that sendMessage showed.
     */
    public class SentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            runOnUiThread(() -> findViewById(R.id.sending).setVisibility(View.GONE));

            try {
                if (intent != null) {
                    if (getResultCode() == Activity.RESULT_OK) {
                        Utils.soundPlay(OtherOptionsActivity.this, R.raw.graceful);
                        Utils.toaster(OtherOptionsActivity.this, getString(R.string.message_sent));
                    } else {
                        Utils.toaster(OtherOptionsActivity.this, getString(R.string.error_sending_msg));
                    }
                } else {
                    Utils.toaster(OtherOptionsActivity.this, getString(R.string.error_sending_msg));
                }
            } catch (Exception ex) {
                // Any failure while reporting still ends in the error toast instead of escaping
                // the receiver.
                Utils.toaster(OtherOptionsActivity.this, getString(R.string.error_sending_msg));
            }

        }

    }

    // ---when the SMS has been delivered---
    public class DeliverReceiver extends BroadcastReceiver {

        /**
         * Reports the delivery report from deliveredPI; result codes other than OK and CANCELED
         * produce no toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Utils.toaster(OtherOptionsActivity.this, getString(R.string.message_received));
                        break;
                    case Activity.RESULT_CANCELED:
                        Utils.toaster(OtherOptionsActivity.this, getString(R.string.error_receiving_msg));
                        break;
                }
            } else {
                Utils.toaster(OtherOptionsActivity.this, getString(R.string.error_receiving_msg));
            }
        }
    }

    private void sendMessage(String message) {

        try {
            db_handler.open();
            // The message is stored before the permission check, so it is recorded even when the
            // method then returns without sending.
            db_handler.insertMessage(" ", phoneFirst, message, true);
            db_handler.close();

            // READ_PHONE_STATE is needed for the subscription queries below; without it the method
            // returns silently, with no toast and no indicator.
            if (ContextCompat.checkSelfPermission(OtherOptionsActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            SmsManager smsManager = SmsManager.getDefault();

            SubscriptionManager subscriptionManager = SubscriptionManager.from(OtherOptionsActivity.this);


            // With one or no active subscription, or no manager, the default SmsManager at the
            // last else branch sends the message.
            if (subscriptionManager != null && (subscriptionManager.getActiveSubscriptionInfoCount() > 1)) {

                try {
                    List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    if (subscriptionInfoList != null) {

                        // Only the first two active subscriptions are considered; if the list
                        // holds fewer, get throws and the catch below sends through the default
                        // manager.
                        SubscriptionInfo simInfo = subscriptionInfoList.get(0);
                        SubscriptionInfo simInfo2 = subscriptionInfoList.get(1);

                        if (simInfo != null && simInfo2 != null) { //Get end-user Sim Card Choice
                            // An empty "Sim_Card" value and "1" both pick the first SIM; any other
                            // value, for example "2", picks the second.
                            if (G.sh.getString("Sim_Card", "").equals("")) {
                                SmsManager.getSmsManagerForSubscriptionId(simInfo.getSubscriptionId()).sendTextMessage(phoneFirst, null, message, sentPI, deliveredPI);
                            } else {
                                if (G.sh.getString("Sim_Card", "").equals("1")) {
                                    SmsManager.getSmsManagerForSubscriptionId(simInfo.getSubscriptionId()).sendTextMessage(phoneFirst, null, message, sentPI, deliveredPI);
                                } else {
                                    SmsManager.getSmsManagerForSubscriptionId(simInfo2.getSubscriptionId()).sendTextMessage(phoneFirst, null, message, sentPI, deliveredPI);
                                }
                            }

                            // The indicator stays visible until SentReceiver hides it when the
                            // send result arrives.
                            findViewById(R.id.sending).setVisibility(View.VISIBLE);

                        } else {
                            smsManager.sendTextMessage(phoneFirst, null, message, sentPI, deliveredPI);
                            findViewById(R.id.sending).setVisibility(View.VISIBLE);
                        }

                    } else {
                        smsManager.sendTextMessage(phoneFirst, null, message, sentPI, deliveredPI);
                        findViewById(R.id.sending).setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {
                    // Any exception on the dual-SIM path falls back to the default SmsManager,
                    // with a toast only when that send throws SecurityException.
                    try {
                        e.printStackTrace();
                        smsManager.sendTextMessage(phoneFirst, null, message, sentPI, deliveredPI);

                        findViewById(R.id.sending).setVisibility(View.VISIBLE);

                    } catch (SecurityException se) {
                        Toast.makeText(OtherOptionsActivity.this, "خطا در انجام درخواست.", Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                smsManager.sendTextMessage(phoneFirst, null, message, sentPI, deliveredPI);
                findViewById(R.id.sending).setVisibility(View.VISIBLE);
            }


        } catch (SecurityException ex) {
            // Only a SecurityException is caught here; other exceptions from the database or
            // SmsManager leave the method.
            Toast.makeText(OtherOptionsActivity.this, "خطا در انجام درخواست.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The adapter reports taps back through itemClick because this activity is set as its click
     * listener.
     */
    private void setAdapter() {
        RecyclerView recyclerView = findViewById(R.id.list);
        OtherOptionsAdapter adapter = new OtherOptionsAdapter(this, data);
        adapter.setClickListener(this);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter.notifyDataSetChanged();
    }

    /**
     * The four resource arrays are read in parallel by index, so each must have at least as many
     * entries as options, or the loop throws.
     */
    private void setItemsList() {

        String[] titles = getResources().getStringArray(R.array.options);
        String[] titlesSms = getResources().getStringArray(R.array.options_title_sms);
        String[] helps = getResources().getStringArray(R.array.options_help);
        TypedArray image = getResources().obtainTypedArray(R.array.options_img);

        for (int i = 0; i < titles.length; i++) {
            // A missing image entry yields resource id 0.
            data.add(new OtherOptions(titles[i], titlesSms[i], helps[i], image.getResourceId(i, 0)));
        }

        // Releases the TypedArray; it must not be read after this.
        image.recycle();
    }

    /**
     * Its only way out is the confirm button, because the dialog is not cancelable.
     */
    private void warningDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.custom_warning_dialog);
        dialog.setCancelable(false);

        dialog.show();

        dialog.findViewById(R.id.txt_confirm).setOnClickListener(v -> dialog.dismiss());

    }

    /**
     * Unlike the value dialog, this one can be cancelable, and dismissing it any other way leaves
     * the row highlighted.
     */
    private void warningDialog(View view, final String text) {
        final Dialog dialog = new Dialog(this, R.style.Digtheme);
        dialog.setContentView(R.layout.dig_geo_fence);

        ((TextView) dialog.findViewById(R.id.charg_code)).setText(getString(R.string.are_you_sure));

        //ok//
        dialog.findViewById(R.id.ok).setOnClickListener(v -> {
            view.setBackgroundColor(Color.TRANSPARENT);
            dialog.dismiss();
            // Dismissed before sending, so the sending indicator shows over the list rather than
            // under the dialog.
            sendMessage(text);
        });
        //cancel//
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            view.setBackgroundColor(Color.TRANSPARENT);
            dialog.dismiss();
        });

        dialog.show();

    }

    /**
     * Receivers are normally already unregistered in onPause; the repeated call throws, and the
     * empty catch absorbs it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(sendBroadcastReceiver);
            unregisterReceiver(deliveryBroadcastReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both are registered together in onResume, so skipping the second call after the first
        // throws leaves nothing registered.
        try {
            unregisterReceiver(sendBroadcastReceiver);
            unregisterReceiver(deliveryBroadcastReceiver);
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The same action with request code 0 matches the same PendingIntent on each resume;
        // FLAG_IMMUTABLE keeps senders from changing its intent.
        sentPI = PendingIntent.getBroadcast(OtherOptionsActivity.this, 0, new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
        deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), PendingIntent.FLAG_IMMUTABLE);

        // The action strings must match those in sentPI and deliveredPI, or the receivers never
        // see the results.
        registerReceiver(sendBroadcastReceiver, new IntentFilter("SMS_SENT"));
        registerReceiver(deliveryBroadcastReceiver, new IntentFilter("SMS_DELIVERED"));

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the database handle if a send left it open, for example after an exception
        // between open and close.
        if (db_handler.open) {
            db_handler.close();
        }
    }

}
