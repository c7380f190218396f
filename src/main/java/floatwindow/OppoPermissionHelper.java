package floatwindow;

import android.content.Context;
import android.content.Intent;

/**
 * ColorOS: the safe center's floating window list.
 */
public final class OppoPermissionHelper extends PermissionHelper {
    public OppoPermissionHelper(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        return intent;
    }
}
