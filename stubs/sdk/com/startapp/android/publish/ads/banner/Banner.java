/*
 * Stand-in for the StartApp SDK (no ad service is reached here): a load reports on the main looper,
 * failed for a blank ad tag, else received; a shown ad reports displayed, then hidden.
 */
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.startapp.android.publish.adsCommon.Ad;

public class Banner extends RelativeLayout {
    private final String adTag;
    private final BannerListener listener;

    public Banner(Activity activity, String adTag, BannerListener listener) {
        super(activity);
        this.adTag = adTag;
        this.listener = listener;
    }

    public void loadAd() {
        Ad.load(adTag, new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.LTGRAY);
                setMinimumHeight(50);
                listener.onReceiveAd(Banner.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }
}
