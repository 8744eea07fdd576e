/*
 * Declares Retrofit endpoints that fetch sent push notifications and register this device's push
 * registration id with the server.
 */
package com.welletia.churchapplibrary.webapp.Interface;

import com.google.gson.JsonObject;
import com.welletia.churchapplibrary.webapp.model.PushNotification;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IPushNotificationService {

    @GET("api/push_notifications")
    Call<List<PushNotification>> getPushNotifications();

    /**
     * The reply is kept as a generic JsonObject rather than a model class, so callers read its
     * keys themselves.
     */
    @FormUrlEncoded
    @POST("api/devices/")
    Call<JsonObject> registerDevice(@Field("registration_id") String registrationId, @Field("device_type") String deviceType);
}
