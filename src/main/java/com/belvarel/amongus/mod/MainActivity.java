/*
 * Shows the main page in a WebView with a Next button that leads to HowToActivity, putting an
 * interstitial ad in front of it for non-premium users. Ad networks and ids come from a
 * comma-separated JSON configuration loaded in onCreate. Failures walk to the next network/id pair
 * through the AdCallback methods. goToHowTo does not finish this activity, so Back from the how-to
 * screen returns here with its ad state intact.
 */
package com.belvarel.amongus.mod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belvarel.amongus.mod.ads.AdAdapter;
import com.belvarel.amongus.mod.ads.AdCallback;
import com.belvarel.amongus.mod.ads.AdmobAdProvider;
import com.belvarel.amongus.mod.ads.AppnextAdProvider;
import com.belvarel.amongus.mod.ads.FacebookAdProvider;
import com.belvarel.amongus.mod.ads.StartAppAdProvider;
import com.belvarel.amongus.mod.model.JsonEntity;
import com.belvarel.amongus.mod.util.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.lang.reflect.Type;

public class MainActivity extends Activity implements AdCallback {

    private WebView webView;
    private Button nextButton;
    private RelativeLayout bannerLayout;

    private JsonEntity preferences;
    private AdAdapter admobAd, startappAd, appnextAd, facebookAd;
    /**
     * Parallel arrays split from the configuration. interstitialIndex marks the pair in use and
     * reaches interstitialNetworks.length once every network has failed.
     */
    private String[] interstitialNetworks, interstitialIds;
    private int interstitialIndex = 0;
    private String[] bannerNetworks, bannerIds;
    private int bannerIndex = 0;
    /**
     * Read once in onCreate. True skips all ads and makes Next go straight on.
     */
    private boolean premium;

    /**
     * Starts HowToActivity without finish(), so this activity, its loaded providers and its
     * advanced indexes stay alive behind it.
     */
    private void goToHowTo(){
        Intent intent = new Intent(this, HowToActivity.class);
        startActivity(intent);
    }

    /**
     * Adds one banner for the named network, with this activity as callback. An unknown name adds
     * nothing and triggers no onBannerFailed, which ends the fallback chain.
     */
    private void addBannerAd(String bannerAdNetwork, String id){
        switch (bannerAdNetwork) {
            case "admob":
                AdmobAdProvider admobAdProvider = new AdmobAdProvider();
                admobAdProvider.callback = this;
                // Only the admob view is cast and given its ad request here. The others are added
                // as returned.
                AdView adView = (AdView) admobAdProvider.addBannerAd(this, id);
                AdRequest.Builder adRequest = new AdRequest.Builder();
                adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                adView.loadAd(adRequest.build());
                bannerLayout.addView(adView);
                break;
            case "startapp":
                StartAppAdProvider startAppProvider = new StartAppAdProvider();
                startAppProvider.callback = this;
                View startAppView = startAppProvider.addBannerAd(this, id);
                bannerLayout.addView(startAppView);
                break;
            case "facebook":
                FacebookAdProvider facebookAdProvider = new FacebookAdProvider();
                facebookAdProvider.callback = this;
                View facebookView = facebookAdProvider.addBannerAd(this, id);
                bannerLayout.addView(facebookView);
                break;
            case "appnext":
                AppnextAdProvider appnextAdProvider = new AppnextAdProvider();
                appnextAdProvider.callback = this;
                View appnextView = appnextAdProvider.addBannerAd(this, id);
                bannerLayout.addView(appnextView);
                break;

        }

    }
    /**
     * Keeps the created provider in that network's field so showAd can find it later.
     */
    private void loadInterstitialAd(String adNetwork, String id) {
        switch (adNetwork) {
            case "admob":
                admobAd = new AdmobAdProvider();
                admobAd.callback = this;
                admobAd.loadInterstitialAd(this, id);
                break;
            case "startapp":
                startappAd = new StartAppAdProvider();
                startappAd.callback = this;
                startappAd.loadInterstitialAd(this, id);
                break;
            case "facebook":
                facebookAd = new FacebookAdProvider();
                facebookAd.callback = this;
                facebookAd.loadInterstitialAd(this, id);
                break;
            case "appnext":
                appnextAd = new AppnextAdProvider();
                appnextAd.callback = this;
                appnextAd.loadInterstitialAd(this, id);
                break;
        }
    }

