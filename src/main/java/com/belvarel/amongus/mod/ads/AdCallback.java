package com.belvarel.amongus.mod.ads;

/**
 * Tells the screen that drives an {@link AdAdapter} what became of its ads.
 */
public interface AdCallback {
    /**
     * The interstitial is ready, so showAd can now be called.
     */
    void onAdsLoaded();

    /** The interstitial was shown and has been closed. */
    void onAdsFinished();

    void onBannerFailed();

    /**
     * The interstitial did not load, so there is nothing to show and no onAdsFinished will follow.
     */
    void onInterstitialFailed();
}
