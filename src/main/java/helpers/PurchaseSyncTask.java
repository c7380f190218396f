package helpers;

import android.content.Context;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

/**
 * Off the UI thread, writes the "purchase hint dismissed" flag through to disk at once
 * (SettingsActivity.markPurchaseHintDismissed stores it with apply()).
 */
public final class PurchaseSyncTask implements Runnable {

    @Override
    public void run() {
        String keyPurchaseHintDismissed = MainActivity.PREFS_KEY_PREFIX + "VDUANIxuePBIN";
        App.appContext.getSharedPreferences("tomato", Context.MODE_PRIVATE)
                .edit().putBoolean(keyPurchaseHintDismissed, true).commit();
    }
}
