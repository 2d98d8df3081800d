/*
 * Holds process-wide static state: config, the notification list, popup counters and ad rates, and
 * the device id. initGlobalVariables fills it from SharedPreferences and the cached notification
 * file, and the save methods write counters back. NotificationsNorrolinAndroid.preferences, editor
 * and mContext must be set before these methods run, and NotificationManager also writes the rate
 * fields.
 */
package com.norrolin.notifications.data;

import android.content.Context;

import com.norrolin.notifications.android.Notification;
import com.norrolin.notifications.config.Config;
import com.norrolin.notifications.main.NotificationsNorrolinAndroid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Global {
	public static Config config;

	/**
	 * Replaced by a new list on each successful file load, so anything holding the old reference
	 * keeps stale contents.
	 */
	public static ArrayList<Notification> arrNotifications = new ArrayList<Notification>();

	public static int indexNotificationPopup = 0;
	/**
	 * This default of 1 holds only until initGlobalVariables loads the saved value, which falls
	 * back to 0.
	 */
	public static int rate_notificationPopup = 1;
	public static int freeAdsRate;
	public static int minFreeAdsRate;

	public static int indexNotification = 0;
	public static int rateNotification = 1;
	public static int ads;

	public static String udid;

	public static String cleverNetAdInfo;

	public static String NORROLINMediationConfig_Interstitial;
	public static String NORROLINMediationConfig_AdBanner;
	public static int fullScreenAdFreeWhenOpenAppTimeInterval;
	public static int fullScreenAdFreeBetweenAdShowMinTimeInterval;
	public static int V4VCAdFreeTimeIntervalBonus;

	public static void initGlobalVariables(Context context) {
		config = new Config();

		indexNotificationPopup = NotificationsNorrolinAndroid.preferences.getInt(Constants.kConfig_NumberCallShowPopup, 0);
		rate_notificationPopup = NotificationsNorrolinAndroid.preferences.getInt(Constants.kConfig_RateNotificationPopup, 0);


		freeAdsRate = NotificationsNorrolinAndroid.preferences.getInt(Constants.kConfig_FreeAdsRate, 0);
		minFreeAdsRate = NotificationsNorrolinAndroid.preferences.getInt(Constants.kConfig_MinFreeAdsRate, 0);

		Random rand = new Random();
		// Gives the same inclusive min-to-max draw as the server refresh; if max is below min, the
		// default of 1 stays.
		if(freeAdsRate >= minFreeAdsRate){
			rateNotification = rand.nextInt(freeAdsRate - minFreeAdsRate + 1) + minFreeAdsRate;
		}
		if(rate_notificationPopup == 0){
			if(freeAdsRate >= minFreeAdsRate){
				rate_notificationPopup = rand.nextInt((freeAdsRate - minFreeAdsRate + 1) ) + minFreeAdsRate;
			}
		}

		ads = NotificationsNorrolinAndroid.preferences.getInt(Constants.kConfig_EnableAds, 0);
		// Falls back to "", whereas NotificationManager reads the same key with a null fallback.
		udid = NotificationsNorrolinAndroid.preferences.getString(Constants.kGetUDIDData_UDID, "");
		cleverNetAdInfo = "";

		getNotificationFromFile();
	}

	public static void getNotificationFromFile() {
		BufferedReader reader = null;
		try {
			// The file path is /data/data/<package>/notifications.dat.
			reader = new BufferedReader(new FileReader(new File("/data/data/"
					+ NotificationsNorrolinAndroid.mContext.getPackageName() + "/"
					+ Constants.NOTIFICATION_FILE_NAME)));
			// Only the first line is read, so the whole JSON array must sit on one line.
			String line = reader.readLine();

			JSONArray jsonArrNotifications = new JSONArray(line);

			// A missing or unparsable file throws before this point and keeps the old list. A bad
			// element after this point leaves the list holding only the elements before it.
			arrNotifications = new ArrayList<Notification>();
			for (int i = 0; i < jsonArrNotifications.length(); ++i) {
				JSONObject obj = jsonArrNotifications.getJSONObject(i);

				// Unlike the server parse, this one requires AdImage, the number of free-ad days
				// and install status on every element.
				Notification notification = new Notification(
						obj.getString(Constants.kNotification_ID),
						obj.getString(Constants.kNotification_Description),
						obj.getString(Constants.kNotification_Title),
						obj.getString(Constants.kNotification_TryNowText),
						obj.getString(Constants.kNotification_CancelText),
						obj.getString(Constants.kNotification_MaxClick),
						obj.getString(Constants.kNotification_MaxImpression),
						obj.getString(Constants.kNotification_URL),
						obj.getString(Constants.kNotification_AdImage),
						obj.getString(Constants.kNotification_AppId),
						obj.getInt(Constants.kNotification_Type),
						obj.getString(Constants.kNotification_InstalledRewardPoints),
						obj.getInt(Constants.kNotification_NumberDaysFreeAds),
						obj.getInt(Constants.kNotification_InstallStatus));
				arrNotifications.add(notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void incrementNumberOpenApp() {
		Global.indexNotificationPopup++;
		// The counter still grows in memory when no editor exists; it is just not persisted.
		if (NotificationsNorrolinAndroid.editor == null) return;
		NotificationsNorrolinAndroid.editor.putInt(Constants.kConfig_NumberCallShowPopup, Global.indexNotificationPopup);
		NotificationsNorrolinAndroid.editor.commit();

	}

	/**
	 * There is no null check on the editor here, so it must already be set.
	 */
	public static void saveNumberCallShowPopup(int indexOfNoti) {
		Global.indexNotificationPopup = indexOfNoti;
		NotificationsNorrolinAndroid.editor.putInt(Constants.kConfig_NumberCallShowPopup,
				Global.indexNotificationPopup);
		NotificationsNorrolinAndroid.editor.commit();
	}

	public static void saveRateNotificationPopup(int rate) {
		Global.rate_notificationPopup = rate;
		NotificationsNorrolinAndroid.editor.putInt(Constants.kConfig_RateNotificationPopup,
				Global.rate_notificationPopup);
		NotificationsNorrolinAndroid.editor.commit();
	}
}
