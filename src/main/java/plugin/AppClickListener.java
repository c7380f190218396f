/*
 * Turns a tap on an app row into the picker's answer: the tapped app's name and package go back to
 * the calling activity as an OK result, and the list activity closes.
 */
package plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class AppClickListener implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final AppInfo appInfo;

    public AppClickListener(AppListAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public final void onClick(View v) {
        Intent intentData = new Intent();
        intentData.putExtra("appName", appInfo.appName);
        intentData.putExtra("pkgName", appInfo.packageName);
        // The result has to be set before finish, or the caller receives no data.
        adapter.activity.setResult(Activity.RESULT_OK, intentData);
        adapter.activity.finish();
    }
}
