/*
 * Stand-in for the Facebook Audience Network SDK (no ad service is reached here): a load reports on
 * the main looper, an error for a blank placement id, else loaded; a shown ad reports displayed,
 * then dismissed.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    /**
     * Unlike the Facebook SDK, this stub drops the code and message.
     */
    public AdError(int code, String message) {
    }
}
