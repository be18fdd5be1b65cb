/*
 * Shows an about screen with the build's version name and sends taps on tagged views to outside
 * apps: a web page, a mail composer, or profile links that prefer one named app package. The base
 * context is wrapped with ViewPump so the app-wide font interceptor set up in the application
 * class styles the inflated views.
 */
package com.zenleno.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AboutUsActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        final TextView txt_version = findViewById(R.id.txt_version);
        String version = "software version : " + BuildConfig.VERSION_NAME;
        txt_version.setText(version);


    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }


    /**
     * Closes this screen and returns to the previous activity on the back stack.
     */
    public void get_back(View view) {
        finish();
    }

    // Opens the link in the given app, falling back to any app that can view it
    private void getUri(String appname, String link) {
        Uri uri = Uri.parse(link);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to one package makes startActivity throw
        // ActivityNotFoundException when that app is not installed, which leads into the catch
        // block below.
        i.setPackage(appname);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // The replacement intent has no package set, so the system may pick any handler able
            // to view the link.
            i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link));
            startActivity(i);

        }
    }

    public void go_web(View view) {
        // Picks the target from the clicked view's tag string; a tag that matches no case does
        // nothing, and a view with no tag throws NullPointerException here.
        switch (view.getTag().toString()) {
            case "site":
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.vendor.example")));
                break;
            case "email":
                // ACTION_SENDTO with a mailto URI offers only mail apps and fills in the recipient
                // address.
                startActivity(new Intent(
                        Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "info@vendor.example", null)));
                break;
            case "insta":
                getUri("com.instagram.android",
                        "http://instagram.com/_u/example_channel");
                break;
            case "telegram":
                getUri("org.telegram.messenger",
                        "http://telegram.me/example_channel");
                break;
            case "bot":
                getUri("org.telegram.messenger",
                        "http://telegram.me/example_bot");
                break;

        }
    }
}
