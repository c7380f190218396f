package floatwindow;

import android.content.Context;
import android.content.Intent;

/**
 * Flyme: the app security screen of com.meizu.safe for this package.
 */
public final class FlymePermissionHelper extends PermissionHelper {
    public FlymePermissionHelper(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        return intent;
    }
}
