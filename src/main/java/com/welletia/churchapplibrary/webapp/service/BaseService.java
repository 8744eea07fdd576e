package com.welletia.churchapplibrary.webapp.service;

import com.welletia.churchapplibrary.webapp.ClientManager;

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
}
