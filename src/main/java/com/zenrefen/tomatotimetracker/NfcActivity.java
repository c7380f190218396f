/*
 * Adds NFC foreground dispatch to BaseActivity. onStart obtains the adapter and a PendingIntent
 * that reopens this activity's own class, and onResume enables dispatch to it when the device has
 * an adapter.
 */
package com.zenrefen.tomatotimetracker;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;

public class NfcActivity extends BaseActivity {

    public NfcAdapter nfcAdapter;
    public PendingIntent pendingIntent;

    @Override
    public void onStart() {
        super.onStart();
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Android 12 and later require an explicit mutability flag; mutable lets the system add
        // tag data to the intent.
        pendingIntent = PendingIntent.getActivity(this,
                0, new Intent(this, getClass()),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null){
            nfcAdapter.enableForegroundDispatch(this, pendingIntent,
                    null, null);
        }
    }
}
