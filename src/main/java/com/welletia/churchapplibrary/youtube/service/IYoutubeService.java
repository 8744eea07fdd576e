package com.welletia.churchapplibrary.youtube.service;

import com.welletia.churchapplibrary.youtube.model.HistorySearchResponse;
import com.welletia.churchapplibrary.youtube.model.LiveSearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IYoutubeService {

    /**
     * Gets the youtube broadcast list filtered by the given event type and contained in the given channelId
     * @param eventType The type of broadcast to get
     * @param part The data fields that will be present in the returned object
     * @param channelId The id of the church's youtube channel
     * @param apiKey An api key to access the youtube endpoint
     * @param type The type of resource to search for
     * @return The call to the endpoint
     */
    @GET("youtube/v3/search")
    Call<LiveSearchResponse> getBroadcastList(@Query("eventType") String eventType, @Query("part") String part,
                                              @Query("channelId") String channelId, @Query("key") String apiKey,
                                              @Query("type") String type);

    /**
     * Gets the items of the given playlist
     * @param part The data fields that will be present in the returned object
     * @param playlistId The id of the church's youtube channel history
     * @param maxResults The max number of broadcasts the data returned can contain
     * @param apiKey An api key to access the youtube endpoint
     * @return The call to the endpoint
     */
    @GET("youtube/v3/playlistItems")
    Call<HistorySearchResponse> getVideoHistoryList(@Query("part") String part, @Query("playlistId") String playlistId,
                                               @Query("maxResults") int maxResults,
                                               @Query("key") String apiKey);

}
