/*
 * Robolectric tests for the fill screen, PathActivity: each test reaches the main screen, clicks a
 * fill item of category 11 and builds PathActivity from the intent that click started. Taps are
 * given in the 400x400 image's coordinates and mapped to view pixels by toView, which assumes the
 * image is scaled to fit and centred. The colour circles in ca_colors report which colour is
 * active and which is done. Coins are read from SpStorage's "total coins", and saved progress and
 * preview are read back through ImgSVGCash.
 */
package com.talmelin.pix.flib.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talmelin.pix.flib.AppFlow;
import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.SpStorage;
import com.talmelin.pix.flib.libb.api.ImgSVGCash;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.TagActivity;
import com.talmelin.pix.flib.ui.game.patch.PathView;
import com.talmelin.pix.flib.ui.game.patch.json.SaveProgress;
import com.talmelin.pix.flib.ui.game.patch.v.CCView;
import com.talmelin.pix.flib.ui.ux.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * Fill images: a fill item opens from the main screen with its data from the content stand-in,
 * blocks are coloured by tapping, hints cost coins, and progress is saved and restored. The sample
 * "rose" (400x400) has blocks 0 and 2 of colour 1, block 1 of colour 3 and blocks 3..5 of colour 2.
 */
@RunWith(RobolectricTestRunner.class)
public class FillGameTest {
    /**
     * The paint of colour 1 blocks, checked in the saved preview and in the drawn view.
     */
    private static final int RED = 0xFFE53935;

    /**
     * Set by openFromMain or by the test itself; later used to click items and to find the
     * external files directory.
     */
    private TagActivity main;

    /** Reaches the main screen, runs the caller's setup, clicks the fill item and returns its intent. */
    private Intent openFromMain(String file, Runnable beforeOpen) {
        main = AppFlow.toMainScreen();
        beforeOpen.run();
        ItemDb db = new ItemDb(main);
        ItemImg item = null;
        // The matching rose item is copied rather than changed in place, so its file can be
        // swapped to open data the catalogue lists under no item.
        for (ItemImg i : db.getAllFromCatId(11)) {
            if (i.file.equals("fill/rose")) item = new ItemImg(i);
        }
        db.close();
        // Fails early if category 11 holds no fill/rose item.
        assertNotNull(item);
        item.file = file;
        main.clickItem(item);
        return AppFlow.nextStarted(PathActivity.class);
    }

    /**
     * Scale to fit, then centre: a view 800x600 gives s = min(2, 1.5) = 1.5, a 600x600 image
     * offset by (100, 0), so image point (200, 220) lands at (400, 330).
     */
    private static float[] toView(PathView v, float x, float y) {
        float s = Math.min(v.getWidth() / 400f, v.getHeight() / 400f);
        return new float[]{(v.getWidth() - 400 * s) / 2 + x * s, (v.getHeight() - 400 * s) / 2 + y * s};
    }

