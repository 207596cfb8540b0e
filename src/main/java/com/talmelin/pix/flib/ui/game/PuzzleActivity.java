/*
 * Runs one picture puzzle for the ItemImg passed in the intent, building a World from the image
 * file, the column count and the frame, and attaching it to the surface view. When World calls
 * endGame, the finished item is handed to ShareActivity. Coins are kept in storage under "total
 * coins". Showing the puzzle's background costs "price_action" coins unless billingValue.isSKU()
 * is true, and a rewarded video adds coins. The surface view is paused before the activity pauses
 * and resumed after it resumes.
 */
package com.talmelin.pix.flib.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.BaseActivity;
import com.talmelin.pix.flib.ui.dialog.DialogPlayVideo;
import com.talmelin.pix.flib.ui.game.puzzle.DialogOpenBg;
import com.talmelin.pix.flib.ui.game.puzzle.World;
import com.talmelin.pix.flib.ui.game.puzzle.WorldEndGame;
import com.talmelin.pix.flib.ui.game.puzzle.view.PuzzleSurfaceView;
import com.talmelin.pix.flib.ui.ux.PayActivity;
import com.talmelin.pix.flib.ui.ux.ShareActivity;

public class PuzzleActivity extends BaseActivity implements WorldEndGame, View.OnClickListener {

    public static final String EX_ITEM = "EX_ITEM";
    public static final String EX_SIZE = "EX_SIZE";
    public static final String EX_FRAME = "EX_FRAME";

    private PuzzleSurfaceView surfaceView;
    private ItemImg imgItem;
    private World world;

    /**
     * True while World is told to draw the background picture; only showBg sets it and only
     * showBgImage clears it.
     */
    private Boolean isShowBg = false;
    /**
     * Default coin reward for a watched video, used when storage has no "COIN_IN_VIDEO" value.
     */
    private int ADD_IN_ADS = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);

        surfaceView = findViewById(R.id.game_view);
        // The extras must carry EX_ITEM; getInt gives 0 for a missing size or frame.
        Bundle extras = getIntent().getExtras();
        imgItem = (ItemImg) extras.getSerializable(EX_ITEM);
        int sizeCol = extras.getInt(EX_SIZE);
        int frame = extras.getInt(EX_FRAME);
        world = new World(this, sizeCol, frame, this);
        world.loadImg(imgItem.file);
        surfaceView.setWorld(world);
        // A tap action on the surface view passes this image's id to the inherited itemAction.
        surfaceView.setiPuzzleSurfaceViewAction(() -> itemAction(imgItem.id));

        TextView tv = findViewById(R.id.top_bar_title);
        tv.setText(imgItem.name);
        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_scale).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_img).setOnClickListener(this);
        if (!billingValue.isSKU()) initBanner();
    }

    private void initBanner() {
        if (!billingValue.isSKU()) {

            initInterstitialAd(new InterstitialCb() {
                @Override
                public void run() {
                }
            });

            initRewardedVideoAd(new RewardedVideoCb() {
                @Override
                public void onRewarded() {
                    // The reward comes from storage so it can differ from ADD_IN_ADS; with nothing
                    // stored it is 10.
                    addFill(storage.getInt("COIN_IN_VIDEO", ADD_IN_ADS));
                }
            });

        } else {
            findViewById(R.id.color_banner).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        surfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
            return;
        }
        // The back, video and buy buttons return early; the image button, the pay button and any
        // other id also reach the inherited onClick.
        if (id == R.id.top_bar_img) {
            showBgImage();
        } else if (id == R.id.bt_play_video) {
            // If no rewarded video could be shown, one coin is granted instead.
            if (!showRewardedVideo()) {
                addFill(1);
            }
            return;
        } else if (id == R.id.bt_bue) {
            startActivity(new Intent(this, PayActivity.class));
            return;
        } else if (id == R.id.p_pay_bt_pay) {
            showBg();
        }
        super.onClick(view);
    }

    /**
     * Tapping while the background shows hides it again with no refund; otherwise the purchase
     * dialog is opened with the current price, and the background appears only after its pay
     * button reaches showBg.
     */
    private void showBgImage(){
        if (isShowBg) {
            isShowBg = false;
            world.showBgImg(isShowBg);
        } else {
            Integer coinInBgOpen = storage.getInt("price_action", 1);
            DialogOpenBg dialog = new DialogOpenBg(this, this, coinInBgOpen);
            dialog.show();
        }
    }

    /**
     * Subscribers skip payment. Example: 3 coins at price 1 leaves 2 stored and a toast; 0 coins
     * at price 1 gives -1, so a video offer with its reward is shown and the background stays
     * hidden.
     */
    private void showBg() {
        if (!billingValue.isSKU()) {
            Integer coinInBgOpen = storage.getInt("price_action", 1);
            int total = storage.getInt("total coins", 0);
            int save = total - coinInBgOpen;
            if (save < 0) {
                Integer addCoin = storage.getInt("COIN_IN_VIDEO", ADD_IN_ADS);
                DialogPlayVideo dialog = new DialogPlayVideo(this, this, Integer.toString(addCoin));
                dialog.show();
                return;
            }
            total = total - coinInBgOpen;
            storage.put("total coins", total);
            String text = getResources().getString(R.string.dec_cristals);
            String str = String.format(text, Integer.toString(coinInBgOpen));
            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        }

        isShowBg = true;
        world.showBgImg(isShowBg);

    }

    private void addFill(int addCoin) {
        // Zero adds nothing and shows no toast.
        if (addCoin == 0) return;
        int total = storage.getInt("total coins", 0);
        total = total + addCoin;
        storage.put("total coins", total);
        // The toast reports the amount added: 5 + 10 shows 10.
        String add = Integer.toString(addCoin);
        String str = String.format(getResources().getString(R.string.add_cristals), add);
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    @Override
    public void endGame() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("ex item", imgItem);
        startActivity(intent);
        // The puzzle activity is closed so going back from the share screen does not return to a
        // finished puzzle.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the default back handling closes the activity.
        showInterstitialAd();
        super.onBackPressed();
    }
}
