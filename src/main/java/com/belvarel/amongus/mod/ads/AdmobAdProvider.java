/*
 * Adapts AdMob to the AdAdapter contract: loadInterstitialAd keeps the activity and the loaded ad,
 * and showAd later displays that ad on the kept activity. A closed ad, a failed load and a failed
 * banner load are passed on to callback, which must be assigned before any of these listeners
 * fire.
 */
package com.belvarel.amongus.mod.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * AdMob. Its banner is an AdView that the activity loads with its own AdRequest.
 */
public class AdmobAdProvider extends AdAdapter {
    /**
     * Set by each load and used by showAd, which takes no activity parameter.
     */
    private Activity activity;
    private InterstitialAd interstitialAd;

    @Override
    public void loadInterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // The close listener is attached before onAdsLoaded is reported, so a caller that
                // shows the ad as soon as it hears that report still gets onAdsFinished.
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.onAdsFinished();
                    }
                });
                callback.onAdsLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onInterstitialFailed();
            }
        });
    }

    @Override
    public void showAd() {
        // Until a load succeeds this is null, and showAd then does nothing and reports nothing.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public View addBannerAd(Activity activity, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onBannerFailed();
            }
        });
        return adView;
    }
}
