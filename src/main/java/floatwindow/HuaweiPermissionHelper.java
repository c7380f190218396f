package floatwindow;

import android.content.Context;
import android.content.Intent;

/**
 * EMUI: the system manager's floating window list.
 */
public final class HuaweiPermissionHelper extends PermissionHelper {
    public HuaweiPermissionHelper(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        return intent;
    }
}
