// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): analytics are not
// sent anywhere here; events are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }
}
