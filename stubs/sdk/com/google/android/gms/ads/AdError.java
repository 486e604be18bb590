/*
 * Stand-in for the Google Mobile Ads SDK (no ad service is reached here): a load reports on the
 * main looper, failed for a blank unit id, else loaded; a shown ad reports shown, then closed.
 */
package com.google.android.gms.ads;

public class AdError {
    /**
     * Unlike the Google SDK, this stub drops the code and message.
     */
    public AdError(int code, String message) {
    }
}
