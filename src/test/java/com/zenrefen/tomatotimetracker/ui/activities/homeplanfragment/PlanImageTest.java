/*
 * Checks the plan card's image in two ways. The first test writes a real PNG under the app's
 * images folder, taps the card image, inspects the started intent, and then runs the viewer
 * activity built from that intent through to its back press. The second test stores an absolute
 * image path, runs the start-up BackgroundTask on its own thread, and checks that the stored path
 * is rewritten while the plan's name stays.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.zenrefen.tomatotimetracker.BackgroundTask;
import com.zenrefen.tomatotimetracker.database.Plan;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card's image opens full screen with the source rect for the zoom animation. */
@RunWith(RobolectricTestRunner.class)
public class PlanImageTest {

    @Test
    public void cardImageOpensFullScreen() throws Exception {
        PlanCardRig rig = new PlanCardRig();
        shadowOf(rig.app).checkActivities(true); // what the app starts must be declared
        File dir = new File(rig.app.getFilesDir(), "images");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "p.png"))) {
            // A real 40x20 PNG is written so the card has an actual file to show.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Plan plan = rig.plan(1, "read");
        plan.setImagePath("p.png");
        rig.update(plan);
        rig.open(1);

        View image = rig.holder(1).photoView;
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent started = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals(ReadImageWithAnimActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(dir, "p.png").getAbsolutePath(), started.getStringExtra("image_path"));
        assertNotNull(started.getParcelableExtra("info"));

        // The viewer is built from the exact intent the card started, so its extras are the ones
        // checked above.
        ReadImageWithAnimActivity viewer = Robolectric.buildActivity(ReadImageWithAnimActivity.class, started).setup().get();
        rig.idle();
        assertTrue(viewer.photoView.zoomable);
        viewer.onBackPressed();
        // Advances the main looper by one second so work posted by the back press runs before
        // finishing is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anImagePathOfAnOlderVersionBecomesAFileNameAtStartAndThePlanKeepsItsName() throws Exception {
        PlanCardRig rig = new PlanCardRig();
        Plan plan = rig.plan(1, "read");
        plan.setImagePath("/data/user/0/old/images/p.png");
        rig.update(plan);
        // The start's cache task: it keeps watching the classifications and still goes on.
        Thread start = new Thread(new BackgroundTask(0));
        start.start();
        // The join is bounded at five seconds because, per the comment above, the task keeps
        // running.
        start.join(5000);
        Plan stored = PlanCardRig.off(() -> rig.db().getPlanDao().findPlanById(1));
        // The actual path is passed as the failure message; the expected form is 32 hex
        // characters, then digits, then .png.
        assertTrue(stored.getImagePath(), stored.getImagePath().matches("[0-9a-f]{32}[0-9]+\\.png"));
        assertEquals("read", stored.getName());
    }
}
