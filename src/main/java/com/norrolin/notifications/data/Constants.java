/*
 * Collects the shared string and int constants: server endpoints built on one base URL, JSON keys
 * for the config and notification objects in the server reply and the cache file,
 * SharedPreferences keys, notification type codes, cache file names and product and device codes.
 * NotificationManager and Global both parse with these keys, so renaming a value changes what they
 * read from the server, the cache file or preferences.
 */
package com.norrolin.notifications.data;

public class Constants {
    /**
     * Every endpoint below is concatenated onto this base, and its trailing slash is what
     * separates the base from each relative path.
     */
    public static final String BASE_DELTAGO_URL = "http://notify-server.example/";
    /**
     * These concatenations are compile-time constants, so changing the base means recompiling
     * every class that uses them.
     */
    public static final String URL_GET_NOTIFICATION = BASE_DELTAGO_URL + "notifications/get_notifications.php";

    public static final String URL_GET_UDID = BASE_DELTAGO_URL + "notifications/get_udid.php";
    public static final String URL_HANDLE_CLICK = BASE_DELTAGO_URL + "notifications/handle_click.php";
    public static final String URL_UPDATE_APP_VERSION = BASE_DELTAGO_URL
            + "notifications/update_app_version.php";
    public static final String APPID_CLICKED = "appIdClicked";

    public static final String APPID_FREEADSAPP = "appid";
    public static final String ISFREEADSAPP = "isfreeads";

    public static final String kCleverNetAdCachedInfo_CurrentURL = "current_url";
    public static final String kCleverNetAdCachedInfo_Content = "content";
    public static final String kCleverNetAdCachedInfo_Title = "title";
    public static final String kCleverNetAdCachedInfo_Link = "link";

    /**
     * Preference key that getCleverNETAdInfo removes before each fetch.
     */
    public static final String kCleverNetAdInfo_Ready = "isCleverNETReady";

    /**
     * Name of the object in the server reply that holds the keys below.
     */
    public static final String kConfig = "config";
    /**
     * Used both as a JSON key in the server reply and as a preference key in
     * Global.initGlobalVariables.
     */
    public static final String kConfig_FreeAdsRate = "FreeAdsRate";
    public static final String kConfig_MinFreeAdsRate = "MinFreeAdsRate";

    public static final String kConfig_PaidAdsRate = "PaidAdsRate";
    public static final String kConfig_MinPaidAdsRate = "MinPaidAdsRate";

    /**
     * The value under this key is read as an int, not as a boolean.
     */
    public static final String kConfig_EnableAds = "Ads";

    public static final String kConfig_MessageEnable = "message_enable";
    public static final String kConfig_Message = "message";

    public static final String kConfig_ContactUsUIStyle = "contactUsUIStyle";

    public static final String kConfig_AppLatestVersion = "app_latest_version";
    public static final String kConfig_AppstoreURL = "appstoreurl";
    public static final String kConfig_IpServer = "ipServer";

    /**
     * Its value arrives as a string and is parsed as the divisor for the number of free-ad days.
     */
    public static final String kConfig_CostOneDayFreeAd = "CostOneDayFreeAd";
    public static final String kConfig_ShowAdWhenSwitchChannel = "showAdWhenSwitchChannel";
    public static final String kConfig_AdStartAppExitAppRate = "AdStartAppExitAppRate";
    /**
     * Preference key for the saved popup rate; a stored 0 means a new rate gets drawn.
     */
    public static final String kConfig_RateNotificationPopup = "RateNotificationPopup";
    /**
     * Preference key for the popup call counter written by the Global save methods.
     */
    public static final String kConfig_NumberCallShowPopup = "NumberCallShowPopup";

    public static final String kConfig_EnableVietDorjeAd = "enableVietDorjeAd";

    public static final String kConfig_EnableAdOnTVIdle = "enableAdOnTVIdle";
    public static final String kConfig_EnableCopyrightChannelForAppVersion = "enableCopyrightChannelForAppVersion";

