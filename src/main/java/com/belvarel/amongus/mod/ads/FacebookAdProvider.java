/*
 * Uses Audience Network's InterstitialAd and AdView and maps their listener events onto
 * AdCallback. An interstitial is built on each load with its own listener and kept for showAd, so
 * showAd works only after loadInterstitialAd. The banner is created at the fixed 50 dp height and
 * loaded before it is returned.
 */
package com.belvarel.amongus.mod.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook Audience Network.
 */
public class FacebookAdProvider extends AdAdapter {
    private InterstitialAd interstitialAd;

    @Override
    public void loadInterstitialAd(Activity activity, String adUnitId) {
        // Each load replaces the stored ad, and the listener is attached before loadAd so its
        // first event is heard.
        interstitialAd = new InterstitialAd(activity, adUnitId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                callback.onAdsLoaded();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                callback.onInterstitialFailed();
            }

            // Display itself needs no report; the flow waits for dismissal instead.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                callback.onAdsFinished();
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void showAd() {
        interstitialAd.show();
    }

    @Override
    public View addBannerAd(Activity activity, String adUnitId) {
        AdView adView = new AdView(activity, adUnitId, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            // A successful banner load needs no report, since AdCallback has no banner-loaded
            // event.
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                callback.onBannerFailed();
            }
        });
        adView.loadAd();
        return adView;
    }
}