    /** Taps the path view at a point of the image. */
    private static void tap(PathActivity a, float x, float y) {
        PathView v = a.findViewById(R.id.path_view);
        // A zero width would make the scale 0 and send every tap to the view's origin.
        assertTrue(v.getWidth() > 0);
        float[] p = toView(v, x, y);
        // A down and an up at the same point, 10 ms apart, make one tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    /**
     * The i-th colour circle, in the order the colour bar shows them.
     */
    private static CCView circle(PathActivity a, int i) {
        return (CCView) ((LinearLayout) a.findViewById(R.id.ca_colors)).getChildAt(i);
    }

    /**
     * Draws the view at its laid-out size into a new bitmap so its pixels can be read.
     */
    private static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static String text(PathActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void fillItemOpensFromMainScreenAndIsColouredToTheEnd() {
        Intent open = openFromMain("fill/rose", () -> { });
        // Clicking the item downloads its gzipped data before PathActivity opens.
        assertTrue(new File(main.getExternalFilesDir(null), "color/rose.json.gz").isFile());
        PathActivity a = Robolectric.buildActivity(PathActivity.class, open).setup().get();

        // Three circles, one per colour of the rose.
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.ca_colors)).getChildCount());
        assertTrue(circle(a, 0).isActive());
        tap(a, 250, 100);   // colour 3: not the selected colour
        // (150, 100) is one colour 1 block; colour 1 stays unfinished until the other one, at
        // (200, 220), is tapped.
        tap(a, 150, 100);
        assertFalse(circle(a, 0).isDone());
        tap(a, 200, 220);   // the last block of colour 1
        assertTrue(circle(a, 0).isDone());
        assertTrue(circle(a, 1).isActive());
        assertFalse(circle(a, 0).isActive());
        // The three colour 2 blocks; after them the third circle, colour 3, becomes active.
        tap(a, 200, 350);
        tap(a, 100, 330);
        tap(a, 300, 330);
        assertTrue(circle(a, 2).isActive());
        assertFalse(circle(a, 2).isDone());
        assertFalse(a.isFinishing());
        // (250, 100) is colour 3 and now selected, so this last block ends the image: the screen
        // finishes and opens ShareActivity.
        tap(a, 250, 100);

        assertTrue(a.isFinishing());
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void leavingSavesProgressAndPreviewAndReopeningRestoresThem() throws Exception {
        Intent open = openFromMain("fill/rose", () -> { });
        ActivityController<PathActivity> c = Robolectric.buildActivity(PathActivity.class, open).setup();
        // Both colour 1 blocks, so colour 1 is done before leaving.
        tap(c.get(), 200, 220);
        tap(c.get(), 150, 100);
        // Progress and preview are read only after the full pause, stop and destroy.
        c.pause().stop().destroy();

        String json = new ImgSVGCash(main).readProgress("fill/rose");
        SaveProgress saved = new Gson().fromJson(json, SaveProgress.class);
        assertEquals(Arrays.asList(2, 0), saved.getStep());
        // Progress maps each colour to its blocks still uncoloured: colour 1 had 2 and both were
        // tapped, so 0; colour 2 keeps 3 and colour 3 keeps 1.
        assertEquals(Integer.valueOf(0), saved.getProgress().get(1));
        assertEquals(Integer.valueOf(3), saved.getProgress().get(2));
        assertEquals(Integer.valueOf(1), saved.getProgress().get(3));
        assertTrue(new File(main.getExternalFilesDir(null), "color/rose").isFile());
        Bitmap preview = new ImgSVGCash(main).readPreviewFile("fill/rose");   // as the grid reads it
        assertEquals(400, preview.getWidth());
        assertEquals(RED, preview.getPixel(150, 100));
        // The untapped colour 3 block stays white in the preview.
        assertEquals(Color.WHITE, preview.getPixel(250, 100));

        // Reopening with the same intent restores the saved state: colour 1 done, colour 2 active.
        PathActivity a = Robolectric.buildActivity(PathActivity.class, open).setup().get();
        assertTrue(circle(a, 0).isDone());
        assertTrue(circle(a, 1).isActive());
        PathView v = a.findViewById(R.id.path_view);
        Bitmap shown = drawn(v);
        float[] p = toView(v, 150, 100);
        assertEquals(RED, shown.getPixel((int) p[0], (int) p[1]));
        p = toView(v, 250, 100);   // colour 3, not selected: blank
        assertEquals(Color.WHITE, shown.getPixel((int) p[0], (int) p[1]));
        p = toView(v, 200, 350);   // colour 2, selected: marked, not yet coloured
        int marked = shown.getPixel((int) p[0], (int) p[1]);
        assertTrue(marked != Color.WHITE && marked != 0xFF43A047);
    }

