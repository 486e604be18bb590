/*
 * Stand-in for the Facebook Audience Network SDK (no ad service is reached here): a load reports on
 * the main looper, an error for a blank placement id, else loaded; a shown ad reports displayed,
 * then dismissed.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        InterstitialAd.load(this, listener, new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.LTGRAY);
                setMinimumHeight(adSize.height);
            }
        });
    }
}