    /**
     * Malformed JSON falls back to a default JsonEntity, while Gson returns null for a null or
     * empty string, hence the null checks in onCreate and the click handler.
     */
    private void loadPreferences() {
        Type type = new TypeToken<JsonEntity>() {
        }.getType();
        Gson gson = new Gson();
        try {
            this.preferences = gson.fromJson(PreferenceStore.getString(this, "PREFERENCES"), type);
        } catch (Exception e) {
            this.preferences = new JsonEntity();
        }
    }
    private void loadBannerAds() {
        bannerIndex = 0;
        if (
                preferences.isAdsEnabled() && preferences.getBannerNetworks() != null && !preferences.getBannerNetworks().equals("") &&
                        preferences.getBannerIds() != null && !preferences.getBannerIds().equals("")
        ) {
            // "," alone splits to an empty array, so index 0 below can throw. The catch leaves the
            // screen without a banner.
            bannerNetworks = preferences.getBannerNetworks().split(",");
            bannerIds = preferences.getBannerIds().split(",");
            try {
                addBannerAd(bannerNetworks[0], bannerIds[0]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With ads disabled, or when the lists split to nothing, HowToActivity opens at once without a
     * click. Empty or missing lists leave interstitialNetworks null, and the click then goes
     * straight on.
     */
    private void loadInterstitialAds() {
        interstitialIndex = 0;
        if (preferences.isAdsEnabled()) {
            if (
                    preferences.getInterstitialNetworks() != null && !preferences.getInterstitialNetworks().equals("") &&
                            preferences.getInterstitialIds() != null && !preferences.getInterstitialIds().equals("")
            ) {
                interstitialNetworks = preferences.getInterstitialNetworks().split(",");
                interstitialIds = preferences.getInterstitialIds().split(",");
                try {
                    loadInterstitialAd(interstitialNetworks[0], interstitialIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    goToHowTo();
                }
            }
        } else {
            goToHowTo();
        }
    }
    /**
     * Uses the provider field that loadInterstitialAd filled for the same name. An unmatched name
     * does nothing.
     */
    private void showAd(String adNetwork) {
        switch (adNetwork) {
            case "admob":
                admobAd.showAd();
                break;
            case "facebook":
                facebookAd.showAd();
                break;
            case "startapp":
                startappAd.showAd();
                break;
            case "appnext":
                appnextAd.showAd();
                break;
        }
    }

    @Override
    public void onAdsLoaded() {
    }

    /**
     * Moves on to the how-to screen once the interstitial is done.
     */
    @Override
    public void onAdsFinished() {
        goToHowTo();
    }

    /**
     * E.g. networks "admob,facebook" with ids "a": an admob failure moves to index 1, bannerIds[1]
     * throws, and the chain stops with no banner.
     */
    @Override
    public void onBannerFailed() {
        try {
            bannerIndex++;
            addBannerAd(bannerNetworks[bannerIndex], bannerIds[bannerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * When the lists run out, HowToActivity opens without a click. The index then equals the
     * length, so a later Next click skips the ad.
     */
    @Override
    public void onInterstitialFailed() {
        try {
            interstitialIndex ++;
            loadInterstitialAd(interstitialNetworks[interstitialIndex], interstitialIds[interstitialIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            goToHowTo();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        bannerLayout = findViewById(R.id.relativeLayoutBanner);
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        this.premium = sharedPreferences.getBoolean("premium", false);

        if (!premium){
            loadPreferences();
            if (preferences != null && preferences.isAdsEnabled()) {
                loadInterstitialAds();
                loadBannerAds();
            }
        }

        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("file:///android_asset/main.html");
        nextButton = findViewById(R.id.btnNext);
        Button openMcpeButton = findViewById(R.id.btnOpenMCPE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!premium) {
                    // With no interstitial lists, or once every network has failed, the click goes on
                    // at once.
                    if (preferences != null && preferences.isAdsEnabled() && interstitialNetworks != null
                            && interstitialIndex < interstitialNetworks.length) {
                        // Example: after the only network fails, interstitialIndex is 1 for a
                        // length of 1, so the else branch runs instead of reading past the array.
                        showAd(interstitialNetworks[interstitialIndex]);
                    } else {
                        goToHowTo();
                    }
                } else {
                    // Premium users never see an interstitial.
                    goToHowTo();
                }
            }
        });
    }
}
