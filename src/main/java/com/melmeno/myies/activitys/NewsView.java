package com.melmeno.myies.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.melmeno.myies.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class NewsView extends AppCompatActivity {
    String siteNewsUrl,pageUrl;
    ImageButton backArrow;
    private ProgressDialog progressBar;
    private WebView webview;
    ProgressDialog progressDialog;
    private AdView mAdView;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_view);

        Intent i = getIntent();
        siteNewsUrl=i.getStringExtra("NewsWebsite");
        pageUrl="https://".concat(siteNewsUrl);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown as soon as it loads, over whatever page is on screen at that moment.
                NewsView.this.displayInterstitial();
            }
        });



        webview = findViewById(R.id.News_web);
        progressBar = ProgressDialog.show(NewsView.this, "Content Loading", "Please Wait...");
        // JavaScript must be enabled for the toolbar-removal script injected in the PDF branch to
        // run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setBuiltInZoomControls(true);
        // The suffix test is case-sensitive, so a URL ending in PDF takes the plain branch.
        if (pageUrl.endsWith("pdf")) {
            // Uri.encode escapes characters such as / ? and & so the whole PDF URL travels as the
            // single url parameter of the viewer's query string.
            webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pageUrl));
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String urls) {
                    super.onPageFinished(view, urls);
                    // hide the viewer's toolbar
                    webview.loadUrl("javascript:(function() { " +
                            "document.querySelector('[role=\"toolbar\"]').remove();})()");


                    // onPageFinished can fire more than once, so the dialog is dismissed only
                    // while it is still showing.
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
            });

        } else {
            webview.setWebViewClient(new MyBrowser());
            webview.getSettings().setLoadsImagesAutomatically(true);
            webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webview.loadUrl(pageUrl);
        }


        backArrow=findViewById(R.id.back);
        backArrow.setBackgroundDrawable(null);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors onBackPressed: go back in the page history if possible, otherwise
                // release the WebView and close the screen.
                if (webview.canGoBack())
                    webview.goBack();
                else {
                    webview.onPause();
                    webview.destroy();
                    finish();
                    onBackPressed();
                }
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            view.setClickable(true);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }
    }

    public void displayInterstitial() {
        if (interstitial.isLoaded())
            interstitial.show();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Dismissed here as well in case the activity is destroyed before any page finished
        // loading.
        progressBar.dismiss();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        if (webview.canGoBack())
        webview.goBack();
else {
            webview.onPause();
            webview.destroy();
            finish();
            super.onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }


}
