package floatwindow;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Opens one ROM's screen where the user allows this app to draw over other apps.
 */
public abstract class PermissionHelper {
    public final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public abstract Intent createIntent();

    public final void request() {
        Intent intent = createIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("FloatWindowManager", "open permission screen failed: " + e.getMessage());
        }
    }
}
