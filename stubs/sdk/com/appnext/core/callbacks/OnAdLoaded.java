/*
 * Stand-in for the Appnext SDK (no ad service is reached here): a load reports on the main looper,
 * an error for a blank placement id, else loaded; a shown ad closes right after it opens.
 */
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String placementId);
}
