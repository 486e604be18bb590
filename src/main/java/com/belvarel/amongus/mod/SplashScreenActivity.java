package com.belvarel.amongus.mod;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Splash Screen Activity. */
public class SplashScreenActivity extends AppCompatActivity {
  private AppCompatImageView splashImage;

  private AppOpenAd openAd = null;
  /**
   * Static, so the flag survives activity recreation and the open ad is not shown twice while one
   * is on screen.
   */
  private static boolean adDisplayed = false;

  // Track time of Ad Load.
  private long adLoadedTime;

  private AppOpenAd.AppOpenAdLoadCallback openAdCallback;

  private final Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_splash_screen);

    splashImage = findViewById(R.id.splash_image);
    // Load the splash image.
    splashImage.setImageResource(R.drawable.ic_launcher);

    openAdCallback = new AppOpenAd.AppOpenAdLoadCallback() {
      @Override
      public void onAdFailedToLoad(LoadAdError adError) {
        System.out.println("ERROR OPEN AD");
        // If the open ad fails to load, the user still moves on, after the same delay used on the
        // other paths.
        navigateToPrivacyPolicy();
      }

      @Override
      public void onAdLoaded(AppOpenAd ad) {
        openAd = ad;
        adLoadedTime = (new Date()).getTime();
        System.out.println("LOAD OPEN AD");
        showOpenAd();
      }
    };

    AdRequest request = new AdRequest.Builder().build();
    AppOpenAd.load(
        this, AdUnitIds.openAdUnitId, request, 1, openAdCallback
    );
  }

  /**
   * Opens PrivacyPolicyActivity after 1500 ms on the main looper and finishes the splash, so back
   * does not return to it. A splash destroyed before then drops the pending step.
   */
  private void navigateToPrivacyPolicy() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(SplashScreenActivity.this, PrivacyPolicyActivity.class);
        startActivity(intent);
        finish();
      }
    }, 1500);
  }

  @Override
  protected void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  public boolean isAdLoaded() {
    return openAd != null;
  }


  public void showOpenAd() {
    if (!adDisplayed && isAdLoaded()) {
      // set the FullScreenContentCallback
      // to be notified about important Ad events
      FullScreenContentCallback fullScreenCallback =
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // content Ad dismissed so we set the value of our openAd to null
              // as we cannot use our previous ad, and let’s take then navigate
              // user to the actual destination.
              openAd = null;
              adDisplayed = false;
              navigateToPrivacyPolicy();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              // A failed show still moves the user forward instead of leaving them on the splash.
              navigateToPrivacyPolicy();
            }

            @Override
            public void onAdShowedFullScreenContent() {
              // Set when the ad appears, so showOpenAd refuses to show it again.
              adDisplayed = true;
            }
          };
      openAd.show(this, fullScreenCallback);
    } else {
      navigateToPrivacyPolicy();
    }
  }
}
