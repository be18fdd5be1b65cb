/*
 * Shows a support chat page in a WebView, with a Lottie loading overlay on top until the page
 * finishes. onCreate binds the views and starts the animation, then sets up and loads the WebView.
 * The client's onPageFinished callback then fades the overlay out and stops the animation.
 */
package com.zenleno.home.chat;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.zenleno.home.R;

public class ConversationSupportActivity extends AppCompatActivity {



    private WebView webview;
    private RelativeLayout mainProgress;
    /**
     * Both fields end up on the same progress_json_lottie view; animationView is assigned only
     * inside showAnimateLoading.
     */
    private LottieAnimationView lottieAnimationView,animationView;


    /**
     * Requires showAnimateLoading to have run first, because animationView is null until then.
     */
    private void hideAnimateLoading() {
        Animation animFadeOut = AnimationUtils.loadAnimation(ConversationSupportActivity.this, R.anim.fade_out);
        mainProgress.startAnimation(animFadeOut);
        mainProgress.setVisibility(View.GONE);
        animationView.cancelAnimation();
    }

    private void showAnimateLoading() {
        Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animationView = findViewById(R.id.progress_json_lottie);
        animationView.playAnimation();
        lottieAnimationView.startAnimation(animFadeIn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_support);

        webview = findViewById(R.id.web_view);
        mainProgress = findViewById(R.id.progressJson);
        lottieAnimationView = findViewById(R.id.progress_json_lottie);
        // Must come before initWebView so animationView is set before any page callback can reach
        // hideAnimateLoading.
        showAnimateLoading();
        initWebView();


    }

    private void initWebView() {



        webview.setWebViewClient(new CustomWebViewClient());
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDatabaseEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network, so the chat shows current content
        // but needs a connection.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://admin.support.example/api/chat");

    }

    public class CustomWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every navigated URL inside this WebView instead of handing it
            // to another app.
            return false;
        }

        @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors are not accepted.
            }



        @Override
        public void onPageFinished(WebView view, final String url) {

            hideAnimateLoading();


        }

    }
}
