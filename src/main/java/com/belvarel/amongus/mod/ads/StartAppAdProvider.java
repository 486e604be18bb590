/*
 * Adapts StartApp: a StartAppAd is created on each load and loaded with the ad tag, and showAd
 * displays it with a display listener whose hidden event becomes onAdsFinished. Load results go to
 * onAdsLoaded or onInterstitialFailed. The banner gets its listener in the constructor and is
 * loaded before it is returned.
 */
package com.belvarel.amongus.mod.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * StartApp. The ad unit id is the ad tag.
 */
public class StartAppAdProvider extends AdAdapter {
    private StartAppAd startAppAd;

    @Override
    public void loadInterstitialAd(Activity activity, String adUnitId) {
        startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(adUnitId, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                callback.onAdsLoaded();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                callback.onInterstitialFailed();
            }
        });
    }

    @Override
    public void showAd() {
        // The close report comes from this per-show listener, not from the load listener, so each
        // showAd call carries its own. startAppAd is set only by loadInterstitialAd, which must
        // run first.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adDisplayed(Ad ad) {
            }

            @Override
            public void adHidden(Ad ad) {
                callback.onAdsFinished();
            }
        });
    }

    @Override
    public View addBannerAd(Activity activity, String adUnitId) {
        Banner banner = new Banner(activity, adUnitId, new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                callback.onBannerFailed();
            }
        });
        banner.loadAd();
        return banner;
    }
}
