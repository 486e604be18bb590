/*
 * Drives the install screen through its free and premium paths. For a free user, Next waits for an
 * interstitial from the stored config and then opens the start-up screen, or opens it at once when
 * there is no interstitial list. For a premium user, Next asks for storage with request code 2909
 * and shows a rate dialog. A granted result unpacks map.zip into the game's worlds folder and
 * turns Next into an OPEN MCPE button, which launches the game or toasts that it is missing.
 */
package com.belvarel.amongus.mod;

import static com.belvarel.amongus.mod.StartFlowTest.nextScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import com.belvarel.amongus.mod.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The install screen. */
@RunWith(RobolectricTestRunner.class)
public class InstallFlowTest {

    /**
     * The folder, under external storage, that the tests expect the map to be unpacked into.
     */
    private static File worlds() {
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
    }

    /**
     * Buys the subscription before the screen is created, so the screen opens already premium.
     */
    private static InstallActivity premiumInstallScreen() {
        StartFlowTest.purchaseSubscription();
        return Robolectric.setupActivity(InstallActivity.class);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void notPremiumNextShowsTheInterstitialThenTheSubscribeScreen() {
        MainFlowTest.storeConfig();
        InstallActivity install = Robolectric.setupActivity(InstallActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/install.html", MainFlowTest.loadedPage(install));
        install.findViewById(R.id.btnNext).performClick();
        // Nothing opens on the click itself; the screen waits for the interstitial, which closes
        // only once the looper runs.
        assertNull(nextScreen(install));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), nextScreen(install));

        install = Robolectric.setupActivity(InstallActivity.class);
        // For a free user the open button also leads to the start-up screen and closes this one.
        install.findViewById(R.id.btnOpenMCPE).performClick();
        assertEquals(SplashActivity.class.getName(), nextScreen(install));
        assertTrue(install.isFinishing());

        // A config with ads on but no interstitial lists leaves nothing to wait for.
        PreferenceStore.save(RuntimeEnvironment.getApplication(), "PREFERENCES", "{\"adsEnabled\":true}");
        install = Robolectric.setupActivity(InstallActivity.class);
        install.findViewById(R.id.btnNext).performClick();
        assertEquals("no interstitial list", SplashActivity.class.getName(), nextScreen(install));
    }

    @Test
    public void premiumGrantUnpacksTheMapAndOpensMinecraft() throws Exception {
        InstallActivity install = premiumInstallScreen();
        Button next = install.findViewById(R.id.btnNext);
        next.performClick();
        // This is the same request code the test uses below to answer the request.
        assertEquals(2909, shadowOf(install).getLastRequestedPermission().requestCode);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Rating opens the app's own Play Store page through a market URI.
        assertEquals("market://details?id=com.belvarel.amongus.mod",
                shadowOf(install).getNextStartedActivity().getDataString());

        install.onRequestPermissionsResult(2909, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        // Every entry in the bundled zip must exist after unpacking: folders as folders, and files
        // with identical bytes.
        try (ZipInputStream zip = new ZipInputStream(install.getAssets().open("map.zip"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File unpacked = new File(worlds(), entry.getName());
                if (entry.isDirectory()) {
                    assertTrue(unpacked.isDirectory());
                } else {
                    assertArrayEquals(zip.readAllBytes(), Files.readAllBytes(unpacked.toPath()));
                }
            }
        }
        assertEquals("OPEN MCPE", next.getText().toString());

        next.performClick();
        // No package answers the launch yet, so the click only shows a toast.
        assertEquals(install.getString(R.string.mcpe_not_found), toast());
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the game's launcher activity lets the package manager resolve it, and the
        // next click then starts exactly that component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, launcher);
        next.performClick();
        assertEquals(game, shadowOf(install).getNextStartedActivity().getComponent());

        install.findViewById(R.id.btnOpenMCPE).performClick();
        // For a premium user the open button leads to the skins screen instead of the start-up
        // screen.
        assertEquals(SkinsActivity.class.getName(), nextScreen(install));
    }

    @Test
    public void premiumDenialUnpacksNothing() {
        InstallActivity install = premiumInstallScreen();
        install.findViewById(R.id.btnNext).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining only dismisses the dialog.
        assertFalse(rate.isShowing());

        install.onRequestPermissionsResult(2909, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(install.getString(R.string.permission_need), toast());
        // A denied result must leave storage untouched and keep Next's original label.
        assertFalse(worlds().exists());
        assertEquals(install.getString(R.string.next), ((Button) install.findViewById(R.id.btnNext)).getText().toString());
    }
}
