/*
 * Plain holder that pairs an app id string with an int free-ads value, each read and written
 * through its own getter and setter.
 */
package com.norrolin.notifications.data;

public class FreeAdsApp {
    private String appId;
    private int isFreeAds;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setFreeAds(int isFreeAds) {
        this.isFreeAds = isFreeAds;
    }

    public int getFreeAds() {
        return isFreeAds;
    }

    public void FreeAdsApp() {}
}
