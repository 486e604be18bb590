/*
 * Stand-in for the StartApp SDK (no ad service is reached here): a load reports on the main looper,
 * failed for a blank ad tag, else received; a shown ad reports displayed, then hidden.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    private static String appId;

    /**
     * Unlike StartApp's SDK, this stub ignores returnAds.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
