/*
 * Stand-in for the Appnext SDK (no ad service is reached here): a load reports on the main looper,
 * an error for a blank placement id, else loaded; a shown ad closes right after it opens.
 */
package com.appnext.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Appnext {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Posts loaded or, for a blank placement id, the error on the main looper. */
    public static void load(String placementId, final Runnable loaded, final OnError error) {
        final boolean blank = placementId == null || placementId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (blank) {
                    error.onError("No Ads");
                } else {
                    loaded.run();
                }
            }
        });
    }

    public interface OnError {
        void onError(String error);
    }
}
