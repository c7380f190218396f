/*
 * Tests of the full plan editor, AddPlanMoreActivity, opened with a "plan" extra to edit a stored
 * plan or a "name" extra to start a new one. Each test fills fields on the live activity, clicks
 * the save menu item, waits for the start of MainActivity that follows a save, and then reads the
 * database through bg so queries run off the main thread. Set-up swaps in a fresh database and
 * resets prefs plus two static fields, because those outlive any single activity. The cases cover
 * name, type, remark, picked image and NFC tags, tag aliases, a tag read while the editor is on
 * top, the classification link for new plans, minute picking, and the companion-action gates.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;

import app.helpers.AppPrefs;
import app.util.CommonUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.ClassificationAndPlan;
import com.zenrefen.tomatotimetracker.database.NFC2;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowTimeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The full plan editor, reached with "plan" (edit) or "name" (new) and saved from the
 * toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPlanMoreActivityTest {

    private Application app;
    private AppDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Dropping the cached instance makes getDatabase build a new one for this test's
        // application rather than reuse the previous test's.
        AppDatabase.instance = null;
        db = AppDatabase.getDatabase(app);
        // Within one edit, clear() is applied before the puts, so the privacy flag survives the
        // clear.
        AppPrefs.prefs.edit().clear().putBoolean("show_privacy_agree2", true).commit();
        // Statics keep their values across tests; resetting them stops a classification or
        // countdown chosen earlier from leaking in.
        AppDataCache.lastSelectedCid = -1;
        AddPlanMoreActivity.countdownMinutes = 0;
    }

    static <T> T bg(Callable<T> work) {
        // Delegates to PlanCardRig.off, which runs the work away from the main thread and returns
        // its result.
        return com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.PlanCardRig.off(work);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Up to 3000 rounds of idling the main looper and sleeping 10 ms, about 30 seconds plus
        // idle time, before failing with the named condition.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption is turned into a test failure, since the method declares no checked
                // exception.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private AddPlanMoreActivity open(Intent intent) {
        intent.setClass(app, AddPlanMoreActivity.class);
        AddPlanMoreActivity activity = Robolectric.buildActivity(AddPlanMoreActivity.class, intent).setup().get();
        // Open returns only after the NFC rows exist. The tests show the list holds one more row
        // than the plan has stored tags: 1 with none, 2 with one.
        waitFor("nfc rows", () -> activity.nfcList.size() >= 1);
        return activity;
    }

    private static void save(AddPlanMoreActivity activity) {
        // clickMenuItem returns false if no item handled the click, so a missing save item fails
        // here.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.save_plan));
    }

    private static void waitForMain(AddPlanMoreActivity activity) {
        waitFor("back to the plan list", () -> {
            // getNextStartedActivity consumes each start, so any other start seen while polling is
            // dropped and only a MainActivity start ends the wait.
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Edit name, type, remark, image and an NFC tag of a stored plan, then save. */
    @Test
    public void editingAPlanSavesItsDetails() throws Exception {
        // The current time is both the plan's constructor argument and the key findPlanAt reads it
        // back by; the re-read row is what the editor receives.
        long id = System.currentTimeMillis();
        Plan stored = new Plan(id);
        stored.setName("旧名");
        bg(() -> {
            db.getPlanDao().insertPlan(stored);
            return null;
        });
        Plan plan = bg(() -> db.getPlanDao().findPlanAt(id));

        AddPlanMoreActivity activity = open(new Intent().putExtra("plan", plan));
        assertTrue(activity.isEdit);
        assertEquals("旧名", activity.nameEdit.getText().toString());
        activity.nameEdit.setText("新名");
        activity.remarkEdit.setText("每天两小时");
        // The tomato chip gives type 1 with 25 minutes, as checked after saving.
        activity.chipGroup.check(R.id.chip_tomato);

        File picked = new File(app.getCacheDir(), "photo.jpg");
        // A 4-byte file in the cache folder plays the picked photo, returned as a file Uri through
        // the pick activity's result.
        Files.write(picked.toPath(), new byte[]{1, 2, 3, 4});
        activity.addImageLayout.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getPath(), activity.pickedImagePath);
        // Adds a tag row directly, as a scan in the editor would.
        activity.addNfc("04AABB");

        save(activity);
        waitForMain(activity);

        Plan saved = bg(() -> db.getPlanDao().findPlanById(plan.getPid()));
        assertEquals("新名", saved.getName());
        assertEquals("每天两小时", saved.getRemark());
        assertEquals(1, saved.getType());
        assertEquals(25, saved.getMinutes());
        assertEquals("04AABB", saved.getNfc());
        assertNotNull(saved.getImagePath2Show());
        // The saved image path is a separate stored file; its existence and its 4-byte length show
        // the picked bytes were copied.
        File copied = new File(saved.getImagePath2Show());
        assertTrue(copied.getPath(), copied.exists());
        assertEquals(4, copied.length());
        List<NFC2> tags = bg(() -> db.getNfcDao().findByPid(plan.getPid()));
        assertEquals(1, tags.size());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("新名"));

        // Editing again with the stored tag removed unbinds it.
        AddPlanMoreActivity again = open(new Intent().putExtra("plan", saved));
        waitFor("stored tag loaded", () -> again.nfcList.size() == 2);
        // Row 0 is the stored tag; removing it and saving deletes the tag row and clears the
        // plan's own nfc field.
        again.nfcList.remove(0);
        save(again);
        waitForMain(again);
        assertEquals(0, (int) bg(() -> db.getNfcDao().findByPid(plan.getPid()).size()));
        assertNull(bg(() -> db.getPlanDao().findPlanById(plan.getPid())).getNfc());
    }

    /** A stored tag's alias is typed in its row and saved; the row stays editable after. */
    @Test
    public void aStoredTagsAliasIsTypedAndSaved() throws Exception {
        long id = System.currentTimeMillis();
        Plan stored = new Plan(id);
        stored.setName("钢琴");
        bg(() -> {
            db.getPlanDao().insertPlan(stored);
            return null;
        });
        Plan plan = bg(() -> db.getPlanDao().findPlanAt(id));
        // The tag is stored before the editor opens, so it loads as a row with no name.
        bg(() -> {
            db.getNfcDao().insert(new NFC2(plan.getPid(), "04CCDD"));
            return null;
        });

        AddPlanMoreActivity activity = open(new Intent().putExtra("plan", plan));
        androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.recycler_nfc);
        // Waiting for the second row's view holder ensures the rows are bound, so the alias field
        // below exists.
        waitFor("stored tag shown", () -> activity.nfcList.size() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        // The prompt shown in the row is not taken as the tag's name.
        assertNull(activity.nfcList.get(0).getName());
        android.widget.EditText alias = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_text);
        alias.setText("琴房");
        save(activity);
        waitForMain(activity);
        assertEquals("琴房", bg(() -> db.getNfcDao().getByUid("04CCDD")).getName());

        AddPlanMoreActivity again = open(new Intent().putExtra("plan", bg(() -> db.getPlanDao().findPlanById(plan.getPid()))));
        androidx.recyclerview.widget.RecyclerView rows2 = again.findViewById(R.id.recycler_nfc);
        waitFor("named tag shown", () -> again.nfcList.size() == 2 && rows2.findViewHolderForAdapterPosition(1) != null);
        android.widget.EditText named = rows2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_text);
        assertEquals("琴房", named.getText().toString());
        // A named tag's row is still editable, not locked once it has an alias.
        assertTrue(named.isEnabled());
    }

    private static Intent tag(String text) {
        // Builds an NDEF_DISCOVERED intent carrying one text record, shaped like the intent an NFC
        // read delivers.
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new android.os.Parcelable[]{new NdefMessage(NdefRecord.createTextRecord("en", text))});
    }

    /**
     * The card menu's "edit" opens the editor (declared, one instance on top, so
     * foreground dispatch hands it the tag); the tag read there is saved, and a later read starts the plan.
     */
    @Test
    public void aTagReadInTheEditorIsBoundAndLaterStartsThePlan() throws Exception {
        // With activity checking on, starting an activity the manifest does not declare fails, so
        // the editor's declaration is exercised too.
        shadowOf(app).checkActivities(true);
        PlanCardRig rig = new PlanCardRig();
        rig.plan(3, "钢琴");
        MainActivity main = rig.open(1);
        rig.menu(3, R.id.edit);
        Intent edit = shadowOf(main).getNextStartedActivity();
        // The editor is declared single-top, which is why the scanned tag below arrives through
        // newIntent on the same instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(edit.getComponent(), 0).launchMode);
        ActivityController<AddPlanMoreActivity> editor = Robolectric.buildActivity(AddPlanMoreActivity.class, edit).setup();
        // Plan 3 has no stored tags yet, so only the single extra row is expected.
        waitFor("nfc rows", () -> editor.get().nfcList.size() == 1);
        editor.newIntent(tag("tag-piano"));
        shadowOf(Looper.getMainLooper()).idle();
        save(editor.get());
        waitForMain(editor.get());
        // The tag read in the editor is bound to plan 3.
        assertEquals(3, bg(() -> rig.db().getNfcDao().getByUid("tag-piano")).getPid());

        main.onNewIntent(tag("tag-piano"));
        // A one-element array lets the polling lambda keep the matching intent for the check after
        // the loop.
        final Intent[] timer = new Intent[1];
        waitFor("the plan's timer", () -> (timer[0] = shadowOf(main).getNextStartedActivity()) != null
                && WindowTimeActivity.class.getName().equals(timer[0].getComponent().getClassName()));
        assertEquals(3, timer[0].getIntExtra("pid", 0));
    }

    /** A new plan from the quick dialog's "more" is saved into the current classification. */
    @Test
    public void newPlanFromTheNameIsSavedIntoTheClassification() {
        bg(() -> {
            db.getCompletePlanDao().saveClassification(new com.zenrefen.tomatotimetracker.database.Classification(7, "英语", ""));
            return null;
        });
        // The cached classification id decides which classification a new plan is linked to.
        AppDataCache.lastSelectedCid = 7;
        AddPlanMoreActivity activity = open(new Intent().putExtra("name", "雅思"));
        assertTrue(!activity.isEdit);
        assertEquals("雅思", activity.nameEdit.getText().toString());

        // An empty name is refused and nothing is saved.
        activity.nameEdit.setText(" ");
        // A whitespace-only name is refused: the field gets an error and no MainActivity start
        // follows.
        save(activity);
        assertNotNull(activity.nameEdit.getError());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        activity.nameEdit.setText("雅思");
        activity.chipGroup.check(R.id.chip_inverse);
        // The inverse chip switches the model at once to type 2 with a default of 60 minutes.
        assertEquals(2, activity.plan.getType());
        assertEquals(60, activity.plan.getMinutes());
        // The picker shows hours and minutes side by side; typing 20 minutes gives 1 h 20 min.
        TimePickerDialog picker = activity.timePickerDialog;
        // Idling lays out the picker, so the width check shows the minute column actually has
        // room.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("minute picker has room", picker.minutePicker.getWidth() > 0);
        // The minute picker's first child is used as its text field. With the hours column still
        // at 1 from the 60-minute default, typing 20 and confirming gives 60 + 20 = 80 minutes.
        android.widget.EditText minutes = (android.widget.EditText) picker.minutePicker.getChildAt(0);
        minutes.requestFocus();
        minutes.setText("20");
        picker.findViewById(R.id.button).performClick();
        save(activity);
        waitForMain(activity);
        Plan saved = bg(() -> db.getPlanDao().findPlanByName("雅思"));
        assertNotNull(saved);
        assertEquals(2, saved.getType());
        assertEquals(80, saved.getMinutes());
        List<ClassificationAndPlan> links = bg(() -> db.getClassificationAndPlanDao().getAll());
        // Exactly one classification link is stored, tying the new plan's pid to classification 7.
        assertEquals(1, links.size());
        assertEquals(7, links.get(0).getCid());
        assertEquals(saved.getPid(), links.get(0).getPid());
        // The static is reset here too, even though set-up also resets it.
        AppDataCache.lastSelectedCid = -1;
    }

    /**
     * Companion action: back home is set at once, lock screen first asks for device admin,
     * lock phone is behind the VIP gate; the chosen code is saved with the plan.
     */
    @Test
    public void companionActionChoicesAndTheirGates() {
        AddPlanMoreActivity activity = open(new Intent().putExtra("name", "背单词"));
        assertEquals(android.view.View.VISIBLE, activity.addCompanyLayout.getVisibility());

        activity.addCompanyLayout.performClick();
        // "Back home" applies at once with code "3", and the row shows that code's status text.
        activity.companyActionDialog.findViewById(R.id.choose_back_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", activity.plan.getCompany());
        assertEquals(android.view.View.VISIBLE, activity.companyLayout.getVisibility());
        assertEquals(CommonUtils.getStatusText("3"), activity.companyText.getText().toString());

        activity.addCompanyLayout.performClick();
        // Lock phone only opens the VIP dialog and leaves the stored choice at "3".
        activity.companyActionDialog.findViewById(R.id.choose_lock_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.zenrefen.tomatotimetracker.ui.VipAuthDialog);
        assertEquals("3", activity.plan.getCompany());

        activity.addCompanyLayout.performClick();
        // Lock screen first starts the device-admin request; the code becomes "6" only when that
        // request returns RESULT_OK.
        activity.companyActionDialog.findViewById(R.id.choose_lock_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent admin = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.app.admin.DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals("3", activity.plan.getCompany());
        shadowOf(activity).receiveResult(admin, Activity.RESULT_OK, null);
        assertEquals("6", activity.plan.getCompany());

        save(activity);
        waitForMain(activity);
        // The last accepted choice, "6", is what the saved plan holds.
        assertEquals("6", bg(() -> db.getPlanDao().findPlanByName("背单词")).getCompany());
    }
}
