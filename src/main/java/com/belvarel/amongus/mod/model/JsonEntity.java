/*
 * Holds the stored config once Gson has parsed it; there are no setters, so parsing is what fills
 * the fields. A key absent from the JSON leaves its string null and adsEnabled false, as with the
 * config {"adsEnabled":true}. For the pairing, bannerNetworks "admob,facebook" with bannerIds "
 * ,fb-banner" gives admob a blank id and facebook "fb-banner".
 */
package com.belvarel.amongus.mod.model;

/**
 * The remote config, filled by Gson. The network and id lists are comma separated and pair up by
 * index.
 */
public class JsonEntity {
    private boolean adsEnabled;
    private String adNetworks;
    private String adUnitIds;
    private String bannerNetworks;
    private String bannerIds;
    private String interstitialNetworks;
    private String interstitialIds;
    private String promoAppId;
    private String promoImageUrl;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public String getAdNetworks() {
        return adNetworks;
    }

    public String getAdUnitIds() {
        return adUnitIds;
    }

    public String getBannerNetworks() {
        return bannerNetworks;
    }

    public String getBannerIds() {
        return bannerIds;
    }

    public String getInterstitialNetworks() {
        return interstitialNetworks;
    }

    public String getInterstitialIds() {
        return interstitialIds;
    }

    public String getPromoAppId() {
        return promoAppId;
    }

    public String getPromoImageUrl() {
        return promoImageUrl;
    }
}
