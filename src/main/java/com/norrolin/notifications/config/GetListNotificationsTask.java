/*
 * Fetches the notification list off the main thread. On the main thread it then copies settings
 * from Global.config into shared preferences, stores the list in Global.arrNotifications and
 * writes it as a JSON array to notifications.dat in the app's data directory. Both completion
 * delegates are called at the end whether or not a list came back, so both must be set before
 * execute. GetUDIDTask creates and starts this task once it has a device id.
 */
package com.norrolin.notifications.config;

import android.os.AsyncTask;
import android.util.Log;

import com.norrolin.notifications.android.Notification;
import com.norrolin.notifications.data.Global;
import com.norrolin.notifications.interfaces.ICompleteGetListNotifications;
import com.norrolin.notifications.interfaces.ICompleteNotificationsTask;
import com.norrolin.notifications.main.NotificationsNorrolinAndroid;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetListNotificationsTask extends AsyncTask<Void, Void, ArrayList<Notification>> {

    /**
     * Receives onGetNotificationsComplete(0) after the list has been handled, even when the fetch
     * returned null.
     */
    ICompleteNotificationsTask delegate;
    public ICompleteNotificationsTask getDelegate() {
        return delegate;
    }

    public void setDelegate(ICompleteNotificationsTask delegate) {
        this.delegate = delegate;
    }

    /**
     * Receives onComplete just before delegate is called, also whatever the fetch returned.
     */
    ICompleteGetListNotifications delegateGetListNotifications;
    public ICompleteGetListNotifications getDelegateGetListNotifications() {
        return delegateGetListNotifications;
    }

    public void setDelegateGetListNotifications(ICompleteGetListNotifications delegateGetListNotifications) {
        this.delegateGetListNotifications = delegateGetListNotifications;
    }

    @Override
    protected ArrayList<Notification> doInBackground(Void... params) {

        return NotificationManager.getListNotifications();
    }


    @Override
    protected void onPostExecute(ArrayList<Notification> result) {
        super.onPostExecute(result);

        // A null list skips every preference and file update, so Global.arrNotifications and the
        // saved notifications.dat keep their earlier contents.
        if (result != null) {
            // Both rates are saved only when both are non-zero. A config with either rate at 0
            // leaves the previously stored pair unchanged.
            if(Global.config != null && Global.config.getFreeAdsRate() != 0 && Global.config.getMinFreeAdsRate() != 0){
                int freeAdsRate = Global.config.getFreeAdsRate();
                int minFreeAdsRate = Global.config.getMinFreeAdsRate();

                NotificationsNorrolinAndroid.editor.putInt("FreeAdsRate", freeAdsRate);
                NotificationsNorrolinAndroid.editor.commit();

                NotificationsNorrolinAndroid.editor.putInt("MinFreeAdsRate", minFreeAdsRate);
                NotificationsNorrolinAndroid.editor.commit();
            }

            // Ads, ipServer and CostOneDayFreeAd are written whenever a config exists, whatever
            // their values.
            if (Global.config != null) {
                int ads = Global.config.getAds();
                NotificationsNorrolinAndroid.editor.putInt("Ads", ads);
                NotificationsNorrolinAndroid.editor.commit();

                String ipServer = Global.config.getipServer();
                NotificationsNorrolinAndroid.editor.putString("ipServer", ipServer);
                NotificationsNorrolinAndroid.editor.commit();

                String costOneDayFreeAd = Global.config.getCostOneDayFreeAd();
                NotificationsNorrolinAndroid.editor.putString("CostOneDayFreeAd", costOneDayFreeAd);
                NotificationsNorrolinAndroid.editor.commit();
            }

            Global.arrNotifications = result;

            BufferedWriter output = null;
            try {
                // The path is built from the package name under /data/data. A failed createNewFile
                // is only logged, and the FileWriter below still tries to open the same path.
                File file = new File("/data/data/"+NotificationsNorrolinAndroid.mContext.getPackageName()+"/notifications.dat");
                if(!file.exists()){
                    Log.i("", "File notifications.dat chua ton tai");
                    if(file.createNewFile()){
                        Log.i("", "Tao file thanh cong!!!");
                    }
                    else
                    {
                        Log.i("", "Tao file khong thanh cong!!!");
                    }
                }
                // Each notification becomes one JSON object at the same index it has in the list,
                // so an empty list writes [].
                JSONArray arr = new JSONArray();
                for (int i = 0; i < result.size(); i++) {
                    Notification notification = result.get(i);
                    JSONObject jobj = new JSONObject();
                    String description = notification.getkNotification_Description();
                    jobj.put("NotificationId",notification.getkNotification_ID());
                    jobj.put("Description",description);
                    jobj.put("Title",notification.getkNotification_Title());
                    jobj.put("TryNowText",notification.getkNotification_TryNowText());
                    jobj.put("CancelText",notification.getkNotification_CancelText());
                    jobj.put("URL",notification.getkNotification_URL());
                    jobj.put("AdImage",notification.getkNotification_AdImage());
                    jobj.put("MaxImpression",notification.getkNotification_MaxImpression());
                    jobj.put("MaxClick",notification.getkNotification_MaxClick());
                    jobj.put("AppId",notification.getkNotification_AppId());
                    jobj.put("Type",notification.getType());
                    jobj.put("installedRewardPoints",notification.getkNotification_InstalledRewardPoints());
                    jobj.put("numberdaysfreeads",notification.getkNotification_NumberDaysFreeAds());
                    jobj.put("installstatus",notification.getkNotification_InstallStatus());
                    arr.put(i, jobj);
                }
                // FileWriter replaces any earlier contents, so the file holds the latest list. A
                // JSON or I/O exception is printed and stops the write.
                output = new BufferedWriter(new FileWriter(file));
                output.write(arr.toString());
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Closing flushes the buffered text. output stays null when an exception is thrown
                // before the writer is opened.
                if (output != null) {
                    try {
                        output.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // onComplete runs before onGetNotificationsComplete, and both run on every path, including
        // a null result.
        delegateGetListNotifications.onComplete();
        delegate.onGetNotificationsComplete(0);
    }

    /**
     * Returns an int from min to max inclusive. For example, min 3 and max 5 give range 3,
     * fraction 0, 1 or 2, and a result of 3 to 5.
     */
    public static int getRandomNumber(final int min, final int max, final Random rand) {
        if (min > max) {
            throw new IllegalArgumentException("Start cannot exceed End.");
        }
        // Long arithmetic keeps the range exact even for Integer.MIN_VALUE to Integer.MAX_VALUE,
        // where int would overflow. nextDouble is below 1, so fraction stays below range.
        final long range = (long)max-(long)min + 1;
        final long fraction = (long)(range * rand.nextDouble());
        return (int)(fraction + min);
    }
}
