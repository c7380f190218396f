/*
 * Click handler that scans the service's whitelist for entries labelled 相机 and launches each
 * matching package in a new task.
 */
package app.jalvonix;

import android.content.Intent;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;

import java.util.ArrayList;

public final class OpenCameraClickListener implements View.OnClickListener {
    public final WindowAccessibilityService service;

    public OpenCameraClickListener(WindowAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any failure is caught and dropped, such as a package with no launch intent leaving
            // intent null, so the click then does nothing. With several matches, every one is
            // launched.
            for (WhiteAppEntry whitelistEntry : (ArrayList<WhiteAppEntry>) service.whiteApps) {
                if (whitelistEntry.label.equals("相机")) {
                    Intent intent = service.getPackageManager()
                            .getLaunchIntentForPackage(whitelistEntry.packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
