/*
 * Stand-in for the Facebook Audience Network SDK (no ad service is reached here): a load reports on
 * the main looper, an error for a blank placement id, else loaded; a shown ad reports displayed,
 * then dismissed.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
