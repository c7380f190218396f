package mdeditor;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Asks the editor to insert a node of the given type (0 text, 1 check) after the focused one. */
public final class AddNodeClickListener implements View.OnClickListener {

    public final int type;

    public AddNodeClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.zenrefen.tomatotimetracker.add.node");
        intent.putExtra("type", type);
        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
    }
}
