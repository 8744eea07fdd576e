/*
 * Declares a Retrofit endpoint that posts a member message as a URL-encoded form, with each
 * argument sent as one named field.
 */
package com.welletia.churchapplibrary.webapp.Interface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMemberMessageService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, not after any path in
     * the base URL; the reply comes back as an unparsed ResponseBody.
     */
    @FormUrlEncoded
    @POST("/api/messages/")
    Call<ResponseBody> sendMessage(@Field("email") String email, @Field("first_name") String firstName,
                                   @Field("last_name") String lastName, @Field("phone_number") String phoneNumber,
                                   @Field("message") String message, @Field("topic") String topic);
}
