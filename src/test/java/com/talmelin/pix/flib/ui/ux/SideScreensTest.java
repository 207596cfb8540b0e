/*
 * Tests the side screens by driving each activity under Robolectric, clicking its views and
 * checking the text, visibility and drawables they end up with. They also check what each click
 * leaves behind: the intent Robolectric records as started, the latest toast, a stored preference
 * flag, or a PNG written to the cache. The share tests first put the picture in place, through
 * ImgSVGCash or ItemDb, and then start ShareActivity with the item as an extra; one builds the
 * activity inside AppFlow.withServer so that the screen loads while the server gives ERROR_PAGE.
 */
package com.talmelin.pix.flib.ui.ux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.talmelin.pix.flib.AppFlow;
import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.Sp;
import com.talmelin.pix.flib.libb.SpStorage;
import com.talmelin.pix.flib.libb.api.ImgSVGCash;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemImg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The side screens: FAQ pages, the more-apps link, the subscription screen and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    @Test
    public void faqStepsThroughPagesAndHidesArrowsAtEnds() {
        // setupActivity runs create, start and resume, so the first FAQ page is already bound when
        // the views are read.
        FaqActivity a = Robolectric.setupActivity(FaqActivity.class);
        TextView text = a.findViewById(R.id.faq_text);
        View left = a.findViewById(R.id.faq_bt_left);
        View right = a.findViewById(R.id.faq_bt_right);

        assertEquals(a.getString(R.string.fq_1), text.getText().toString());
        // On the first page the left arrow is INVISIBLE rather than GONE, so the text keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        right.performClick();
        assertEquals(a.getString(R.string.fq_2), text.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // The second right click reaches fq_3, the last page, where the right arrow hides and the
        // page shows an image.
        right.performClick();
        assertEquals(a.getString(R.string.fq_3), text.getText().toString());
        assertEquals(View.INVISIBLE, right.getVisibility());
        assertNotNull(((ImageView) a.findViewById(R.id.faq_img)).getDrawable());

        // Two left clicks from the third page must land back on fq_1 and hide the left arrow
        // again.
        left.performClick();
        left.performClick();
        assertEquals(a.getString(R.string.fq_1), text.getText().toString());
        assertEquals(View.INVISIBLE, left.getVisibility());
    }

    @Test
    public void moreAppsLinkOpensItsAddressInBrowser() {
        MoreAppActivityA a = Robolectric.setupActivity(MoreAppActivityA.class);
        a.findViewById(R.id.link_c).performClick();

        // getNextStartedActivity takes the intent the click recorded; it would be null if the link
        // started nothing.
        Intent browse = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse(a.getString(R.string.url_c)), browse.getData());
        assertEquals("https", browse.getData().getScheme());

        // The back button in the top bar only finishes the activity, so no further intent is
        // expected.
        a.findViewById(R.id.top_bar_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void subscriptionWithoutStoreHasNothingToSellAndStaysUnpaid() {
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class).setup();
        PayActivity a = c.get();
        // Idling the main looper runs the tasks posted during setup before billingManager is
        // checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(a.billingValue.billingManager);

        Button week = a.findViewById(R.id.week_btn);
        week.performClick();
        // The toast is posted, so the looper must run before getTextOfLatestToast sees it.
        ShadowLooper.idleMainLooper();
        assertEquals("No subscription to pay", ShadowToast.getTextOfLatestToast());
        // no prices came from a store, so the button keeps its own label
        assertEquals(a.getString(R.string.dialog_buy_week_), week.getText().toString());
        // A click with nothing to sell must leave IS_PURCHASE unset, which reads as the default
        // false.
        assertFalse(new SpStorage(a).getBoolean(Sp.IS_PURCHASE, false));
        assertFalse(a.isFinishing());

        // Runs the rest of the lifecycle so that the activity's teardown also runs inside this
        // test.
        c.pause().stop().destroy();
    }

    @Test
    public void shareShowsFinishedImageAndSendsItThroughFileProvider() throws Exception {
        ItemImg item = new ItemImg();
        item.id = 1;
        item.name = "Rose";
        item.type = "fill";
        item.file = "fill/rose";
        // the finished picture as the fill game saves it; 250 px wide scales by 600/250 = 2
        Bitmap done = Bitmap.createBitmap(250, 100, Bitmap.Config.ARGB_8888);
        done.eraseColor(0xFFE53935);
        // Writes the preview under item.file, where ShareActivity looks for the finished picture.
        new ImgSVGCash(ApplicationProvider.getApplicationContext()).writePreviewFile(item.file, done);

        Intent start = new Intent(ApplicationProvider.getApplicationContext(), ShareActivity.class);
        start.putExtra(ShareActivity.EX_ITEM, item);
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, start).setup().get();

        assertEquals("Share: Rose", ((TextView) a.findViewById(R.id.top_bar_title)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.share_img)).getDrawable()).getBitmap();
        // 250 × 2 = 500 and 100 × 2 = 200, so the shown bitmap is the scaled copy and not the file
        // as written.
        assertEquals(500, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // The centre pixel of the 500 × 200 bitmap must still carry the fill colour after scaling.
        assertEquals(0xFFE53935, shown.getPixel(250, 100));
        assertEquals(View.GONE, a.findViewById(R.id.share_bt_vk).getVisibility());

        a.findViewById(R.id.share_bt_share).performClick();

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so that intent is unwrapped
        // before its action, stream and type are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.talmelin.pix.flib/images/image.png", uri.toString());
        assertEquals(uri, send.getData());
        assertEquals("image/png", send.getType());
        // Without the read grant, the app picked in the chooser could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(a.getPackageName()));

        // The content URI resolves to images/image.png in the cache directory, so the bytes are
        // read straight from that file.
        File cached = new File(new File(a.getCacheDir(), "images"), "image.png");
        byte[] png = Files.readAllBytes(cached.toPath());
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The shared PNG is the scaled 500 px bitmap, not the 250 px preview.
        assertEquals(500, sent.getWidth());
        assertEquals(0xFFE53935, sent.getPixel(10, 10));
    }

    @Test
    public void shareOfAPictureTheServerCannotGiveShowsTheErrorImageAndNoShareButton() {
        AppFlow.toMainScreen();
        ItemDb db = new ItemDb(ApplicationProvider.getApplicationContext());
        // get() throws if category 11 has no item whose file is fill/daisy, so the test fails
        // before it reaches the server.
        ItemImg daisy = db.getAllFromCatId(11).stream().filter(i -> i.file.equals("fill/daisy")).findFirst().get();
        db.close();
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), ShareActivity.class);
        start.putExtra(ShareActivity.EX_ITEM, daisy);
        // A one-element array lets the lambda hand the built activity back out, because a lambda
        // cannot assign to a local variable.
        ShareActivity[] a = new ShareActivity[1];
        AppFlow.withServer(AppFlow.ERROR_PAGE,
                () -> a[0] = Robolectric.buildActivity(ShareActivity.class, start).setup().get());

        // An error answer must not leave a color/daisy file in external storage.
        assertFalse(new File(a[0].getExternalFilesDir(null), "color/daisy").exists());
        Bitmap shown = ((BitmapDrawable) ((ImageView) a[0].findViewById(R.id.share_img)).getDrawable()).getBitmap();
        Bitmap error = BitmapFactory.decodeResource(a[0].getResources(), R.drawable.err512);
        // sameAs compares size and pixels, so the shown image must be exactly the decoded err512
        // resource.
        assertTrue(error.sameAs(shown));
        // With only the error image on screen, the share button is GONE and there is nothing to
        // send.
        assertEquals(View.GONE, a[0].findViewById(R.id.share_bt_share).getVisibility());
    }
}
