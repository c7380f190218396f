package floatwindow;

import android.content.Context;

/**
 * Shared state of the lock-phone overlay window: dismissed and removed are set once the window is
 * closed. Also answers the overlay permission check for the permission dialogs.
 */
public final class FloatWindowManager {
    public static volatile FloatWindowManager instance;

    public boolean dismissed;
    public boolean removed;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * A new overlay is about to be shown: the shared instance starts from "not yet closed".
     */
    public static void prepare() {
        FloatWindowManager manager = getInstance();
        manager.dismissed = false;
        manager.removed = false;
    }

    public boolean hasOverlayPermission(Context context) {
        return FloatWindowManager2.hasOverlayPermission(context);
    }

    public void requestGrant(Context context, PermissionHelper action) {
        action.request();
    }
}
