/*
 * Click handler that opens the phone dialer from the accessibility service, but only when some app
 * can handle it.
 */
package app.jalvonix;

import android.content.Intent;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;

public final class DialClickListener implements View.OnClickListener {
    public final WindowAccessibilityService service;

    public DialClickListener(WindowAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // A service is not an Activity, so starting an activity from it needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Skips the start, rather than throwing, when no dialer exists.
        if (intent.resolveActivity(service.getPackageManager()) != null) {
            service.startActivity(intent);
        }
    }
}
