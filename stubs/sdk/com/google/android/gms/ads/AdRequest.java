/*
 * Stand-in for the Google Mobile Ads SDK (no ad service is reached here): a load reports on the
 * main looper, failed for a blank unit id, else loaded; a shown ad reports shown, then closed.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /** Posts loaded or, for a blank unit id, failed (with a LoadAdError) on the main looper. */
    public static void deliver(String adUnitId, final Runnable loaded, final Callback failed) {
        final boolean blank = adUnitId == null || adUnitId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (blank) {
                    failed.failed(new LoadAdError(3, "No fill: blank ad unit id"));
                } else {
                    loaded.run();
                }
            }
        });
    }

    public interface Callback {
        void failed(LoadAdError error);
    }

    public static class Builder {
        /** The stand-in serves no ads to real devices, so a test device changes nothing. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
