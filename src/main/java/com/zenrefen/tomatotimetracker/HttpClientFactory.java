package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.ui.LoginExpiryInterceptor;

import okhttp3.OkHttpClient;

public final class HttpClientFactory {
    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new LoginExpiryInterceptor())
                .build();
    }
}
