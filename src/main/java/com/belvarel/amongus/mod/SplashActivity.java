/*
 * Runs the startup screen: it initializes the ad SDKs and billing, fetches a remote JSON config,
 * then shows a promo image and a subscribe offer before a chain of interstitial ads that ends in
 * MainActivity. ConfigLoadTask stores the parsed config in the static config field, which
 * startAds, loadAdProvider and SplashDelayTask read later, and it also saves it as JSON in
 * preferences. startAds splits the config's network and unit id lists, and loadAdProvider loads
 * one pair. onInterstitialFailed moves adIndex to the next pair, while onAdsLoaded starts a
 * three-second delay once, after which the loaded adapter is shown. The ad and billing callbacks
 * lead to MainActivity, and buying the subscription sets the "premium" preference.
 */
package com.belvarel.amongus.mod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appnext.base.Appnext;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvarel.amongus.mod.ads.AdAdapter;
import com.belvarel.amongus.mod.ads.AdCallback;
import com.belvarel.amongus.mod.ads.AdmobAdProvider;
import com.belvarel.amongus.mod.ads.AppnextAdProvider;
import com.belvarel.amongus.mod.ads.FacebookAdProvider;
import com.belvarel.amongus.mod.ads.StartAppAdProvider;
import com.belvarel.amongus.mod.model.JsonEntity;
import com.belvarel.amongus.mod.util.PreferenceStore;
import com.belvarel.amongus.mod.util.UrlResolver;
import com.squareup.picasso.Picasso;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplashActivity extends Activity implements AdCallback, BillingProcessor.IBillingHandler {

    /**
     * Static, so it outlives any one instance of the activity within the process. It is assigned
     * on ConfigLoadTask's worker thread and read later on the UI thread, and it stays null until a
     * load succeeds.
     */
    static JsonEntity config;
    private AdAdapter adProvider;
    /**
     * Parallel arrays from the config: adNetworks[i] names the network that uses adUnitIds[i].
     */
    private String[] adNetworks, adUnitIds;
    /**
     * Index of the pair currently loading. onInterstitialFailed advances it, and SplashDelayTask
     * shows the network at it.
     */
    private int adIndex = 0;
    /**
     * Guards onAdsLoaded() so the splash delay task is started at most once, even if several ad
     * loads report back.
     */
    private boolean delayNotStarted = true;
    /**
     * Created in onCreate and released in onDestroy. onActivityResult forwards purchase results to
     * it.
     */
    BillingProcessor billingClient;
    private RelativeLayout loadingLayout, subscribeLayout;
    private Button subscribeButton;
    private ImageView closeSubscribeView;
    private TextView premiumTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before setContentView, since requestWindowFeature
        // must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        loadingLayout = findViewById(R.id.relativeLayoutLoading);
        subscribeLayout = findViewById(R.id.relativeLayoutSuscribe);
        closeSubscribeView =  findViewById(R.id.ivCloseSuscribe);
        subscribeButton =  findViewById(R.id.suscribeButton);
        premiumTextView =  findViewById(R.id.premiumVersionTextView);
        premiumTextView.setTypeface(tf);
        subscribeButton.setTypeface(tf);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the subscription purchase flow. The outcome comes back through
                // onActivityResult and then onProductPurchased or onBillingError.
                billingClient.subscribe(SplashActivity.this, getResources().getString(R.string.subscription_id));
            }
        });
        // Every ad SDK is initialized here, before startAds can load any provider.
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
        StartAppSDK.init(this, getResources().getString(R.string.startapp_id), true);
        StartAppAd.disableSplash();
        Appnext.init(this);
        billingClient = new BillingProcessor(SplashActivity.this, getResources().getString(R.string.license_key), this);
        billingClient.initialize();
        // The config URL is stored encoded in resources and decoded with a key also taken from
        // resources. Any failure here, including a malformed result, skips the config and opens
        // MainActivity directly.
        UrlResolver urlResolver = new UrlResolver(getResources().getString(R.string.url_key));
        String encodedUrl = getResources().getString(R.string.url);
        try {
            URL url = new URL(urlResolver.decrypt(encodedUrl));
            // When a VPN interface is up, no config is loaded and nothing else is started here
            // beyond the toast.
            if (!isVpnConnected()){
                try {
                    new ConfigLoadTask().execute(url.toString());
                } catch (Exception e){
                    e.printStackTrace();
                    openMainActivity();
                }
            } else {
                Toast.makeText(SplashActivity.this, "There is an internet error connection. Please restart the app.", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            openMainActivity();
        }
    }

    /**
     * Picks the ad adapter for a network name from the config and starts loading it. An unknown
     * name counts as a failed load, so the next pair is tried.
     */
    private void loadAdProvider(String provider, String adUnitId){
        switch(provider){
            case "appnext":
                adProvider = new AppnextAdProvider();
                break;
            case "admob":
                adProvider = new AdmobAdProvider();
                break;
            case "facebook":
                adProvider = new FacebookAdProvider();
                break;
            case "startapp":
                adProvider = new StartAppAdProvider();
                break;
            default:
                // Calls back into onInterstitialFailed, which tries the next index. A list made
                // only of unknown names walks to the end and then opens MainActivity.
                onInterstitialFailed();
                return;
        }
        // The callback is set before loading so that onAdsLoaded and onInterstitialFailed reach
        // this activity.
        adProvider.callback = this;
        adProvider.loadInterstitialAd(SplashActivity.this, adUnitId);
    }

    /**
     * Counts as a VPN only when an interface named "tun0" or "ppp0" is up. If listing the
     * interfaces throws, the list is partial or empty, and the result is then based on what was
     * collected.
     */
    public static boolean isVpnConnected() {
        List<String> networkList = new ArrayList<String>();

        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    networkList.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            Log.e("UTIL", "isVPNConnected Network List exception");
        }

        return networkList.contains("tun0") || networkList.contains("ppp0");
    }

    private class ConfigLoadTask extends AsyncTask<String, String, JsonEntity> {

        @Override
        protected JsonEntity doInBackground(String... sUrl) {
            try {
                // Jsoup GET with one query parameter, a browser user agent and a 10-second
                // timeout. ignoreContentType lets a non-HTML body through.
                Connection request = Jsoup.connect(sUrl[0]);
                request.data("query", "JavaScript");
                request.userAgent("Firefox");
                request.ignoreContentType(true);
                request.timeout(10000);
                String raw = request.get().text();
                // The JSON is the text between the first and second "#JSON#" markers:
                // "a#JSON#{...}#JSON#b" gives "{...}". With no marker, index 1 throws and the task
                // returns null.
                String json = raw.split("#JSON#")[1];
                Type type = new TypeToken<JsonEntity>() {
                }.getType();
                config = new Gson().fromJson(json, type);
                return config;
            } catch (Exception e) {
                // Any failure returns null: network, missing marker or bad JSON. The static config
                // keeps whatever value it held before.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final JsonEntity result) {
            super.onPostExecute(result);
            try {
                Gson gson = new Gson();
                // Saved even when result is null, in which case Gson writes the text "null".
                PreferenceStore.save(SplashActivity.this, "PREFERENCES", gson.toJson(result));
            }catch(Exception e){
                e.printStackTrace();
            }

            // A non-empty promo app id switches to the promo view. getPromoAppId is called on any
            // non-null result, so it must not return null there.
            if (result != null && result.getPromoAppId().length() > 0) {
                loadingLayout.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.GONE);
                final ImageView closeCrossView = findViewById(R.id.ivCloseCross);
                final ImageView backgroundView = findViewById(R.id.ivBackground);
                // Reads the static config, which here is the same object as result because
                // doInBackground assigned both.
                Picasso.get().load(config.getPromoImageUrl()).into(backgroundView);
                final ImageView adLabelView = findViewById(R.id.ivAd);
                closeCrossView.setVisibility(View.VISIBLE);
                adLabelView.setVisibility(View.VISIBLE);
                backgroundView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market: link opens the store app. If nothing can handle it,
                            // startActivity throws and the web store link is opened instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+config.getPromoAppId())));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+config.getPromoAppId())));
                        }
                    }
                });
                closeCrossView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCrossView.setVisibility(View.GONE);
                        adLabelView.setVisibility(View.GONE);
                        // Closing the promo restores the splash background and reveals the
                        // subscribe offer.
                        Picasso.get().load(R.drawable.splash).into(backgroundView);
                        subscribeLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
            else{
                SharedPreferences preferences = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
                // With no promo, ads start right away only when the premium preference is set.
                if (preferences.getBoolean("premium", false)){
                    startAds();
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            }
                // Runs in both branches: after 5000 ms it reveals the control that closes the
                // subscribe offer. The 1000 ms ticks do nothing.
                new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                    @Override
                    public void onFinish() {
                        closeSubscribeView.setVisibility(View.VISIBLE);
                    }
                }.start();
                closeSubscribeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing the offer shows the loading layout and starts the ad chain.
                        loadingLayout.setVisibility(View.VISIBLE);
                        subscribeLayout.setVisibility(View.GONE);
                        startAds();
                    }
                });
        }
    }

    private class SplashDelayTask extends AsyncTask<Integer, String, String> {
        @Override
        protected String doInBackground(Integer... delay) {
            final int finalDelay = delay[0];
            // doInBackground returns at once. The wait happens on a separate thread that sleeps
            // and then posts back to the UI thread, so the AsyncTask executor is not held for the
            // delay.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(finalDelay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            // config must be non-null here. onAdsLoaded() only fires after startAds
                            // loaded an ad, which requires a config.
                            if (config.isAdsEnabled()) {
                                showAd(adNetworks[adIndex]);
                            }
                            else {
                                openMainActivity();
                            }
                        }
                    });
                }
            }).start();
            return null;
        }
    }


    /**
     * Splits the comma-separated network and unit id lists, which pair up by index, and loads the
     * first pair. If ads are disabled, a list is empty or there is no config, the main screen opens.
     */
    private void startAds(){
        if (config != null && config.isAdsEnabled()) {
            if(config.getAdNetworks() != null && !config.getAdNetworks().equals("") &&
                    config.getAdUnitIds() != null && !config.getAdUnitIds().equals("")){
                // Splits on "," without trimming, so "admob, facebook" yields " facebook". That
                // name matches no case and counts as a failed load.
                adNetworks = config.getAdNetworks().split(",");
                adUnitIds = config.getAdUnitIds().split(",");
                try {
                    // A list of only commas, such as ",", splits to an empty array, so index 0
                    // throws and the catch opens MainActivity.
                    loadAdProvider(adNetworks[0], adUnitIds[0]);
                } catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
        } else {
            openMainActivity();
        }
    }

    /**
     * All four cases call showAd on the adapter loaded last. Any other name falls through with no
     * action.
     */
    private void showAd(String provider){
        switch(provider){
            case "appnext":
                adProvider.showAd();
                break;
            case "admob":
                adProvider.showAd();
                break;
            case "facebook":
                adProvider.showAd();
                break;
            case "startapp":
                adProvider.showAd();
                break;
        }
    }

    /**
     * Starts MainActivity without finishing this activity.
     */
    private void openMainActivity(){
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
    }
    @Override
    public void onBillingInitialized() {
    }



    @Override
    public void onBannerFailed() {
    }



    /**
     * Called once the ad sequence has finished, and it hands off to the main screen.
     */
    @Override
    public void onAdsFinished() {
        openMainActivity();
    }

    @Override
    public void onBillingError(int error, Throwable t) {
        Log.d("ERROR_BILLING", String.valueOf(error));
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only the subscription product sets premium. Any purchase then opens MainActivity.
        if (productId.equals(getResources().getString(R.string.subscription_id))){
            SharedPreferences.Editor preferences = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit();
            preferences.putBoolean("premium", true);
            preferences.apply();
        }
        openMainActivity();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        openMainActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to the billing flow, and any
        // other result goes to the default handling.
        if (billingClient.handleActivityResult(requestCode, resultCode, data)) { return; }
        else { super.onActivityResult(requestCode, resultCode, data);}
    }

    @Override
    public void onAdsLoaded() {

        if (delayNotStarted) {
            delayNotStarted = false;
            // 3000 ms is the delay between the first loaded ad and showing it.
            new SplashDelayTask().execute(3000);
        }

    }

    @Override
    public void onInterstitialFailed() {
        try {
            // Increments before reading, so a failure at index 0 tries index 1. With three
            // networks, failures at 0, 1 and 2 reach index 3, which throws and opens MainActivity.
            // A shorter adUnitIds list ends the chain the same way.
            adIndex++;
            loadAdProvider(adNetworks[adIndex], adUnitIds[adIndex]);
        } catch (ArrayIndexOutOfBoundsException e) {
            openMainActivity();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers an onCreate that ended before the billing processor was created.
        if (billingClient != null) {
            billingClient.release();
        }
        super.onDestroy();
    }
}
