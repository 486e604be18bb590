/*
 * Stand-in for the Google Mobile Ads SDK (no ad service is reached here): a load reports on the
 * main looper, failed for a blank unit id, else loaded; a shown ad reports shown, then closed.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