    public static final String kConfig_ServerChannel = "serverChannel";
    public static final String kConfig_Apply3GForAppVersion = "apply3GForAppVersion";
    public static final String kConfig_AdsType = "Ads_type";
    public static final String kConfig_NORROLINMediationConfig_Interstitial = "NORROLINMediationConfig_Interstitial";
    public static final String kConfig_NORROLINMediationConfig_AdBanner = "NORROLINMediationConfig_AdBanner";

    public static final String kConfig_FullScreenAdFreeWhenOpenAppTimeInterval = "fullScreenAdFreeWhenOpenAppTimeInterval";
    public static final String kConfig_FullScreenAdFreeBetweenAdShowMinTimeInterval = "fullScreenAdFreeBetweenAdShowMinTimeInterval";
    public static final String kConfig_V4VCAdFreeTimeIntervalBonus = "V4VCAdFreeTimeIntervalBonus";

    public static final String kConfig_kAdMobMediationID = "adMobMediationID";

    public static final String kConfig_MessageVersion = "message_version";
    /**
     * Name of the notification array in the server reply.
     */
    public static final String kNotifications = "notifications";

    public static final String kNotification_MaxImpression = "MaxImpression";

    public static final String kNotification_ID = "NotificationId";
    public static final String kNotification_Title = "Title";
    public static final String kNotification_Description = "Description";
    public static final String kNotification_TryNowText = "TryNowText";
    public static final String kNotification_CancelText = "CancelText";

    /**
     * Optional in the server reply but required in the cache file, where getString throws when it
     * is missing.
     */
    public static final String kNotification_AdImage = "AdImage";

    public static final String kNotification_MaxClick = "MaxClick";

    public static final String kNotification_AppId = "AppId";

    public static final String kNotification_URL = "URL";

    public static final String kNotification_Target = "Target";

    /**
     * Used only when reading the cache file; the server reply does not supply it.
     */
    public static final String kNotification_NumberDaysFreeAds = "numberdaysfreeads";
    public static final String kNotification_InstallStatus = "installstatus";

    public static final String kNotifyJustShowAdBanner = "notifyJustShowAdBanner";
    public static final String kNotifyJustShowFullscreenAd = "notifyJustShowFullscreenAd";

    public static final String kIndexNotification = "index_notification";

    /**
     * The int codes below are compared with Notification.getType().
     */
    public static final String kNotification_Type = "Type";
    public static final int NOTIFICATION_TYPE_APP = 0;
    public static final int NOTIFICATION_TYPE_INAPP = 1;
    /**
     * The only type whose click report sends CleverNET ad info.
     */
    public static final int NOTIFICATION_TYPE_CLEVERNET = 2;
    public static final int MENU_TYPE_NOTIFICATION_APP = 3;

    /**
     * Read as a string and then parsed as an int, so the value must be numeric text.
     */
    public static final String kNotification_InstalledRewardPoints = "installedRewardPoints";

    /**
     * Stored in the app's private data directory and read back by Global.getNotificationFromFile.
     */
    public static final String NOTIFICATION_FILE_NAME = "notifications.dat";
    public static final String APP_VERSION_FILE_NAME = "appversion.dat";

    public static final String APPINSTALLED_CACHE_FILE_NAME = "appinstalledcache.dat";
    public static final String APPCLICKED_CACHE_FILE_NAME = "appclickedcache.dat";

    public static final String APPINSTALLED_SDCARD_FILE_NAME = ".appinstalledsdcard.dat";
    public static final String APPCLICKED_SDCARD_FILE_NAME = ".appclickedsdcard.dat";

    public static final String PATH_CHECK_UPDATE = BASE_DELTAGO_URL + "notifications/update_app_version.php";

    public static final int PRODUCT_TYPE_FREE = 1;
    public static final int PRODUCT_TYPE_PAID = 2;

    public static final int DEVICE_TARGET_ANDROID_PHONE = 4;
    public static final int DEVICE_TARGET_ANDROID_TABLET = 8;

    public static final String KEY_NUMBER_OPEN_APP = "number_open_app";

    /**
     * Same key as the literal "udid" that NotificationManager reads from preferences.
     */
    public static final String kGetUDIDData_UDID = "udid";
}
