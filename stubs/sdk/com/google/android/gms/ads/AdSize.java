/*
 * Stand-in for the Google Mobile Ads SDK (no ad service is reached here): a load reports on the
 * main looper, failed for a blank unit id, else loaded; a shown ad reports shown, then closed.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
