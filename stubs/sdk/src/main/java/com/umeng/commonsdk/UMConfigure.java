// Stand-in for the Umeng common SDK's UMConfigure (analytics are not used here). This host has
// no OAID provider, so getOaid never answers and nothing is reported.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public final class UMConfigure {

    public static void getOaid(Context context, OnGetOaidListener listener) {
        Log.d("UMConfigure", "no OAID on this host");
    }
}
