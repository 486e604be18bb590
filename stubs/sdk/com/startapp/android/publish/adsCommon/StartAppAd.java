/*
 * Stand-in for the StartApp SDK (no ad service is reached here): a load reports on the main looper,
 * failed for a blank ad tag, else received; a shown ad reports displayed, then hidden.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /** The real SDK may show an ad on back; the stand-in shows none. */
    public static void onBackPressed(Context context) {
    }

    public void loadAd(String adTag, final AdEventListener listener) {
        load(adTag, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onReceiveAd(StartAppAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    /** Shows a loaded ad: displayed, then hidden, on the main looper. */
    public boolean showAd(final AdDisplayListener listener) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed(StartAppAd.this);
                listener.adHidden(StartAppAd.this);
            }
        });
        return true;
    }
}
