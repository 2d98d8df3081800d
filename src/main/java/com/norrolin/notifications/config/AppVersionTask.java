/*
 * Sends the app's package name and version, plus the Integer passed to execute, to the remote
 * notifications service on a background thread, and ignores the reply.
 */
package com.norrolin.notifications.config;

import android.os.AsyncTask;

import com.norrolin.notifications.data.RetrofitService;
import com.norrolin.notifications.utils.ResourceManager;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AppVersionTask extends AsyncTask<Integer, Integer, Integer> {

    @Override
    protected Integer doInBackground(Integer... params) {
        NotificationApiService service = RetrofitService.getRetrofit("http://notifications-server.example/");
        // params[0] is the first argument given to execute, so the task must be started with at
        // least one Integer.
        Call<ResponseBody> call = service.updateVersionApp(ResourceManager.getInstance().packageName, ResourceManager.getInstance().appversion, params[0]);
        try {
            // Any exception from the call is only printed, and the task returns null either way.
            call.execute();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

    }
}
