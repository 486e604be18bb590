/*
 * Stand-in for the Facebook Audience Network SDK (no ad service is reached here): a load reports on
 * the main looper, an error for a blank placement id, else loaded; a shown ad reports displayed,
 * then dismissed.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads on the main looper: an error for a blank placement id, else loaded. */
    static void load(final Ad ad, final AdListener listener, final Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = ad.getPlacementId();
                if (id == null || id.trim().isEmpty()) {
                    listener.onError(ad, AdError.NO_FILL);
                } else {
                    loaded.run();
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public void loadAd() {
        load(this, listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }


    /** Shows a loaded ad: displayed, then dismissed, on the main looper. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }
}
