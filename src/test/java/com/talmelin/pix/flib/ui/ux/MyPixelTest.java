/*
 * Covers pixel art made from the user's own picture: My work's add cell, GetImageActivity's image
 * request, MyPixelActivity's size and colour bars, and the result opening in PixelActivity and
 * listed in My work. picture writes a fixed PNG into the folder that FileProvider serves, and the
 * @After clears FileProvider's static path cache, since each test has its own cache folder. Picker
 * results are delivered between pause, stop and restart, the way an app gets them back after the
 * picker closes. The other tests start MyPixelActivity directly with a path extra to check the
 * level label, cancel and an unreadable file.
 */
package com.talmelin.pix.flib.ui.ux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.talmelin.pix.flib.AppFlow;
import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.stub.ContentServer;
import com.talmelin.pix.flib.ui.StartActivity;
import com.talmelin.pix.flib.ui.TagActivity;
import com.talmelin.pix.flib.ui.game.PixelActivity;
import com.talmelin.pix.flib.ui.main.PlaceholderInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Making pixel art from the user's own picture: My work's add cell, the picker, MyPixelActivity's
 * bars and the new work in the pixel game and in My work.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPixelTest {

    /**
     * A 400x300 PNG under cache/images/, the FileProvider's path: transparent left of x=200, a
     * red/green gradient right of it.
     */
    private static File picture() throws Exception {
        // Pixels left of x = 200 keep the zero value of a new bitmap. To the right, red goes 0 to
        // 255 across x and green 0 to 255 down y, with blue fixed at 0x40. For example, x = 300
        // gives 100 * 255 / 199 = 128.
        Bitmap bm = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++)
            for (int x = 200; x < 400; x++)
                bm.setPixel(x, y, 0xff000000 | (x - 200) * 255 / 199 << 16 | y * 255 / 299 << 8 | 0x40);
        File dir = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "images");
        // The result is ignored; the folder may already exist.
        dir.mkdirs();
        File file = new File(dir, "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * FileProvider keeps each authority's paths in a static cache, while every test has a cache
     * folder of its own: a later test's share would look under this test's folder.
     */
    @After
    public void forgetFileProviderPaths() throws Exception {
        // The cache is a static field, so get(null) reads it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The My work tab is the fragment whose IMG_TAG argument is "my_work"; its view must already
     * exist.
     */
    private static RecyclerView myWork(TagActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && "my_work".equals(f.getArguments().getString(PlaceholderInstance.IMG_TAG)))
                return f.getView().findViewById(R.id.item_recycler_view);
        throw new AssertionError("no My work tab");
    }

    @Test
    public void pickedPictureBecomesPixelWorkThatOpensInTheGameAndIsListed() throws Exception {
        // StartActivity goes on to TagActivity, which is built from the intent it started.
        ContentServer.start();
        Robolectric.buildActivity(StartActivity.class).setup();
        ActivityController<TagActivity> mainC =
                Robolectric.buildActivity(TagActivity.class, AppFlow.nextStarted(TagActivity.class)).setup();
        TagActivity main = mainC.get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 is My work. The test waits for its first holder, the add cell, and clicks it.
        AppFlow.idleUntil(() -> myWork(main).findViewHolderForAdapterPosition(0) != null);
        myWork(main).findViewHolderForAdapterPosition(0).itemView.performClick();

        // the picker: GetImageActivity asks for an image, the user picks one and comes back
        ActivityController<GetImageActivity> getC = Robolectric.buildActivity(GetImageActivity.class,
                AppFlow.nextStarted(GetImageActivity.class)).setup();
        ShadowActivity getShadow = shadowOf(getC.get());
        ShadowActivity.IntentForResult ask = getShadow.getNextStartedActivityForResult();
        // The picker asks for any image through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
        assertEquals("image/*", ask.intent.getType());
        // The result arrives while GetImageActivity is stopped. It is a FileProvider URI for the
        // picture under the app's authority.
        getC.pause().stop();
        getShadow.receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(
                FileProvider.getUriForFile(getC.get(), "com.talmelin.pix.flib", picture())));
        getC.restart().resume();

        MyPixelActivity my = Robolectric.buildActivity(MyPixelActivity.class,
                AppFlow.nextStarted(MyPixelActivity.class)).setup().get();
        ((SeekBar) my.findViewById(R.id.sbSize)).setProgress(6);
        ((SeekBar) my.findViewById(R.id.sbColor)).setProgress(1);
        // The size and colour count are read from the labels, not derived from the bar positions.
        int size = Integer.parseInt(((TextView) my.findViewById(R.id.tvSize)).getText().toString());
        int colors = Integer.parseInt(((TextView) my.findViewById(R.id.tvColor)).getText().toString());
        my.findViewById(R.id.ivConfirm).performClick();
        assertTrue(my.isFinishing());

        Intent open = AppFlow.nextStarted(PixelActivity.class);
        // The new item is a pixel item; the second part of its file names the image in the color
        // folder.
        ItemImg item = (ItemImg) open.getSerializableExtra(PixelActivity.EX_ITEM);
        assertEquals("pixel", item.type);
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(new File(new File(my.getExternalFilesDir(null), "color"),
                item.file.split("/")[1]))) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved image is square, with one pixel per cell.
        assertEquals(size, saved.getWidth());
        assertEquals(size, saved.getHeight());
        // the square crop's left half was transparent: those cells stay empty; the rest has
        // exactly the chosen number of colours
        Set<Integer> found = new HashSet<>();
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int p = saved.getPixel(x, y);
                if (x < size / 2) assertEquals(0, p);
                else found.add(p);
            }
        // The opaque cells use exactly the chosen number of colours.
        assertEquals(colors, found.size());

        PixelActivity game = Robolectric.buildActivity(PixelActivity.class, open).setup().get();
        // The game shows one circle for each colour.
        assertEquals(colors, ((ViewGroup) game.findViewById(R.id.ca_colors)).getChildCount());

        // Cycling the main screen makes My work reload. A count of 2 means the add cell plus the
        // new work, which is first in getMyWork and shown at position 1.
        mainC.pause().stop().restart().resume();
        AppFlow.idleUntil(() -> myWork(main).getAdapter().getItemCount() == 2);
        ItemDb db = new ItemDb(main);
        assertEquals(item.file, db.getMyWork().get(0).file);
        db.close();
        TextView name = myWork(main).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_name);
        assertEquals(item.name, name.getText().toString());
    }

    @Test
    public void closingThePickerWithoutAPictureLeavesTheScreen() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GetImageActivity.class);
        ActivityController<GetImageActivity> getC = Robolectric.buildActivity(GetImageActivity.class, intent).setup();
        ShadowActivity getShadow = shadowOf(getC.get());
        ShadowActivity.IntentForResult ask = getShadow.getNextStartedActivityForResult();
        getC.pause().stop();
        // A cancelled pick with no data.
        getShadow.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        getC.restart();
        // The activity finishes and asks for nothing more.
        assertTrue(getC.get().isFinishing());
        assertNull(getShadow.getNextStartedActivityForResult());
    }

    @Test
    public void levelFollowsBothBarsAndCancelLeavesWithoutSaving() throws Exception {
        // The picture's path is passed in directly, without the picker.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyPixelActivity.class)
                .putExtra("EXTRA_PIXEL_PIC", picture().getPath());
        MyPixelActivity my = Robolectric.buildActivity(MyPixelActivity.class, intent).setup().get();
        SeekBar size = my.findViewById(R.id.sbSize), color = my.findViewById(R.id.sbColor);
        TextView level = my.findViewById(R.id.pixel_level);

        // Both bars at 0 give easy; size at max gives hard; size at half gives medium; both bars
        // at max give challenge.
        size.setProgress(0);
        color.setProgress(0);
        assertEquals(my.getString(R.string.create_easy), level.getText().toString());
        size.setProgress(size.getMax());
        assertEquals(my.getString(R.string.create_hard), level.getText().toString());
        size.setProgress(size.getMax() / 2);
        assertEquals(my.getString(R.string.create_medium), level.getText().toString());
        size.setProgress(size.getMax());
        color.setProgress(color.getMax());
        assertEquals(my.getString(R.string.create_challenge), level.getText().toString());

        // Cancel finishes without starting anything and saves no work.
        my.findViewById(R.id.ivCancel).performClick();
        assertTrue(my.isFinishing());
        assertNull(shadowOf(my).getNextStartedActivity());
        ItemDb db = new ItemDb(my);
        assertTrue(db.getMyWork().isEmpty());
        db.close();
    }

    @Test
    public void unreadablePictureLeavesWithAMessage() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyPixelActivity.class)
                .putExtra("EXTRA_PIXEL_PIC", "/nonexistent/picture");
        // The missing file makes the activity finish during setup with the error_load toast.
        MyPixelActivity my = Robolectric.buildActivity(MyPixelActivity.class, intent).setup().get();
        assertTrue(my.isFinishing());
        assertEquals(my.getString(R.string.error_load), ShadowToast.getTextOfLatestToast());
    }
}
