/*
 * Shows a bundled install page in a WebView whose Next button acts on the state string: in
 * "INSTALL" it shows an interstitial ad for non-premium users, or for premium users unpacks the
 * map.zip asset into external storage. After extraction, state becomes "MCPE" and the button
 * launches the game package instead. Non-premium users get interstitial and banner ads configured
 * by a JSON preference string of comma-separated networks and ids. A failed ad moves on to the
 * next network/id pair through the AdCallback methods. The screen goes to the splash screen after
 * an interstitial finishes, after every interstitial has failed, or from the second button.
 */
package com.belvarel.amongus.mod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belvarel.amongus.mod.ads.AdAdapter;
import com.belvarel.amongus.mod.ads.AdCallback;
import com.belvarel.amongus.mod.ads.AdmobAdProvider;
import com.belvarel.amongus.mod.ads.AppnextAdProvider;
import com.belvarel.amongus.mod.ads.FacebookAdProvider;
import com.belvarel.amongus.mod.ads.StartAppAdProvider;
import com.belvarel.amongus.mod.model.JsonEntity;
import com.belvarel.amongus.mod.util.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InstallActivity extends Activity implements AdCallback {

    /**
     * Either "INSTALL" or "MCPE". extractMap switches it to "MCPE" only after every archive entry
     * is written, and the Next click handler branches on it.
     */
    private String state = "INSTALL";
    private WebView webView;
    private Button nextButton, openMcpeButton;
    private RelativeLayout bannerLayout;

    /**
     * Ad configuration parsed by loadPreferences. It stays null for premium users, whose path
     * never reads it.
     */
    private JsonEntity preferences;
    /**
     * Interstitial providers are kept per network so showAd can reach the one loadInterstitialAd
     * created. A field stays null if its network never appears in the list.
     */
    private AdAdapter admobAd, startappAd, appnextAd, facebookAd;
    /**
     * Parallel arrays from splitting the configured strings on commas. The network at position i
     * is loaded with the id at position i, and interstitialIndex points at the pair in use.
     */
    private String[] interstitialNetworks, interstitialIds;
    private int interstitialIndex = 0;
    /**
     * The same pairing for banners, walked by bannerIndex as each banner fails.
     */
    private String[] bannerNetworks, bannerIds;
    private int bannerIndex = 0;
    /**
     * Read once in onCreate. When true, no ads are loaded and Next extracts the map directly.
     */
    private boolean premium;

    /**
     * Creates path + name along with any missing parents. path must end with a slash, e.g.
     * workingDir + "world/db/" gives a folder inside workingDir.
     */
    private void ensureDirectory(String name, String path) {
        File dir = new File(path + name);
        if (!dir.isDirectory())
            dir.mkdirs();
    }

    /**
     * finish() removes this screen, so Back from the splash screen does not return here.
     */
    private void goToSplash(){
        Intent intent = new Intent(InstallActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    // Unpacks the bundled world archive into Minecraft's worlds folder
    private void extractMap(String assetFile) {
        AssetManager assetManager = getApplicationContext().getAssets();
        // Entry names are appended to this folder unchanged, so the archive's own folder layout is
        // reproduced beneath it.
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String workingDir = storage + "/games/com.mojang/minecraftWorlds/";
        try {
            InputStream stream = assetManager.open(assetFile);
            ZipInputStream inputStream = new ZipInputStream(stream);
            ZipEntry zEntry = null;
            while ((zEntry = inputStream.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + zEntry.getName());
                int read = 0;

                // A file's parent folder is only created by its own directory entry, so the
                // archive must list directories before the files inside them. Otherwise
                // FileOutputStream throws, the catch below ends extraction, and state stays
                // "INSTALL".
                if (zEntry.isDirectory()) {
                    ensureDirectory(zEntry.getName(), workingDir);
                } else {
                    FileOutputStream fout = new FileOutputStream(workingDir + zEntry.getName());
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole archive, so the loop below copies exactly one file before getNextEntry
                    // moves on.
                    byte[] buffer = new byte[1024];
                    /*----------Reading a file 1024 bytes at a time----------*/
                    while ((read = inputStream.read(buffer)) != -1) {
                        bufout.write(buffer, 0, read);
                    }
                    // The buffered stream is closed first so its remaining bytes are flushed into
                    // fout.
                    bufout.close();
                    inputStream.closeEntry();
                    fout.close();
                    }
                }

            inputStream.close();
            Log.d("Unzip", "Unzipping complete. path :  " + workingDir);
            // Reached only when every entry was written. Any exception skips these two lines and
            // leaves the button in its install state.
            state = "MCPE";
            nextButton.setText("OPEN MCPE");
        } catch (Exception e) {
            // Failures are only logged; the user sees no message.
            Log.e("Decompress", "extractMap", e);
            System.out.println(e);
        }
    }


    /**
     * Extracts immediately when the storage grant is already held, or when the device runs below
     * API 23, where grants come at install time.
     */
    private void checkPermissionAndExtract() {

        // Without the storage grant, extraction waits for onRequestPermissionsResult with code
        // 2909.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Write is listed first, so grantResults[0] in onRequestPermissionsResult refers
                // to it.
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2909);
            } else {
                extractMap("map.zip");
            }
        } else {
            extractMap("map.zip");
        }
        // The rate dialog opens in every case, right after extraction or the permission request.
        // Errors while showing it, such as a window token that is no longer valid, are printed and
        // ignored.
        try {
            showRateDialog();
        } catch (WindowManager.BadTokenException exception) {
            exception.printStackTrace();
        } catch (Exception exceptions){
            exceptions.printStackTrace();
        }
    }

    /**
     * Builds a banner for one network name and adds it to bannerLayout, with this activity as
     * callback so a failure calls onBannerFailed. A name matching no case adds nothing and
     * triggers no callback, so the fallback chain stops there.
     */
    private void addBannerAd(String bannerAdNetwork, String id){
        switch (bannerAdNetwork) {
            case "admob":
                AdmobAdProvider admobAdProvider = new AdmobAdProvider();
                admobAdProvider.callback = this;
                // Only the admob view is cast and given its ad request here. The other providers'
                // views are added exactly as returned.
                AdView adView = (AdView) admobAdProvider.addBannerAd(this, id);
                AdRequest.Builder adRequest = new AdRequest.Builder();
                adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                adView.loadAd(adRequest.build());
                bannerLayout.addView(adView);
                break;
            case "startapp":
                StartAppAdProvider startAppProvider = new StartAppAdProvider();
                startAppProvider.callback = this;
                View startAppView = startAppProvider.addBannerAd(this, id);
                bannerLayout.addView(startAppView);
                break;
                case "facebook":
                    FacebookAdProvider facebookAdProvider = new FacebookAdProvider();
                    facebookAdProvider.callback = this;
                    View facebookView = facebookAdProvider.addBannerAd(this, id);
                    bannerLayout.addView(facebookView);
                    break;
                case "appnext":
                    AppnextAdProvider appnextAdProvider = new AppnextAdProvider();
                    appnextAdProvider.callback = this;
                    View appnextView = appnextAdProvider.addBannerAd(this, id);
                    bannerLayout.addView(appnextView);
                    break;
        }
    }

    /**
     * Creates the provider for the named network, stores it in that network's field for showAd,
     * and starts loading. An unknown name loads nothing and gets no callback, so nothing advances
     * to the next pair.
     */
    private void loadInterstitialAd(String adNetwork, String id) {
        switch (adNetwork) {
            case "admob":
                admobAd = new AdmobAdProvider();
                admobAd.callback = this;
                admobAd.loadInterstitialAd(this, id);
                break;
            case "startapp":
                startappAd = new StartAppAdProvider();
                startappAd.callback = this;
                startappAd.loadInterstitialAd(this, id);
                break;
            case "facebook":
                facebookAd = new FacebookAdProvider();
                facebookAd.callback = this;
                facebookAd.loadInterstitialAd(this, id);
                break;
            case "appnext":
                appnextAd = new AppnextAdProvider();
                appnextAd.callback = this;
                appnextAd.loadInterstitialAd(this, id);
                break;
        }
    }
    /**
     * Reads the JSON stored under "PREFERENCES". Malformed JSON falls back to a default
     * JsonEntity, while Gson returns null for a null or empty string, which is why onCreate checks
     * preferences for null.
     */
    private void loadPreferences() {
        Type type = new TypeToken<JsonEntity>() {
        }.getType();
        Gson gson = new Gson();
        try {
            this.preferences = gson.fromJson(PreferenceStore.getString(this, "PREFERENCES"), type);
        } catch (Exception e) {
            this.preferences = new JsonEntity();
        }
    }
    /**
     * Starts the banner chain at the first network/id pair. Later pairs are tried only from
     * onBannerFailed.
     */
    private void loadBannerAds() {
        bannerIndex = 0;
        if (
                preferences.isAdsEnabled() && preferences.getBannerNetworks() != null && !preferences.getBannerNetworks().equals("") &&
                        preferences.getBannerIds() != null && !preferences.getBannerIds().equals("")
        ) {
            // A string made only of commas splits to an empty array, e.g. ",".split(",") is empty,
            // so index 0 below can throw. The catch leaves the page without a banner.
            bannerNetworks = preferences.getBannerNetworks().split(",");
            bannerIds = preferences.getBannerIds().split(",");
            try {
                addBannerAd(bannerNetworks[0], bannerIds[0]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the interstitial chain at pair 0. With ads disabled it goes straight to the splash
     * screen. With empty or missing lists it does nothing, and interstitialNetworks stays null,
     * which the Next button reads as no ad to show.
     */
    private void loadInterstitialAds() {
        interstitialIndex = 0;
        if (preferences.isAdsEnabled()) {
            if (
                    preferences.getInterstitialNetworks() != null && !preferences.getInterstitialNetworks().equals("") &&
                            preferences.getInterstitialIds() != null && !preferences.getInterstitialIds().equals("")
            ) {
                interstitialNetworks = preferences.getInterstitialNetworks().split(",");
                interstitialIds = preferences.getInterstitialIds().split(",");
                try {
                    loadInterstitialAd(interstitialNetworks[0], interstitialIds[0]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    // Lists that split to nothing count as every network failing, so the screen is
                    // left without any click.
                    goToSplash();
                }
            }
        } else {
            goToSplash();
        }
    }
    private void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Rate app time!")
                .setIcon(R.drawable.ic_nav)
                .setMessage(getResources().getString(R.string.rate))
                .setPositiveButton(getResources().getString(R.string.yes_rate), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goMarket);
                    }
                }).setNegativeButton(getResources().getString(R.string.no_rate), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Uses the provider that loadInterstitialAd stored for the same name. A name with no case does
     * nothing, so the click has no visible effect.
     */
    private void showAd(String adNetwork) {
        switch (adNetwork) {
            case "admob":
                admobAd.showAd();
                break;
            case "facebook":
                facebookAd.showAd();
                break;
            case "startapp":
                startappAd.showAd();
                break;
            case "appnext":
                appnextAd.showAd();
                break;
        }
    }

    /**
     * Nothing to do here: the loaded ad waits until the Next button calls showAd.
     */
    @Override
    public void onAdsLoaded() {
    }

    /**
     * Going to the splash screen here is what moves a non-premium Next click on once its
     * interstitial is done.
     */
    @Override
    public void onAdsFinished() {
        goToSplash();
    }

    /**
     * Moves to the next banner pair. E.g. with networks "admob,startapp", an admob failure tries
     * startapp at index 1, and a second failure reads index 2, which throws and is caught, leaving
     * no banner. Uneven lists stop at the shorter one.
     */
    @Override
    public void onBannerFailed() {
        try {
            bannerIndex++;
            addBannerAd(bannerNetworks[bannerIndex], bannerIds[bannerIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The StartApp hook runs before super, because super.onBackPressed finishes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * Same walk as onBannerFailed. Running off the end of either list goes to the splash screen,
     * since no interstitial is left to gate the Next button.
     */
    @Override
    public void onInterstitialFailed() {
        try {
            interstitialIndex ++;
            loadInterstitialAd(interstitialNetworks[interstitialIndex], interstitialIds[interstitialIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            goToSplash();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_install);

        bannerLayout = findViewById(R.id.relativeLayoutBanner);
        SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        // Premium users skip every ad path below.
        this.premium = sharedPreferences.getBoolean("premium", false);

        if (!premium){
            loadPreferences();
            // The interstitial starts loading before the banner.
            if (preferences != null && preferences.isAdsEnabled()) {
                loadInterstitialAds();
                loadBannerAds();
            }
        }

        webView = findViewById(R.id.webView);
        // Transparent so the layout behind the page shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("file:///android_asset/install.html");
        nextButton = findViewById(R.id.btnNext);
        openMcpeButton = findViewById(R.id.btnOpenMCPE);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-premium click shows the current interstitial and relies on onAdsFinished
                // to move on. Extraction runs only on the premium branch.
                if (state.equals("INSTALL")) {
                    if (!premium) {
                        // With no interstitial lists in the config, the click goes on at once.
                        if (preferences != null && preferences.isAdsEnabled() && interstitialNetworks != null) {
                            showAd(interstitialNetworks[interstitialIndex]);
                        } else {
                            goToSplash();
                        }
                    } else {
                        checkPermissionAndExtract();
                    }
                } else if (state.equals("MCPE")) {
                    try {
                        PackageManager packageManager = getPackageManager();
                        // Returns null when the package is not installed, which is answered with a
                        // toast.
                        Intent intent = packageManager.getLaunchIntentForPackage("com.mojang.minecraftpe");

                        if (intent != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        openMcpeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Non-premium users leave for the splash screen. Premium users open SkinsActivity,
                // and this screen stays on the back stack.
                if (!premium) {
                    Intent intent = new Intent(InstallActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(InstallActivity.this, SkinsActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2909, sent by checkPermissionAndExtract, is handled.
        switch (requestCode){
            case 2909: {
                try {
                    // Only the first result is checked. An empty result array (a cancelled
                    // request) throws and is caught.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Log.e("Permission", "Denied");
                        Toast.makeText(this, getResources().getString(R.string.permission_need), Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("Permission", "Granted");
                        // Extraction runs here on the UI thread, as it does when called directly.
                        extractMap("map.zip");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
