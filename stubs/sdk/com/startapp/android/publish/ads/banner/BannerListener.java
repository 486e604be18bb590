/*
 * Stand-in for the StartApp SDK (no ad service is reached here): a load reports on the main looper,
 * failed for a blank ad tag, else received; a shown ad reports displayed, then hidden.
 */
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);
}
