/*
 * Plays the pixel colouring game through Robolectric. open finds a category 2 item, clicks it on a
 * main screen shared across the test (paying coins first for vip items), builds PixelActivity from
 * the started intent and decodes the downloaded image. The fields main, game and image hold that
 * state for every helper, so open must run before the others. at, tap and drag turn image cells
 * into view points on the fitted, centred board, and colourAll selects a colour and taps each cell
 * of it. Saved progress is checked through the preview file, which has the image name plus "_".
 */
package com.talmelin.pix.flib.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talmelin.pix.flib.AppFlow;
import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.TagActivity;
import com.talmelin.pix.flib.ui.game.pixel.ColorCircleView;
import com.talmelin.pix.flib.ui.game.pixel.ColorSurfaceView;
import com.talmelin.pix.flib.ui.main.ImageLoader;
import com.talmelin.pix.flib.ui.ux.PayActivity;
import com.talmelin.pix.flib.ui.ux.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Pixel game: a pixel item from the main screen, its image from the content stand-in, colouring
 * by tap, pen and pouring, and progress kept across visits.
 */
@RunWith(RobolectricTestRunner.class)
public class PixelGameTest {
    // colours of the stand-in's pixel images (stubs/content/resource/pixel)
    private static final int RED = 0xFFE53935, PINK = 0xFFF8BBD0, DARK = 0xFF8E1B1B;
    private static final int GREEN = 0xFF2E7D32, BROWN = 0xFF795548, WHITE = 0xFFFFFFFF;

    /**
     * Created once by the first open and reused, so a second open in the same test revisits the
     * same main screen.
     */
    private TagActivity main;
    private PixelActivity game;
    /**
     * The original colour image as decoded from the cache; cell coordinates index it directly.
     */
    private Bitmap image;

    private ActivityController<PixelActivity> open(String file) {
        if (main == null) main = AppFlow.toMainScreen();
        ItemImg item = null;
        ItemDb db = new ItemDb(main);
        // Keeps the last item whose file matches; if none matches, item stays null and the click
        // below fails.
        for (ItemImg i : db.getAllFromCatId(2)) if (i.file.equals(file)) item = i;
        db.close();
        main.clickItem(item);
        if (item.vip) { // bought with coins first, as from the grid
            // The coin balance is set before pay is pressed on the latest dialog, and the game
            // intent is taken only after that purchase.
            main.getStorage().put("total coins", 20);
            ShadowDialog.getLatestDialog().findViewById(R.id.d_pay_bt_pay).performClick();
        }
        Intent intent = AppFlow.nextStarted(PixelActivity.class);
        ActivityController<PixelActivity> c = Robolectric.buildActivity(PixelActivity.class, intent).setup();
        game = c.get();
        // "pixel/heart" gives "heart", the name the game stored the image under in the color
        // folder.
        image = decode(file.split("/")[1]);
        return c;
    }

