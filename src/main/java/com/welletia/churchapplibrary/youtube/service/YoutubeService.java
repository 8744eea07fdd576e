package com.welletia.churchapplibrary.youtube.service;

import android.content.Context;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.welletia.churchapplibrary.webapp.service.BaseService;
import com.welletia.churchapplibrary.youtube.model.HistorySearchResponse;
import com.welletia.churchapplibrary.youtube.model.LiveSearchResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Same task-wrapping pattern as the web services, but built on createYoutubeClient with typed
 * responses instead of raw bodies.
 */
public class YoutubeService extends BaseService {

    Context context;
    String apiKey;

    /**
     * @param context Application context
     * @param apiKey An api key to access the youtube endpoint
     */
    public YoutubeService(Context context, String apiKey) {

        this.context = context;
        this.apiKey = apiKey;
    }

    /**
     * Gets the current live youtube broadcast(s) for the given channelId
     * @param channelId The id of the church's youtube channel
     * @return The single or group of youtube videos the data returned can contain
     */
    public Task<LiveSearchResponse> getLiveBroadcastList(String channelId){
        final TaskCompletionSource<LiveSearchResponse> tcs = new TaskCompletionSource<>();

        IYoutubeService methodClient = createYoutubeClient().create(IYoutubeService.class);
        // Arguments are positional and must stay in the order IYoutubeService declares. "snippet"
        // and "video" are fixed here, so callers choose only the channel.
        Call<LiveSearchResponse> call = methodClient.getBroadcastList("live", "snippet",
                                                                        channelId, this.apiKey,"video");
        call.enqueue(new Callback<LiveSearchResponse>() {

            @Override
            public void onResponse(Call<LiveSearchResponse> call, Response<LiveSearchResponse> response) {
                // A successful response can still have a null body, and that null becomes the task
                // result.
                if(response.isSuccessful()){
                    tcs.setResult(response.body());
                }
                else if(response.errorBody() != null){
                    // Unlike the Stripe service, this message carries no HTTP status code, only
                    // the error text.
                    tcs.setError(new Exception(errorText(response)));
                }
                else{
                    // Fallback for a failed response without an error body, so the task still
                    // completes with an error.
                    tcs.setError(new Exception("There was an error"));
                }
            }

            @Override
            public void onFailure(Call<LiveSearchResponse> call, Throwable t) {
                tcs.setError(new Exception(t));
            }
        });

        return tcs.getTask();
    }

    /**
     * Gets the previous youtube broadcasts from the given history playlist
     * @param channelHistoryId The id of the church's youtube channel history playlist
     * @param maxPosts The max number of broadcasts the data returned can contain
     * @return The list of previous broadcasts the data returned can contain
     */
    public Task<HistorySearchResponse> getVideoHistoryList(String channelHistoryId, int maxPosts){
        final TaskCompletionSource<HistorySearchResponse> tcs = new TaskCompletionSource<>();

        IYoutubeService methodClient = createYoutubeClient().create(IYoutubeService.class);
        // The three parts go as one comma-separated string. maxPosts is passed through unchecked,
        // so any range limit is left to the server.
        Call<HistorySearchResponse> call = methodClient.getVideoHistoryList("snippet,contentDetails,status",
                                                                                      channelHistoryId, maxPosts,
                                                                                      this.apiKey);
        call.enqueue(new Callback<HistorySearchResponse>() {

            @Override
            public void onResponse(Call<HistorySearchResponse> call, Response<HistorySearchResponse> response) {
                if(response.isSuccessful()){
                    tcs.setResult(response.body());
                }
                else if(response.errorBody() != null){
                    tcs.setError(new Exception(errorText(response)));
                }
                else{
                    tcs.setError(new Exception("There was an error"));
                }
            }

            @Override
            public void onFailure(Call<HistorySearchResponse> call, Throwable t) {
                tcs.setError(new Exception(t));
            }
        });

        return tcs.getTask();
    }
}
