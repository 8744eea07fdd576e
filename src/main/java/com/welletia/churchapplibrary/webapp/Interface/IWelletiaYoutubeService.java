/*
 * Declares a Retrofit GET endpoint returning YouTube stream details, each decoded into a
 * YoutubeStreamDetail.
 */
package com.welletia.churchapplibrary.webapp.Interface;

import com.welletia.churchapplibrary.webapp.model.YoutubeStreamDetail;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface IWelletiaYoutubeService {

    @GET("api/youtube/stream_detail")
    Call<List<YoutubeStreamDetail>> getYoutubeStreamDetail();
}
