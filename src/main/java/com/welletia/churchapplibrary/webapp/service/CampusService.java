/*
 * Wraps the campus Retrofit endpoint in a Bolts Task that completes from Retrofit's asynchronous
 * callback.
 */
package com.welletia.churchapplibrary.webapp.service;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.welletia.churchapplibrary.webapp.Interface.ICampusService;
import com.welletia.churchapplibrary.webapp.model.Campus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampusService extends BaseService {

    public Task<List<Campus>> getCampuses() {
        final TaskCompletionSource<List<Campus>> tcs = new TaskCompletionSource<>();
        // A client is created for every request through the inherited createClient().
        ICampusService service = createClient().create(ICampusService.class);
        Call<List<Campus>> call = service.getCampuses();
        call.enqueue(new Callback<List<Campus>>() {
            @Override
            public void onResponse(Call<List<Campus>> call, Response<List<Campus>> response) {
                if(response.isSuccessful()) {
                    // For a 2xx reply with an empty body, the result is null rather than an empty
                    // list.
                    tcs.setResult(response.body());
                } else {
                    // HTTP failures carry only the status code, for example "Error code: 500".
                    tcs.setError(new Exception("Error code: "+response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<Campus>> call, Throwable t) {
                // The original Throwable stays available as the cause of the wrapping Exception.
                tcs.setError(new Exception(t));
            }
        });

        // Returned immediately, and it completes once Retrofit calls back.
        return tcs.getTask();
    }
}
