/*
 * Runs the app's home screen, which shows a tab per image tag, keeps a coin balance, and opens a
 * chosen image in one of several game activities. The tag list is built from the database before
 * the pager adapter is created. Clicks from fragments reach clickItem, which either opens the item
 * or first shows a pay dialog. Opening an item may run a background preparation step, then start
 * the game activity for its type. The field item holds the chosen image from clickItem until an
 * activity is started for it. Coins, prices and reward flags are read from and written to the
 * shared storage under string keys.
 */
package com.talmelin.pix.flib.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.ItemType;
import com.talmelin.pix.flib.libb.Sp;
import com.talmelin.pix.flib.libb.api.ImgSVGCash;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.libb.model.ItemTag;
import com.talmelin.pix.flib.ui.dialog.DialogDayCoin;
import com.talmelin.pix.flib.ui.dialog.DialogLoadJson;
import com.talmelin.pix.flib.ui.dialog.DialogPay;
import com.talmelin.pix.flib.ui.dialog.DialogPromo;
import com.talmelin.pix.flib.ui.game.HtdActivity;
import com.talmelin.pix.flib.ui.game.PathActivity;
import com.talmelin.pix.flib.ui.game.PixelActivity;
import com.talmelin.pix.flib.ui.game.PuzzleActivity;
import com.talmelin.pix.flib.ui.game.htd.ImgHTDCash;
import com.talmelin.pix.flib.ui.game.puzzle.DialogSize;
import com.talmelin.pix.flib.ui.game.puzzle.ImgPuzzleCash;
import com.talmelin.pix.flib.ui.main.PagerSlidingTabStrip;
import com.talmelin.pix.flib.ui.main.SectionsPagerAdapter;
import com.talmelin.pix.flib.ui.main.TagActivityCallBack;
import com.talmelin.pix.flib.ui.ux.FaqActivity;
import com.talmelin.pix.flib.ui.ux.GetImageActivity;
import com.talmelin.pix.flib.ui.ux.MoreAppActivityA;
import com.talmelin.pix.flib.ui.ux.PayActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class TagActivity extends BaseActivity implements TagActivityCallBack {
    private ViewPager viewPager;
    private SectionsPagerAdapter sectionsPagerAdapter;
    /**
     * Tab list passed to the adapter. It is filled by preload before the adapter is built.
     */
    private List<ItemTag> tags;
    /**
     * Loading dialog created in openItem and hidden by the show methods once background
     * preparation ends.
     */
    private DialogLoadJson dialogLoadJson;
    /**
     * Image picked in clickItem. It is read by payImage, openItem, the load tasks and
     * setSizePuzzle, and reset to null once its game activity is started.
     */
    private ItemImg item = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_activity_main);
        tags = new ArrayList<>();
        // Must run before the adapter is constructed so the adapter receives the filled tag list.
        preload();
        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), tags, this);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        final PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        tabs.setViewPager(viewPager);
        tabs.setTextColor(Color.BLUE);
        tabs.setTextSize(38);
        tabs.setTypeface(null, Typeface.BOLD);
        tabs.setIndicatorColor(Color.BLUE);
        tabs.setIndicatorHeight(5);
        tabs.setOnClickTab(new PagerSlidingTabStrip.OnClickTab() {
            @Override public void click(int position) {
                // Tapping a tab forwards a back press to the fragment shown at that moment; the
                // boolean it returns is ignored here.
                sectionsPagerAdapter.getCurrentFragment().onBackPressed();
            }
        });
        initBanner();
        findViewById(R.id.coin_title_box).setOnClickListener(this);
        findViewById(R.id.top_bar_menu).setOnClickListener(this);
    }

    private void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.inflate(R.menu.top_bar_menu);
        popup.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.menu_faq) {
                startActivity(new Intent(this, FaqActivity.class));
            } else if (menuItem.getItemId() == R.id.menu_hide_ads) {
                startActivity(new Intent(this, PayActivity.class));
            } else if (menuItem.getItemId() == R.id.menu_fb) {
                // The stored value is read as a string resource id, default 0, and resolved to the
                // link text passed to showLink.
                showLink(getResourceString(storage.getInt(Sp.SP_FB_URL, 0)));
            }
            return true;
        });
        popup.show();
    }

    private void preload() {
        ItemDb db = new ItemDb(getApplicationContext());
        // The two fixed tabs always come first, ahead of any database tags.
        tags.add(new ItemTag("all", getResourceString(R.string.all)));
        tags.add(new ItemTag("my_work", getResourceString(R.string.my_work)));
        HashMap<String, String> tmpMap = db.getAllTags();
        // Iterates a HashMap, so the order of the tags after the first two is not fixed.
        for (String key : tmpMap.keySet()) {
            List<ItemImg> list = db.getAllFromTag(key);
            // A tag with no images gets no tab.
            if (list.size() == 0) continue;
            ItemTag itemTag = new ItemTag(key, tmpMap.get(key));
            tags.add(itemTag);
        }
        db.close();
    }

    private void initBanner() {
        // Ads and the rewarded video are set up only without the SKU; with it the banner view is
        // hidden instead.
        if (!billingValue.isSKU()) {
            initBanner(findViewById(R.id.color_banner));
            initInterstitialAd(new InterstitialCb() {
                @Override public void run() {
                }
            });
            initRewardedVideoAd(new RewardedVideoCb() {
                @Override public void onRewarded() {
                    // Each completed rewarded video adds coins through addCoinFromPlayVideo.
                    addCoinFromPlayVideo();
                }
            });
        } else { // SKU installed
            findViewById(R.id.color_banner).setVisibility(View.GONE);
        }
    }

    private void coinWorker() {
        if (billingValue.isSKU()) {
            findViewById(R.id.coin_title_box).setVisibility(View.GONE);
            return;
        }
        Calendar cldr = Calendar.getInstance();
        cldr.setTime(new Date());
        // Only the day of the month is compared. For example, with 14 stored and today the 15th,
        // 15 is stored and the daily dialog shows once; later calls that day skip it.
        int day = cldr.get(Calendar.DAY_OF_MONTH);
        Integer storageDay = storage.getInt("DAILY REWARD TIME", -1);
        if (day != storageDay) {
            storage.put("DAILY REWARD TIME", day);
            DialogDayCoin dialogDayCoin = new DialogDayCoin(this, this);
            dialogDayCoin.show();
        }
        // The promo dialog appears on every call while a nonzero promo amount is stored. Its OK
        // button zeroes the amount in onClick.
        if (storage.getInt("promo coin", 0) != 0) {
            DialogPromo dialog = new DialogPromo(this, this);
            dialog.show();
        }
        setTitleCoin(null);
    }

    private void addCoinFromPlayVideo() {
        Toast.makeText(this, R.string.award_received, Toast.LENGTH_SHORT).show();
        // Video reward defaults to 10 coins. For example, a balance of 25 becomes 35.
        Integer video_coin = storage.getInt("COIN_IN_VIDEO", 10);
        Integer total = storage.getInt("total coins", 0);
        total += video_coin;
        storage.put("total coins", total);
        // Calling coinWorker here can also bring up the daily or promo dialog, besides refreshing
        // the coin title.
        coinWorker();
    }

    @Override protected void onResume() {
        super.onResume();
        if (billingValue.isSKU()) {
            findViewById(R.id.coin_title_box).setVisibility(View.GONE);
            findViewById(R.id.color_banner).setVisibility(View.GONE);
        }
        coinWorker(); // 1) Daily payment 2) Promo 3) Update coin view
        setTitleCoin(null);
    }

    @Override public void onClick(View view) {
        // Several buttons handled here belong to dialogs built with this activity as their click
        // listener (DialogDayCoin, DialogPromo, DialogPay).
        super.onClick(view);

        if (view.getId() == R.id.promo_bt_ok) {
            int promo_coin = storage.getInt("promo coin", 0);
            int total = storage.getInt("total coins", 0);
            total += promo_coin;
            storage.put("total coins", total);
            // The promo amount is zeroed after it is added, so coinWorker does not offer it again.
            storage.put("promo coin", 0);
            setTitleCoin(total);
        } else if (view.getId() == R.id.day_bt_ok) {
            int daily_reward = storage.getInt("daily_reward", 0);
            int total = storage.getInt("total coins", 0);
            total += daily_reward;
            storage.put("total coins", total);
            // After the daily reward is added, the stored "max coin day total" is reset to 0.
            storage.put("max coin day total", 0);
            setTitleCoin(null);
        } else if (view.getId() == R.id.d_pay_bt_sub) {
            Intent intent = new Intent(this, PayActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.d_pay_bt_pay) {
            payImage();
        } else if (view.getId() == R.id.d_video_bt) {
            showRewardedVideo();
        } else if (view.getId() == R.id.top_bar_menu) {
            showMenu(view);
        }
    }

    /**
     * Depends on item having been set by clickItem before the pay dialog was shown.
     */
    private void payImage() {
        int price = storage.getInt("price_item", 10); // Цена
        int to_total = storage.getInt("total coins", 0); // То что есть на счету
        // For example, with price 10 and 7 coins, only a toast shows. With 25 coins, 15 is stored
        // and the item opens.
        if (price > to_total) { // Денег не хватает
            Toast.makeText(this, R.string.to_no_many, Toast.LENGTH_SHORT).show();
        } else {                // Оплачиваем
            to_total -= price;
            storage.put("total coins", to_total);
            setTitleCoin(null);
            // Unlocks the item both in memory and in the database, so openItem runs right away and
            // the item stays free later.
            item.vip = false;
            ItemDb db = new ItemDb(getApplicationContext());
            db.updateVip(item.id, false);
            db.close();
            String s_pay = getResourceString(R.string.to_pay_ok);
            Toast.makeText(this, s_pay + to_total, Toast.LENGTH_SHORT).show();
            openItem();
        }
    }

    /**
     * Stores the item first, because payImage, openItem and the load tasks all read the field
     * rather than a parameter.
     */
    @Override public void clickItem(ItemImg item) {
        this.item = item;
        if (item.vip && !billingValue.isSKU()) {
            int price2reward = storage.getInt("price_item", 10); // Цена
            int cur_total = storage.getInt("total coins", 0); // То что есть на счету
            Integer video_coin = storage.getInt("COIN_IN_VIDEO", 10);
            // True when the balance is short. For example, price 10 with 4 coins gives true.
            boolean coin_many = price2reward > cur_total;
            DialogPay dialogPay = new DialogPay(this, this, coin_many, Integer.toString(video_coin));
            dialogPay.setPrice(storage.getInt("price_item", 10));
            dialogPay.show();
        } else { openItem(); }
    }

    private void openItem() {
        String item_type = item.type;
        // Guards the equals checks below against a null or empty type.
        if (item_type == null || item_type.equals("")) {
            Toast.makeText(this, "Error type", Toast.LENGTH_SHORT).show();
            return;
        }
        // These three types open at once; the other types first show the loading dialog and prepare
        // files.
        if (item_type.equals("add_my_img")) {
            Intent intent = new Intent(this, GetImageActivity.class);
            startActivity(intent);
        } else if (item_type.equals("pixel")) {
            Intent intent = new Intent(this, PixelActivity.class);
            intent.putExtra("color ex item", item);
            startActivity(intent);
        } else if (item_type.equals(ItemType.MORE_APP)) {
            startActivity(new Intent(this, MoreAppActivityA.class));
        } else {
            dialogLoadJson = new DialogLoadJson(this);
            dialogLoadJson.show();
            // Types other than the three above and "fill", "draw" or "puzzle" show the loading
            // dialog and start no loader.
            if (item_type.equals("fill")) loadFill();
            else if (item_type.equals("draw")) loadHtd();
            else if (item_type.equals("puzzle")) loadPuzzle();
        }
    }

    private void loadHtd() {
        // Both file steps run off the main thread with item.file as the argument. onPostExecute
        // then calls showHTD on the main thread.
        new AsyncTask<String, Void, Integer>() {
            @Override protected Integer doInBackground(String... strings) {
                ImgHTDCash t = new ImgHTDCash(getApplicationContext());
                t.testFile(strings[0]);
                t.readZipFile(strings[0]);
                return null;
            }
            @Override protected void onPostExecute(Integer integer) { showHTD(); }
        }.execute(item.file);
    }

    private void showHTD() {
        // Hides the loading dialog before the game opens, or before the error toast if item is
        // already null.
        if (dialogLoadJson != null) dialogLoadJson.hide();
        if (item != null) {
            Intent intent = new Intent(this, HtdActivity.class);
            // A copy of the item goes into the intent under "SHARE_ITEM". The target activities
            // each use their own key: "share item" for PathActivity and "EX_ITEM" for
            // PuzzleActivity.
            ItemImg item_share = new ItemImg(this.item);
            intent.putExtra("SHARE_ITEM", item_share);
            startActivity(intent);
            // Clearing the field means a later result for this item reaches the error toast
            // instead of opening a second activity.
            item = null;
        } else { Toast.makeText(this, R.string.error_load, Toast.LENGTH_LONG).show(); }
    }

    private void loadFill() {
        new AsyncTask<String, Void, Integer>() {
            @Override protected Integer doInBackground(String... strings) {
                ImgSVGCash t = new ImgSVGCash(getApplicationContext());
                // Unlike loadHtd, this only runs testFile; no zip is read.
                t.testFile(strings[0]);
                return null;
            }
            @Override protected void onPostExecute(Integer integer) { showSVGItemRun(); }
        }.execute(item.file);
    }

    private void showSVGItemRun() {
        if (dialogLoadJson != null) dialogLoadJson.hide();
        if (item != null) {
            Intent intent = new Intent(this, PathActivity.class);
            ItemImg item_share = new ItemImg(this.item);
            intent.putExtra("share item", item_share);
            startActivity(intent);
            item = null;
        } else { Toast.makeText(this, R.string.error_load, Toast.LENGTH_LONG).show(); }
    }

    private void loadPuzzle() {
        new AsyncTask<String, Void, Integer>() {
            @Override protected Integer doInBackground(String... strings) {
                ImgPuzzleCash t = new ImgPuzzleCash(getApplicationContext());
                t.testFile(strings[0]);
                return null;
            }
            @Override protected void onPostExecute(Integer integer) { showPuzzle(); }
        }.execute(item.file);
    }

    private void showPuzzle() {
        if (dialogLoadJson != null) dialogLoadJson.hide();
        // Does not clear item, because setSizePuzzle still needs it once a size is chosen.
        if (item != null) {
            DialogSize dialogSize = new DialogSize(this, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    setSizePuzzle(v);
                }
            });
            dialogSize.show();
        } else { Toast.makeText(this, R.string.error_load, Toast.LENGTH_LONG).show(); }
    }

    private void setSizePuzzle(View v) {
        int size;
        if (v.getId() == R.id.bt_3) size = 3;
        else if (v.getId() == R.id.bt_5) size = 5;
        else if (v.getId() == R.id.bt_10) size = 10;
        else if (v.getId() == R.id.bt_15) size = 15;
        else {
            // Any other view id leaves item set and starts nothing.
            return;
        }
        int mLevel = 1;
        Random random = new Random(System.currentTimeMillis());
        // nextInt(3) returns 0 to 2, so the frame level sent is 1, 2 or 3, seeded from the current
        // time.
        mLevel += random.nextInt(3);
        Intent intent = new Intent(this, PuzzleActivity.class);
        intent.putExtra("EX_SIZE", size);
        intent.putExtra("EX_FRAME", mLevel);
        ItemImg item_share = new ItemImg(item);
        intent.putExtra("EX_ITEM", item_share);
        startActivity(intent);
        item = null;
    }

    @Override public void onBackPressed() {
        // The exit dialog appears only when the current fragment's onBackPressed returns true; a
        // false result ends the back press here.
        boolean backLogic = sectionsPagerAdapter.getCurrentFragment().onBackPressed();
        if (!backLogic) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.exit_msg));
        builder.setTitle(getString(R.string.exit_title));
        // The dialog has only this one button. It finishes the activity through exitApp.
        builder.setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) { exitApp(); }
        });
        builder.show();
    }

    private void exitApp() { finish(); }
}