    /** A file of ImgPixelCash's folder: the colour image, or with "_" the saved preview. */
    private Bitmap decode(String name) {
        // Any IOException, including a file that is not there, turns into a test failure;
        // undecodable data makes decodeStream return null instead.
        try (FileInputStream in = new FileInputStream(new File(main.getExternalFilesDir(null), "color/" + name))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private ColorSurfaceView board() {
        return game.findViewById(R.id.color_surface_view);
    }

    /**
     * Compares full ARGB values, so a colour must match alpha too; with no match the test fails.
     */
    private ColorCircleView circle(int color) {
        ViewGroup colors = game.findViewById(R.id.ca_colors);
        for (int i = 0; i < colors.getChildCount(); i++) {
            ColorCircleView v = (ColorCircleView) colors.getChildAt(i);
            if (v.getColor() == color) return v;
        }
        throw new AssertionError("no circle");
    }

    /** The view point at the centre of cell x, y of the fitted image. */
    private float[] at(int x, int y) {
        ColorSurfaceView v = board();
        // For a 700 by 1000 view and a 14 by 14 image, s = min(50, 71.4) = 50 and the image is
        // centred with 150 spare above. Cell (3, 2) is then at (3.5 * 50, 150 + 2.5 * 50) = (175,
        // 275).
        float s = Math.min((float) v.getWidth() / image.getWidth(), (float) v.getHeight() / image.getHeight());
        return new float[]{(v.getWidth() - image.getWidth() * s) / 2 + (x + 0.5f) * s,
                (v.getHeight() - image.getHeight() * s) / 2 + (y + 0.5f) * s};
    }

    private void touch(int action, float[] p) {
        // A single-pointer event with down time and event time both now. It is recycled after
        // dispatch because obtain hands out pooled instances.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, p[0], p[1], 0);
        // Sent straight to the board view, not through the window.
        board().dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, at(x, y));
        touch(MotionEvent.ACTION_UP, at(x, y));
    }

    /**
     * Only one move event is sent, jumping from the start cell straight to the end cell.
     */
    private void drag(int x0, int y0, int x1, int y1) {
        touch(MotionEvent.ACTION_DOWN, at(x0, y0));
        touch(MotionEvent.ACTION_MOVE, at(x1, y1));
        touch(MotionEvent.ACTION_UP, at(x1, y1));
    }

    /** Selects the colour's circle and taps every cell of that colour. */
    private void colourAll(int color) {
        // The circle is clicked first so the taps paint in that colour; cells are visited row by
        // row.
        circle(color).performClick();
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (image.getPixel(x, y) == color) tap(x, y);
    }

    /** The preview saved when the game was left. */
    private Bitmap saved(String name) {
        return decode(name + "_");
    }

    @Test
    public void pixelItemOpensFromMainScreenAndIsColouredToTheEnd() {
        // The heart image is 14 cells wide and has three colours.
        open("pixel/heart");
        assertNotNull(image);
        assertEquals(14, image.getWidth());
        ViewGroup colors = game.findViewById(R.id.ca_colors);
        assertEquals(3, colors.getChildCount());
        // numbered in order of first appearance: red, pink, dark
        assertEquals(RED, ((ColorCircleView) colors.getChildAt(0)).getColor());

        // Finishing pink marks only pink's circle as done. After the first colouring, the work is
        // listed among My work.
        colourAll(PINK);
        assertTrue(circle(PINK).isFix());
        assertFalse(circle(RED).isFix());
        ItemDb db = new ItemDb(main);
        assertTrue(db.getMyWork().stream().anyMatch(i -> i.file.equals("pixel/heart")));
        db.close();

        colourAll(RED);
        assertTrue(circle(RED).isFix());
        assertFalse(game.isFinishing());
        // The last colour ends the game: ShareActivity is started with the item, the game
        // finishes, and the saved preview matches the original pixel for pixel.
        colourAll(DARK);
        Intent share = AppFlow.nextStarted(ShareActivity.class);
        assertEquals("pixel/heart", ((ItemImg) share.getSerializableExtra("ex item")).file);
        assertTrue(game.isFinishing());
        assertTrue(image.sameAs(saved("heart")));
    }

    @Test
    public void leavingKeepsTheProgressForTheNextVisitAndTheThumbnail() {
        ActivityController<PixelActivity> c = open("pixel/tree");
        // Brown is coloured completely, green only at (6, 0); the tap at (6, 2) uses a colour that
        // does not match that cell.
        colourAll(BROWN);
        circle(GREEN).performClick();
        tap(6, 0);
        tap(6, 2); // a light green cell: not the selected colour
        game.findViewById(R.id.top_bar_back).performClick();
        // The back button followed by the lifecycle calls makes the game save on leaving.
        c.pause().stop().destroy();

        Bitmap preview = saved("tree");
        // The preview keeps the true colour only where a cell was painted right. (7, 0) was never
        // painted, the wrong tap at (6, 2) left no true colour, and (0, 0) stays 0.
        assertEquals(BROWN, preview.getPixel(6, 12));
        assertEquals(GREEN, preview.getPixel(6, 0));
        assertNotEquals(GREEN, preview.getPixel(7, 0));
        assertNotEquals(0xFF81C784, preview.getPixel(6, 2));
        assertEquals(0, preview.getPixel(0, 0));

        // The second visit restores brown as done and green as still open.
        open("pixel/tree");
        assertTrue(circle(BROWN).isFix());
        assertFalse(circle(GREEN).isFix());
        // the grid cell's loader reads the same preview
        ImageView thumb = new ImageView(main);
        ProgressBar pb = new ProgressBar(main);
        thumb.setTag(0);
        pb.setTag(0);
        new ImageLoader(main, thumb, pb, 0).execute("pixel/tree", "pixel");
        AppFlow.idleUntil(() -> thumb.getDrawable() != null);
        assertTrue(preview.sameAs(((BitmapDrawable) thumb.getDrawable()).getBitmap()));
    }

    @Test
    public void aColourThatLooksTheSameInGreyComesDone() {
        // The mushroom has four colours. White's circle starts out done, and selecting it leaves
        // the board's colour at -1.
        open("pixel/mushroom");
        assertEquals(4, ((ViewGroup) game.findViewById(R.id.ca_colors)).getChildCount());
        assertTrue(circle(WHITE).isFix());
        circle(WHITE).performClick();
        assertEquals(-1, board().getColor());
    }

    @Test
    public void penColoursTheSelectedColourAlongTheDrag() {
        ActivityController<PixelActivity> c = open("pixel/tree");
        circle(BROWN).performClick();
        // This first drag is made before the pen is on. Brown stays open until this same drag is
        // repeated with the pen, which shows the first one painted nothing.
        drag(7, 9, 7, 11); // without the pen a drag colours nothing
        game.findViewById(R.id.ca_pen).performClick();
        drag(5, 12, 8, 12);
        drag(6, 8, 6, 11); // starts on a green cell
        assertFalse(circle(BROWN).isFix());
        drag(7, 9, 7, 11);
        assertTrue(circle(BROWN).isFix());
        // Pausing alone is enough to write the preview file.
        c.pause();
        assertNotEquals(GREEN, saved("tree").getPixel(6, 8));
    }

    @Test
    public void pouringFillsJoinedCellsForCoinsAndAsksForMoreWhenShort() {
        open("pixel/heart");
        // 7 coins are enough, so pressing pouring opens no dialog.
        game.getStorage().put("total coins", 7);
        Dialog before = ShadowDialog.getLatestDialog();
        game.findViewById(R.id.ca_pouring).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        // One pour fills the joined pink cells and costs 3 coins, 7 to 4. The pour at (12, 5)
        // fills one cell and also costs 3, 4 to 1.
        tap(3, 2);
        assertTrue(circle(PINK).isFix());
        assertEquals(4, (int) game.getStorage().getInt("total coins", 0));
        tap(12, 5); // dark cells touch only at corners: one cell
        assertFalse(circle(DARK).isFix());
        assertEquals(1, (int) game.getStorage().getInt("total coins", 0));

        // With 1 coin left, a pour opens a new showing dialog and charges nothing.
        tap(11, 6);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, (int) game.getStorage().getInt("total coins", 0));
        // the refused fill coloured nothing: the rest of the dark cells still close the colour
        circle(DARK).performClick();
        // i = 0 to 4 taps (11, 6), (10, 7), (9, 8), (8, 9) and (7, 10) one at a time.
        for (int i = 0; i < 5; i++) tap(11 - i, 6 + i);
        assertTrue(circle(DARK).isFix());

        // The dialog's pour_sub button closes it and starts PayActivity.
        dialog.findViewById(R.id.pour_sub).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(AppFlow.nextStarted(PayActivity.class));
    }

