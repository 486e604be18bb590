package com.belvarel.amongus.mod.ads;

import android.app.Activity;
import android.view.View;

/**
 * One ad network: loads and shows its interstitial and makes its banner, reporting to callback.
 */
public abstract class AdAdapter {
    /**
     * Must be set before any load or banner call, because every adapter calls it without a null
     * check.
     */
    public AdCallback callback;

    /** Reports onAdsLoaded or onInterstitialFailed. */
    public abstract void loadInterstitialAd(Activity activity, String adUnitId);

    /** Shows the loaded interstitial; reports onAdsFinished when it closes. */
    public abstract void showAd();

    /** Returns the network's banner view; reports onBannerFailed when it fails. */
    public abstract View addBannerAd(Activity activity, String adUnitId);
}
