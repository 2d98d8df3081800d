/*
 * Retrofit service definition for three form-encoded POST endpoints: a paged, ordered photo list
 * filtered by category, a prayer-book file list and an event list. The photo and event calls
 * return Call objects, which the caller must execute or enqueue. The prayer-book call returns an
 * RxJava Observable and takes all of its form fields from a map. Because each path starts with a
 * slash, Retrofit resolves it against the host root rather than any path in the base URL.
 */
package com.synerex.tibetancalendar.delegate;

import com.synerex.tibetancalendar.data.GetSydazoEventList;
import com.synerex.tibetancalendar.data.GetListImageResult;
import com.synerex.tibetancalendar.data.ListPrayerBook;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TibetanAPI {

    @FormUrlEncoded
    @POST("/photo/list")
    Call<GetListImageResult> getListImage(@Field("appKey") String appKey,
                                          @Field("page") int page,
                                          @Field("limit") int limit,
                                          @Field("order") String order,
                                          @Field("order-type") String order_type,
                                          @Field("modify_time") String modify_time,
                                          @Field("categoryId") int categoryId);

    /**
     * Each map entry becomes one form field, so the caller chooses the field names; Retrofit
     * rejects a null key or value in a FieldMap.
     */
    @FormUrlEncoded
    @POST("/sydazo/file/list")
    Observable<ListPrayerBook> getListPrayerBook(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/event/drukpaeventlist")
    Call<GetSydazoEventList> getSydazoEventList(@Field("appKey") String appKey,
                                                @Field("modify_time") String modify_time,
                                                @Field("lang") String lang);
}