    @Test
    public void hintTakesCoinsAndWhenShortOffersAVideoThatAddsCoins() {
        // 2 coins is exactly the hint price, so one hint is affordable and leaves 0.
        Intent open = openFromMain("fill/rose", () -> new SpStorage(main).put("total coins", 2));
        PathActivity a = Robolectric.buildActivity(PathActivity.class, open).setup().get();
        PathView v = a.findViewById(R.id.path_view);
        assertEquals("2", text(a, R.id.light_num));

        a.findViewById(R.id.bt_light_search).performClick();   // price_action_fill is 2
        assertEquals(Integer.valueOf(0), a.storage.getInt("total coins", -1));
        // At 0 coins the count gives way to the plus mark.
        assertEquals(View.VISIBLE, a.findViewById(R.id.light_plus).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.light_num).getVisibility());
        // the first block of colour 1 is centred and enlarged: the middle of the view is in it
        Bitmap shown = drawn(v);
        int mid = shown.getPixel(v.getWidth() / 2, v.getHeight() / 2);
        assertTrue(Color.red(mid) > Color.green(mid) + 40);

        // A second hint with 0 coins takes nothing and opens the video dialog instead.
        a.findViewById(R.id.bt_light_search).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(Integer.valueOf(0), a.storage.getInt("total coins", -1));
        d.findViewById(R.id.bt_play_video).performClick();   // a rewarded video: COIN_IN_VIDEO (10)
        assertFalse(d.isShowing());
        assertEquals(Integer.valueOf(10), a.storage.getInt("total coins", -1));
        assertEquals("10", text(a, R.id.light_num));
        // With coins back, the plus mark hides and the count shows again.
        assertEquals(View.GONE, a.findViewById(R.id.light_plus).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.light_no_video).getVisibility());
    }

    @Test
    public void withNoVideoToShowOneCoinIsGivenAndANoticeShows() {
        Intent open = openFromMain("fill/rose", () -> {
            SpStorage s = new SpStorage(main);
            s.put("total coins", 1);
            s.put("ads video", 0);   // no ad unit: no rewarded video loads
        });
        PathActivity a = Robolectric.buildActivity(PathActivity.class, open).setup().get();
        a.findViewById(R.id.bt_light_search).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_play_video).performClick();

        // With no video to show, one coin is given instead: 1 + 1 = 2.
        assertEquals(Integer.valueOf(2), a.storage.getInt("total coins", -1));
        assertEquals("2", text(a, R.id.light_num));
        View notice = a.findViewById(R.id.light_no_video);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // The notice hides itself later, so the test waits for it.
        AppFlow.idleUntil(() -> notice.getVisibility() == View.GONE);
    }

    @Test
    public void fillItemWhoseDataIsMissingClosesAtOnce() {
        Intent open = openFromMain("fill/none", () -> { });
        // Nothing was cached for a file the server doesn't have.
        assertFalse(new File(main.getExternalFilesDir(null), "color/none.json.gz").exists());
        PathActivity a = Robolectric.buildActivity(PathActivity.class, open).setup().get();
        // PathActivity finishes during setup when its data can't be loaded.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aDownloadThatBreaksOffKeepsNoPartAndTheNextOpenFetchesItWhole() {
        main = AppFlow.toMainScreen();
        ItemDb db = new ItemDb(main);
        ItemImg daisy = db.getAllFromCatId(11).stream().filter(i -> i.file.equals("fill/daisy")).findFirst().get();
        db.close();
        // Inside this block the server cuts the download off partway.
        AppFlow.withServer(AppFlow.DROPS_HALFWAY, () -> {
            main.clickItem(daisy);
            Intent open = AppFlow.nextStarted(PathActivity.class);
            assertTrue(Robolectric.buildActivity(PathActivity.class, open).setup().get().isFinishing());
        });
        File data = new File(main.getExternalFilesDir(null), "color/daisy.json.gz");
        // The broken download leaves no partial file behind.
        assertFalse(data.exists());

        main.clickItem(daisy);
        PathActivity a = Robolectric.buildActivity(PathActivity.class, AppFlow.nextStarted(PathActivity.class)).setup().get();
        // The second open downloads the whole file: its size equals the source file's.
        assertEquals(new File("stubs/content/resource/fill/daisy.json.gz").length(), data.length());
        assertFalse(a.isFinishing());
    }
}
