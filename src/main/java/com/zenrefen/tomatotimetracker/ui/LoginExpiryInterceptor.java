/*
 * OkHttp interceptor that parses each successful response body as a Result. On code 4011 it shows
 * the logout dialog if a user was logged in, then clears the stored credentials. The response is
 * returned to the caller in every case.
 */
package com.zenrefen.tomatotimetracker.ui;

import com.zenrefen.tomatotimetracker.server.Result;

import com.google.gson.Gson;
import app.log.AppLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class LoginExpiryInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        if (response.isSuccessful()) {
            // peekBody copies up to the given byte count without consuming the body, so the caller
            // can still read it. Long.MAX_VALUE lifts the limit.
            String result = response.peekBody(Long.MAX_VALUE).string();

            Gson gsonHelper = new Gson();
            Result resultJson = (Result) gsonHelper.fromJson(result, Result.class);

            if (resultJson.getCode() == 4011) {//登录已过期或未登录
                // Checked before the credentials are cleared, so it sees the login state the
                // request was sent with.
                if (AppLogger.isLoggedIn()) {
                    LogoutDialogActivity.startWithMessage("");
                }
                AppLogger.clearCredentials();
                response.close();
            }

        }

        return response;
    }
}
