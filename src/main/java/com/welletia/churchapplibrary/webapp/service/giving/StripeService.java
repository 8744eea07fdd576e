/*
 * Wraps each giving-related web call declared in IStripeService as a bolts Task, so callers can
 * chain on the result instead of handling Retrofit callbacks. Every public method follows the same
 * path: it builds a client from BaseService.createClient, creates the IStripeService proxy,
 * enqueues the call asynchronously and returns the task at once, and the callback completes that
 * task later. A successful HTTP status yields the raw ResponseBody, which the caller must parse. A
 * non-success status or a transport failure becomes an Exception on the task. The only shared
 * state is the API version string, fixed in the constructor and sent only with the login call.
 */
package com.welletia.churchapplibrary.webapp.service.giving;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.welletia.churchapplibrary.webapp.Interface.IStripeService;
import com.welletia.churchapplibrary.webapp.service.BaseService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StripeService extends BaseService {

    /**
     * Set once in the constructor and passed only by stripeCustomerLogin; the other requests do
     * not send it.
     */
    private String stripeApiVersion;

    public StripeService() {
        stripeApiVersion = "2018-05-21";
    }

    public Task<ResponseBody> getStripeGivingCategories() {

        // Bridges the Retrofit callback to the returned Task; Retrofit invokes either onResponse
        // or onFailure once per call, so the task is completed exactly once.
        final TaskCompletionSource<ResponseBody> tcs = new TaskCompletionSource<ResponseBody>();

        // A new client and proxy are built on every invocation; nothing is cached between methods.
        IStripeService methodClient = createClient().create(IStripeService.class);
        Call<ResponseBody> call = methodClient.getStripeGivingCategories();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful is true only for statuses 200 to 299; any other status, such as
                // 404, goes to the else branch.
                if(response.isSuccessful()){
                    tcs.setResult(response.body());
                }
                else{
                    // The message combines the status with BaseService.errorText; for example, a
                    // 402 produces "Error code: 402. " followed by that text.
                    tcs.setError(new Exception("Error code: " + response.code() + ". " + errorText(response)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers failures that have no HTTP status, such as network errors. Wrapping keeps
                // the original throwable reachable through getCause.
                tcs.setError(new Exception(t));

            }
        });

        // Returned before the request finishes, so callers must continue on the task rather than
        // expect a result immediately.
        return tcs.getTask();
    }

    /**
     * The credentials and name fields are passed through unchecked, so empty or null values reach
     * the endpoint as given.
     */
    public Task<ResponseBody> createWelletiaStripeCustomer(String email, String firstName, String lastName, String password) {
        final TaskCompletionSource<ResponseBody> tcs = new TaskCompletionSource<ResponseBody>();

        IStripeService methodClient = createClient().create(IStripeService.class);
        Call<ResponseBody> call = methodClient.createWelletiaStripeCustomer(email, firstName, lastName, password);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    tcs.setResult(response.body());
                }
                else{
                    tcs.setError(new Exception("Error code: " + response.code() + ". " + errorText(response)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                tcs.setError(new Exception(t));

            }
        });

        return tcs.getTask();
    }

    public Task<ResponseBody> stripeCustomerLogin(String email, String password) {
        final TaskCompletionSource<ResponseBody> tcs = new TaskCompletionSource<ResponseBody>();

        IStripeService methodClient = createClient().create(IStripeService.class);
        // The only request that includes stripeApiVersion alongside the credentials.
        Call<ResponseBody> call = methodClient.stripeCustomerLogin(email, password, stripeApiVersion);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    tcs.setResult(response.body());
                }
                else{
                    tcs.setError(new Exception("Error code: " + response.code() + ". " + errorText(response)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                tcs.setError(new Exception(t));

            }
        });

        return tcs.getTask();
    }

    /**
     * amount travels as a String exactly as the caller formats it; this method neither converts
     * nor checks it, nor any other argument.
     */
    public Task<ResponseBody> createCharge(String stripeUserId, String amount, String category, String memo, String token) {
        final TaskCompletionSource<ResponseBody> tcs = new TaskCompletionSource<ResponseBody>();

        IStripeService methodClient = createClient().create(IStripeService.class);
        Call<ResponseBody> call = methodClient.createCharge(stripeUserId, amount, category, memo, token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    tcs.setResult(response.body());
                }
                else{
                    tcs.setError(new Exception("Error code: " + response.code() + ". " + errorText(response)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                tcs.setError(new Exception(t));

            }
        });

        return tcs.getTask();
    }

    /**
     * Passes customerId and token straight to IStripeService.createSource; results and errors are
     * handled the same way as in the other methods.
     */
    public Task<ResponseBody> createSource(String customerId, String token) {
        final TaskCompletionSource<ResponseBody> tcs = new TaskCompletionSource<ResponseBody>();

        IStripeService methodClient = createClient().create(IStripeService.class);
        Call<ResponseBody> call = methodClient.createSource(customerId, token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    tcs.setResult(response.body());
                }
                else{
                    tcs.setError(new Exception("Error code: " + response.code() + ". " + errorText(response)));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                tcs.setError(new Exception(t));

            }
        });

        return tcs.getTask();
    }
}
