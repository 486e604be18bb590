package com.belvarel.amongus.mod;

/**
 * Holds the ad unit ids used by the splash screens.
 */
public class AdUnitIds {
  // Ad unit id for the app open ad.
  public static String openAdUnitId = "ca-app-pub-0000000000000000/0000000000";
}
