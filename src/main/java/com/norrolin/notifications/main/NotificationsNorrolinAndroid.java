/*
 * Drives an in-app notification and reward feature. The constructor fills shared static state and
 * starts a background task that fetches a UDID or the notification list; the task is given this
 * object as its list delegate, which leads to onComplete, where the popup rate is set and a first
 * popup is tried. Random notifications are drawn from Global.arrNotifications, skipping app-type
 * entries whose package is already installed, and are shown only on every rate-th call, counted in
 * Global index fields. Reward lists compare installed packages with two JSON lists, clicked apps
 * and apps flagged free of ads, each stored both in the app's data directory and under an external
 * storage folder, with the internal copy read first. Two AsyncTasks fetch ad text off the main
 * thread and fill a notification or the popup when they finish.
 */
package com.norrolin.notifications.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.norrolin.notifications.android.Notification;
import com.norrolin.notifications.android.NotificationPopup;
import com.norrolin.notifications.config.AppVersionTask;
import com.norrolin.notifications.config.GetListNotificationsTask;
import com.norrolin.notifications.config.GetUDIDTask;
import com.norrolin.notifications.config.NotificationManager;
import com.norrolin.notifications.data.AppIdClicked;
import com.norrolin.notifications.data.Constants;
import com.norrolin.notifications.data.FreeAdsApp;
import com.norrolin.notifications.data.Global;
import com.norrolin.notifications.interfaces.ICompleteGetListNotifications;
import com.norrolin.notifications.interfaces.ICompleteGetRandomNotification;
import com.norrolin.notifications.interfaces.ICompleteNotificationsTask;
import com.norrolin.notifications.utils.ResourceManager;
import com.norrolin.notifications.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ICompleteGetListNotifications itself, so the fetch tasks started in the constructor
 * call back into this instance's onComplete.
 */
