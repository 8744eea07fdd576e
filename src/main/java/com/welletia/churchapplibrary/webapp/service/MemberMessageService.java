/*
 * Sends a member's contact message to the backend and exposes the asynchronous Retrofit call as a
 * Bolts Task. The task completes with the raw response body or fails with an exception.
 */
package com.welletia.churchapplibrary.webapp.service;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.welletia.churchapplibrary.webapp.Interface.IMemberMessageService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberMessageService extends BaseService {

    public Task<ResponseBody> sendMessage(String email, String first_name, String last_name, String phone_number, String message, String topic) {
        final TaskCompletionSource<ResponseBody> tcs = new TaskCompletionSource<>();
        IMemberMessageService service = createClient().create(IMemberMessageService.class);
        Call<ResponseBody> call = service.sendMessage(email, first_name, last_name, phone_number, message, topic);
        // enqueue returns at once; the task is completed later from this callback, on the main
        // thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    tcs.setResult(response.body());
                } else {
                    // For a 400 response whose body is "bad email", the message is "Error code:
                    // 400. bad email".
                    tcs.setError(new Exception("Error code: " + response.code() + ". " + errorText(response)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network and conversion failures land here and are wrapped, so the task's error
                // is always an Exception.
                tcs.setError(new Exception(t));
            }
        });

        return tcs.getTask();
    }
}
