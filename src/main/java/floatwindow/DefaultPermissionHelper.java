package floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Android 6 and later: the standard "display over other apps" screen for this package.
 */
public final class DefaultPermissionHelper extends PermissionHelper {
    public DefaultPermissionHelper(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
    }
}
