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

/**
 * Leading slashes make these paths absolute, so any path in the base URL is dropped.
 */
interface NotificationApiService {
    @FormUrlEncoded
    @POST
    fun connectToServer(@Url URL: String, @FieldMap paramsGet: Map<String, String>): Call<ResponseBody>

    @GET("/notifications/get_notifications.php")
    fun getNotification(@Query("udid") udid: String, @Query("appid") appid: String, @Query("version") version: String,
                        @Query("vconfig") vconfig: Int = 1, @Query("target") target: Int, @Query("product") product: Int): Call<ResponseBody>

    /**
     * Same endpoint as getNotification, but it sends no udid and adds the update flag.
     */
    @GET("/notifications/get_notifications.php")
    fun updateVersionApp(@Query("appid") appid: String, @Query("version") version: String, @Query("update") update: Int): Call<ResponseBody>


    /**
     * Kotlin callers that omit impression send 1. The overload below hits the same endpoint with
     * zoneid instead.
     */
    @GET("/notifications/handle_click.php")
    fun handleClick(@Query("udid") udid: String, @Query("appid") appid: String, @Query("id") id: String, @Query("impression") impression: Int = 1): Call<ResponseBody>

    @GET("/notifications/handle_click.php")
    fun handleClick(@Query("udid") udid: String, @Query("appid") appid: String, @Query("id") id: String, @Query("zoneid") zoneid: String): Call<ResponseBody>

    @GET("/notifications/get_udid.php")
    fun getUDID(@Query("appid") appid: String, @Query("version") version: String, @Query("name") name: String): Call<GetUDIDResponse>

    @GET("/notifications/getCleverNETAd.php")
    fun getCleverNetAd(@Query("") zoneid: String, @Query("imeinumber") imeinumber: String, @Query("DeviceName") DeviceName: String, @Query("OS") OS: String, @Query("ua") ua: String): Call<ResponseBody>
}
