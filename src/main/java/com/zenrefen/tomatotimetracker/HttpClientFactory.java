package com.zenrefen.tomatotimetracker;

import com.zenrefen.tomatotimetracker.ui.LoginExpiryInterceptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import app.helpers.AppPrefs;
import okhttp3.OkHttpClient;

public final class HttpClientFactory {

    /**
     * The app server. Every base URL in the code (sync, account, VIP, online config, upgrade) is
     * this one setting: system property "timetr.server", else pref "server_url", else this
     * machine.
     */
    public static final String BASE_URL = getSetting("timetr.server", "server_url", "http://127.0.0.1:8080/");

    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new LoginExpiryInterceptor())
                .build();
    }

    public static OkHttpClient getClient() {
        return createClient();
    }

    public static String getSetting(String property, String prefKey) {
        return getSetting(property, prefKey, "");
    }

    /**
     * A setting from the system property, else the app pref, else the key file the server writes
     * (system property "timetr.keys.file", default ~/.timetr-server/keys.properties).
     */
    public static String getSetting(String property, String prefKey, String defaultValue) {
        String value = System.getProperty(property);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        try {
            if (AppPrefs.prefs != null) {
                value = AppPrefs.prefs.getString(prefKey, "");
                if (value != null && !value.isEmpty()) {
                    return value;
                }
            }
        } catch (Throwable ignored) {
        }
        File keysFile = new File(System.getProperty("timetr.keys.file",
                System.getProperty("user.home") + "/.timetr-server/keys.properties"));
        if (keysFile.exists()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(keysFile)) {
                properties.load(in);
                value = properties.getProperty(property);
                if (value != null && !value.isEmpty()) {
                    return value;
                }
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }
}