    @Test
    public void pinchAndScaleButtonZoomTheBoard() {
        open("pixel/heart");
        ImageView scale = game.findViewById(R.id.top_bar_scale);
        // The scale button toggles the board between scaled and not.
        scale.performClick();
        assertTrue(board().isScaled());
        scale.performClick();
        assertFalse(board().isScaled());

        float cx = board().getWidth() / 2f, cy = board().getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        // Each pointer starts 20 from the centre and moves out 15 per step, so at step 10 it is
        // 170 away. The two pointers go from 40 to 340 apart over 11 events 20 ms apart.
        for (int step = 0; step <= 10; step++) {
            float d = 20 + step * 15;
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = cx - d; a.y = cy; b.x = cx + d; b.y = cy;
            // The pointer index 1 is shifted into the action's index bits, so the second pointer
            // is the one going down at the start and up at the end.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : step == 10 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // A plain ACTION_DOWN for the first pointer goes before the second pointer's
            // POINTER_DOWN, as on a real screen.
            if (step == 0) touch(MotionEvent.ACTION_DOWN, new float[]{a.x, a.y});
            // The arguments are: 2 pointers, their properties and coords, then meta state 0,
            // button state 0, precisions 1 and 1, and device, edge flags, source and flags all 0.
            MotionEvent e = MotionEvent.obtain(t, t + step * 20, action, 2, pp,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
            board().dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue(board().isScaled());
        // The icons are compared by ConstantState, because each getDrawable call returns its own
        // instance.
        assertEquals(game.getDrawable(R.drawable.ic_fullscreen_exit).getConstantState(),
                scale.getDrawable().getConstantState());
    }

    @Test
    public void aPictureTheServerCannotGiveClosesTheGameAndCachesNothing() {
        // The click happens with the server working normally; only the activity's own image
        // request meets the error page, and the game finishes in setup.
        main = AppFlow.toMainScreen();
        File color = new File(main.getExternalFilesDir(null), "color/tree");
        assertFalse(color.exists());
        ItemImg tree = null;
        ItemDb db = new ItemDb(main);
        for (ItemImg i : db.getAllFromCatId(2)) if (i.file.equals("pixel/tree")) tree = i;
        db.close();
        main.clickItem(tree);
        Intent intent = AppFlow.nextStarted(PixelActivity.class);
        AppFlow.withServer(AppFlow.ERROR_PAGE, () ->
                assertTrue(Robolectric.buildActivity(PixelActivity.class, intent).setup().get().isFinishing()));
        // The failed request leaves no file in the color folder.
        assertFalse(color.exists());
    }
}
