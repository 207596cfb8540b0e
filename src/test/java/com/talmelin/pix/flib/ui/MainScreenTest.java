/*
 * Robolectric tests that reach TagActivity through AppFlow.toMainScreen and then check what the
 * launch wrote to SpStorage and ItemDb and how the main screen answers taps, back presses, menus
 * and dialogs. Each test reads state through fresh SpStorage and ItemDb objects on the application
 * context, and every ItemDb it opens is closed before the test ends. The helpers at the end find a
 * PlaceholderInstance by its IMG_TAG argument, lay its RecyclerView out at a fixed 640-pixel width
 * so view holders exist, and read cell names. The fragment and cell helpers idle the looper first
 * through AppFlow.idleUntil so pending adapter and pager work has landed. Dialog checks rely on
 * ShadowDialog's record of every dialog shown so far.
 */
package com.talmelin.pix.flib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.talmelin.pix.flib.AppFlow;
import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.Sp;
import com.talmelin.pix.flib.libb.SpStorage;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.stub.ContentServer;
import com.talmelin.pix.flib.ui.game.HtdActivity;
import com.talmelin.pix.flib.ui.game.PathActivity;
import com.talmelin.pix.flib.ui.game.PixelActivity;
import com.talmelin.pix.flib.ui.game.PuzzleActivity;
import com.talmelin.pix.flib.ui.main.ImageLoader;
import com.talmelin.pix.flib.ui.main.PlaceholderInstance;
import com.talmelin.pix.flib.ui.ux.FaqActivity;
import com.talmelin.pix.flib.ui.ux.MoreAppActivityA;
import com.talmelin.pix.flib.ui.ux.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start and the main screen: splash to TagActivity, the folder browser, the tag tabs, the
 * thumbnails, the coins, VIP items and the routes from a tapped item to its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The application context that Robolectric sets up for each test; storage, the database and
     * string lookups all go through it.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void launchStoresSettingsAndCatalogueThenOpensMainScreen() {
        // By the time toMainScreen returns, the splash has finished its download and TagActivity
        // is up, so the settings and catalogue can be read at once; the 0 defaults make a missing
        // key fail the check.
        AppFlow.toMainScreen();
        SpStorage storage = new SpStorage(context);
        assertEquals(15, (int) storage.getInt("price_item", 0));
        assertEquals(10, (int) storage.getInt("COIN_IN_VIDEO", 0));
        assertEquals(3, (int) storage.getInt("max_excitement", 0));
        assertEquals(20, (int) storage.getInt("promo coin", 0));
        ItemDb db = new ItemDb(context);
        // All three stored tags are counted here, Winter included, even though the tab test shows
        // Winter gets no tab.
        assertEquals(3, db.getAllTags().size());
        assertEquals("Flowers", db.getCatFromParent(1).get(0).name);
        assertEquals(4, db.getAllFromCatId(11).size());
        db.close();
        // the day's window: the first three excitement items, the first of them free
        assertEquals(8, (int) storage.getInt("last_id_exc_to", 0));
        db = new ItemDb(context);
        assertFalse(db.getItem(3).vip);
        assertTrue(db.getItem(6).vip);
        db.close();
    }

    @Test
    public void secondLaunchWithSameTimeDoesNotDownloadAgain() {
        AppFlow.toMainScreen();
        SpStorage storage = new SpStorage(context);
        // Zeroing the promo coins and turning item 1 into a VIP item act as markers: a second
        // catalogue download would overwrite both.
        storage.put("promo coin", 0);
        ItemDb db = new ItemDb(context);
        db.updateVip(1, true);
        db.close();
        AppFlow.toMainScreen();
        // no new catalogue: no promo, and the stored items stay as they are
        assertEquals(0, (int) storage.getInt("promo coin", -1));
        db = new ItemDb(context);
        assertTrue(db.getItem(1).vip);
        db.close();
    }

    @Test
    public void withNoNetworkTheSplashSaysSoAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash sees no connection before it makes any request.
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The splash finishes itself instead of going on to the main screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aServerAnsweringWithAnErrorPageClosesTheSplashWithTheNotice() {
        // The splash is built and idled inside withServer, so its download meets the ERROR_PAGE
        // answer.
        AppFlow.withServer(AppFlow.ERROR_PAGE, () -> {
            StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
            // The splash closes only after its request returns, so the looper is run until it is
            // finishing rather than checked at once.
            AppFlow.idleUntil(splash::isFinishing);
        });
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // No recorded start on the application shows that the splash never went on to TagActivity.
        assertNull(shadowOf((android.app.Application) context).getNextStartedActivity());
    }

    @Test
    public void catalogueSyncAndTheMainScreenCloseEveryCursor() {
        // cursors left open on this test's database, reported when the collector finalizes them
        List<String> leaks = Collections.synchronizedList(new ArrayList<>());
        // The previous policy is kept and restored in the finally block, so later tests don't run
        // with this leak listener.
        StrictMode.VmPolicy old = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, v -> {
                    if (v.getMessage().contains(context.getDataDir().getPath())) leaks.add(v.getMessage());
                }).build());
        try {
            AppFlow.toMainScreen();
            // Open cursors are reported only when the collector finalizes them, so several
            // collection and finalization rounds are run before the policy is put back.
            for (int i = 0; i < 3; i++) {
                System.gc();
                System.runFinalization();
            }
        } finally {
            StrictMode.setVmPolicy(old);
        }
        // Comparing against an empty list prints the leaked messages when the test fails.
        assertEquals(Collections.emptyList(), leaks);
    }

    @Test
    public void allTabBrowsesFoldersAndBackGoesUpThenAsksToExit() {
        TagActivity main = AppFlow.toMainScreen();
        closeRewardDialogs();
        RecyclerView rv = list(main, "all");
        // root: Excitement, then Nature (folder), Pixel art, Puzzles, How to draw
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("Nature", name(rv, 1));
        // Tapping the Nature folder replaces the list's contents with its children in the same
        // RecyclerView.
        cell(rv, 1).performClick();
        assertEquals("Flowers", name(rv, 0));
        cell(rv, 0).performClick();
        assertEquals(4, rv.getAdapter().getItemCount());
        // Back climbs one level at a time: first to Nature's children, then to the root with its
        // five entries.
        main.onBackPressed();
        assertEquals("Flowers", name(rv, 0));
        main.onBackPressed();
        assertEquals(5, rv.getAdapter().getItemCount());
        cell(rv, 0).performClick();
        // Excitement: the items of today's window (Daisy, Mushroom, Sun)
        assertEquals(3, rv.getAdapter().getItemCount());
        // The first back leaves Excitement for the root; the second, at the root, opens the exit
        // dialog.
        main.onBackPressed();
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(exit);
        // Here the negative button confirms leaving, and the activity finishes once the looper
        // runs.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFlow.idleUntil(main::isFinishing);
    }

    @Test
    public void tagTabsListTheirImagesAndMyWorkListsPlayedItems() {
        TagActivity main = AppFlow.toMainScreen();
        closeRewardDialogs();
        // The tabs view's first child holds one child view per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        // All, My work, Love, Spring: Winter has no image and gets no tab
        assertEquals(4, strip.getChildCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        assertTrue(titles.contains("Love"));
        // Love's position is looked up rather than assumed, since only All and My work sit at
        // fixed places (0 and 1).
        int love = titles.indexOf("Love");
        strip.getChildAt(love).performClick();
        // Idling lets the pager move to the tapped tab before its current item is read.
        AppFlow.idleUntil(() -> true);
        assertEquals(love, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(4, list(main, "love").getAdapter().getItemCount());

        // itemAction(5) is what puts an item under My work in this test.
        main.itemAction(5);
        strip.getChildAt(1).performClick();
        RecyclerView myWork = list(main, "my_work");
        // onResume is called by hand so the fragment reloads its list after itemAction.
        fragment(main, "my_work").onResume();
        assertEquals(2, myWork.getAdapter().getItemCount());
        // Position 0 holds the add-from-camera entry, so the one played item, Heart, is at
        // position 1.
        assertEquals(context.getString(R.string.add_fom_camera), name(myWork, 0));
        assertEquals("Heart", name(myWork, 1));
    }

    @Test
    public void thumbnailsDownloadIntoTheCacheAndAFailedOneShowsTheErrorImage() {
        TagActivity main = AppFlow.toMainScreen();
        RecyclerView rv = list(main, "all");
        ImageView cover = cell(rv, 1).findViewById(R.id.item_image);
        // The cover loads in the background, so the test waits until a 32-pixel-wide bitmap is
        // shown, the width it expects of the downloaded cover.
        AppFlow.idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 32);
        // The downloaded cover is also kept as a file under color/ in the external files
        // directory.
        assertTrue(new File(context.getExternalFilesDir(null), "color/nature").isFile());

        ContentServer.start();
        ImageView image = new ImageView(main);
        ProgressBar pb = new ProgressBar(main);
        // Both views carry tag 0, the same value as the loader's last argument.
        image.setTag(0);
        pb.setTag(0);
        new ImageLoader(main, image, pb, 0).execute("cover/missing");
        // The loader hides the progress bar when it is done, on this failed path too.
        AppFlow.idleUntil(() -> pb.getVisibility() == View.GONE);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The middle pixel two rows above the bottom is compared with the colour the error image
        // has there.
        assertEquals(0xFFE53935, shown.getPixel(shown.getWidth() / 2, shown.getHeight() - 2));
    }

    @Test
    public void dailyAndPromoDialogsCreditCoinsOnce() {
        TagActivity main = AppFlow.toMainScreen();
        SpStorage storage = new SpStorage(context);
        // Both dialogs come from the launch; each is found by the button it contains, so their
        // order doesn't matter.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog promo = find(shown, R.id.promo_bt_ok);
        Dialog daily = find(shown, R.id.day_bt_ok);
        daily.findViewById(R.id.day_bt_ok).performClick();
        assertEquals(5, (int) storage.getInt("total coins", 0));
        promo.findViewById(R.id.promo_bt_ok).performClick();
        // The promo button is clicked twice, but the total rises only once by the 20 promo coins:
        // 5 + 20 = 25.
        promo.findViewById(R.id.promo_bt_ok).performClick();
        assertEquals(25, (int) storage.getInt("total coins", 0));
        // The coin count in the top bar follows the stored total.
        assertEquals("25", ((TextView) main.findViewById(R.id.coin_title)).getText().toString());
        // the same day again: no daily dialog, no promo
        int before = ShadowDialog.getShownDialogs().size();
        // A new TagActivity on the same day shows no new dialog, so the count of shown dialogs
        // doesn't change.
        Robolectric.buildActivity(TagActivity.class).setup();
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void vipItemIsPaidWithCoinsOrOffersVideoAndSubscription() {
        TagActivity main = AppFlow.toMainScreen();
        closeRewardDialogs();
        SpStorage storage = new SpStorage(context);
        ItemDb db = new ItemDb(context);
        ItemImg tulip = db.getItem(2);
        db.close();
        // 7 coins is below the price_item of 15 stored at launch, so the pay button is hidden.
        storage.put("total coins", 7);
        main.clickItem(tulip);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, pay.findViewById(R.id.d_pay_bt_pay).getVisibility());
        // Idling lets pending work from the dialog finish before the video button is tapped.
        AppFlow.idleUntil(() -> true);
        pay.findViewById(R.id.d_video_bt).performClick();
        // The video adds COIN_IN_VIDEO, 10 coins: 7 + 10 = 17.
        assertEquals(17, (int) storage.getInt("total coins", 0));

        main.clickItem(tulip);
        ShadowDialog.getLatestDialog().findViewById(R.id.d_pay_bt_sub).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.clickItem(tulip);
        pay = ShadowDialog.getLatestDialog();
        // With 17 coins the price of 15 is met, so the pay button now shows.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.d_pay_bt_pay).getVisibility());
        pay.findViewById(R.id.d_pay_bt_pay).performClick();
        // Paying leaves 17 − 15 = 2 coins, clears the item's VIP flag in the database, and opens
        // PathActivity with the item.
        assertEquals(2, (int) storage.getInt("total coins", 0));
        db = new ItemDb(context);
        assertFalse(db.getItem(2).vip);
        db.close();
        assertNotNull(AppFlow.nextStarted(PathActivity.class).getSerializableExtra("share item"));
    }

    @Test
    public void categoryCellsKeepTheirNamesAfterTheListScrollsDownAndBack() {
        TagActivity main = AppFlow.toMainScreen();
        closeRewardDialogs();
        RecyclerView rv = list(main, "all");
        AppFlow.idleUntil(() -> true);
        // a screen of one row, flung to the end, back to the top and down again: the cells are
        // recycled, the Excitement one for a category
        rv.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 640, 100);
        // Each 800-pixel scroll is far more than the one visible row, so rows leave and come back
        // and their holders are rebound to other positions.
        for (int dy : new int[]{800, -800, 800}) {
            rv.scrollBy(0, dy);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // Only the cell at adapter position 0, Excitement, has its name hidden; every
                // other cell must show its name, whatever holder it was bound to.
                boolean excitement = rv.getChildAdapterPosition(rv.getChildAt(i)) == 0;
                assertEquals(excitement ? View.GONE : View.VISIBLE,
                        rv.getChildAt(i).findViewById(R.id.item_name).getVisibility());
            }
        }
    }

    @Test
    public void aSubscriberOpensVipItemsFreeWithNoCoinBox() {
        SpStorage storage = new SpStorage(context);
        // The purchase flag is set before launch, so TagActivity starts in subscriber mode.
        storage.put(Sp.IS_PURCHASE, true);
        TagActivity main = AppFlow.toMainScreen();
        storage.put("total coins", 7);
        assertTrue(main.findViewById(R.id.coin_title_box).getVisibility() != View.VISIBLE);
        ItemDb db = new ItemDb(context);
        main.clickItem(db.getItem(2));
        db.close();
        assertNotNull(AppFlow.nextStarted(PathActivity.class).getSerializableExtra("share item"));
        // No pay dialog appeared at any point: no dialog shown so far holds the pay button.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.d_pay_bt_pay));
        // The 7 coins are untouched, so the VIP item cost nothing.
        assertEquals(7, (int) storage.getInt("total coins", 0));
    }

    @Test
    public void aTappedItemOpensTheScreenOfItsType() {
        TagActivity main = AppFlow.toMainScreen();
        closeRewardDialogs();
        ItemDb db = new ItemDb(context);
        main.clickItem(db.getItem(1));
        assertNotNull(AppFlow.nextStarted(PathActivity.class));
        // Each item type goes to its own screen, and each screen gets the item under its own extra
        // key.
        main.clickItem(db.getItem(5));
        assertNotNull(AppFlow.nextStarted(PixelActivity.class).getSerializableExtra("color ex item"));
        main.clickItem(db.getItem(10));
        assertNotNull(AppFlow.nextStarted(HtdActivity.class).getSerializableExtra("SHARE_ITEM"));
        main.clickItem(db.getItem(4));
        assertNotNull(AppFlow.nextStarted(MoreAppActivityA.class));
        main.clickItem(db.getItem(9));
        // Item 9 first shows a size choice; the test waits until that dialog with its bt_3 button
        // is the latest shown.
        AppFlow.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_3) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_3).performClick();
        Intent puzzle = AppFlow.nextStarted(PuzzleActivity.class);
        // The bt_3 button starts the puzzle with EX_SIZE 3.
        assertEquals(3, puzzle.getIntExtra("EX_SIZE", 0));
        db.close();
    }

    @Test
    public void topBarMenuOpensFaqSubscriptionAndTheLink() {
        TagActivity main = AppFlow.toMainScreen();
        closeRewardDialogs();
        // The menu items and their expected targets are parallel arrays; null marks the entry that
        // opens a web link instead of an activity.
        int[] items = {R.id.menu_faq, R.id.menu_hide_ads, R.id.menu_fb};
        String[] opened = {FaqActivity.class.getName(), PayActivity.class.getName(), null};
        for (int i = 0; i < items.length; i++) {
            // The menu is opened anew each round and the latest popup's listener is called
            // directly with the item.
            main.findViewById(R.id.top_bar_menu).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(items[i]));
            Intent started = shadowOf(main).getNextStartedActivity();
            if (opened[i] != null) {
                assertEquals(opened[i], started.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(context.getString(R.string.fb_url), started.getDataString());
            }
        }
    }

    /**
     * Dismisses every dialog shown so far, such as the daily and promo ones the launch opens, so
     * later lookups of the latest dialog see only what the test itself causes.
     */
    private static void closeRewardDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
    }

    /**
     * Returns the first shown dialog that holds a view with the id, and fails the test if none
     * does.
     */
    private static Dialog find(List<Dialog> dialogs, int id) {
        for (Dialog d : dialogs) if (d.findViewById(id) != null) return d;
        throw new AssertionError("no dialog with that button");
    }

    /**
     * Idles first so the pager has created its fragments, then matches each fragment's IMG_TAG
     * argument against the tag.
     */
    private static PlaceholderInstance fragment(TagActivity main, String tag) {
        AppFlow.idleUntil(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tag.equals(f.getArguments().getString(PlaceholderInstance.IMG_TAG))) return (PlaceholderInstance) f;
        }
        throw new AssertionError("no fragment " + tag);
    }

    /**
     * The list shown by the fragment with the given tag.
     */
    private static RecyclerView list(TagActivity main, String tag) {
        return fragment(main, tag).getView().findViewById(R.id.item_recycler_view);
    }

    /** Lays the list out as a frame would and returns the cell at the position. */
    private static View cell(RecyclerView rv, int position) {
        // Idling lets pending adapter updates land; the 4000-pixel height gives every position
        // these tests use a bound holder, since findViewHolderForAdapterPosition returns null for
        // positions that weren't laid out.
        AppFlow.idleUntil(() -> true);
        rv.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 640, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The name text of the cell at the position, after the same layout as cell.
     */
    private static String name(RecyclerView rv, int position) {
        return ((TextView) cell(rv, position).findViewById(R.id.item_name)).getText().toString();
    }
}
