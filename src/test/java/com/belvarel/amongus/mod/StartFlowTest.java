/*
 * Follows the app from launch. The splash screen shows an open ad and after about 1.5 s opens the
 * consent screen. Accepting opens the start-up screen, which initialises the four ad SDKs, binds
 * the billing service and opens the main screen. Its subscribe button marks the user premium only
 * once a purchase of the subscription id arrives. The other flow tests share nextScreen and
 * purchaseSubscription.
 */
package com.belvarel.amongus.mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.appnext.base.Appnext;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

/** Launch, consent, start-up and subscribe. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    static String nextScreen(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start,
        // and a repeated call may return null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static boolean premium() {
        // Reads the same preferences file that PreferenceStore uses; a missing premium flag counts
        // as false.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getBoolean("premium", false);
    }

    /** Makes the user premium the only way the app allows: a purchase of the subscription. */
    static void purchaseSubscription() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Calling the purchase callback with the subscription id is what sets the premium flag
        // that premium() reads.
        splash.onProductPurchased(splash.getString(R.string.subscription_id), null);
    }

    @Test
    public void launchShowsTheOpenAdThenTheConsentScreen() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The splash screen prints to standard output, so output is captured to check the load
        // message and is restored in finally even if setup throws.
        System.setOut(new PrintStream(printed, true));
        SplashScreenActivity splash;
        try {
            splash = Robolectric.setupActivity(SplashScreenActivity.class);
        } finally {
            System.setOut(out);
        }
        assertNotNull(((ImageView) splash.findViewById(R.id.splash_image)).getDrawable());
        assertTrue(printed.toString().contains("LOAD OPEN AD"));
        assertFalse("the open ad was shown and closed", splash.isAdLoaded());

        // At 1400 ms of looper time nothing has opened yet, and 100 ms more brings the consent
        // screen, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(nextScreen(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchWithAFailedOpenAdStillReachesTheConsentScreen() {
        String unitId = AdUnitIds.openAdUnitId;
        // A blank unit id makes the open ad fail; the static id is put back in finally so later
        // tests keep the real one.
        AdUnitIds.openAdUnitId = "";
        try {
            SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertFalse(splash.isAdLoaded());
            assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen(splash));
            assertTrue(splash.isFinishing());
        } finally {
            AdUnitIds.openAdUnitId = unitId;
        }
    }

    @Test
    public void acceptOpensTheStartUpScreenAndClosesConsent() {
        PrivacyPolicyActivity consent = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        consent.findViewById(R.id.accept).performClick();
        assertEquals(SplashActivity.class.getName(), nextScreen(consent));
        assertTrue(consent.isFinishing());
    }

    @Test
    public void startUpInitialisesTheSdksAndOpensTheMainScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(MobileAds.isInitialized());
        assertTrue(AudienceNetworkAds.isInitialized());
        assertTrue(StartAppSDK.isInitialized());
        assertTrue(Appnext.isInitialized());
        // Start-up also binds the Play billing service, which shows up as a started service with
        // this action.
        Intent billing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.android.vending.billing.InAppBillingService.BIND", billing.getAction());
    }

    @Test
    public void subscribeStaysUnpaidUntilTheSubscriptionIsPurchased() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Each nextScreen call consumes one intent, so the empty loop runs until none are left.
        while (nextScreen(splash) != null) {
            // the start-up's own openings of the main screen
        }
        splash.findViewById(R.id.suscribeButton).performClick();
        assertFalse(premium());
        // Tapping subscribe neither grants premium nor opens a screen by itself.
        assertNull(nextScreen(splash));

        // A purchase of another product still returns to the main screen but leaves premium unset.
        splash.onProductPurchased("another_product", null);
        assertFalse(premium());
        assertEquals(MainActivity.class.getName(), nextScreen(splash));

        splash.onProductPurchased(splash.getString(R.string.subscription_id), null);
        assertTrue(premium());
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
    }
}
