/*
 * Gives each service subclass access to the shared ClientManager, plus a helper that turns failed
 * responses into error text.
 */
package com.welletia.churchapplibrary.webapp.service;

import com.welletia.churchapplibrary.webapp.ClientManager;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class BaseService {

    private ClientManager clientManager;

    public BaseService() {
        clientManager = ClientManager.getInstance();
    }

    public Retrofit createClient() {
        return clientManager.getRetrofitClient();
    }

    public Retrofit createYoutubeClient() { return clientManager.getYoutubeClient(); }

    /**
     * The text of an unsuccessful response's body, as the server sent it
     */
    protected static String errorText(Response<?> response) {
        try {
            // Reading the error body consumes it, so call this once per response; if the read
            // throws, the exception's message is returned instead.
            return response.errorBody().string();
        } catch (IOException e) {
            return e.getLocalizedMessage();
        }
    }
}
