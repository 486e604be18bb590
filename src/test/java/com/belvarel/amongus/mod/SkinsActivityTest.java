/*
 * Tests the skins screen against a local skin server that serves the PNG files in
 * src/test/resources/skins. Setup starts the server, registers Picasso's provider, opens the
 * screen and answers Dexter's storage request as denied. Typing a name loads a preview through
 * Picasso. Download saves the served file as Download/<name>.png and toasts either success or the
 * error. Downloads run on real threads, which waitFor polls.
 */
package com.belvarel.amongus.mod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import com.karumi.dexter.DexterActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import skinserver.SkinServer;

/** The skins screen, against the skin server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SkinsActivityTest {
    /**
     * The directory the server serves from and that downloads are compared against.
     */
    private static final File SKINS = new File("src/test/resources/skins");

    private SkinServer server;
    private SkinsActivity skins;
    private Intent storageRequest;

    @Before
    public void openSkinsScreen() throws Exception {
        server = new SkinServer(SKINS, new File("target/skins.p12"), "skinserver".toCharArray());
        // Picasso takes its context from this provider, registered under the app's package-based
        // authority, so the provider has to exist before the screen loads any image.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belvarel.amongus.mod.com.squareup.picasso");
        skins = Robolectric.setupActivity(SkinsActivity.class);
        // Dexter's storage request is answered as the system would, so none stays pending.
        storageRequest = shadowOf(skins).getNextStartedActivity();
        Robolectric.buildActivity(DexterActivity.class, storageRequest).setup().get().onRequestPermissionsResult(
                42, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
    }

    @After
    public void stopServer() {
        server.close();
    }

    private void type(String name) {
        ((SearchView) skins.findViewById(R.id.searchview)).setQuery(name, false);
    }

    /** The downloads run on real threads, so each round also waits 50 ms of real time. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 seconds, and each round lets real threads finish
        // and posted main-thread work run. A condition that is still false at the end fails the
        // test.
        for (int wait = 0; wait < 200 && !done.getAsBoolean(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private void download(String name) throws InterruptedException {
        ShadowToast.reset();
        type(name);
        skins.findViewById(R.id.buttonDownload).performClick();
        // Any toast ends the wait, success or error, so the caller checks which text it was.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static File downloaded(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Download/" + name + ".png");
    }

    @Test
    public void asksForStorageAndPreviewsTheTypedSkin() throws InterruptedException {
        assertEquals(DexterActivity.class.getName(), storageRequest.getComponent().getClassName());
        // The typed name contains a space, and the preview is still expected to become the 12 by
        // 24 pixel image.
        type("Ste ve");
        ImageView preview = skins.findViewById(R.id.imageViewSkin);
        waitFor(() -> {
            Drawable image = preview.getDrawable();
            if (!(image instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
            // Only a BitmapDrawable of exactly this size counts; anything else keeps the loop
            // waiting.
            return bitmap.getWidth() == 12 && bitmap.getHeight() == 24;
        });
    }

    @Test
    public void downloadSavesTheServedSkinOrToastsTheError() throws Exception {
        download("Steve");
        assertEquals(skins.getString(R.string.skin_downloaded), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(new File(SKINS, "Steve.png").toPath()),
                Files.readAllBytes(downloaded("Steve").toPath()));

        download("Nobody");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
                skins.getString(R.string.skins_download_error) + "Server returned HTTP 404"));
        assertFalse(downloaded("Nobody").exists());

        ShadowToast.reset();
        type("");
        skins.findViewById(R.id.buttonDownload).performClick();
        // An empty name gets 500 ms of looper time; no toast and no file means the click did
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(downloaded("").exists());
    }

    @Test
    public void deniedPermissionResultToastsNoPermissions() {
        // A denied result reported straight to the screen makes it toast no_permissions.
        skins.onRequestPermissionsResult(133, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(skins.getString(R.string.no_permissions), ShadowToast.getTextOfLatestToast());
    }
}
