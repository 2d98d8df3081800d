/*
 * Talks to the notification server through a Retrofit service: it fetches a device id, downloads
 * config plus the notification list, reports impressions and clicks, and fetches CleverNET ad
 * JSON. Every request uses the blocking execute(), so the fetch methods must run off the main
 * thread, while incrementImpression and incrementClick wrap the report calls in AsyncTasks. As a
 * side effect, getListNotifications writes server config into static fields of Config and Global.
 * A click report for a CleverNET notification reads Global.cleverNetAdInfo. Failures are printed
 * and become "", null or nothing rather than being thrown.
 */
package com.norrolin.notifications.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.norrolin.notifications.android.Notification;
import com.norrolin.notifications.data.Constants;
import com.norrolin.notifications.data.GetUDIDResponse;
import com.norrolin.notifications.data.Global;
import com.norrolin.notifications.data.RetrofitService;
import com.norrolin.notifications.main.NotificationsNorrolinAndroid;
import com.norrolin.notifications.utils.ResourceManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class NotificationManager {
    /**
     * Runs the impression report on an AsyncTask worker thread so the blocking request in
     * handleImpressionNotification stays off the caller's thread.
     */
    private static class handleImpressionTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... notificationIDs) {
            // Only the first ID is reported, and any extra arguments passed to execute are
            // ignored.
            handleImpressionNotification(notificationIDs[0]);
            return null;
        }
    }

    /**
     * Uses the same pattern for clicks, but passes the whole Notification because the click report
     * needs both its type and its ID.
     */
    private static class handleUserClickTask extends AsyncTask<Notification, Void, Void> {


        @Override
        protected Void doInBackground(Notification... params) {
            userJustClickTryNowWithNotificationId(params[0]);
            return null;
        }
    }

    public static void incrementImpression(String notificationID) {
        // Each call builds a new task because an AsyncTask instance can be executed only once; the
        // server's reply is only logged.
        new handleImpressionTask().execute(notificationID);
    }

    public static void incrementClick(Notification notification) {
        new handleUserClickTask().execute(notification);
    }

    /**
     * Blocks until the server answers. Any exception is printed and yields "" instead of an id,
     * including the exception thrown when a non-success response has a null body.
     */
    public static String getUDID() {
        NotificationApiService apiService = RetrofitService.getRetrofit(Constants.BASE_DELTAGO_URL);
        Call<GetUDIDResponse> call = apiService.getUDID(
                ResourceManager.getInstance().packageName,
                ResourceManager.getInstance().appversion,
                ResourceManager.getInstance().deviceName);

        try {
            retrofit2.Response<GetUDIDResponse> response = call.execute();
            GetUDIDResponse getUDIDResponse = response.body();

            return getUDIDResponse.getUdid();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Fetches config and notifications in one blocking request. On success it returns a fresh
     * list, and on any exception it returns null, never a partial list.
     */
    public static ArrayList<Notification> getListNotifications() {
        ArrayList<Notification> listNotifications = new ArrayList<>();

        // The id is null if it was never stored, and it is passed on as is.
        String udid = NotificationsNorrolinAndroid.preferences.getString("udid", null);
        String packageName = ResourceManager.getInstance().packageName;
        String appVersion = ResourceManager.getInstance().appversion;
        int deviceType = ResourceManager.getInstance().deviceType;
        String url = Constants.URL_GET_NOTIFICATION + "?udid=" + udid + "&appid=" + packageName +
                "&vconfig=1" + "&version=" + appVersion + "&target="
                + deviceType + "&product=" + ResourceManager.productType;
        Log.i(NotificationsNorrolinAndroid.TAG, "url: " + url);

        NotificationApiService apiService = RetrofitService.getRetrofit(Constants.BASE_DELTAGO_URL);
        Call<ResponseBody> call = apiService.getNotification(
                NotificationsNorrolinAndroid.preferences.getString("udid", null),
                ResourceManager.getInstance().packageName,
                ResourceManager.getInstance().appversion,
                1,
                ResourceManager.getInstance().deviceType,
                ResourceManager.productType
        );
        try {
            retrofit2.Response<ResponseBody> response = call.execute();
            ResponseBody responseBody = response.body();
            // Retrofit gives a null body for a non-success response, so this line throws and the
            // method returns null.
            JSONObject jObject = new JSONObject(responseBody.string());

            // getInt and getString throw when a key is missing or cannot be converted, so a single
            // absent config field discards the entire response, notifications included.
            JSONObject jConfig = jObject.getJSONObject(Constants.kConfig);
            // free ads rate
            Config.freeAdsRate = jConfig.getInt(Constants.kConfig_FreeAdsRate);
            // Mirrored into Global because the random rate drawing below reads the Global fields.
            Global.freeAdsRate = Config.freeAdsRate;
            // min free ads rate
            Config.minFreeAdsRate = jConfig.getInt(Constants.kConfig_MinFreeAdsRate);
            Global.minFreeAdsRate = Config.minFreeAdsRate;
            // enable ads
            Config.ads = jConfig.getInt(Constants.kConfig_EnableAds);
            Global.ads = Config.ads;
            // get random free ads rate
            Random rand = new Random();
            // Picks a value evenly from min to max inclusive: with freeAdsRate 5 and min 2,
            // nextInt(4) gives 0..3, and adding 2 gives 2..5. When max is below min, the earlier
            // rateNotification is kept.
            if (Global.freeAdsRate >= Global.minFreeAdsRate) {
                Global.rateNotification = rand.nextInt(Global.freeAdsRate - Global.minFreeAdsRate + 1) + Global.minFreeAdsRate;
            }
            // The popup rate is drawn only while it is still 0, so a nonzero value loaded from
            // preferences survives every refresh.
            if (Global.rate_notificationPopup == 0) {
                if (Global.freeAdsRate >= Global.minFreeAdsRate) {
                    Global.rate_notificationPopup = rand.nextInt(Global.freeAdsRate - Global.minFreeAdsRate + 1) + Global.minFreeAdsRate;
                }
            }
            Config.paidAdsRate = jConfig.getInt(Constants.kConfig_PaidAdsRate);
            Config.minPaidAdsRate = jConfig.getInt(Constants.kConfig_MinPaidAdsRate);
            Config.messageEnable = jConfig.getInt(Constants.kConfig_MessageEnable);
            Config.contactUsUIStype = jConfig.getInt(Constants.kConfig_ContactUsUIStyle);
            Config.message = jConfig.getString(Constants.kConfig_Message);
            Config.appLastestVersion = jConfig.getString(Constants.kConfig_AppLatestVersion);
            Config.appStoreUrl = jConfig.getString(Constants.kConfig_AppstoreURL);
            Config.ipServer = jConfig.getString(Constants.kConfig_IpServer);
            // Kept as a string here and parsed again for each notification below.
            Config.costOneDayFreeAd = jConfig.getString(Constants.kConfig_CostOneDayFreeAd);

            // get list notifications
            JSONArray notificationsArray = jObject.getJSONArray(Constants.kNotifications);
            for (int i = 0; i < notificationsArray.length(); i++) {
                JSONObject obj = notificationsArray.getJSONObject(i);
                // The image starts empty and is set below only when the server sends one. Of the
                // two trailing zeros, days of free ads is replaced below and install status stays
                // 0.
                Notification notification = new Notification(
                        obj.getString(Constants.kNotification_ID),
                        obj.getString(Constants.kNotification_Description),
                        obj.getString(Constants.kNotification_Title),
                        obj.getString(Constants.kNotification_TryNowText),
                        obj.getString(Constants.kNotification_CancelText),
                        obj.getString(Constants.kNotification_MaxClick),
                        obj.getString(Constants.kNotification_MaxImpression),
                        obj.getString(Constants.kNotification_URL),
                        "",
                        obj.getString(Constants.kNotification_AppId),
                        obj.getInt(Constants.kNotification_Type),
                        obj.getString(Constants.kNotification_InstalledRewardPoints),
                        0, 0);
                // relative image names are resolved against the server's upload folder
                if (obj.has(Constants.kNotification_AdImage)) {
                    String adImage = obj.getString(Constants.kNotification_AdImage);
                    // A value containing a scheme separator is used as a full URL. Otherwise, for
                    // example, "a.png" becomes the base URL followed by
                    // notifications/adv/public/upload/images/a.png.
                    if (adImage.contains("://")) {
                        notification.setkNotification_AdImage(adImage);
                    } else {
                        notification.setkNotification_AdImage(Constants.BASE_DELTAGO_URL + "notifications/adv/public/upload/images/" + adImage);
                    }
                }
                // Integer division of reward points by the per-day cost: 250 points at a cost of
                // 100 gives 2 days. A cost of "0" or any non-numeric value throws, which ends the
                // loop and makes the whole method return null.
                int numberdaysfreeads = Integer.parseInt(obj.getString(Constants.kNotification_InstalledRewardPoints)) / Integer.parseInt(Config.costOneDayFreeAd);
                notification.setkNotification_NumberDaysFreeAds(numberdaysfreeads);
                listNotifications.add(notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No list, so the stored notifications and their cache file stay as they were.
            return null;
        }

        return listNotifications;
    }

    /**
     * Blocking. It sends the impression through the handleClick endpoint with a trailing int 1 and
     * takes the udid from preferences.
     */
    public static void handleImpressionNotification(String notificationId) {
        NotificationApiService apiService = RetrofitService.getRetrofit(Constants.BASE_DELTAGO_URL);
        Call<ResponseBody> call = apiService.handleClick(NotificationsNorrolinAndroid.preferences.getString("udid", null),
                ResourceManager.getInstance().packageName,
                notificationId, 1);

        try {
            retrofit2.Response<ResponseBody> response = call.execute();
            ResponseBody responseBody = response.body();
            Log.e("NotificationManager", "=====> response handle impression: " + responseBody.string());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking. Unlike the impression report, it takes the udid from Global.udid, so
     * initGlobalVariables must have run first.
     */
    public static void userJustClickTryNowWithNotificationId(Notification notification) {
        String cleverNETAdInfo = null;
        // Only CleverNET notifications carry ad info; every other type passes null.
        if (notification.getType() == Constants.NOTIFICATION_TYPE_CLEVERNET) {
            try {
                cleverNETAdInfo = java.net.URLEncoder.encode(Global.cleverNetAdInfo, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If UTF-8 encoding throws, the unencoded string is sent instead.
                cleverNETAdInfo = Global.cleverNetAdInfo;
            }
        }
        NotificationApiService apiService = RetrofitService.getRetrofit(Constants.BASE_DELTAGO_URL);
        Call<ResponseBody> call = apiService.handleClick(Global.udid,
                ResourceManager.getInstance().packageName,
                notification.getkNotification_ID(),
                cleverNETAdInfo);

        try {
            retrofit2.Response<ResponseBody> response = call.execute();
            ResponseBody responseBody = response.body();
            Log.e("NotificationManager", "=====> response handle click: " + responseBody.string());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only builds the dialog; the caller must show it.
     */
    public static AlertDialog createDialog(Context context, final Notification notification) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(notification.getkNotification_Title());

        // Cancel just dismisses, and nothing is recorded.
        builder.setMessage(notification.getkNotification_Description())
                .setNegativeButton(notification.getkNotification_CancelText(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(notification.getkNotification_TryNowText(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // increment click in local info
                            int numberClick = NotificationsNorrolinAndroid.preferences.getInt(notification.getkNotification_ID(), 0);
                            NotificationsNorrolinAndroid.editor.putInt(notification.getkNotification_ID(), numberClick + 1);
                            // commit writes synchronously, so the count is saved before the URL is
                            // opened.
                            NotificationsNorrolinAndroid.editor.commit();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(notification.getkNotification_URL()));
                            // Starts the activity with the library's stored context, not with the
                            // context passed in.
                            NotificationsNorrolinAndroid.mContext.startActivity(i);

                            // increase number of click notification
                            new handleUserClickTask().execute(notification);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        return builder.create();
    }

    /**
     * WARNING: This should be called in background thread
     *
     * @param mContext
     * @return apinfo of CleverNET
     */
    public static JSONObject getCleverNETAdInfo(Context mContext) {
        // Clears the ready flag before fetching, so it stays absent until other code sets it after
        // this returns.
        NotificationsNorrolinAndroid.editor.remove(Constants.kCleverNetAdInfo_Ready);
        NotificationsNorrolinAndroid.editor.commit();
        String zoneId = "";
        String userAgent = "";
        String imei = "";
        String model = "";
        // The values are encoded in order. If one throws, for example on a null user agent, that
        // value and every later one stay "".
        try {
            zoneId = java.net.URLEncoder.encode(NotificationsNorrolinAndroid.key_zoneid_clevernet, "utf-8");
            userAgent = java.net.URLEncoder.encode(getUserAgent(), "utf-8");
            imei = java.net.URLEncoder.encode(ResourceManager.getInstance().imeiDevice, "utf-8");
            model = java.net.URLEncoder.encode(ResourceManager.getInstance().deviceName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationApiService apiService = RetrofitService.getRetrofit(Constants.BASE_DELTAGO_URL);
        Call<ResponseBody> call = apiService.getCleverNetAd(zoneId, imei, model, "ANDROID", userAgent);

        try {
            retrofit2.Response<ResponseBody> response = call.execute();
            ResponseBody responseBody = response.body();
            String cleverNETJson = responseBody.string();
            // Returns the parsed reply. A failed request, a missing body or non-JSON text gives
            // null.
            return new JSONObject(cleverNETJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getUserAgent() {
        // Returns null when the property is unset, and getCleverNETAdInfo then sends the user
        // agent as "".
        return System.getProperty("http.agent");
    }
}
