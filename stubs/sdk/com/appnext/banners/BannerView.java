/*
 * Stand-in for the Appnext SDK (no ad service is reached here): a load reports on the main looper,
 * an error for a blank placement id, else loaded; a shown ad closes right after it opens.
 */
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.appnext.base.Appnext;

public class BannerView extends FrameLayout {
    private String placementId;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Appnext.load(placementId, new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.LTGRAY);
                setMinimumHeight(50);
                listener.onAdLoaded(placementId);
            }
        }, new Appnext.OnError() {
            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }
}
