/*
 * Runs the how-to-draw flow under Robolectric: a click on a draw item on the main screen downloads
 * that item's zip into the external files "htd" folder and unpacks it, and HtdActivity is then
 * built from the intent the click started. The tests share two helpers: drawItem finds a category
 * 4 item by its file path, and shown reads the bitmap out of the step image view. The progress
 * bar's max is the number of steps, and its progress is the shown step counted from 1. Pressing
 * right on the last step finishes the activity, as does pressing left on the first step or opening
 * an item that has no steps.
 */
package com.talmelin.pix.flib.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.test.core.app.ApplicationProvider;

import com.talmelin.pix.flib.AppFlow;
import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.TagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * How-to-draw: a draw item's zip of SVG steps is fetched from the content stand-in, unpacked and
 * shown step by step.
 */
@RunWith(RobolectricTestRunner.class)
public class HtdTest {

    /**
     * Returns the first category 4 item whose file matches. The finally block closes the database
     * on the early return too. If nothing matches, it fails with the file name instead of leaving
     * a null to fail later.
     */
    private static ItemImg drawItem(String file) {
        ItemDb db = new ItemDb(ApplicationProvider.getApplicationContext());
        try {
            for (ItemImg item : db.getAllFromCatId(4)) {
                if (item.file.equals(file)) return item;
            }
        } finally {
            db.close();
        }
        throw new AssertionError("no item " + file);
    }

    /**
     * The casts assume the image view holds a BitmapDrawable; any other drawable fails here with a
     * ClassCastException.
     */
    private static Bitmap shown(HtdActivity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_image)).getDrawable()).getBitmap();
    }

    @Test
    public void drawItemOpensFromMainScreenAndStepsThroughItsDrawing() {
        TagActivity main = AppFlow.toMainScreen();
        main.clickItem(drawItem("draw/bird"));
        // The intent is taken from the main screen's click, so the click must come first; the
        // activity is built from that intent separately.
        Intent open = AppFlow.nextStarted(HtdActivity.class);

        // The click has already fetched and unpacked the zip: bird.zip is kept beside a "bird"
        // folder holding step1.svg to step3.svg.
        File dir = new File(main.getExternalFilesDir(null), "htd");
        assertTrue(new File(dir, "bird.zip").isFile());
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(dir, "bird/step" + i + ".svg").isFile());
        }

        HtdActivity a = Robolectric.buildActivity(HtdActivity.class, open).setup().get();
        ProgressBar pb = a.findViewById(R.id.img_pb);
        assertEquals(3, pb.getMax());
        assertEquals(1, pb.getProgress());
        Bitmap step1 = shown(a);
        // Each step is rendered as a bitmap 1024 pixels wide.
        assertEquals(1024, step1.getWidth());

        a.findViewById(R.id.img_right).performClick();
        assertEquals(2, pb.getProgress());
        // sameAs compares pixels, so step 2 must draw something different from step 1.
        assertFalse(step1.sameAs(shown(a)));
        a.findViewById(R.id.img_right).performClick();
        assertEquals(3, pb.getProgress());
        a.findViewById(R.id.img_left).performClick();
        assertEquals(2, pb.getProgress());
        // Progress is back at 2, so this right reaches step 3 without finishing, and the next one
        // goes past the last step and finishes.
        a.findViewById(R.id.img_right).performClick();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.img_right).performClick();
        assertTrue(a.isFinishing());

        // left from the first step leaves as well
        HtdActivity again = Robolectric.buildActivity(HtdActivity.class, open).setup().get();
        // A new activity from the same intent starts again on step 1.
        again.findViewById(R.id.img_left).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void drawItemWhoseZipIsMissingLeavesAtOnce() {
        TagActivity main = AppFlow.toMainScreen();
        // A copy of the real item pointed at a file the server does not have.
        ItemImg missing = new ItemImg(drawItem("draw/bird"));
        missing.file = "draw/none";
        main.clickItem(missing);
        Intent open = AppFlow.nextStarted(HtdActivity.class);

        // The failed fetch leaves no zip behind.
        assertFalse(new File(main.getExternalFilesDir(null), "htd/none.zip").exists());
        HtdActivity a = Robolectric.buildActivity(HtdActivity.class, open).setup().get();
        // No steps at all: the bar's max stays 0 and the activity finishes during setup.
        assertEquals(0, ((ProgressBar) a.findViewById(R.id.img_pb)).getMax());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aZipThatBreaksOffOrWontUnpackIsNotKeptAndTheNextOpenShowsAllSteps() throws Exception {
        TagActivity main = AppFlow.toMainScreen();
        File zip = new File(main.getExternalFilesDir(null), "htd/bird.zip");
        // Inside withServer, the server cuts each download halfway, so the first open gets no
        // steps and finishes.
        AppFlow.withServer(AppFlow.DROPS_HALFWAY, () -> {
            main.clickItem(drawItem("draw/bird"));
            Intent open = AppFlow.nextStarted(HtdActivity.class);
            assertTrue(Robolectric.buildActivity(HtdActivity.class, open).setup().get().isFinishing());
        });
        assertFalse(zip.exists());

        // an archive cut inside its second step, as a stopped copy leaves it: no steps, and it
        // is not kept
        byte[] whole = Files.readAllBytes(Paths.get("stubs/content/resource/draw/bird.zip"));
        // The truncated copy is written straight to the cached path, so the click finds a zip
        // already in place.
        Files.write(zip.toPath(), Arrays.copyOf(whole, whole.length / 3));
        main.clickItem(drawItem("draw/bird"));
        Intent open = AppFlow.nextStarted(HtdActivity.class);
        assertTrue(Robolectric.buildActivity(HtdActivity.class, open).setup().get().isFinishing());
        // The zip that failed to unpack is deleted and not reused.
        assertFalse(zip.exists());

        // Nothing is cached now, so this click downloads the zip whole. All three steps render at
        // 1024, and two rights reach the last step without finishing.
        main.clickItem(drawItem("draw/bird"));
        HtdActivity a = Robolectric.buildActivity(HtdActivity.class, AppFlow.nextStarted(HtdActivity.class)).setup().get();
        assertEquals(3, ((ProgressBar) a.findViewById(R.id.img_pb)).getMax());
        assertEquals(1024, shown(a).getWidth());
        a.findViewById(R.id.img_right).performClick();
        a.findViewById(R.id.img_right).performClick();
        assertEquals(1024, shown(a).getWidth());
        assertFalse(a.isFinishing());
    }
}
