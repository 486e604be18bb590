/*
 * Checks how the main screen uses the stored config: banner and interstitial networks are tried in
 * list order, a failure moves on to the next pair, and Next waits for a shown interstitial to
 * close before it opens the how-to screen. Without a config, for premium users, or when every
 * interstitial fails, Next opens the how-to screen at once. The how-to screen shows its page and
 * leads to install.
 */
package com.belvarel.amongus.mod;

import static com.belvarel.amongus.mod.StartFlowTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvarel.amongus.mod.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main and how-to screens. */
@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

    /** Stores a fetched config: the first banner and interstitial ids are blank, so they fail. */
    static void storeConfig() {
        // Pairs admob with a blank banner id and facebook with fb-banner, and startapp with a
        // blank interstitial id and appnext with an-inter, so each chain reaches its second
        // network.
        PreferenceStore.save(RuntimeEnvironment.getApplication(), "PREFERENCES", "{\"adsEnabled\":true,"
                + "\"bannerNetworks\":\"admob,facebook\",\"bannerIds\":\" ,fb-banner\","
                + "\"interstitialNetworks\":\"startapp,appnext\",\"interstitialIds\":\" ,an-inter\"}");
    }

    static String loadedPage(android.app.Activity activity) {
        // Reads, through the Robolectric shadow, the last URL the screen's WebView was asked to
        // load.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void withConfigTheAdChainsFallThroughAndNextShowsTheInterstitial() {
        storeConfig();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/main.html", loadedPage(main));
        ViewGroup banner = main.findViewById(R.id.relativeLayoutBanner);
        // The last child is the banner that loaded, Facebook's, because the blank AdMob id failed
        // first.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof com.facebook.ads.AdView);
        assertNull(nextScreen(main));

        main.findViewById(R.id.btnNext).performClick();
        assertNull("HowTo waits for the ad to close", nextScreen(main));
        // Draining the looper lets the interstitial close, and only then is the how-to screen
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HowToActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void withoutConfigOrForPremiumNextOpensHowToAtOnce() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnNext).performClick();
        assertEquals(HowToActivity.class.getName(), nextScreen(main));

        storeConfig();
        StartFlowTest.purchaseSubscription();
        main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // A premium user gets no banner view at all, even with a config that lists banners.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.relativeLayoutBanner)).getChildCount());
        main.findViewById(R.id.btnNext).performClick();
        assertEquals(HowToActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void withNoInterstitialLeftNextOpensHowTo() {
        PreferenceStore.save(RuntimeEnvironment.getApplication(), "PREFERENCES", "{\"adsEnabled\":true}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnNext).performClick();
        assertEquals(HowToActivity.class.getName(), nextScreen(main));

        PreferenceStore.save(RuntimeEnvironment.getApplication(), "PREFERENCES", "{\"adsEnabled\":true,"
                + "\"interstitialNetworks\":\"admob\",\"interstitialIds\":\" \"}");
        main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // When its only interstitial has failed, the screen opens the how-to screen by itself, and
        // a later Next click still does too.
        assertEquals("the failed chain moves on", HowToActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.btnNext).performClick();
        assertEquals(HowToActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void howToShowsItsPageAndNextOpensInstall() {
        HowToActivity howTo = Robolectric.setupActivity(HowToActivity.class);
        assertEquals("file:///android_asset/howto.html", loadedPage(howTo));
        howTo.findViewById(R.id.btnNext).performClick();
        assertEquals(InstallActivity.class.getName(), nextScreen(howTo));
    }
}
