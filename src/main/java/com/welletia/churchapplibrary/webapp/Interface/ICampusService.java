/*
 * Declares the single Retrofit GET endpoint that fetches the campus list as Campus objects.
 */
package com.welletia.churchapplibrary.webapp.Interface;

import com.welletia.churchapplibrary.webapp.model.Campus;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ICampusService {

    @GET("api/campuses")
    Call<List<Campus>> getCampuses();
}
