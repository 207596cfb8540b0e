/*
 * Plays the 3 x 3 puzzle through Robolectric. houseIntent goes from the main screen to the House
 * item and size button 3 and checks the download and the intent extras. openHouse builds the
 * activity and calls surfaceCreated by hand, because Robolectric creates no surface. world reads
 * the private "world" field by reflection, and touch and drag map world coordinates on the 660
 * board to view pixels. The @Before and @After pair mutes the render thread's expected crash and
 * restores the default handler afterwards. The tests cover placing and snapping pieces, the paid
 * grey hint, a short balance, a broken download and a surface made before layout.
 */
package com.talmelin.pix.flib.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.talmelin.pix.flib.AppFlow;
import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.TagActivity;
import com.talmelin.pix.flib.ui.game.puzzle.World;
import com.talmelin.pix.flib.ui.game.puzzle.object.PzlGameObject;
import com.talmelin.pix.flib.ui.game.puzzle.view.PuzzleSurfaceView;
import com.talmelin.pix.flib.ui.ux.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Puzzle: a puzzle item from the main screen is downloaded, cut into 3 x 3 pieces and put together
 * by dragging; the grey background hint costs coins. The catalogue sets price_action to 4.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleGameTest {

    /**
     * The handler in place before the test, put back afterwards so the muting does not carry into
     * other tests.
     */
    private Thread.UncaughtExceptionHandler oldHandler;

    @Before
    public void quietRenderThread() {
        // The render thread started by surfaceCreated stops at once: Robolectric's holder has no surface.
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            // Only a NullPointerException thrown from inside PuzzleSurfaceView is dropped.
            // Anything else is printed, not rethrown.
            boolean noSurface = e instanceof NullPointerException && e.getStackTrace().length > 0
                    && e.getStackTrace()[0].getClassName().equals(PuzzleSurfaceView.class.getName());
            if (!noSurface) e.printStackTrace();
        });
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
    }

    /**
     * Returns the latest dialog only while it is showing and contains the view, and null
     * otherwise, so it can serve as a polling condition.
     */
    private static Dialog dialogWith(int viewId) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
    }

    private static ItemImg house() {
        ItemDb db = new ItemDb(ApplicationProvider.getApplicationContext());
        ItemImg house = null;
        // Keeps the last match in category 3; returns null if there is none.
        for (ItemImg item : db.getAllFromCatId(3)) {
            if (item.file.equals("puzzle/house")) house = item;
        }
        db.close();
        return house;
    }

    /** Main screen, tap on House, size 3 in the size dialog: the intent that opens the game. */
    private static Intent houseIntent() {
        TagActivity main = AppFlow.toMainScreen();
        main.clickItem(house());
        // The size dialog appears asynchronously, so the test polls for it.
        AppFlow.idleUntil(() -> dialogWith(R.id.bt_3) != null);
        dialogWith(R.id.bt_3).findViewById(R.id.bt_3).performClick();
        Intent open = AppFlow.nextStarted(PuzzleActivity.class);
        // By the time the game intent exists, the gzipped SVG has been downloaded to the color
        // folder.
        assertTrue(new File(main.getExternalFilesDir(null), "color/house.svg.gz").isFile());
        assertEquals(3, open.getIntExtra(PuzzleActivity.EX_SIZE, 0));
        int frame = open.getIntExtra(PuzzleActivity.EX_FRAME, 0);
        assertTrue(frame >= 1 && frame <= 3);
        return open;
    }

    /** The game from houseIntent; the surface is then created as a host would. */
    private static PuzzleActivity openHouse() {
        PuzzleActivity a = Robolectric.buildActivity(PuzzleActivity.class, houseIntent()).setup().get();
        assertEquals("House", ((TextView) a.findViewById(R.id.top_bar_title)).getText().toString());
        PuzzleSurfaceView view = a.findViewById(R.id.game_view);
        // Layout has given the view a size before surfaceCreated is called.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        view.surfaceCreated(view.getHolder());
        return a;
    }

    private static World world(PuzzleActivity a) {
        return ReflectionHelpers.getField(a, "world");
    }

    private static void touch(PuzzleSurfaceView view, int action, float wx, float wy) {
        // world to view, as PuzzleSurfaceView fits the 660 x 660 board and centres it
        float s = Math.min(view.getWidth() / 660f, view.getHeight() / 660f);
        // For a 1080 by 1920 view, s = 1080 / 660 and the board sits 420 down. World (330, 330)
        // becomes (540, 960).
        float x = wx * s + (view.getWidth() - 660 * s) / 2;
        float y = wy * s + (view.getHeight() - 660 * s) / 2;
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Grabs the piece by its middle and drops it with its corner at (toX, toY). */
    private static void drag(PuzzleActivity a, PzlGameObject piece, float toX, float toY) {
        PuzzleSurfaceView view = a.findViewById(R.id.game_view);
        // The middle of the piece's bounds in world coordinates, where it is grabbed.
        float gx = piece.bounds.lowerLeft.x + piece.bounds.width / 2;
        float gy = piece.bounds.lowerLeft.y + piece.bounds.height / 2;
        touch(view, MotionEvent.ACTION_DOWN, gx, gy);
        assertSame(piece, world(a).draggedObj);
        // The pointer moves by the same offset the piece's position needs. A piece at x = -59 sent
        // to 161 moves the pointer 220 to the right.
        float mx = gx + toX - piece.position.x;
        float my = gy + toY - piece.position.y;
        touch(view, MotionEvent.ACTION_MOVE, mx, my);
        touch(view, MotionEvent.ACTION_UP, mx, my);
    }

    @Test
    public void puzzleOpensFromMainScreenAndPlacingEveryPieceOpensShare() {
        PuzzleActivity a = openHouse();
        // Nine loose pieces and none placed yet.
        World world = world(a);
        assertEquals(9, world.gameObjects.size());
        assertEquals(0, world.pasiveGameObjects.size());

        // each piece keeps only its own cell of the picture: the centre piece's margin is cleared
        PzlGameObject middle = null;
        for (PzlGameObject p : world.gameObjects) {
            // 338 = 220 for the cell plus a 59 margin on each side, which is why a piece's home is
            // base * 220 - 59.
            assertEquals(338, p.bitmap.getWidth());
            if (p.baseX == 1 && p.baseY == 1) middle = p;
            // scattered off the board, above or below it
            assertTrue(p.position.y + p.viewHeight <= 0 || p.position.y >= 660);
        }
        // The middle piece (1, 1) maps bitmap (59, 59) to picture (220, 220) and (278, 278) to
        // (439, 439). Pixels just outside that square, such as (58, 169) and (279, 279), are
        // transparent.
        assertEquals(world.baseImage.getPixel(220, 220), middle.bitmap.getPixel(59, 59));
        assertEquals(world.baseImage.getPixel(439, 439), middle.bitmap.getPixel(278, 278));
        assertEquals(0, Color.alpha(middle.bitmap.getPixel(58, 169)));
        assertEquals(0, Color.alpha(middle.bitmap.getPixel(279, 279)));

        // dropped on another cell, a piece stays loose where it was left
        PzlGameObject piece = world.gameObjects.get(8);
        // The next cell along, wrapping around: baseX 2 gives 0, so x = -59.
        float wrongX = (piece.baseX + 1) % 3 * 220 - 59;
        float wrongY = (piece.baseY + 1) % 3 * 220 - 59;
        drag(a, piece, wrongX, wrongY);
        assertEquals(9, world.gameObjects.size());
        // Allowed to be off by up to 1 pixel.
        assertEquals(wrongX, piece.position.x, 1);
        assertEquals(wrongY, piece.position.y, 1);

        int placed = 0;
        while (!world.gameObjects.isEmpty()) {
            // Always the last loose piece. A placed piece moves from gameObjects to
            // pasiveGameObjects, so the loop ends once all nine are placed.
            piece = world.gameObjects.get(world.gameObjects.size() - 1);
            float homeX = piece.baseX * 220 - 59;
            float homeY = piece.baseY * 220 - 59;
            // dropped a little off its place, the piece snaps onto it
            drag(a, piece, homeX + 30, homeY - 30);
            placed++;
            assertEquals(placed, world.pasiveGameObjects.size());
            assertEquals(homeX, piece.position.x, 0);
            assertEquals(homeY, piece.position.y, 0);
            if (placed < 9) assertFalse(a.isFinishing());
        }
        assertEquals(9, placed);

        // After the ninth piece, ShareActivity is started with the House item and the game
        // finishes.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("House", ((ItemImg) share.getSerializableExtra(ShareActivity.EX_ITEM)).name);
        assertTrue(a.isFinishing());
    }

    @Test
    public void showingTheBackgroundCostsPriceActionAndHidingItIsFree() {
        PuzzleActivity a = openHouse();
        World world = world(a);
        // 6 coins against a price of 4.
        a.storage.put("total coins", 6);

        // closing the offer charges nothing
        a.findViewById(R.id.top_bar_img).performClick();
        Dialog offer = dialogWith(R.id.p_pay_bt_pay);
        assertEquals("4", ((TextView) offer.findViewById(R.id.p_pay_coint)).getText().toString());
        offer.findViewById(R.id.p_pay_bt_close).performClick();
        assertFalse(offer.isShowing());
        assertFalse(world.isShowBgImage);
        assertEquals(6, (int) a.storage.getInt("total coins", 0));

        a.findViewById(R.id.top_bar_img).performClick();
        dialogWith(R.id.p_pay_bt_pay).findViewById(R.id.p_pay_bt_pay).performClick();
        assertTrue(world.isShowBgImage);
        assertEquals(2, (int) a.storage.getInt("total coins", 0));
        // A toast reports the 4 coins spent.
        assertEquals(a.getString(R.string.dec_cristals, "4"), ShadowToast.getTextOfLatestToast());
        // the hint is the picture in grey: the brown roof at (330, 200) is (109 + 76 + 65) / 3
        assertEquals(Color.rgb(83, 83, 83), world.bgImage.getPixel(330, 200));

        // Hiding the hint opens no new dialog and leaves the balance at 2.
        Dialog last = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.top_bar_img).performClick();
        assertFalse(world.isShowBgImage);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(2, (int) a.storage.getInt("total coins", 0));
    }

    @Test
    public void showingTheBackgroundWhenShortOffersTheVideoAndChargesNothing() {
        PuzzleActivity a = openHouse();
        // 3 coins is less than the price of 4.
        a.storage.put("total coins", 3);

        a.findViewById(R.id.top_bar_img).performClick();
        Dialog offer = dialogWith(R.id.p_pay_bt_pay);
        offer.findViewById(R.id.p_pay_bt_pay).performClick();

        // Paying while short opens the video dialog instead. Nothing is shown and nothing is
        // charged.
        Dialog video = dialogWith(R.id.bt_play_video);
        assertNotNull(video);
        assertNotEquals(offer, video);
        assertFalse(world(a).isShowBgImage);
        assertEquals(3, (int) a.storage.getInt("total coins", 0));
    }

    @Test
    public void aDownloadThatBreaksOffKeepsNoPartAndTheNextOpenFetchesItWhole() {
        TagActivity main = AppFlow.toMainScreen();
        // Under the cut-off server the size dialog still appears, but no part of the file is kept.
        AppFlow.withServer(AppFlow.DROPS_HALFWAY, () -> {
            main.clickItem(house());
            AppFlow.idleUntil(() -> dialogWith(R.id.bt_3) != null);
        });
        assertFalse(new File(main.getExternalFilesDir(null), "color/house.svg.gz").exists());
        // Dismissed, so the size dialog that houseIntent waits for is the one from its own click.
        ShadowDialog.getLatestDialog().dismiss();

        // With the normal server back, opening again downloads the whole file and the puzzle has
        // nine pieces.
        assertEquals(9, world(openHouse()).gameObjects.size());
    }

    @Test
    public void aSurfaceMadeAndDestroyedBeforeLayoutDoesNoHarm() {
        // Only create() runs, so there is no layout and the width is 0. Creating and then
        // destroying the surface must not throw.
        PuzzleActivity a = Robolectric.buildActivity(PuzzleActivity.class, houseIntent()).create().get();
        PuzzleSurfaceView view = a.findViewById(R.id.game_view);
        assertEquals(0, view.getWidth());
        view.surfaceCreated(view.getHolder());
        view.surfaceDestroyed(view.getHolder());
    }
}
