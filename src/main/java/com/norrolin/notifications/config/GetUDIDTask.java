/*
 * Fetches a device id in the background and stores it in Global.udid, and also in shared
 * preferences when it is non-empty. It then starts a GetListNotificationsTask with this task's two
 * delegates, so the id step comes before the list fetch and the delegates must be set before
 * execute.
 */
package com.norrolin.notifications.config;

import android.os.AsyncTask;

import com.norrolin.notifications.data.Global;
import com.norrolin.notifications.interfaces.ICompleteGetListNotifications;
import com.norrolin.notifications.interfaces.ICompleteNotificationsTask;
import com.norrolin.notifications.main.NotificationsNorrolinAndroid;

public class GetUDIDTask extends AsyncTask<Void, Void, String> {

    ICompleteNotificationsTask delegate;
    public ICompleteNotificationsTask getDelegate() {
        return delegate;
    }

    public void setDelegate(ICompleteNotificationsTask delegate) {
        this.delegate = delegate;
    }

    ICompleteGetListNotifications delegateGetListNotifications;
    public ICompleteGetListNotifications getDelegateGetListNotifications() {
        return delegateGetListNotifications;
    }

    public void setDelegateGetListNotifications(ICompleteGetListNotifications delegateGetListNotifications) {
        this.delegateGetListNotifications = delegateGetListNotifications;
    }

    @Override
    protected String doInBackground(Void... params) {

        return NotificationManager.getUDID();
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Global.udid is overwritten even with null or an empty string. Only a non-empty id is
        // saved under the udid key, so an earlier saved id survives a failed fetch.
        Global.udid = result;
        if (result != null && !result.equalsIgnoreCase("")) {
            Global.udid = result;
            NotificationsNorrolinAndroid.editor.putString("udid", Global.udid);
            NotificationsNorrolinAndroid.editor.commit();
        }
        // The list fetch starts for every id result, including null.
        GetListNotificationsTask getListNotificationsTask = new GetListNotificationsTask();
        getListNotificationsTask.setDelegate(this.getDelegate());
        getListNotificationsTask.setDelegateGetListNotifications(this.getDelegateGetListNotifications());
        getListNotificationsTask.execute();

    }
}
