package com.norrolin.notifications.data;

/**
 * The id of an app whose promotion the user clicked.
 */
public class AppIdClicked {
    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
