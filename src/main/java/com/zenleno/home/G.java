/*
 * Runs once per process before any activity: it installs a default font through a Calligraphy
 * interceptor registered with ViewPump, enables vector drawables loaded from resources, opens the
 * shared preferences that activities reach through a static field, and tries to bring the security
 * provider up to date for TLS 1.2.
 */
package com.zenleno.home;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class G extends Application {
    /**
     * Global preferences handle, set in onCreate and read statically by other classes, so it stays
     * null until the application object has been created.
     */
    public static SharedPreferences sh;



    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig config = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/iran_yekan_bold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build();
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        config))
                .build());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        sh = getSharedPreferences("data", MODE_PRIVATE);
        // This second call replaces the first, so sh refers to the "dataDouble" file.
        sh = getSharedPreferences("dataDouble", MODE_PRIVATE);
        try {
            // Blocks while Play Services updates the security provider; failures are only logged,
            // so startup goes on with the platform provider.
            ProviderInstaller.installIfNeeded(getApplicationContext());

            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException
                | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

    }
}
