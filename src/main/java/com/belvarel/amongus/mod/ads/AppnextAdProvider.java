/*
 * Drives the Appnext interstitial and banner through their callback setters and turns their
 * loaded, error and closed events into AdCallback reports. A new interstitial object is made on
 * each load, and showAd displays that object, so loadInterstitialAd has to run first.
 */
package com.belvarel.amongus.mod.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Appnext. The ad unit id is the placement id.
 */
public class AppnextAdProvider extends AdAdapter {
    private Interstitial interstitial;

    @Override
    public void loadInterstitialAd(Activity activity, String adUnitId) {
        interstitial = new Interstitial(activity, adUnitId);
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String placementId) {
                callback.onAdsLoaded();
            }
        });
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                callback.onInterstitialFailed();
            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                callback.onAdsFinished();
            }
        });
        // Loading starts only after all three callbacks are attached, so a load result that
        // arrives at once is still reported.
        interstitial.loadAd();
    }

    @Override
    public void showAd() {
        interstitial.showAd();
    }

    @Override
    public View addBannerAd(Activity activity, String adUnitId) {
        BannerView bannerView = new BannerView(activity);
        bannerView.setPlacementId(adUnitId);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onError(String error) {
                callback.onBannerFailed();
            }
        });
        // Unlike the AdMob banner, this one is loaded here, so the caller only has to add the
        // returned view to its layout.
        bannerView.loadAd();
        return bannerView;
    }
}
