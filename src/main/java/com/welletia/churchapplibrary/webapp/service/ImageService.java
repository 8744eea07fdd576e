/*
 * Wraps the image-list Retrofit endpoint in a Bolts Task that completes from Retrofit's
 * asynchronous callback.
 */
package com.welletia.churchapplibrary.webapp.service;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.welletia.churchapplibrary.webapp.Interface.IImageService;
import com.welletia.churchapplibrary.webapp.model.Image;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageService extends BaseService {

    public Task<List<Image>> getImages() {
        final TaskCompletionSource<List<Image>> tcs = new TaskCompletionSource<>();
        // A client is created for every request through the inherited createClient().
        IImageService service = createClient().create(IImageService.class);
        Call<List<Image>> call = service.getImages();
        call.enqueue(new Callback<List<Image>>() {
            @Override
            public void onResponse(Call<List<Image>> call, Response<List<Image>> response) {
                if (response.isSuccessful()) {
                    // For a 2xx reply with an empty body, the result is null rather than an empty
                    // list.
                    tcs.setResult(response.body());
                } else {
                    // HTTP failures carry only the status code, for example "Error code: 403".
                    tcs.setError(new Exception("Error code: " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<Image>> call, Throwable t) {
                // Connection or JSON errors are wrapped, and the Throwable is kept as the cause.
                tcs.setError(new Exception(t));
            }
        });

        // Returned immediately, and it completes once Retrofit calls back.
        return tcs.getTask();
    }
}
