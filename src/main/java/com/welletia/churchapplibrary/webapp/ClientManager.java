/*
 * Builds the Retrofit clients that the service classes use to reach the app's REST backend and the
 * YouTube API, from one lazily created shared instance. Each getter builds a fresh OkHttp client,
 * Gson converter and Retrofit object on every call. Later calls therefore pick up changes to the
 * endpoint or the logging flag. Both Retrofit clients deliver their callbacks on the Android main
 * thread.
 */
package com.welletia.churchapplibrary.webapp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welletia.churchapplibrary.WelletiaLibraryApplication;
import com.welletia.churchapplibrary.deserializer.JsonDateDeserializer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.threeten.bp.ZonedDateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClientManager {

    private static ClientManager instance;
    /**
     * Read once, when the instance is created; the youtube.endpoint system property overrides the
     * default Google APIs host.
     */
    private final String baseYoutubeURL;

    private ClientManager() {
        baseYoutubeURL = System.getProperty("youtube.endpoint", "https://www.googleapis.com/");
    }

    public static ClientManager getInstance() {
        if(instance == null) {
            instance = new ClientManager();
        }
        return instance;
    }

    public Retrofit getRetrofitClient() {
        // Throws an unchecked exception when baseEndpoint is null or empty, before any client is
        // built.
        if(WelletiaLibraryApplication.baseEndpoint == null
                || WelletiaLibraryApplication.baseEndpoint.equals("")) {
            throw new RuntimeException("Rest services require WelletiaLibraryApplication class baseEndpoint parameter to be set. Please set WelletiaLibraryApplication.baseEndpoint");
        }

        // Maps camelCase fields to snake_case JSON keys (firstName becomes first_name) and parses
        // ZonedDateTime values with JsonDateDeserializer.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(ZonedDateTime.class, new JsonDateDeserializer())
                .create();

       // Callbacks are posted through a main-looper Handler, so onResponse and onFailure run on
       // the UI thread rather than on an OkHttp worker.
       return new Retrofit.Builder()
                .client(getOkHttpClient())
                .baseUrl(WelletiaLibraryApplication.baseEndpoint)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder okClient = new OkHttpClient.Builder();

        // BODY level logs request and response lines, headers and bodies for every call.
        if (WelletiaLibraryApplication.loggingIsEnabled) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            okClient.addInterceptor(logging);
        }

        return okClient.build();
    }

    public Retrofit getYoutubeClient() {
        OkHttpClient.Builder okClient = new OkHttpClient.Builder();

        // Unlike the backend client, this keeps Gson's default field naming and adds no logging
        // interceptor.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ZonedDateTime.class, new JsonDateDeserializer())
                .create();

        return new Retrofit.Builder()
                .client(okClient.build())
                .baseUrl(baseYoutubeURL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
