package app.util;

import android.content.SharedPreferences;

/**
 * The single storage helper CommonUtils.getInstance(Context, String) hands out, with the named
 * preference store it opened on first use.
 */
public class StorageHelper {
    public static StorageHelper instance;
    public static SharedPreferences holder;
    public static SharedPreferences store;
}
