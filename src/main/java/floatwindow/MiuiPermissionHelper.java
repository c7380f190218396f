package floatwindow;

import android.content.Context;
import android.content.Intent;

/**
 * MIUI: the security center's permission editor for this package.
 */
public final class MiuiPermissionHelper extends PermissionHelper {
    public MiuiPermissionHelper(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        return intent;
    }
}