public class NotificationsNorrolinAndroid implements
		ICompleteGetListNotifications {

	/**
	 * Created lazily by showNotifications and reused for every later notification; null until a
	 * notification first passes the click check.
	 */
	public NotificationPopup notificationPopup;
	/**
	 * Folder on external storage named after the package, set in the constructor and used by every
	 * sdcard read and write below.
	 */
	public static String path_sdcard;
	/**
	 * Static, so the static helpers such as getAppVersionFromFile work only after a constructor
	 * has run; each new instance replaces it.
	 */
	public static Context mContext;
	public Activity activity;
	ICompleteNotificationsTask delegate;
	ICompleteGetRandomNotification delegateNotifi;
	ICompleteGetListNotifications delegateGetList;
	/**
	 * Static and overwritten by each constructor; holds an int per notification ID that is
	 * compared with that notification's max-click value, plus the saved popup rate.
	 */
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;
	public View main;
	/**
	 * ipServer and costOneDayFreeAd are filled from preferences in onComplete, not in the
	 * constructor.
	 */
	public static String ipServer;
	public static int costOneDayFreeAd;
	public static String key_zoneid_clevernet;
	
	public static String TAG = "NotificationsAndroidNorrolin";

	/**
	 * Order matters: mContext and the preferences must be stored before Global and ResourceManager
	 * are initialised and before any task starts, since the file helpers and onComplete read these
	 * statics. The list fetch runs asynchronously, while the app version check below runs at once
	 * on the calling thread.
	 */
	public NotificationsNorrolinAndroid(Context context, Activity activity,
			SharedPreferences preferences,
			SharedPreferences.Editor editor,
			ICompleteNotificationsTask delegate, View _main,
			ICompleteGetRandomNotification _delegateNotifi, String _key_zoneid_clevernet) {
		mContext = context;
		this.activity = activity;
		NotificationsNorrolinAndroid.preferences = preferences;
		NotificationsNorrolinAndroid.editor = editor;
		this.delegate = delegate;
		this.delegateNotifi = _delegateNotifi;
		this.main = _main;
		key_zoneid_clevernet = _key_zoneid_clevernet;
		delegateGetList  = this;
		// External storage root plus the package name, e.g. root /storage/emulated/0 and package
		// a.b give /storage/emulated/0/a.b.
		path_sdcard = Environment.getExternalStorageDirectory() + "/"
				+ mContext.getPackageName();
		
		// Khoi tao cac bien toan cuc
		Global.initGlobalVariables(mContext);
		
		// Khoi tao cac bien tai nguyen
		ResourceManager.initResource(mContext);
		
		Log.i(TAG, "Global.indexNotificationPopup: " + Global.indexNotificationPopup);
		Log.i(TAG, "Global.rate_notificationPopup: " + Global.rate_notificationPopup);

		// Kiem tra UDID, va lay ve danh sach Notifications
		if (Global.udid == null || Global.udid.equals(""))
		{
			GetUDIDTask getUDIDtask = new GetUDIDTask();
			getUDIDtask.setDelegate(delegate);
			getUDIDtask.setDelegateGetListNotifications(delegateGetList);
			getUDIDtask.execute();
		}
		else
		{
			GetListNotificationsTask getListNotificationsTask = new GetListNotificationsTask();
			getListNotificationsTask.setDelegate(delegate);
			getListNotificationsTask.setDelegateGetListNotifications(delegateGetList);
			getListNotificationsTask.execute();
		}
		
		// Kiem tra neu nguoi dung cap nhat ung dung len phien ban moi, 
		// thi gui notifyAppVersion len server
		String savedVersion = getAppVersionFromFile();
		String currentVersion = ResourceManager.appversion; 
		// A null savedVersion means appversion.dat could not be read. That is reported to
		// AppVersionTask as check 0, and a mismatched version as check 1.
		if (savedVersion == null || !savedVersion.equals(currentVersion))
		{
			// The new version is written before the task starts, so a later launch with the same
			// version finds a match and skips the report.
			writeAppVersion(currentVersion);
			// check = 0: khong tim thay file appversion.dat, check = 1: tim thay file
			int check = 0;
			if (savedVersion != null)
			{
				check = 1;
			}
			AppVersionTask task = new AppVersionTask();
			task.execute(check);
		}
	}

	/**
	 * Overwrites appversion.dat in the app's data directory with the value alone, with no trailing
	 * newline, so readLine in getAppVersionFromFile returns it unchanged. Failures are only
	 * printed; nothing is thrown.
	 */
	public void writeAppVersion(String value) 
	{
		FileWriter fstream = null;
		BufferedWriter out = null;
		
		try 
		{
			File f = new File("/data/data/" + mContext.getPackageName() + "/"
					+ "appversion.dat");

			// The result of createNewFile is only logged; FileWriter below creates the file anyway
			// when it is missing.
			if (!f.exists()) 
			{
				Log.i("", "File appversion.dat chua ton tai");
				boolean check = f.createNewFile();
				if (check) 
				{
					Log.i("", "Tao file thanh cong!!!");
				} 
				else 
				{
					Log.i("", "Tao file khong thanh cong!!!");
				}
			}
			fstream = new FileWriter(f);
			out = new BufferedWriter(fstream);
			out.write(value);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			// Closing the BufferedWriter flushes it and also closes fstream, so the text reaches
			// the file only here.
			try 
			{
				if (out != null) 
				{
					out.close();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the first line of appversion.dat, or null when the file is missing or cannot be
	 * read. It is static but depends on mContext having been set by a constructor.
	 */
	public static String getAppVersionFromFile() 
	{
		BufferedReader in = null;
		
		try 
		{
			in = new BufferedReader(new FileReader(new File("/data/data/"
					+ mContext.getPackageName() + "/" + "appversion.dat")));
			// The return value is fixed before the finally block closes the reader.
			return in.readLine();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			try 
			{
				if (in != null) 
				{
					in.close();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	

	/**
	 * Draws random entries from a copy of Global.arrNotifications, so removals never touch the
	 * shared list. App-type entries whose package is installed are dropped and another draw is
	 * made. The loop allows at most one draw per entry, so when every entry is an installed app
	 * nothing is shown.
	 */
	public void showRandomNotification(View view) 
	{
		if (view == null) return;
		
		Log.i(TAG, "showRandomNotification");
		
		// Khong hien quang cao notifi, config tu server
		if (Global.ads != 1)
		{
			Log.i(TAG, "khong hien quang cao notifi, config tu server");
			return;
		}
		
		if (Global.arrNotifications == null || Global.arrNotifications.size() < 1) 
		{
			
			Log.i(TAG, "Global.arrNotifications null || <1");
			return;
		}

		ArrayList<Notification> listNotifications = new ArrayList<Notification>();
		listNotifications.addAll(Global.arrNotifications);
		int totalNotification = listNotifications.size();
		Log.i(TAG, "...totalNotification: " + totalNotification);
		Random r = new Random();
		for (int i = 0; i < Global.arrNotifications.size(); i++) 
		{
			// Example: with three entries where index 1 is an installed app, drawing 1 removes it
			// and the next draw is nextInt(2) over the two left.
			int index = r.nextInt(listNotifications.size());
			Notification notification = listNotifications.get(index);
			
			if (notification.getType() != Constants.NOTIFICATION_TYPE_APP) // notification khong phai mua app
			{
				showNotifications(notification, view);
				break;
			} 
			else 
			{
				if (!appInstalledOrNot(notification.getkNotification_AppId())) 
				{
					showNotifications(notification, view);
					break;
				} 
				else 
				{
					 listNotifications.remove(index);
				}
			}
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package, and that is the only
	 * case that returns false.
	 */
	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = mContext.getPackageManager();
		boolean appInstalled = true;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * Acts only while the stored click count for this notification ID is below its max-click
	 * value, which is parsed from a string; a non-numeric value throws NumberFormatException. The
	 * popup content is refreshed on every accepted call, but the popup is shown only when
	 * indexNotificationPopup is a non-zero multiple of rate_notificationPopup.
	 */
	public void showNotifications(Notification notification, View view) 
	{
		if (notification == null) return;
		
		if (preferences.getInt(notification.getkNotification_ID(), 0) < Integer.parseInt(notification.getkNotification_MaxClick())) 
		{
			if (notificationPopup == null) 
			{
				// Width below height: the two size values passed are the screen width and half of
				// it, e.g. 720x1280 gives 720 and 360. Otherwise they are the screen height plus
				// the status bar height, and half the screen height.
				if (ResourceManager.getInstance().screenWidth < ResourceManager.getInstance().screenHeight) 
				{
					notificationPopup = new NotificationPopup(mContext, ResourceManager.getInstance().screenWidth, ResourceManager.getInstance().screenWidth / 2, view);
				} 
				else 
				{
					notificationPopup = new NotificationPopup(mContext, ResourceManager.getInstance().screenHeight + ResourceManager.getInstance().statusbarHeight, ResourceManager.getInstance().screenHeight / 2, view);
				}
			}
			notificationPopup.setmNotification(notification);
			notificationPopup.displayContent();
			
			Log.i(TAG, "...indexNotificationPopup: " + Global.indexNotificationPopup);
			Log.i(TAG, "...rate_notificationPopup: " + Global.rate_notificationPopup);
			
			// Example with rate 6: calls at index 1 to 5 only increment; at index 6 a new rate is
			// drawn, the popup is shown, and the index ends at 1 again.
			if (Global.indexNotificationPopup % Global.rate_notificationPopup == 0) 
			{
				Random r = new Random();
				// Khong dung thong so server tra ve thi se mac dinh du lieu
				if (Global.freeAdsRate == 0 || Global.minFreeAdsRate == 0 || Global.freeAdsRate < Global.minFreeAdsRate) 
				{
					Global.rate_notificationPopup = 6;
				} 
				else 
				{
					// This draws a value in [minFreeAdsRate, freeAdsRate]. With min 3 and max 8 it
					// is nextInt(6) + 3, giving 3..8.
					Global.rate_notificationPopup = r.nextInt(Global.freeAdsRate - Global.minFreeAdsRate + 1) + Global.minFreeAdsRate;
				}
				// An index of zero only advances the counter to 1 and saves the newly drawn rate,
				// without showing anything.
				if (Global.indexNotificationPopup == 0) 
				{
					Global.indexNotificationPopup++;
					Global.saveRateNotificationPopup(Global.rate_notificationPopup);
					Global.saveNumberCallShowPopup(Global.indexNotificationPopup);
					return;
				}
				
				// Resetting to 0 here and incrementing below leaves the index at 1 after a show,
				// so with a newly drawn rate of 6 the sixth following call shows again.
				Global.indexNotificationPopup = 0;
				Global.saveRateNotificationPopup(Global.rate_notificationPopup);
				Global.saveNumberCallShowPopup(Global.indexNotificationPopup);
				
				// Entries of type NOTIFICATION_TYPE_CLEVERNET load their text off the main thread
				// and are shown from onPostExecute; other types show the content prepared above at
				// once.
				if(notification.getType() == Constants.NOTIFICATION_TYPE_CLEVERNET)
				{
					showCleverNetAdInfoTask task = new showCleverNetAdInfoTask();
					task.execute();
				}
				else
				{
					notificationPopup.show();
				}
			}
			// Runs for every accepted call that did not return early, and both the counter and the
			// rate are passed to Global's save methods each time.
			Global.indexNotificationPopup++;
			Global.saveRateNotificationPopup(Global.rate_notificationPopup);
			Global.saveNumberCallShowPopup(Global.indexNotificationPopup);
		}
	}

	/**
	 * Uses the same random pick as showRandomNotification but needs no view, handing the chosen
	 * entry to checkGetRandomNotifications, which may deliver it to delegateNotifi.
	 */
	public void getRandomNotification() 
	{
		// Khong hien quang cao notifi, config tu server
		if (Global.ads != 1) return;
		
		if (Global.arrNotifications == null || Global.arrNotifications.size() < 1) return;

		ArrayList<Notification> listNotifications = new ArrayList<Notification>();
		listNotifications.addAll(Global.arrNotifications);
		Random r = new Random();
		for (int i = 0; i < Global.arrNotifications.size(); i++) 
		{
			int index = r.nextInt(listNotifications.size());
			Notification notification = listNotifications.get(index);
			if (notification.getType() == Constants.NOTIFICATION_TYPE_APP) 
			{
				if (appInstalledOrNot(notification.getkNotification_AppId())) 
				{
					listNotifications.remove(index);
				} 
				else 
				{
					checkGetRandomNotifications(notification);
					break;
				}
			} 
			else 
			{
				checkGetRandomNotifications(notification);
				break;
			}
		}
	}

	/**
	 * Same click check and counting cycle as showNotifications, but on indexNotification and
	 * rateNotification, which stay in Global fields and are not passed to any save method.
	 */
	public void checkGetRandomNotifications(Notification notification) 
	{
		if (notification == null) return;
		
		if (preferences.getInt(notification.getkNotification_ID(), 0) < Integer.parseInt(notification.getkNotification_MaxClick())) 
		{
			Log.i(TAG, "...indexNotification: " + Global.indexNotification);
			Log.i(TAG, "...rateNotification: " + Global.rateNotification);
			
			if (Global.indexNotification % Global.rateNotification == 0) 
			{
				Random r = new Random();
				if (Global.freeAdsRate == 0 || Global.minFreeAdsRate == 0) 
				{
					Global.rateNotification = 6;
				} 
				else 
				{
					// Same inclusive draw as in showNotifications, giving a value from
					// minFreeAdsRate to freeAdsRate.
					Global.rateNotification = r.nextInt(Global.freeAdsRate - Global.minFreeAdsRate + 1) + Global.minFreeAdsRate;
					Log.i(TAG,"rate_notification lan 1: "+Global.rateNotification);
				}
				if (Global.indexNotification == 0) 
				{
					Global.indexNotification++;
					return;
				}

				Global.indexNotification = 0;

				// notification duoc phep hien thi
				if(notification.getType() == Constants.NOTIFICATION_TYPE_CLEVERNET)
				{
					getCleverNetAdInfoTask task = new getCleverNetAdInfoTask();
					task.execute(notification);
				}
				else
				{
					delegateNotifi.icompleteGetRandomNotification(notification);
				}
			}
			Global.indexNotification++;
		}
	}

	/**
	 * Returns the shared list itself, so changes made by a caller are seen by every other reader.
	 */
	public ArrayList<Notification> getListNotifications() {
		return Global.arrNotifications;
	}

	/**
	 * Sets an install status on each entry with positive installed-reward points, in place in
	 * Global.arrNotifications. Not installed: free-ads flag 0 gives 0, any other flag gives 2, and
	 * an empty free-ads list gives 0. Installed: flag 0 gives 3, any other flag gives 1, and
	 * unlisted or an empty list gives 1. A not-installed app missing from a non-empty list keeps
	 * its previous status.
	 */
	public ArrayList<Notification> getListAppDownloadForReward() 
	{
		Log.i("Notifi", "...getListAppDownloadForReward..:");
		ArrayList<Notification> notifications = new ArrayList<Notification>();
		ArrayList<FreeAdsApp> listAppIsFreeAds = getAppInstalled();
		for (int i = 0; i < Global.arrNotifications.size(); i++) 
		{
			// Reward points are stored as strings; parseInt throws on a non-numeric value, which
			// ends the whole call.
			if((Integer.parseInt(Global.arrNotifications.get(i).getkNotification_InstalledRewardPoints())) > 0)
			{
				String appid = Global.arrNotifications.get(i).getkNotification_AppId();
				
				if (!appInstalledOrNot(appid)) 
				{
					if (listAppIsFreeAds.size() != 0) {
						for (int j = 0; j < listAppIsFreeAds.size(); j++) {
							if (listAppIsFreeAds.get(j).getAppId().equals(appid)) {
								if (listAppIsFreeAds.get(j).getFreeAds() == 0)
									Global.arrNotifications.get(i).setkNotification_InstallStatus(0);
								else
									Global.arrNotifications.get(i).setkNotification_InstallStatus(2);
							}
						}
					} 
					else 
					{
						Global.arrNotifications.get(i).setkNotification_InstallStatus(0);
					}
				} 
				else 
				{
					if (listAppIsFreeAds.size() != 0) 
					{
						boolean check = false;
						for (int j = 0; j < listAppIsFreeAds.size(); j++) 
						{
							if (listAppIsFreeAds.get(j).getAppId().equals(appid)) 
							{
								if (listAppIsFreeAds.get(j).getFreeAds() == 0)
									Global.arrNotifications.get(i).setkNotification_InstallStatus(3);
								else
									Global.arrNotifications.get(i).setkNotification_InstallStatus(1);
								check = true;
							}
						}
						if (check == false)
							Global.arrNotifications.get(i).setkNotification_InstallStatus(1);
					} 
					else 
					{
						Global.arrNotifications.get(i).setkNotification_InstallStatus(1);
					}
				}
			}
			
		}
		// A second pass collects the entries, so the returned list holds the same objects that
		// were just updated in Global.arrNotifications.
		for (int i = 0; i < Global.arrNotifications.size(); i++) 
		{
			if((Integer.parseInt(Global.arrNotifications.get(i).getkNotification_InstalledRewardPoints())) > 0)
			{
				notifications.add(Global.arrNotifications.get(i));
			}
		}
		Log.i("Notifi", "arrNotifications");
		for (int i = 0; i < notifications.size(); i++) 
		{
			Log.i("Notifi", "app: "+ notifications.get(i).getkNotification_AppId() + ", status: " + notifications.get(i).getkNotification_InstallStatus());
		}
		return notifications;
	}

	/**
	 * Turns clicks into rewards. For each reward entry whose app ID is in the clicked list: an
	 * installed app not yet in the free-ads list is added there with flag 1, returned as newly
	 * downloaded, and dropped from the clicked list. An installed app already listed is only
	 * dropped from the clicked list. An app that is no longer installed but is listed gets flag 2.
	 * Both lists are then written back to both locations.
	 */
	public ArrayList<Notification> checkAppInstalledForReward() 
	{
		Log.i("Notifi", "checkAppInstalledForReward: ");
		ArrayList<Notification> listDownloaded = new ArrayList<Notification>();
		ArrayList<FreeAdsApp> listAppIsFreeAds = getAppInstalled(); // doc tu bo nho
		ArrayList<AppIdClicked> listAppIdClicked = getAppClicked(); // lấy tu bo nho
		// Reading the lists a second time gives separate copies, so membership checks use the
		// lists as they were on entry while all changes go to the New copies that are written out.
		ArrayList<FreeAdsApp> listAppIsFreeAdsNew = getAppInstalled();
		ArrayList<AppIdClicked> listAppIdClickedNew = getAppClicked();
		for (int i = 0; i < Global.arrNotifications.size(); i++) 
		{
			if((Integer.valueOf(Global.arrNotifications.get(i).getkNotification_InstalledRewardPoints())) > 0)
			{
				String appid = Global.arrNotifications.get(i).getkNotification_AppId();
				for (int j = 0; j < listAppIdClicked.size(); j++) 
				{
					if (listAppIdClicked.get(j).getAppId().equals(appid)) 
					{
						
						if (appInstalledOrNot(appid)) 
						{
							
							if (listAppIsFreeAds != null) 
							{
								boolean check = false;
								for (int k = 0; k < listAppIsFreeAds.size(); k++) 
								{
									if (listAppIsFreeAds.get(k).getAppId().equals(appid)) 
									{
										check = true;
									}
								}
								if (check == false) 
								{
									FreeAdsApp freeApp = new FreeAdsApp();
									freeApp.setAppId(appid);
									freeApp.setFreeAds(1);
									listAppIsFreeAdsNew.add(freeApp); // cho moi den list freeads
									listDownloaded.add(Global.arrNotifications.get(i)); // cho moi den list download
									// Only the first matching click is removed, then the loop
									// stops.
									for (int m = 0; m < listAppIdClickedNew.size(); m++) 
									{
										if (listAppIdClickedNew.get(m).getAppId().equals(appid)) 
										{
											listAppIdClickedNew.remove(m);
											break;
										}
									}
								} 
								else 
								{
									for (int m = 0; m < listAppIdClickedNew.size(); m++) 
									{
										if (listAppIdClickedNew.get(m).getAppId().equals(appid)) 
										{ 
											listAppIdClickedNew.remove(m);
											break;
										}
									}
								}
								
							}
						} 
						else 
						{
							if (listAppIsFreeAds != null) 
							{
								boolean check = false;
								for (int k = 0; k < listAppIsFreeAds.size(); k++) 
								{
									if (listAppIsFreeAds.get(k).getAppId().equals(appid)) 
									{
										check = true;
										break;
									}
								}
								if (check) 
								{
									for (int m = 0; m < listAppIsFreeAdsNew.size(); m++) 
									{
										if (listAppIsFreeAdsNew.get(m).getAppId().equals(appid)) 
										{
											// Every matching entry in the copy is flagged 2, not
											// just the first.
											listAppIsFreeAdsNew.get(m).setFreeAds(2);
										}
									}
								}
							}
						}
					}
				}
				
			}
			
		}
		
		// The sdcard and internal copies are rewritten together, so the fallback reads in
		// getAppInstalled and getAppClicked see the same data.
		writeObjectToSdcard(listAppIsFreeAdsNew, ".appinstalledsdcard.dat");
		writeObjectToAppCache(listAppIsFreeAdsNew, "appinstalledcache.dat");
		writeAppsClickedToSdcard(listAppIdClickedNew, ".appclickedsdcard.dat");
		writeAppsClickedToAppCache(listAppIdClickedNew, "appclickedcache.dat");

		
		for(int k=0; k< listDownloaded.size(); k++){
			Log.i("Notifi", "appId: "+listDownloaded.get(k).getkNotification_AppId());
		}
		return listDownloaded;
	}

	// Ghi danh sach app free ads
	private void writeObjectToSdcard(ArrayList<FreeAdsApp> ob, String _path) {
		// Serialises each FreeAdsApp as an object with keys appid and isfreeads, e.g.
		// [{"appid":"a.b","isfreeads":1}], after creating the folder if needed. Any failure is
		// printed and swallowed.
		try {

			File dir = new File(path_sdcard + "/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String path = path_sdcard + "/" + _path;
			JSONArray jArr = new JSONArray();
			for (int i = 0; i < ob.size(); i++) {

				JSONObject jObj = new JSONObject();

				FreeAdsApp u = ob.get(i);

				jObj.put("appid", u.getAppId());
				jObj.put("isfreeads", u.getFreeAds());

				jArr.put(i, jObj);
			}
			String json = jArr.toString();
			byte[] b = json.getBytes();

			writeFile(b, path);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns an empty list when the file is missing; on malformed JSON or a missing key it
	 * returns the entries parsed before the error.
	 */
	private ArrayList<FreeAdsApp> getObjectFromSdcard(String _path) {
		ArrayList<FreeAdsApp> ret = new ArrayList<FreeAdsApp>();
		String path = path_sdcard + "/" + _path;

		File f = new File(path);
		if (f.exists()) {
			try {
				byte[] data = readFileFromSdcard(path);

				JSONArray jArr = new JSONArray(new String(data));
				for (int i = 0; i < jArr.length(); i++) {

					JSONObject jObj = jArr.getJSONObject(i);
					FreeAdsApp u = new FreeAdsApp();

					u.setAppId(jObj.getString("appid"));
					u.setFreeAds(jObj.getInt("isfreeads"));

					ret.add(u);
				}

			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Writes the same JSON as writeObjectToSdcard, but to a file in the app's data directory.
	 * JSONArray.toString produces a single line, so getObjectFromAppCache can read it back with
	 * one readLine.
	 */
	private void writeObjectToAppCache(ArrayList<FreeAdsApp> ob, String _path) {
		FileWriter fstream = null;
		BufferedWriter out = null;

		try {
			File f = new File("/data/data/" + mContext.getPackageName() + "/"
					+ _path);

			if (!f.exists()) {
				boolean check = f.createNewFile();
				if (check) {
					Log.i("", "Tao file thanh cong!!!");
				} else {
					Log.i("", "Tao file khong thanh cong!!!");
				}
			}

			JSONArray jArr = new JSONArray();
			for (int i = 0; i < ob.size(); i++) {
				JSONObject jObj = new JSONObject();

				FreeAdsApp u = ob.get(i);
				jObj.put("appid", u.getAppId());
				jObj.put("isfreeads", u.getFreeAds());

				jArr.put(i, jObj);
			}

			String json = jArr.toString();

			fstream = new FileWriter(f);
			out = new BufferedWriter(fstream);
			out.write(json);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * A missing file gives an empty list. For an empty file readLine returns null and parsing
	 * fails; the exception is caught, so that case also gives an empty list.
	 */
	private ArrayList<FreeAdsApp> getObjectFromAppCache(String _path) {
		ArrayList<FreeAdsApp> ret = new ArrayList<FreeAdsApp>();

		BufferedReader in = null;

		try {
			File f = new File("/data/data/" + mContext.getPackageName() + "/"
					+ _path);

			if (!f.exists())
				return ret;

			in = new BufferedReader(new FileReader(f));

			String json = in.readLine();

			JSONArray jArr = new JSONArray(json);
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				FreeAdsApp u = new FreeAdsApp();
				u.setAppId(jObj.getString("appid"));
				u.setFreeAds(jObj.getInt("isfreeads"));

				ret.add(u);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * The internal copy wins, and the sdcard copy is read only when the internal one yields no
	 * entries. An internal file holding an empty array therefore also falls back to the sdcard
	 * copy.
	 */
	private ArrayList<FreeAdsApp> getAppInstalled() {
		ArrayList<FreeAdsApp> listApp = new ArrayList<FreeAdsApp>();
		listApp.addAll(getObjectFromAppCache("appinstalledcache.dat"));
		if (listApp.size() == 0) {
			Log.i("Notifi", "doc tu the nho");
			listApp.addAll(getObjectFromSdcard(".appinstalledsdcard.dat"));
		}
		return listApp;
	}

	/**
	 * Adds appid to the clicked list only once; a repeated ID changes nothing and skips both
	 * writes. The stored list is what checkAppInstalledForReward later matches against.
	 */
	public void setAppClicked(String appid) {
		ArrayList<AppIdClicked> listApp = new ArrayList<AppIdClicked>();
		listApp.addAll(getAppClicked());
		AppIdClicked app = new AppIdClicked();
		app.setAppId(appid);
		boolean check = false;
		for (int i = 0; i < listApp.size(); i++) {
			if (listApp.get(i).getAppId().equals(appid)) {
				check = true;
				break;
			}
		}
		if(check == false){
			listApp.add(app);

			writeAppsClickedToSdcard(listApp, ".appclickedsdcard.dat");
			writeAppsClickedToAppCache(listApp, "appclickedcache.dat");
		}
	}

	/**
	 * Reads the internal clicked list, where each element is an object with the key appIdClicked;
	 * a missing or unparsable file gives an empty or partial list.
	 */
	private ArrayList<AppIdClicked> getAppsClickedFromAppCache(String _path) {
		ArrayList<AppIdClicked> ret = new ArrayList<AppIdClicked>();

		BufferedReader in = null;

		try {
			File f = new File("/data/data/" + "/" + mContext.getPackageName()
					+ "/" + _path);

			if (!f.exists())
				return ret;

			in = new BufferedReader(new FileReader(f));

			String json = in.readLine();

			JSONArray jArr = new JSONArray(json);
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);

				AppIdClicked u = new AppIdClicked();
				u.setAppId(jObj.getString("appIdClicked"));

				ret.add(u);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Writes the clicked list as one JSON line, e.g. [{"appIdClicked":"a.b"}], to a file in the
	 * app's data directory.
	 */
	private void writeAppsClickedToAppCache(ArrayList<AppIdClicked> ob,
			String _path) {
		FileWriter fstream = null;
		BufferedWriter out = null;

		try {
			File f = new File("/data/data/" + mContext.getPackageName() + "/"
					+ _path);

			if (!f.exists()) {
				boolean check = f.createNewFile();
				if (check) {
					Log.i("", "Tao file thanh cong!!!");
				} else {
					Log.i("", "Tao file khong thanh cong!!!");
				}
			}

			JSONArray jArr = new JSONArray();
			for (int i = 0; i < ob.size(); i++) {
				JSONObject jObj = new JSONObject();

				AppIdClicked u = ob.get(i);

				jObj.put("appIdClicked", u.getAppId());

				jArr.put(i, jObj);
			}

			String json = jArr.toString();

			fstream = new FileWriter(f);
			out = new BufferedWriter(fstream);
			out.write(json);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Writes the same JSON as the internal copy, under path_sdcard, after making sure the folder
	 * exists.
	 */
	private void writeAppsClickedToSdcard(ArrayList<AppIdClicked> ob,
			String _path) {
		try {

			File dir = new File(path_sdcard + "/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String path = path_sdcard + "/" + _path;
			JSONArray jArr = new JSONArray();
			for (int i = 0; i < ob.size(); i++) {

				JSONObject jObj = new JSONObject();

				AppIdClicked u = ob.get(i);

				jObj.put("appIdClicked", u.getAppId());

				jArr.put(i, jObj);
			}
			String json = jArr.toString();
			byte[] b = json.getBytes();

			writeFile(b, path);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * A missing file gives an empty list; a parse error keeps the entries read before it.
	 */
	private ArrayList<AppIdClicked> getAppsClickedFromSdcard(String _path) {
		ArrayList<AppIdClicked> ret = new ArrayList<AppIdClicked>();
		String path = path_sdcard + "/" + _path;
		File f = new File(path);
		if (f.exists()) {
			byte[] data = readFileFromSdcard(path);
			try {

				JSONArray jArr = new JSONArray(new String(data));
				for (int i = 0; i < jArr.length(); i++) {

					JSONObject jObj = jArr.getJSONObject(i);

					AppIdClicked u = new AppIdClicked();
					u.setAppId(jObj.getString("appIdClicked"));
					ret.add(u);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Same fallback rule as getAppInstalled: the sdcard copy is read only when the internal list
	 * is empty.
	 */
	private ArrayList<AppIdClicked> getAppClicked() {
		ArrayList<AppIdClicked> listApp = new ArrayList<AppIdClicked>();
		listApp.addAll(getAppsClickedFromAppCache("appclickedcache.dat"));
		if (listApp.size() == 0) {
			Log.i("Notifi", "doc tu the nho");
			listApp.addAll(getAppsClickedFromSdcard(".appclickedsdcard.dat"));
		}
		return listApp;
	}

	/**
	 * Replaces any existing file with the full byte array, logging the content first. IOExceptions
	 * propagate to the caller; both sdcard writers catch them.
	 */
	public static void writeFile(byte[] b, String fileName) throws IOException {
		Log.i("Notifi", "write:" + new String(b));
		FileOutputStream out = new FileOutputStream(fileName);
		out.write(b, 0, b.length);
		out.flush();
		out.close();
	}

	/**
	 * Sizes the buffer from File.length and reads into it once. Errors are printed and the buffer
	 * is still returned.
	 */
	public static byte[] readFileFromSdcard(String fileName) {
		File file = new File(fileName);
		byte[] buffer = new byte[(int) file.length()];
		try {
			FileInputStream fi = new FileInputStream(file);
			fi.read(buffer);
			fi.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Fetches ad text off the main thread. onPostExecute, which runs on the main thread, then
	 * overwrites the notification's URL, title and description and hands it to delegateNotifi. The
	 * notification is kept in a field because onPostExecute receives only the result.
	 */
	private class getCleverNetAdInfoTask extends
			AsyncTask<Notification, Void, JSONObject> {
		Notification notification;

		@Override
		protected JSONObject doInBackground(Notification... _notification) {
			notification = _notification[0];
			return NotificationManager.getCleverNETAdInfo(mContext);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			
			// A null result drops the notification without delivery. A missing key throws
			// JSONException, caught below, before the delegate is called.
			if (result == null) return;
			try {
				String title = result.getString("title");
				String des = result.getString("content");
				String url = result.getString("link");

				notification.setkNotification_URL(url);
				notification.setkNotification_Title(title);
				notification.setkNotification_Description(des);
				
				delegateNotifi.icompleteGetRandomNotification(notification);
				
				// Keeps the text after the first zoneid= in the link, e.g. a link ending
				// zoneid=42&x=1 gives 42&x=1. A link without zoneid= throws
				// ArrayIndexOutOfBoundsException, caught below, after the delegate has already
				// run.
				Global.cleverNetAdInfo = url.split("zoneid=")[1];
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches ad text for the shared popup and shows it once loaded; showNotifications starts it
	 * instead of calling show itself for this type.
	 */
	private class showCleverNetAdInfoTask extends AsyncTask<Void, Void, JSONObject>{
		@Override
		protected JSONObject doInBackground(Void... argv) {
			return NotificationManager.getCleverNETAdInfo(mContext);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			
			if (result == null) return;
			try {
				String title = result.getString("title");
				String des = result.getString("content");
				String url = result.getString("link");
				// Content is set before show, so the popup opens with the fetched text instead of
				// the notification's own.
				notificationPopup.displayContentCleverNetAdInfo(title, des, url);
				
				notificationPopup.show();
				
				Global.cleverNetAdInfo = url.split("zoneid=")[1];
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reached through delegateGetList when a fetch task completes. Restores the popup rate from
	 * preferences; when the stored rate is 0 or absent, a new one is drawn and committed before
	 * any popup is tried.
	 */
	@Override
	public void onComplete() {
		
		Global.rate_notificationPopup = preferences.getInt("RateNotificationPopup", 0);
		
		if (Global.rate_notificationPopup == 0)
		{
			int maxRate = Global.freeAdsRate;
			// Without usable rates from the server, the default of showNotifications.
			Global.rate_notificationPopup = Global.freeAdsRate == 0 || Global.minFreeAdsRate == 0 ? 6
					: Utils.getRandomNumber(Global.minFreeAdsRate, maxRate, new Random());
			editor.putInt("RateNotificationPopup", Global.rate_notificationPopup);
			editor.commit();
		}
		
		// A first popup is tried only when a view was passed to the constructor.
		if (main != null)
			showRandomNotification(main);

		// Khoi tao gia tri ban dau
		ipServer = preferences.getString("ipServer", "");
		// An empty stored cost falls back to 100; any other non-numeric text throws
		// NumberFormatException.
		String temp = preferences.getString("CostOneDayFreeAd", "");
		costOneDayFreeAd = Integer.parseInt(temp.equals("")? "100" : temp);
	}
	
	/**
	 * Returns the shared popup, which showCleverNetAdInfoTask also fills and shows.
	 */
	public NotificationPopup getNotificationPopup()
	{
		return notificationPopup;
	}
}
