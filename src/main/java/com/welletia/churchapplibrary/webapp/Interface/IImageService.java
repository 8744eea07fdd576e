/*
 * Declares the single Retrofit GET endpoint that fetches the media image list as Image objects.
 */
package com.welletia.churchapplibrary.webapp.Interface;

import com.welletia.churchapplibrary.webapp.model.Image;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IImageService {

    @GET("api/media/images")
    Call<List<Image>> getImages();
}
