/*
 * Stand-in for the StartApp SDK (no ad service is reached here): a load reports on the main looper,
 * failed for a blank ad tag, else received; a shown ad reports displayed, then hidden.
 */
package com.startapp.android.publish.adsCommon;

import android.os.Handler;
import android.os.Looper;

public abstract class Ad {

    /** Posts loaded or, for a blank ad tag, failed on the main looper. */
    public static void load(String adTag, final Runnable loaded, final Runnable failed) {
        final boolean blank = adTag == null || adTag.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(blank ? failed : loaded);
    }
}
