/*
 * Wraps the push-notification endpoints in Bolts Tasks: one fetches past notifications and one
 * registers this device. Each method builds a client, enqueues the call and completes its Task
 * from Retrofit's callback.
 */
package com.welletia.churchapplibrary.webapp.service;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.gson.JsonObject;
import com.welletia.churchapplibrary.webapp.Interface.IPushNotificationService;
import com.welletia.churchapplibrary.webapp.model.PushNotification;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushNotificationService extends BaseService {

    public Task<List<PushNotification>> getPushNotifications() {
        // The completion source is set exactly once, from whichever Retrofit callback fires.
        final TaskCompletionSource<List<PushNotification>> tcs = new TaskCompletionSource<>();
        IPushNotificationService service = createClient().create(IPushNotificationService.class);
        Call<List<PushNotification>> call = service.getPushNotifications();
        call.enqueue(new Callback<List<PushNotification>>() {
            @Override
            public void onResponse(Call<List<PushNotification>> call, Response<List<PushNotification>> response) {
                if(response.isSuccessful()) {
                    // For a 2xx reply, the decoded list becomes the result; an empty body gives
                    // null.
                    tcs.setResult(response.body());
                } else {
                    // Non-2xx replies fail the Task, for example with "Error code: 401".
                    tcs.setError(new Exception("Error code: "+response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<PushNotification>> call, Throwable t) {
                // Transport or parse failures are wrapped, keeping the Throwable as the cause.
                tcs.setError(new Exception(t));
            }
        });

        return tcs.getTask();
    }

    /**
     * Sends the given registration id to the server and completes with the server's JSON reply.
     */
    public Task<JsonObject> registerDevice(String registrationID) {
        final TaskCompletionSource<JsonObject> tcs = new TaskCompletionSource<>();

        IPushNotificationService service = createClient().create(IPushNotificationService.class);
        // The device type is fixed to "ANDROID", and only the registration id varies between
        // calls.
        Call<JsonObject> call = service.registerDevice(registrationID,"ANDROID");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    tcs.setResult(response.body());
                } else {
                    // Unlike the other failures here, this message also adds the HTTP reason
                    // phrase, for example "Error code: 400 Error response:Bad Request".
                    tcs.setError(new Exception("Error code: " + response.code() + " Error response:" + response.message()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or JSON errors end up here and fail the Task.
                tcs.setError(new Exception(t));
            }
        });

        // Returned before the request completes, so callers continue on it asynchronously.
        return tcs.getTask();
    }
}
