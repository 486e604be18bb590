/*
 * Stand-in for the Appnext SDK (no ad service is reached here): a load reports on the main looper,
 * an error for a blank placement id, else loaded; a shown ad closes right after it opens.
 */
package com.appnext.banners;

public abstract class BannerListener {
    public void onAdLoaded(String placementId) {
    }

    public void onError(String error) {
    }
}
