/*
 * Builds the upgrade dialog in code and drives its main button through two roles. Its first
 * listener is set in the constructor, onDownloaded relabels it and rewires it to install, and
 * startUpgrade hands the file to the system installer. getApkPath derives one file name inside the
 * app's private files directory from the download URL, so the download and the install refer to
 * the same file. A compulsory upgrade makes the dialog non-cancelable and leaves out the ignore
 * row.
 */
package upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zenrefen.tomatotimetracker.MultiActionClickListener;
import com.zenrefen.tomatotimetracker.MultiClickListener;
import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.server.Upgrade0;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanActionClickListener;

import java.io.File;

/**
 * The upgrade notice (UpgradeCallback): the new version's text, "ignore this version" (not for a
 * compulsory upgrade), "upgrade" (storage permission, then the download) and, once the APK is
 * downloaded, "install".
 */
public final class UpgradeController extends Dialog {

    public final Activity activity;
    public final Upgrade0 upgrade;
    public final PermissionRequestActivity permissionRequester;
    public final PermissionRequestActivity permissionHelper;
    public final TextView contentText;
    public final TextView ignoreText;
    public final TextView upgradeText;

    public UpgradeController(Activity activity, Upgrade0 upgrade) {
        super(activity);
        this.activity = activity;
        this.upgrade = upgrade;
        // The permission requests run through the hosting activity.
        this.permissionRequester = activity instanceof PermissionRequestActivity ? (PermissionRequestActivity) activity : null;
        // Both fields hold the same reference, which is null when the hosting activity is not a
        // PermissionRequestActivity.
        this.permissionHelper = this.permissionRequester;
        // For a compulsory upgrade, back presses and outside taps cannot dismiss the dialog.
        setCancelable(!upgrade.isCompulsory());

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 24 dp in pixels, for example 48 px at density 2.0. It serves as the outer padding and as
        // the gap above each action row.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleText = new TextView(activity);
        titleText.setText("发现新版本");
        titleText.setTextSize(18);
        contentText = new TextView(activity);
        contentText.setText(upgrade.getText());
        ignoreText = new TextView(activity);
        ignoreText.setText("忽略此版本");
        ignoreText.setPadding(0, padding, 0, 0);
        upgradeText = new TextView(activity);
        upgradeText.setText("立即更新");
        upgradeText.setPadding(0, padding, 0, 0);
        layout.addView(titleText);
        layout.addView(contentText);
        // ignoreText is still created and given a listener below, but it is only added to the
        // layout when the upgrade is not compulsory.
        if (!upgrade.isCompulsory()) {
            layout.addView(ignoreText);
        }
        layout.addView(upgradeText);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ignoreText.setOnClickListener(new MultiClickListener(this, 6, upgrade));
        upgradeText.setOnClickListener(new PlanActionClickListener(this, 5, upgrade));
    }

    /**
     * Where the APK of this upgrade is stored.
     */
    public String getApkPath() {
        String url = upgrade.getDownloadUrl();
        // Keeps the text after the last '/', so "a/b/app.apk" gives "<filesDir>/app.apk". A URL
        // with no '/' makes lastIndexOf return -1, and the whole URL becomes the file name.
        return activity.getFilesDir().getAbsolutePath() + File.separator + url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Called when the download has finished: the button now installs.
     */
    public void onDownloaded(String apkPath) {
        upgradeText.setText("安装");
        // Replaces the earlier listener, so from now on a tap acts on apkPath instead of the
        // download path.
        upgradeText.setOnClickListener(new MultiActionClickListener(this, 11, apkPath));
    }

    /**
     * Hands the downloaded APK to the package installer.
     */
    public void startUpgrade(String apkPath) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "cn.timetr.android.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below API 24 the plain file URI is accepted.
            uri = Uri.fromFile(apkFile);
        }
        // The APK MIME type is what makes ACTION_VIEW resolve to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
