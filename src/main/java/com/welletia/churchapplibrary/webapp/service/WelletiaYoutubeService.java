/*
 * Fetches the list of YouTube stream details through the backend client rather than the YouTube
 * API client, so baseEndpoint must be set. The callback is adapted into a Bolts Task.
 */
package com.welletia.churchapplibrary.webapp.service;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.welletia.churchapplibrary.webapp.Interface.IWelletiaYoutubeService;
import com.welletia.churchapplibrary.webapp.model.YoutubeStreamDetail;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelletiaYoutubeService extends BaseService {

    public Task<List<YoutubeStreamDetail>> getYoutubeStreamDetail() {
        final TaskCompletionSource<List<YoutubeStreamDetail>> tcs = new TaskCompletionSource<>();
        IWelletiaYoutubeService service = createClient().create(IWelletiaYoutubeService.class);
        Call<List<YoutubeStreamDetail>> call = service.getYoutubeStreamDetail();
        call.enqueue(new Callback<List<YoutubeStreamDetail>>() {
            @Override
            public void onResponse(Call<List<YoutubeStreamDetail>> call, Response<List<YoutubeStreamDetail>> response) {
                if (response.isSuccessful()) {
                    tcs.setResult(response.body());
                } else if (response.errorBody() != null) {
                    tcs.setError(new Exception(errorText(response)));
                } else {
                    tcs.setError(new Exception("There was an error"));
                }
            }

            @Override
            public void onFailure(Call<List<YoutubeStreamDetail>> call, Throwable t) {
                // Transport failures, such as no connectivity, are wrapped, so the task always
                // fails with an Exception.
                tcs.setError(new Exception(t));
            }
        });

        return tcs.getTask();
    }
}
