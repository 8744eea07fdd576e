/*
 * Declares the Retrofit endpoints for Stripe giving: listing categories, charging, attaching a
 * payment source, creating a customer and logging a customer in. Every endpoint returns an
 * unparsed ResponseBody, so callers parse the JSON or error text themselves.
 */
package com.welletia.churchapplibrary.webapp.Interface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IStripeService {

    /**
     * Each path here starts with a slash, so Retrofit resolves it from the host root and ignores
     * any path segment in the base URL.
     */
    @GET("/api/giving/stripe/category")
    Call<ResponseBody> getStripeGivingCategories();

    /**
     * The amount is sent as a string form field, so callers must format it exactly as the server
     * expects.
     */
    @FormUrlEncoded
    @POST("/api/giving/stripe/charge")
    Call<ResponseBody> createCharge(@Field("stripe_user_id") String stripe_user_id, @Field("amount") String amount, @Field("category") String category, @Field("memo") String memo, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/giving/stripe/source")
    Call<ResponseBody> createSource(@Field("stripe_user_id") String stripe_user_id, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/giving/stripe/customer")
    Call<ResponseBody> createWelletiaStripeCustomer(@Field("email") String email, @Field("first_name") String first_name, @Field("last_name") String last_name, @Field("password") String password);

    /**
     * Posts credentials along with the Stripe API version that the server needs to issue the key.
     */
    @FormUrlEncoded
    @POST("/api/giving/stripe/ephemeral_key")
    Call<ResponseBody> stripeCustomerLogin(@Field("email") String email, @Field("password") String password, @Field("stripe_api_version") String stripe_api_version);
}
