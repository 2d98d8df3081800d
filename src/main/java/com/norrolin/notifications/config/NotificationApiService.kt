/*
 * Declares the Retrofit endpoints of a notification server: form posts to any URL, notification
 * and version checks, click reports, device id lookup and ad fetches. A proxy from
 * RetrofitService.getRetrofit implements it, and the caller must execute or enqueue each returned
 * Call.
 */
package com.norrolin.notifications.config

import com.norrolin.notifications.data.GetUDIDResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface NotificationApiService {
    @FormUrlEncoded
    @POST
    fun connectToServer(@Url URL: String, @FieldMap paramsGet: Map<String, String>): Call<ResponseBody>

    /**
     * Kotlin callers may omit vconfig, which then goes out as 1; target and product have no
     * default.
     */
    @GET("/notifications/get_notifications.php")
    fun getNotification(@Query("udid") udid: String, @Query("appid") appid: String, @Query("version") version: String,
                        @Query("vconfig") vconfig: Int = 1, @Query("target") target: Int, @Query("product") product: Int): Call<ResponseBody>

    /**
     * Same endpoint as getNotification, told apart by sending update instead of udid.
     */
    @GET("/notifications/get_notifications.php")
    fun updateVersionApp(@Query("appid") appid: String, @Query("version") version: String, @Query("update") update: Int): Call<ResponseBody>


    @GET("/notifications/handle_click.php")
    fun handleClick(@Query("udid") udid: String, @Query("appid") appid: String, @Query("id") id: String, @Query("impression") impression: Int = 1): Call<ResponseBody>

    /**
     * The caller URL-encodes zoneid itself, as it does the CleverNET values below.
     */
    @GET("/notifications/handle_click.php")
    fun handleClick(@Query("udid") udid: String, @Query("appid") appid: String, @Query("id") id: String, @Query(value = "zoneid", encoded = true) zoneid: String): Call<ResponseBody>

    @GET("/notifications/get_udid.php")
    fun getUDID(@Query("appid") appid: String, @Query("version") version: String, @Query("name") name: String): Call<GetUDIDResponse>

    /**
     * All values but OS skip Retrofit's encoding, so characters such as spaces or ampersands must
     * be escaped beforehand.
     */
    @GET("/notifications/getCleverNETAd.php")
    fun getCleverNetAd(@Query(value = "zoneid", encoded = true) zoneid: String, @Query(value = "imeinumber", encoded = true) imeinumber: String,
                       @Query(value = "DeviceName", encoded = true) DeviceName: String, @Query("OS") OS: String,
                       @Query(value = "ua", encoded = true) ua: String): Call<ResponseBody>
}
