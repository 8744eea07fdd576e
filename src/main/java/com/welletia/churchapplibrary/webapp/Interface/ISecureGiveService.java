/*
 * Declares a Retrofit GET endpoint returning text-giving entries, each decoded into a
 * SecureGiveTextGivingObject.
 */
package com.welletia.churchapplibrary.webapp.Interface;

import com.welletia.churchapplibrary.webapp.model.SecureGiveTextGivingObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ISecureGiveService {

    @GET("api/giving/secure_give")
    Call<List<SecureGiveTextGivingObject>> getSecureGiveTextGivingObjects();
}
