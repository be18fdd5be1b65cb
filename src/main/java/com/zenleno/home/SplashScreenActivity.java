/*
 * Shows a splash video and then routes the user onward based on saved preferences. onCreate plays
 * a raw video, and its end, a screen tap or a setup failure each call jump, which acts once and
 * picks the add-device screen, the main screen, a password dialog or a fingerprint dialog. The
 * fingerprint path checks the device, creates a keystore key with generateKey, prepares the cipher
 * field with initCipher and hands a CryptoObject to FingerprintHandler, whose scan onDestroy
 * stops. Cancelling either dialog finishes the activity.
 */
package com.zenleno.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.zenleno.home.utility.FingerprintHandler;
import com.zenleno.home.utility.Utils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class SplashScreenActivity extends Activity {

    // Declare a string variable for the key we’re going to use in our fingerprint authentication
    private static String KEY_NAME =  "yourKey";
    /**
     * Created by initCipher and wrapped into the CryptoObject that FingerprintHandler
     * authenticates with.
     */
    private Cipher cipher;
    /**
     * Opened in generateKey and reused by initCipher, so initCipher needs generateKey to have run
     * first or this is still null.
     */
    private KeyStore keyStore;
    /**
     * Kept so onDestroy can stop a running fingerprint scan; stays null when any check fails
     * before the scan starts.
     */
    private FingerprintHandler helper;
    // Set by the first jump, so a tap and the video's end don't both route
    private boolean jumped;


    /**
     * Wraps the several checked keystore and key-generator exceptions into one type so the caller
     * needs a single catch.
     */
    public static class FingerprintException extends Exception {
        public FingerprintException(Exception e) {
            super(e);
        }
    }
    /**
     * Creates an AES key under alias KEY_NAME in the Android keystore, usable to encrypt and
     * decrypt with CBC and PKCS7 padding and requiring user authentication before each use. It
     * also sets the keyStore field that initCipher reads. A key is generated on every call, which
     * happens each time the fingerprint dialog passes its checks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void generateKey() throws FingerprintException {
        try {
            // Obtain a reference to the Keystore using the standard Android keystore container identifier (“AndroidKeystore”)
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            //Generate the key
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            //Initialize an empty KeyStore
            keyStore.load(null);
            //Initialize the KeyGenerator
            keyGenerator.init(new

                    //Specify operation purpose
                    KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)

                    //Configure this key so that the user has to confirm their identity with a fingerprint each time they want to use it
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            //Generate the key
            keyGenerator.generateKey();

        } catch (KeyStoreException | NoSuchAlgorithmException
                | NoSuchProviderException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            // Failures are printed and rethrown wrapped, so withFingerprint stops before it
            // touches the cipher.
            exc.printStackTrace();
            throw new FingerprintException(exc);
        }
    }

    /**
     * Routes away from the splash at most once per instance: the jumped flag and the isFinishing
     * check drop the repeat calls from taps and the video end. Checks run in order: a zero choosed
     * value goes to AddDeviceActivity; otherwise a true login with finger_active opens the
     * fingerprint dialog, login alone opens the password dialog, and no login opens MainActivity.
     * For example choosed=1, login=true, finger_active=false ends in showPass.
     */
    private void jump(){
        if(isFinishing() || jumped){
            return;
        }
        jumped = true;
        if (G.sh.getInt("choosed", 0) == 0){
            Intent intent = new Intent(SplashScreenActivity.this, AddDeviceActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        if(G.sh.getBoolean("login", false)) {
            if (G.sh.getBoolean("finger_active", false)) {
                // When a password is stored and non-empty, its text becomes the key alias; since
                // KEY_NAME is static, the new alias stays in place for later instances in the same
                // process.
                if(!G.sh.getString("password", "12345").equals("")) {
                    KEY_NAME = G.sh.getString("password", "12345");
                }
                withFingerprint(G.sh);
                return;
            } else {
                showPass(G.sh);
                return;
            }
        } else {
            Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }
    }

    /**
     * Shows the login dialog with only the password section visible. The Handler binds to the
     * calling thread, the main thread when reached from this activity's callbacks, and the worker
     * thread only posts back to it, so all view work runs there after jump returns. A non-empty
     * entry equal to the stored password opens MainActivity and finishes; a mismatch shows a toast
     * and keeps the dialog open; an empty entry is ignored.
     */
    private void showPass(SharedPreferences sh){
        final Handler mHandler = new Handler();
        final Dialog dialog = new Dialog(SplashScreenActivity.this, R.style.Digtheme);
        dialog.setContentView(R.layout.dig_login);
        final LinearLayout lPass = dialog.findViewById(R.id.l_pass);
        final LinearLayout lFingerprint = dialog.findViewById(R.id.l_fingerprint);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lPass.setVisibility(View.VISIBLE);
                        lFingerprint.setVisibility(View.GONE);
                        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText txtPass = dialog.findViewById(R.id.pass);
                                if (!txtPass.getText().toString().isEmpty()) {
                                    if (sh.getString("password", "12345").equals(txtPass.getText().toString())) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Utils.toaster(SplashScreenActivity.this, getString(R.string.incorrect_password));
                                    }
                                }
                            }
                        });
                        // Cancelling finishes the activity as well, so no splash screen is left
                        // behind the closed dialog.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        // The show is skipped if the activity began finishing before this posted
                        // task ran.
                        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
                            dialog.show();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Shows the same login dialog with the fingerprint section and a link that swaps to the
     * password dialog, then checks in order for a sensor, the USE_FINGERPRINT permission, at least
     * one enrolled fingerprint and a secured lock screen. The first failing check writes its
     * message into the dialog title and returns, leaving the password link as the way in. Only
     * when all pass are the key and cipher set up and the scan started.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void withFingerprint(SharedPreferences preferences){
        final Handler mHandler = new Handler();
        final Dialog dialog = new Dialog(SplashScreenActivity.this, R.style.Digtheme);
        dialog.setContentView(R.layout.dig_login);
        final LinearLayout lPass = dialog.findViewById(R.id.l_pass);
        final LinearLayout lFingerprint = dialog.findViewById(R.id.l_fingerprint);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lPass.setVisibility(View.GONE);
                        lFingerprint.setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.txt_with_pass).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                showPass(preferences);
                            }
                        });
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        if (dialog != null && !dialog.isShowing() && !isFinishing()) {
                            dialog.show();
                        }
                    }
                });
            }
        });
        thread.start();

        // These checks run at once on this thread while the dialog's own setup is still queued on
        // the Handler; findViewById already works because setContentView ran above.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager)getSystemService(FINGERPRINT_SERVICE);
        TextView txt_title = dialog.findViewById(R.id.textView);
        // If either service is missing, nothing is checked or started and the title keeps its
        // layout text.
        if (keyguardManager != null && fingerprintManager != null){
            if(!fingerprintManager.isHardwareDetected()){
                // If a fingerprint sensor isn’t available, then inform the user that they’ll be unable to use your app’s fingerprint functionality
                txt_title.setText(getString(R.string.device_not_support_fingerprint));
                return;
            }

            //Check whether the user has granted your app the USE_FINGERPRINT permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                // If your app doesn't have this permission, then display the following text
                txt_title.setText(getString(R.string.please_enable_fingerprinting));
                return;
            }

            //Check that the user has registered at least one fingerprint
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                // If the user hasn’t configured any fingerprints, then display the following message
                txt_title.setText(getString(R.string.no_fingerprints_configured));
                return;
            }

            //Check that the lock screen is secured
            if (!keyguardManager.isKeyguardSecure()) {
                // If the user hasn’t secured their lock screen with a PIN password or pattern, then display the following text
                txt_title.setText(getString(R.string.please_enable_lock));
                return;
            } else {
                txt_title.setText(getString(R.string.fingerprint_title));
                try {
                    generateKey();
                } catch (FingerprintException e) {
                    // Without a key there is nothing to scan with: the dialog keeps its password link.
                    e.printStackTrace();
                    return;
                }


                // initCipher either returns true or throws, so a failure here surfaces as a
                // RuntimeException instead of skipping this block.
                if (initCipher()) {
                    //If the cipher is initialized successfully, then create a CryptoObject instance
                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

                    helper = new FingerprintHandler(this);
                    helper.startAuth(fingerprintManager, cryptoObject);
                }
            }
        }

    }
    /**
     * Builds an AES/CBC/PKCS7Padding cipher and initializes it for encryption with the key stored
     * under KEY_NAME, reloading the keystore that generateKey opened. Lookup and init failures are
     * both rethrown as RuntimeException, so every path that returns gives true.
     */
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME,
                    null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //Return true if the cipher has been initialized successfully
            return true;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            LinearLayout linear = new LinearLayout(this);
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity= Gravity.CENTER_VERTICAL;
            linear.setGravity(Gravity.CENTER);
            linear.setBackgroundColor(getResources().getColor(R.color.custom_light_blue));
            setContentView(linear);


            VideoView video = new VideoView(this);
            linear.addView(video);


            // An android.resource URI of package name and resource id lets VideoView play a raw
            // resource bundled with the app.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.zenleno_splash_linear);



            video.setVideoURI(uri);
            // When playback ends routing starts; a tap may already have done so, and jump then
            // ignores this call.
            video.setOnCompletionListener(mp ->{
                jump();
            });
            video.start();
        }catch (Exception ex){
            jump();
        }
    }

    /**
     * Stops the fingerprint scan so it does not keep running after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null)
            helper.stopAuth();
    }

    /**
     * Every touch event, down, move and up alike, calls jump; the jumped flag leaves only the
     * first one effective, and returning true consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        jump();
        return true;

    }
}
