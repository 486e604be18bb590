/*
 * Runs all four AdAdapter providers under Robolectric with a callback that records each report as
 * a word. Each step goes through after, which clears the record, runs the step, drains the main
 * looper so posted SDK callbacks arrive, and returns a copy. For every provider the test expects
 * loaded, finished and no report for the real-looking ids, and a failure report for the blank
 * ones.
 */
package com.belvarel.amongus.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.belvarel.amongus.mod.ads.AdAdapter;
import com.belvarel.amongus.mod.ads.AdCallback;
import com.belvarel.amongus.mod.ads.AdmobAdProvider;
import com.belvarel.amongus.mod.ads.AppnextAdProvider;
import com.belvarel.amongus.mod.ads.FacebookAdProvider;
import com.belvarel.amongus.mod.ads.StartAppAdProvider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each ad provider loads and shows an interstitial and adds a banner. */
@RunWith(RobolectricTestRunner.class)
public class AdProvidersTest {
    /**
     * Filled by callback and emptied by after; the tests compare it as an ordered list.
     */
    private final List<String> reports = new ArrayList<>();

    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdsLoaded() {
            reports.add("loaded");
        }

        @Override
        public void onAdsFinished() {
            reports.add("finished");
        }

        @Override
        public void onBannerFailed() {
            reports.add("banner failed");
        }

        @Override
        public void onInterstitialFailed() {
            reports.add("interstitial failed");
        }
    };

    /** Adds a banner as the screens do: they load AdMob's AdView themselves. */
    private View addBanner(AdAdapter provider, Activity activity, String id) {
        View banner = provider.addBannerAd(activity, id);
        // Only the AdMob banner is a com.google AdView; the Facebook banner is a different AdView
        // class and loads itself.
        if (banner instanceof AdView) {
            ((AdView) banner).loadAd(new AdRequest.Builder().build());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    private List<String> after(Runnable step) {
        reports.clear();
        step.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns a copy, so the next after call clearing reports cannot change a result already
        // handed back.
        return new ArrayList<>(reports);
    }

    @Test
    public void eachProviderLoadsShowsAndAddsABannerAndReportsBlankIds() {
        // HowToActivity serves only as a live host activity for the SDKs.
        final Activity activity = Robolectric.setupActivity(HowToActivity.class);
        for (final AdAdapter provider : new AdAdapter[] {new AdmobAdProvider(), new FacebookAdProvider(),
                new StartAppAdProvider(), new AppnextAdProvider()}) {
            String name = provider.getClass().getSimpleName();
            provider.callback = callback;
            assertEquals(name, List.of("loaded"), after(() -> provider.loadInterstitialAd(activity, "unit-1")));
            assertEquals(name, List.of("finished"), after(provider::showAd));
            assertEquals(name, List.of(), after(() -> assertNotNull(addBanner(provider, activity, "banner-1"))));

            // The same provider object is reused, so this second load replaces the interstitial
            // loaded above.
            assertEquals(name, List.of("interstitial failed"), after(() -> provider.loadInterstitialAd(activity, "")));
            assertEquals(name, List.of("banner failed"), after(() -> addBanner(provider, activity, " ")));
        }
    }
}
