/*
 * Runs a remote-control screen that sends fixed SMS command texts to a saved phone number and
 * keeps a record of what is sent and received through Db_handler. onStart opens the database,
 * fills the number spinner, picks the current phone and starts a Timer thread; onResume binds the
 * incoming-SMS listener, builds the sent and delivered PendingIntents and registers their
 * receivers; onPause and onStop undo these steps in reverse. Every command, whether from a button,
 * a hold, voice input or another activity's result, ends in add_message, which stores the text
 * and, for outgoing text, sends it. The fields phone, time_r, time_touch and counter are shared
 * between the UI thread and the Counter and Timer background threads.
 */
package com.zenleno.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenleno.home.chat.ConversationSupportActivity;
import com.zenleno.home.database.Db_handler;
import com.zenleno.home.database.Message;
import com.zenleno.home.interfaces.SmsListener;
import com.zenleno.home.model.Announcement;
import com.zenleno.home.model.Chat;
import com.zenleno.home.sms.SMSBReceiver;
import com.zenleno.home.utility.SettingHelper;
import com.zenleno.home.utility.Utils;
import com.zenleno.home.webservice.Web;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Offset between the raw touch point and the voice button's left margin, recorded on
     * ACTION_DOWN so that ACTION_MOVE keeps the button under the same spot of the finger.
     */
    private int xDelta;
    private int yDelta;
    private Thread timer;
    /**
     * Seconds left before the Timer thread shows the lock overlay. Sending a command, pressing, or
     * changing the spinner resets it to 20 and so postpones the overlay.
     */
    private int time_r = 20;
    private TextView txtTimerTrunk;
    /**
     * Seconds counted by the Timer thread. A press sets it to 0, and a release compares it with 3
     * to tell a hold from a short press.
     */
    private int time_touch = 0;
    /**
     * Number the commands go to. It stays null until onStart finds at least one saved number.
     */
    private String phone;
    /**
     * Saved numbers in the same order as the spinner labels, so a spinner position is also an
     * index into this list.
     */
    private List<String> phones;
    /**
     * Saved number mapped to its stored name, loaded from db_handler.getPhone() in onStart.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private Db_handler db_handler;
    /**
     * Static, so the value outlives a single activity instance. go_call clears it, but onStart
     * sets it back, so it only skips onResume's listener binding and message replay when the
     * activity was paused without being stopped.
     */
    private static boolean remake = true;
    private GestureDetector gestureDetector;
    /**
     * Thread running the on-screen Counter. Each press and each release interrupts it, and Counter
     * clears the field itself when it finishes.
     */
    Thread counter;
    private AnimationDrawable imagesAnimation;
    private GifImageView imgGif;
    /**
     * Last GIF loaded into imgGif. The hide timers, onStop and onDestroy stop it if it is still
     * running.
     */
    private GifDrawable gifFromAssets;
    private ImageView imgCarBg;
    private ImageView imgChat;
    private boolean lang = true;
    private int theme = 1;
    private SmsListener smsListener;

    /**
     * Shows a countdown on txtTimerTrunk while a lock or unlock button is held, then shows the
     * label. Starting from 3 it displays 3, 2, 1 and 0 about one second apart, and the label
     * appears after roughly four seconds.
     */
    public class Counter implements Runnable {
        int time = 3;
        String label;

        public Counter(String label) {
            this.label = label;
        }

        @Override
        public void run() {
            // Each step posts the current value to the UI thread, because the view may only be
            // touched there.
            while (time >= 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtTimerTrunk.setText(time + "");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the run at once, without showing the
                    // label and without clearing counter. The touch handlers rely on this when
                    // they stop the countdown on release.
                    return;
                }
                time--;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    txtTimerTrunk.setText(label);
                }
            });
            counter = null;
        }
    }

    /**
     * Builds the voice button's listener. Moving the finger drags the button by changing its
     * margins. Lifting the finger, also after a drag, plays the click and starts speech
     * recognition in "fa". A device with no recogniser gets a toast instead.
     */
    private View.OnTouchListener onTouchListener() {

        return new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // Example: a raw X of 500 with a left margin of 120 gives xDelta 380. A
                        // later move to X 600 then sets the left margin to 220.
                        xDelta = X - lParams.leftMargin;
                        yDelta = Y - lParams.topMargin;
                        break;
                    case MotionEvent.ACTION_UP:
                        Utils.soundPlay(MainActivity.this, R.raw.click);
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
                        try {
                            // Request code 2 is what onActivityResult uses to read the recognised
                            // words.
                            startActivityForResult(intent, 2);
                        } catch (ActivityNotFoundException e) {
                            Utils.toaster(MainActivity.this, getString(R.string.voice_not_support));
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = X - xDelta;
                        layoutParams.topMargin = Y - yDelta;
                        // Right and bottom margins are zeroed so that only the left and top
                        // margins place the button.
                        layoutParams.rightMargin = 0;
                        layoutParams.bottomMargin = 0;
                        view.setLayoutParams(layoutParams);
                        break;
                }
                findViewById(R.id.r_main).invalidate();
                // Consuming every event keeps the move and up events coming to this view.
                return true;
            }
        };
    }

    /**
     * Stores a message and, for outgoing text, sends it. phone2 is first replaced by the selected
     * number when that number starts with "0" and ends with phone2's last nine characters.
     * Example: phone "09121234567" and phone2 "+989121234567" share "121234567", so the message is
     * filed under "09121234567". phone must be non-null, and phone2 needs at least nine characters
     * or substring throws. With stor false, as in onResume's replay, nothing is stored or sent.
     */
    private void add_message(String s, boolean recd, String phone2, boolean stor) {
        String name = " ";
        if (phone.startsWith("0")) {
            if (phone.endsWith(phone2.substring(phone2.length() - 9))) {
                phone2 = phone;
            }
        }
        try {
            // A number with no map entry makes get return null and throws, and the catch below
            // then keeps the blank name.
            if (map != null && map.get(phone2).length() > 1) {
                name = map.get(phone2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stor) {
            db_handler.insertMessage(name, phone2, s, recd);
        }
        try {
            // Sending happens only for stored outgoing text and only while READ_PHONE_STATE is
            // granted. Without that permission the message is stored but not sent.
            if (stor && !recd && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(this);
                // With two or more active SIMs, the "Sim_Card" preference chooses the SIM. An
                // empty value or "1" picks the first in the list, and any other value picks the
                // second.
                if (subscriptionManager != null && subscriptionManager.getActiveSubscriptionInfoCount() > 1) {
                    try {
                        List<SubscriptionInfo> infoList = subscriptionManager.getActiveSubscriptionInfoList();
                        if (infoList != null) {
                            SubscriptionInfo simInfo1 = infoList.get(0);
                            SubscriptionInfo simInfo2 = infoList.get(1);
                            if (simInfo1 != null && simInfo2 != null) {
                                String simCard1 = G.sh.getString("Sim_Card", "");
                                if (simCard1.equals("")) {
                                    SmsManager sim1Manager = SmsManager.getSmsManagerForSubscriptionId(simInfo1.getSubscriptionId());
                                    sim1Manager.sendTextMessage(phone2, null, s, sentPI, deliveredPI);
                                } else {
                                    if (simCard1.equals("1")) {
                                        SmsManager sim1Manager = SmsManager.getSmsManagerForSubscriptionId(simInfo1.getSubscriptionId());
                                        sim1Manager.sendTextMessage(phone2, null, s, sentPI, deliveredPI);
                                    } else {
                                        SmsManager sim2Manager = SmsManager.getSmsManagerForSubscriptionId(simInfo2.getSubscriptionId());
                                        sim2Manager.sendTextMessage(phone2, null, s, sentPI, deliveredPI);
                                    }
                                }
                            } else {
                                // Falls back to the default SmsManager when either of the first
                                // two subscription entries is null.
                                SmsManager.getDefault().sendTextMessage(phone2, null, s, sentPI, deliveredPI);
                            }
                        } else {
                            SmsManager.getDefault().sendTextMessage(phone2, null, s, sentPI, deliveredPI);
                        }
                        // The sending indicator stays visible until SentReceiver or onResume hides
                        // it.
                        findViewById(R.id.sending).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in the dual-SIM path, such as a list with fewer than two
                        // entries, retries the send through the default SmsManager.
                        SmsManager.getDefault().sendTextMessage(phone2, null, s, sentPI, deliveredPI);
                        findViewById(R.id.sending).setVisibility(View.VISIBLE);
                    }
                } else {
                    SmsManager.getDefault().sendTextMessage(phone2, null, s, sentPI, deliveredPI);
                    findViewById(R.id.sending).setVisibility(View.VISIBLE);
                }
            }

        } catch (SecurityException ex) {
            // Only a SecurityException from sending reaches here. The message has already been
            // stored by this point.
            Toast.makeText(this, "خطا در انجام درخواست.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and it does not place the call.
     */
    public void go_call(View view) {
        remake = false;
        Utils.soundPlay(this, R.raw.click);
        if (phone == null) {
            Utils.toaster(this, getString(R.string.please_add_number));
            return;
        }
        String p = "tel:" + phone;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(p));
        startActivity(intent);
    }

    public void go_inbox(View view) {
        Utils.soundPlay(this, R.raw.click);
        // The inbox opens only while the database is open and holds at least one message.
        if (db_handler.open && db_handler.getAllMessage().size() > 0) {
            startActivity(new Intent(MainActivity.this, MessageInboxActivity.class));
        } else {
            Utils.toaster(this, getString(R.string.empty_inbox));
        }

    }

    public void go_setting(View view) {
        Utils.soundPlay(this, R.raw.click);
        Intent intent = new Intent(MainActivity.this, Settings.class);
        // Passes the current number, which may be null, under the "phone" extra.
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    public void go_site(View view) {
        // Opens the fixed web address with ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example")));
    }

    /**
     * Sends the command named by the tapped view's tag. Example: the tag "go_on" sends the text of
     * R.string.on.
     */
    public void send_sms(View view) {
        time_r = 20;
        if (phone == null) {
            Utils.toaster(this, getString(R.string.please_add_number));
            return;
        }
        Utils.soundPlay(this, R.raw.click);
        String go_type = view.getTag().toString();
        // A tag not listed below sends the literal text "null".
        String message = "null";
        switch (go_type) {
            case "go_automatic":
                message = getString(R.string.automatic);
                break;
            case "go_status":
                message = getString(R.string.status);
                break;
            case "go_off":
                message = getString(R.string.off);
                break;
            case "go_on":
                message = getString(R.string.on);
                break;
            case "go_credit":
                message = getString(R.string.credit);
                break;
        }
        add_message(message, false, phone, true);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wrapped so that ViewPump's font interceptor, set up in G, styles every inflated view.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Both PendingIntents are rebuilt in every onResume. They stay null until the first onResume,
     * and add_message passes them to every send.
     */
    private PendingIntent sentPI;
    private PendingIntent deliveredPI;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fresh, opened handler is made here, so add_message can store the result whatever state
        // the old handler is in. An old one still open is closed first.
        if (db_handler.open)
            db_handler.close();
        db_handler = new Db_handler(getApplicationContext());
        if (!db_handler.open) {
            db_handler.open();
        }
        switch (requestCode) {
            case 1:
                // Request code 1 sends the "result" string extra as a command, when that extra is
                // present.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    Bundle extras = data.getExtras();
                    String messa = extras.getString("result");
                    if (messa != null)
                        add_message(messa, false, phone, true);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Throws if the recogniser returned no result list. Only the first and most
                    // likely result is used.
                    Objects.requireNonNull(text);
                    String result1 = text.get(0);
                    if (result1 != null) {
                        // A phrase that exactly matches one of the command strings is sent as
                        // spoken.
                        if (result1.equals(getString(R.string.lock)) || result1.equals(getString(R.string.open2))
                                || result1.equals(getString(R.string.open)) || result1.equals(getString(R.string.automatic))
                                || result1.equals(getString(R.string.on)) || result1.equals(getString(R.string.off))
                                || result1.equals(getString(R.string.credit)) || result1.equals(getString(R.string.status))) {
                            add_message(result1, false, phone, true);

                        } else if (result1.equals(getString(R.string.lock_2))) {
                            add_message(getString(R.string.lock2), false, phone, true);
                        } else if (result1.equals(getString(R.string.open_2))) {
                            add_message(getString(R.string.open2), false, phone, true);
                        } else {
                            Utils.toaster(this, getString(R.string.voice_message));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Read from the launching intent. When true, the welcome sound is skipped and onStart leaves
     * time_r as it is.
     */
    private boolean checkDangerVoice = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());
        imgCarBg = findViewById(R.id.img_car_bg);
        imgGif = findViewById(R.id.img_gif);
        txtTimerTrunk = findViewById(R.id.timer_trunk);
        db_handler = new Db_handler(getApplicationContext());
        Bundle bundle = getIntent().getExtras();
        int dangerId;
        if (bundle != null) {
            if (bundle.containsKey("check_danger_voice")) {
                checkDangerVoice = bundle.getBoolean("check_danger_voice");
            }

            // A danger_id extra plays the matching alert GIF over the car image as the screen
            // opens.
            if (bundle.containsKey("danger_id")) {
                dangerId = bundle.getInt("danger_id");
                changeCarBgDanger(dangerId);
                bundle.remove("danger_id");
            }
        }
        if (!checkDangerVoice)
            Utils.welcomePlay(this, R.raw.welcome);

        findViewById(R.id.img_voice).setOnTouchListener(onTouchListener());
        // Lock button. A quick tap sends the lock command. A press starts the on-screen countdown,
        // and a release after time_touch reaches 3 sends lock2 with a vibration. Any shorter
        // release only hides the countdown.
        findViewById(R.id.img_lock).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // SingleTapConfirm makes this true on the up event of a tap, so a tap is handled
                // here before the hold logic.
                if (gestureDetector.onTouchEvent(event)) {
                    Utils.soundPlay(MainActivity.this, R.raw.click);
                    add_message(getString(R.string.lock), false, phone, true);
                    txtTimerTrunk.setText(" ");
                    txtTimerTrunk.setVisibility(View.GONE);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (counter != null) {
                            counter.interrupt();
                        }
                        txtTimerTrunk.setVisibility(View.VISIBLE);
                        counter = new Thread(new Counter("LOCK"));
                        counter.start();
                        // Zeroing time_touch lets the Timer thread measure the hold, and resetting
                        // time_r to 20 keeps the lock overlay away while the user is active.
                        time_touch = 0;
                        time_r = 20;
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        if (counter != null) {
                            counter.interrupt();
                        }
                        // The threshold of 3 matches Counter's countdown from 3. Example: a press
                        // held through three Timer ticks ends here with lock2.
                        if (time_touch >= 3) {
                            myvibrate();
                            txtTimerTrunk.setText(" ");
                            txtTimerTrunk.setVisibility(View.GONE);
                            add_message(getString(R.string.lock2), false, phone, true);
                            Utils.soundPlay(MainActivity.this, R.raw.click);
                        } else {
                            txtTimerTrunk.setText(" ");
                            txtTimerTrunk.setVisibility(View.GONE);
                        }
                        break;
                }
                // Returning false lets the view's own touch handling see the event as well.
                return false;
            }
        });
        // Unlock button. It follows the same tap and hold rules as the lock button, sending open
        // on a tap and open2 after a hold of three Timer ticks.
        findViewById(R.id.img_un_lock).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    Utils.soundPlay(MainActivity.this, R.raw.click);
                    add_message(getString(R.string.open), false, phone, true);
                    txtTimerTrunk.setText(" ");
                    txtTimerTrunk.setVisibility(View.GONE);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (counter != null) {
                            counter.interrupt();
                        }
                        txtTimerTrunk.setVisibility(View.VISIBLE);
                        counter = new Thread(new Counter("UNLOCK"));
                        counter.start();
                        time_touch = 0;
                        time_r = 20;
                        break;
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        if (counter != null) {
                            counter.interrupt();
                        }
                        if (time_touch >= 3) {
                            myvibrate();
                            txtTimerTrunk.setText(" ");
                            txtTimerTrunk.setVisibility(View.GONE);
                            add_message(getString(R.string.open2), false, phone, true);
                            Utils.soundPlay(MainActivity.this, R.raw.click);
                        } else {
                            txtTimerTrunk.setText(" ");
                            txtTimerTrunk.setVisibility(View.GONE);
                        }
                        break;
                }
                return false;
            }
        });
        initChat();
    }

    public void myvibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); //Retrieve Vibration Service
        vibrator.vibrate(100); //Vibrate for 100 ms
    }

    /**
     * Fetches the current announcement asynchronously. A dialog is shown when its title or
     * description differs from the values stored under the last_announcement keys. A failed call
     * is ignored.
     */
    private void announcement() {
        Web.getInstance().getWebService().announcement().enqueue(new Callback<Announcement>() {
            @Override
            public void onResponse(Call<Announcement> call, Response<Announcement> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {

                    String title = response.body().getData().getTitle();
                    String description = response.body().getData().getDescription();
                    String lastTitle = SettingHelper.getString(MainActivity.this, "last_announcement_title", "");
                    String lastDes = SettingHelper.getString(MainActivity.this, "last_announcement_desc", "");
                    if (!title.equals(lastTitle) || !description.equals(lastDes)) {
                        Utils.announcementDialog(MainActivity.this, title, description);
                    }

                }
            }

            @Override
            public void onFailure(Call<Announcement> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the GIF matching a danger id for five seconds, then stops and hides it. Example: id 12
     * loads "lock.gif". Any other id leaves an empty name and a zero duration, so the timer
     * finishes at once and hides the view.
     */
    private void changeCarBgDanger(int dangerId) {
        String gifName = "";
        long millis = 0;
        switch (dangerId) {
            case 1:
            case 2:
            case 3:
            case 4:
                gifName = "eye.gif";
                millis = 5000;
                break;
            case 5:
                gifName = "power.gif";
                millis = 5000;
                break;
            case 6:
                gifName = "lamp_off.gif";
                millis = 5000;
                break;
            case 7:
                gifName = "lamp_on.gif";
                millis = 5000;
                break;
            case 8:
            case 9:
            case 13:
            case 11:
                gifName = "open.gif";
                millis = 5000;
                break;
            case 10:
            case 12:
            case 14:
            case 15:
                gifName = "lock.gif";
                millis = 5000;
                break;
        }
        imgGif.setVisibility(View.VISIBLE);
        try {
            gifFromAssets = new GifDrawable(getAssets(), gifName);
            imgGif.setImageDrawable(gifFromAssets);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only onFinish does any work here, so the tick interval has no effect.
        new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (gifFromAssets != null && gifFromAssets.isRunning()) {
                    gifFromAssets.stop();
                }
                imgGif.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Plays "gif-xito.gif" over the car image for 1.6 seconds, then stops and hides it.
     */
    private void changeCarBgFlasher() {
        imgGif.setVisibility(View.VISIBLE);
        try {
            gifFromAssets = new GifDrawable(getAssets(), "gif-xito.gif");
            imgGif.setImageDrawable(gifFromAssets);
        } catch (IOException e) {
            e.printStackTrace();
        }
        new CountDownTimer(1600, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (gifFromAssets != null && gifFromAssets.isRunning()) {
                    gifFromAssets.stop();
                }
                imgGif.setVisibility(View.GONE);
            }
        }.start();
    }

    private void initChat() {
        imgChat = findViewById(R.id.img_chat);
        imgChat.setOnClickListener((view) -> {
            Utils.soundPlay(this, R.raw.click);
            startActivity(new Intent(this, ConversationSupportActivity.class));
        });
    }

    /**
     * The chat icon is shown only when the server returns a non-empty code. A failed call leaves
     * the icon as it is.
     */
    private void checkChat() {
        Web.getInstance().getWebService().checkChat().enqueue(new Callback<Chat>() {
            @Override
            public void onResponse(Call<Chat> call, Response<Chat> response) {
                if (response.isSuccessful() && response.body() != null) {
                    imgChat.setVisibility(TextUtils.isEmpty(response.body().getCode()) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Chat> call, Throwable t) {
            }
        });
    }

    /**
     * Blinks view1, view2 and view3 in turn, 100 ms apart. Each view gets its own Animation
     * instance, and a repeat count of 7 in REVERSE mode gives eight passes that alternate
     * direction.
     */
    public class anim implements Runnable {
        int i;

        @Override
        public void run() {
            final Animation animationFadeIn1, animationFadeIn2, animationFadeIn3;
            animationFadeIn1 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.appear_disapear);
            animationFadeIn1.setRepeatCount(7);
            animationFadeIn1.setRepeatMode(Animation.REVERSE);
            animationFadeIn2 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.appear_disapear);
            animationFadeIn2.setRepeatCount(7);
            animationFadeIn2.setRepeatMode(Animation.REVERSE);
            animationFadeIn3 = AnimationUtils.loadAnimation(MainActivity.this, R.anim.appear_disapear);
            animationFadeIn3.setRepeatCount(7);
            animationFadeIn3.setRepeatMode(Animation.REVERSE);

            final ArrayList<Animation> animations = new ArrayList<>();
            animations.add(animationFadeIn1);
            animations.add(animationFadeIn2);
            animations.add(animationFadeIn3);
            final ArrayList<View> views = new ArrayList<>();
            views.add(findViewById(R.id.view1));
            views.add(findViewById(R.id.view2));
            views.add(findViewById(R.id.view3));

            for (i = 0; i <= 2; i++) {
                // The runnable runs later on the UI thread, so it captures a copy of the loop
                // counter rather than the shared field.
                final int index = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            views.get(index).startAnimation(animations.get(index));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void repeat() {
        Thread thread = new Thread(new anim());
        thread.start();
    }

    /**
     * Counts down time_r once a second and counts time_touch up at the same pace. Example:
     * starting at 20 with no activity, the lock overlay appears after about 20 seconds. Any reset
     * of time_r to 20 meanwhile restarts that wait, because the loop stops only at exactly 0. An
     * interrupt ends the thread without showing the overlay.
     */
    public class Timer implements Runnable {
        @Override
        public void run() {
            do {
                time_r--;
                time_touch++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            } while (time_r != 0);
            runOnUiThread(new Runnable() {
                public void run() {
                    final View lockView = findViewById(R.id.lock);
                    lockView.setVisibility(View.VISIBLE);
                    repeat();
                    // Tapping open_lock hides the overlay and starts a fresh Timer, because this
                    // thread has ended by then.
                    findViewById(R.id.open_lock).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lockView.setVisibility(View.GONE);
                            time_r = 20;
                            timer = new Thread(new Timer());
                            timer.start();
                        }
                    });
                }
            });
        }
    }

    private final BroadcastReceiver sendBroadcastReceiver = new SentReceiver();

    private final BroadcastReceiver deliveryBroadcastReceiver = new DeliverReceiver();

    /**
     * The back key moves the whole task to the background before the default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        Intent intent = new Intent();
        intent.setAction("SMSBReceiver");
        intent.setClass(this, SMSBReceiver.class);
        // Sends an explicit broadcast to SMSBReceiver with the action "SMSBReceiver".
        this.sendBroadcast(intent);
        // The receivers may already have been unregistered in onPause. The exception that would
        // cause is ignored.
        try {
            unregisterReceiver(sendBroadcastReceiver);
            unregisterReceiver(deliveryBroadcastReceiver);
        } catch (Exception e) {
        }
        if (gifFromAssets != null && gifFromAssets.isRunning()) {
            gifFromAssets.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Timer is stopped only while the countdown has time left, so it does not show the
        // overlay while the screen is away.
        if (timer != null && time_r > 0)
            timer.interrupt();
        try {
            // Paired with the registration in onResume, and wrapped because unregistering a
            // receiver twice throws.
            unregisterReceiver(sendBroadcastReceiver);
            unregisterReceiver(deliveryBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any sending indicator left visible from before the pause.
        View v = findViewById(R.id.sending);
        if (v.getVisibility() == View.VISIBLE)
            v.setVisibility(View.GONE);
        if (remake) {
            smsListener = new SmsListener() {
                @Override
                public void messageReceived(String messa, String number) {
                    // Incoming SMS are kept only when the sender matches a saved number, using the
                    // same last-9-character rule as add_message, and are stored under that number.
                    String saved = search(number);
                    // Messages from numbers not in the saved list are dropped.
                    if (saved != null) {
                        add_message(messa, true, saved, true);
                    }
                }
            };
            SMSBReceiver.bindListener(smsListener);
        }
        // Request code 0 with fixed actions, so each onResume yields PendingIntents for the same
        // "SMS_SENT" and "SMS_DELIVERED" broadcasts that the receivers below listen for.
        sentPI = PendingIntent.getBroadcast(MainActivity.this, 0,
                new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE);
        deliveredPI = PendingIntent.getBroadcast(MainActivity.this, 0,
                new Intent("SMS_DELIVERED"), PendingIntent.FLAG_IMMUTABLE);
        //---when the SMS has been sent---
        registerReceiver(sendBroadcastReceiver, new IntentFilter("SMS_SENT"));
        registerReceiver(deliveryBroadcastReceiver, new IntentFilter("SMS_DELIVERED"));
        if (remake) {
            // Replays stored messages with stor false. Each one only goes through the number and
            // name lookup, and none is stored again or sent.
            List<Message> messages = db_handler.getAllMessage();
            for (int i = 0; i < messages.size(); i++) {
                Message m = messages.get(i);
                add_message(m.getMessage(), m.getRecd(), m.getPhone(), false);
            }
        }
        remake = true;
    }

    /**
     * Returns the saved number that phone2 equals, either directly or after the
     * last-9-character rewrite, or null. phone2 must have at least 9 characters.
     */
    private String search(String phone2) {
        // Example: with saved "09121234567" and number "+989121234567", the shared last nine
        // characters rewrite the number and the saved entry is returned. Once rewritten, phone2
        // keeps that value for the remaining entries. An empty list returns null.
        for (int i = 0; i < phones.size(); i++) {
            String s = phones.get(i);
            if (s.startsWith("0")) {
                if (s.endsWith(phone2.substring(phone2.length() - 9))) {
                    phone2 = s;
                }
            }
            if (s.equals(phone2)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Starts the chat and announcement checks, shows the voice button only when "on_voice" is set,
     * and reopens the database. It then reloads the saved numbers into the spinner and starts a
     * new Timer thread.
     */
    @Override
    public void onStart() {
        super.onStart();
        checkChat();
        announcement();

        boolean voice = G.sh.getBoolean("on_voice", false);
        findViewById(R.id.img_voice).setVisibility(voice ? View.VISIBLE : View.GONE);
        remake = true;
        if (!db_handler.open) {
            db_handler.open();
        }
        map = db_handler.getPhone();
        phones = new ArrayList<>();
        List<String> list_name = new ArrayList<>();
        for (String key : map.keySet()) {
            // A label is the stored name when it is longer than one character, otherwise the
            // number. phones and list_name are filled together and stay index-aligned.
            if (map != null && map.get(key).length() > 1) {
                list_name.add(map.get(key));
            } else {
                list_name.add(key);
            }
            phones.add(key);
        }

        if (phones.size() > 0) {
            // The default is the first key in HashMap iteration order, which is not a fixed order.
            phone = phones.get(0);
            Spinner spinner = findViewById(R.id.spinner);
            ArrayAdapter adapter = new ArrayAdapter(MainActivity.this, R.layout.spinner_txt, list_name);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner.setAdapter(adapter);
            // Restores the label the user last chose, stored under "number_sp" by the selection
            // listener.
            String number = G.sh.getString("number_sp", "");
            for (int i = 0; i < list_name.size(); i++) {
                if (number.equals(spinner.getItemAtPosition(i).toString())) {
                    spinner.setSelection(i);
                    phone = spinner.getSelectedItem().toString();
                    break;
                }
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    // Keeps the text before the first ":". A number with no colon is kept whole.
                    String[] items = phones.get(position).split(":");
                    phone = items[0];
                    time_r = 20;
                    SharedPreferences.Editor editor = G.sh.edit();
                    editor.putString("number_sp", spinner.getSelectedItem().toString());
                    editor.apply();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    time_r = 20;
                }
            });
        }
        // When launched for a danger voice, time_r keeps whatever value it already had.
        if (!checkDangerVoice) {
            time_r = 20;
        }
        // The Timer thread decrements time_r and increments time_touch once a second.
        timer = new Thread(new Timer());
        timer.start();
        // Set after the Timer has started. The next press on the lock or unlock button sets it
        // back to 0.
        time_touch = 3;
    }

    /**
     * Hides the sending indicator, then reports success only when the send result code is
     * RESULT_OK. Every other code, a null intent, or an exception shows the sending error.
     */
    public class SentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent in) {
            runOnUiThread(() -> findViewById(R.id.sending).setVisibility(View.GONE));
            try {
                if (in != null) {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Utils.toaster(MainActivity.this, getString(R.string.message_sent));
                            break;
                        default:
                            Utils.toaster(MainActivity.this, getString(R.string.error_sending_msg));
                    }
                } else {
                    Utils.toaster(MainActivity.this, getString(R.string.error_sending_msg));
                }
            } catch (Exception e) {
                Utils.toaster(MainActivity.this, getString(R.string.error_sending_msg));
            }
        }
    }

    /**
     * Reports delivery for RESULT_OK and a delivery error for RESULT_CANCELED or a null intent.
     * Other codes show nothing.
     */
    public class DeliverReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent in) {
            if (in != null) {
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Utils.toaster(MainActivity.this, getString(R.string.message_received));
                        break;
                    case Activity.RESULT_CANCELED:
                        Utils.toaster(MainActivity.this, getString(R.string.error_receiving_msg));
                        break;
                }
            } else {
                Utils.toaster(MainActivity.this, getString(R.string.error_receiving_msg));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closed here and reopened in onStart. The SMS listener is unbound, unless another screen
        // has bound its own since, and rebound in onResume.
        db_handler.close();
        SMSBReceiver.unbindListener(smsListener);
        if (gifFromAssets != null && gifFromAssets.isRunning()) {
            gifFromAssets.stop();
        }
    }

    /**
     * Returning true from onSingleTapUp makes GestureDetector.onTouchEvent return true on the up
     * event of a tap. This is how the lock and unlock listeners tell a tap from a hold.
     */
    public static class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

}
