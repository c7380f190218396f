/*
 * Opens two notice dialogs on a bare activity and clicks each button, checking what the click
 * does. The first dialog's two link buttons each start a view intent, one of them a market details
 * link, and its close button dismisses it and writes false to a shown flag in AppPrefs. The second
 * dialog's email button copies text to the clipboard, shows a toast that begins with that copied
 * text, and closes the dialog. StatsRig.reset runs before the test.
 */
package com.zenrefen.tomatotimetracker.ui.dialogs;

import static com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.StatsRig.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.helpers.AppPrefs;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.ui.dialogs.huaweicompensation.HuaweiCompensationDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The notices no code in the tree opens - their buttons do what they say. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogsTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void newNameAndSupportMailNoticesActOnTheirButtons() {
        // setup() takes the activity through create, start and resume, so the dialogs have a live
        // window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewNameDialog newName = new NewNameDialog(activity);
        newName.show();
        newName.findViewById(R.id.text_app_market).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the second click
        // sees only that click's intent.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=cn.timetr.android", market.getDataString());
        newName.findViewById(R.id.text_direct_web_download).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // The flag is set to true first, and the read below defaults to true, so reading false
        // shows the close click wrote false.
        AppPrefs.prefs.edit().putBoolean("show_new_name_dialog3", true).apply();
        newName.findViewById(R.id.image_close).performClick();
        // The dismiss and the prefs work may be posted to the main looper, so it is run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newName.isShowing());
        assertFalse(AppPrefs.prefs.getBoolean("show_new_name_dialog3", true));

        HuaweiCompensationDialog mail = new HuaweiCompensationDialog(activity);
        mail.show();
        mail.findViewById(R.id.text_email).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("邮箱号已复制"));
        // The toast must begin with the clipboard's first item, so the copied text is the one the
        // toast reports.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
        assertFalse(mail.isShowing());
    }
}
