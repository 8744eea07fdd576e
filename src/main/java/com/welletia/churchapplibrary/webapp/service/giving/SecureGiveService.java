/*
 * Fetches the list of text-giving objects from the remote service without blocking and returns a
 * Bolts Task. Retrofit's callback later completes that Task with either the parsed list or an
 * error.
 */
package com.welletia.churchapplibrary.webapp.service.giving;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.welletia.churchapplibrary.webapp.Interface.ISecureGiveService;
import com.welletia.churchapplibrary.webapp.model.SecureGiveTextGivingObject;
import com.welletia.churchapplibrary.webapp.service.BaseService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecureGiveService extends BaseService {

    public SecureGiveService() {

    }

    public Task<List<SecureGiveTextGivingObject>> getSecureGiveTextGivingObjects() {

        // The returned task stays pending until one of the two callbacks below sets its result or
        // its error.
        final TaskCompletionSource<List<SecureGiveTextGivingObject>> tcs = new TaskCompletionSource<List<SecureGiveTextGivingObject>>();

        ISecureGiveService methodClient = createClient().create(ISecureGiveService.class);
        Call<List<SecureGiveTextGivingObject>> call = methodClient.getSecureGiveTextGivingObjects();
        call.enqueue(new Callback<List<SecureGiveTextGivingObject>>() {
            @Override
            public void onResponse(Call<List<SecureGiveTextGivingObject>> call, Response<List<SecureGiveTextGivingObject>> response) {
                // A non-2xx HTTP reply still arrives in onResponse, so it becomes an error here;
                // for example, a 404 gives the message "Error code: 404".
                if(response.isSuccessful()){
                    tcs.setResult(response.body());
                }
                else{
                    tcs.setError(new Exception("Error code: " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<SecureGiveTextGivingObject>> call, Throwable t) {
                // Network and conversion failures arrive here, and the original Throwable is kept
                // as the cause.
                tcs.setError(new Exception(t));
            }
        });

        // Returns at once, before the request finishes.
        return tcs.getTask();
    }
}
