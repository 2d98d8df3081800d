/*
 * Builds a NotificationApiService proxy for a given server, with Gson parsing and 60-second
 * connect and read timeouts; each call creates a new client.
 */
package com.norrolin.notifications.data

import com.google.gson.GsonBuilder
import com.norrolin.notifications.config.NotificationApiService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitService {

    companion object {
        @JvmStatic
        fun getRetrofit(url: String): NotificationApiService {
            // Lenient Gson accepts slightly malformed JSON from the server.
            val gson = GsonBuilder().setLenient().create()
            val builder = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)

            // The url must end in '/', or build() throws; interface paths start with '/', so they
            // replace any path it has.
            val retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build()).build()
            return retrofit.create(NotificationApiService::class.java)
        }
    }
}
