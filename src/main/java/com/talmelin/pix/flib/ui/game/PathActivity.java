/*
 * Runs the colour-by-area screen for one picture passed in as an ItemImg. loadSVG reads the
 * picture JSON and any saved progress from ImgSVGCash, builds the block list and a ColorLauncher
 * palette, and replays the saved steps. Taps on PathView go to testOnPathClick, which colours at
 * most one matching block, records its index and moves the palette on; when no colour remains,
 * ShareActivity opens. A 15 s timer animates the hint button after a period with no progress, and
 * the hint costs coins unless billingValue.isSKU() is true. onPause writes the steps, the
 * per-colour counts and a preview bitmap back to the cache.
 */
package com.talmelin.pix.flib.ui.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.api.ImgSVGCash;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.BaseActivity;
import com.talmelin.pix.flib.ui.dialog.DialogPlayVideo;
import com.talmelin.pix.flib.ui.game.patch.ImgColor;
import com.talmelin.pix.flib.ui.game.patch.ImgEntity;
import com.talmelin.pix.flib.ui.game.patch.ImgPathWrapper;
import com.talmelin.pix.flib.ui.game.patch.JsonSVG;
import com.talmelin.pix.flib.ui.game.patch.PathView;
import com.talmelin.pix.flib.ui.game.patch.PathViewClickListener;
import com.talmelin.pix.flib.ui.game.patch.json.SaveProgress;
import com.talmelin.pix.flib.ui.game.patch.json.SvgEntityN;
import com.talmelin.pix.flib.ui.game.patch.v.CCView;
import com.talmelin.pix.flib.ui.game.patch.v.ColorLauncher;
import com.talmelin.pix.flib.ui.ux.PayActivity;
import com.talmelin.pix.flib.ui.ux.ShareActivity;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PathActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "lol";
    /**
     * Coin count assumed when the "total coins" key is not stored yet; init, runSearchScroll and
     * addFill all read the key with this default.
     */
    private final int BASE_TOTAL_FILL = 25;
    /**
     * Built in loadSVG; it stays null when the picture JSON is missing or unreadable, and onResume
     * then closes the screen.
     */
    private ImgEntity imgEntity;
    private ItemImg imgItem;
    /**
     * Colour being filled; testOnPathClick only colours blocks whose colour id matches it. It
     * becomes null once getNextColor has nothing left.
     */
    private ImgColor selectColor;
    /**
     * Ordered list of coloured block indexes (getStep) plus a per-colour progress map;
     * saveProgress serialises it to JSON and loadSVG replays it.
     */
    private SaveProgress saveProgress;
    private PathView pathView;
    private ColorLauncher colorLauncher;
    private LinearLayout colorLine;
    /**
     * Intent extra key under which the launching screen must pass the ItemImg to colour.
     */
    public static final String SHARE_ITEM = "share item";
    /**
     * Fires the hint animation; runTimer recreates it on every successful fill, and onPause
     * cancels it.
     */
    private Timer timerLightAnimation;
    /**
     * Hides the no-video notice 3 s after it appears.
     */
    private Timer timerNoVideo;
    private ImageView light_vertical_img;
    private AnimationDrawable light_vertical_anim;
    private TextView light_num;
    private View light_plus;
    private View light_no_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() and the ItemImg under SHARE_ITEM must both be present; imgItem.file keys
        // every cache read and write below.
        imgItem = (ItemImg) getIntent().getExtras().getSerializable(SHARE_ITEM);
        setContentView(R.layout.activity_path);

        pathView = findViewById(R.id.path_view);
        init();
        runTimer();
        // loadSVG may leave imgEntity null; the screen is then closed in onResume, not here.
        loadSVG();

        // Ads and the coin counter are used only when isSKU() is false; a watched rewarded video
        // adds the stored COIN_IN_VIDEO amount (10 if unset) through addFill.
        if (!billingValue.isSKU()) {
            initRewardedVideoAd(new BaseActivity.RewardedVideoCb() {
                @Override
                public void onRewarded() {
                    addFill(storage.getInt("COIN_IN_VIDEO", 10));
                }
            });
        }
    }

    private void init() {
        findViewById(R.id.color_bt_back_a).setOnClickListener(this);
        findViewById(R.id.bt_light_search).setOnClickListener(this);
        colorLine = findViewById(R.id.ca_colors);
        light_vertical_img = findViewById(R.id.light_vertical_img);
        light_num = findViewById(R.id.light_num);
        light_plus = findViewById(R.id.light_plus);
        light_no_video = findViewById(R.id.light_no_video);

        // Without isSKU the counter shows the stored coins, e.g. 25 on first launch. With it, the
        // plain hint icon is used and the plus badge is hidden.
        if (!billingValue.isSKU()) {
            Integer t = storage.getInt("total coins", BASE_TOTAL_FILL);
            light_num.setText(Integer.toString(t));
            light_num.setVisibility(View.VISIBLE);
            initInterstitialAd(new InterstitialCb() {
                @Override
                public void run() {
                }
            });
        } else {
            light_vertical_img.setImageResource(R.drawable.light_an_chk);
            light_plus.setVisibility(View.GONE);
        }
    }

    private void runTimer() {
        // Cancelling the previous timer first keeps a single schedule, so each call restarts the
        // 15 s countdown instead of stacking timers.
        if (timerLightAnimation != null) {
            timerLightAnimation.cancel();
            timerLightAnimation.purge();
            timerLightAnimation = null;
        }
        timerLightAnimation = new Timer();
        timerLightAnimation.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so runAnimation posts the view changes
                // to the UI thread.
                runAnimation();
            }
        }, 15 * 1000, 15 * 1000);
    }

    private void loadSVG() {
        try {
            ImgSVGCash cash = new ImgSVGCash(this);
            Gson gson = new Gson();
            // A null result means no cached picture exists; imgEntity then stays null.
            String json = cash.readStringJson(imgItem.file);
            if (json == null)
                return;
            SvgEntityN svgEntityN = gson.fromJson(json, SvgEntityN.class);
            JsonSVG svg = new JsonSVG();
            imgEntity = svg.compileWrapper(svgEntityN, false);

            colorLauncher = new ColorLauncher();
            pathView.setImgEntity(imgEntity);
            // The palette and its per-colour counts come from the compiled entity, and the first
            // colour to fill is taken straight after.
            colorLauncher.setColorMap(imgEntity.getPolitra());
            colorLauncher.setProgress(imgEntity.getProgressColoring());
            selectColor = colorLauncher.getNextColor();

            pathView.setPathViewClickListener(new PathViewClickListener() {
                @Override
                public void clickPoint(Integer x, Integer y) {
                    testOnPathClick(x, y);
                }
            });

            saveProgress = new SaveProgress();

            String prog = cash.readProgress(imgItem.file);
            // Saved steps are replayed by index. Each block is marked coloured and its colour
            // count is decremented with the true flag, which testOnPathClick does not pass. A
            // parse or index error is swallowed, and any steps applied before it stay in place.
            if (prog != null) {
                try {
                    saveProgress = gson.fromJson(prog, SaveProgress.class);
                    for (Integer i : saveProgress.getStep()) {
                        imgEntity.getBlocks().get(i).setColored(true);
                        // set color progress
                        Integer colorId = imgEntity.getBlocks().get(i).getColorId();
                        colorLauncher.decColorId(colorId, true);
                    }
                } catch (Exception e) { /*ignore*/ }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first block, in list order, that is uncoloured, has the selected colour id and has
     * a touch rect containing the tapped point. Only that block changes, because the loop breaks
     * after it. A tap that matches nothing does nothing and leaves the hint timer running.
     */
    private void testOnPathClick(Integer x, Integer y) {
        for (int i = 0; i < imgEntity.getBlocks().size(); i++) {
            ImgPathWrapper p = imgEntity.getBlocks().get(i);
            if (p.isColored())
                continue;
            if (p.getColorId() != selectColor.getColorId())
                continue;
            if (!p.getTouchRect().contains(x, y))
                continue;
            // add action
            resetSearchTimer();
            // select
            p.setColored(true);
            // add to progress
            saveProgress.getStep().add(i);
            // test next color
            if (!colorLauncher.decColorId(p.getColorId(), false)) {
                // A false from decColorId moves the palette to the next colour. If getNextColor
                // returns null, nothing is left and the share screen follows; otherwise PathView
                // is given the new colour.
                selectColor = colorLauncher.getNextColor();
                if (selectColor == null) {
                    finalCollored();
                } else {
                    pathView.setSelectColor(selectColor);
                }
            }
            // inc count user create this color image
            itemAction(imgItem.id);
            break;
        }
    }

    /**
     * finish() closes this screen after ShareActivity starts; onPause still runs and saves the
     * finished progress.
     */
    private void finalCollored() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("ex item", imgItem);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // bt_play_video and bt_bue are not registered in init; this activity is passed to
        // DialogPlayVideo in runSearchScroll.
        if (i == R.id.color_bt_back_a) {
            onBackPressed();
        } else if (i == R.id.bt_light_search) {
            runSearchScroll();
        } else if (i == R.id.bt_play_video) {
            // If no rewarded video can be shown, one coin is still granted. A notice shows for 3 s
            // and is hidden from the timer thread through runOnUiThread; a new tap replaces the
            // running timer.
            if (!showRewardedVideo()) {
                addFill(1);
                light_no_video.setVisibility(View.VISIBLE);
                if (timerNoVideo != null) timerNoVideo.cancel();
                timerNoVideo = new Timer();
                timerNoVideo.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        hideNoVideoText();
                    }
                }, 3 * 1000);
            }
        } else if (i == R.id.bt_bue) {
            Intent intent = new Intent(this, PayActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // imgEntity is null when loadSVG found no picture or could not read it, so there is
        // nothing to show.
        if (imgEntity == null) {
            finish();
            return;
        }

        if (pathView != null)
            pathView.onResume();
        // circle() marks the circle of the current selectColor active, so selectColor must be set
        // before it runs, and be a colour that still has blocks.
        selectColor = colorLauncher.getNextColor();
        if (selectColor != null)
            circle();
        pathView.setSelectColor(selectColor);
        // A picture whose saved progress already covers every colour goes straight to the share
        // screen.
        if (selectColor == null)
            finalCollored();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pathView != null)
            pathView.onPause();
        // The hint timer stays stopped after a pause until resetSearchTimer restarts it on the
        // next successful fill.
        if (timerLightAnimation != null) {
            timerLightAnimation.cancel();
            timerLightAnimation.purge();
            timerLightAnimation = null;
        }
        saveProgress();
    }

    /**
     * Replaces the per-colour map with the launcher's current counts, then stores the JSON and a
     * freshly rendered preview under imgItem.file. Nothing is written when no picture was loaded.
     */
    private void saveProgress() {
        if (imgEntity == null)
            return;
        saveProgress.getProgress().clear();
        saveProgress.getProgress().putAll(colorLauncher.getProgress());
        Gson gson = new Gson();
        ImgSVGCash cash = new ImgSVGCash(this);
        String json = gson.toJson(saveProgress);
        cash.writeProgress(imgItem.file, json);
        JsonSVG svg = new JsonSVG();
        Bitmap b = svg.getPreviewBitmap(imgEntity, false);
        cash.writePreviewFile(imgItem.file, b);
    }

    /**
     * Rebuilds the palette row from scratch, with one square CCView per colour id sized to the
     * height of ca_h. Each view is also registered with colorLauncher so that noActiveAllView can
     * clear them all later.
     */
    private void circle() {
        colorLine.removeAllViews();
        View v = findViewById(R.id.ca_h);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams.height, layoutParams.height);
        for (Integer i : colorLauncher.getColorIds()) {
            // create new view
            CCView v1 = new CCView(this);
            v1.setLayoutParams(params);
            v1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCircle(v);
                }
            });

            ImgColor colorObj = colorLauncher.getColorObj(i);
            v1.setVal(colorObj);

            // test active
            if (selectColor.getColorId() == i) {
                v1.setActive(true);
                Log.d(TAG, "Next obj color: " + selectColor);
            }
            colorLine.addView(v1);
            colorLauncher.addCircleView(i, v1);
        }
    }

    /**
     * Only the tapped circle stays active, and its colour becomes the one testOnPathClick matches
     * blocks against.
     */
    private void onClickCircle(View v) {
        CCView cv = (CCView) v;
        colorLauncher.noActiveAllView();
        cv.setActive(true);
        // get selected color
        selectColor = cv.getColorPalitra();
        pathView.setSelectColor(selectColor);
    }

    /**
     * Without isSKU the hint costs price_action_fill coins (1 if unset). Example: 3 coins at price
     * 1 leave 2, which is stored and shown. 0 coins give -1, so nothing is charged and the video
     * dialog is offered instead. Reaching exactly 0 swaps the count for the plus badge.
     */
    private void runSearchScroll() {
        if (!billingValue.isSKU()) {
            // test available coins
            Integer light = storage.getInt("price_action_fill", 1);
            int newTotal = storage.getInt("total coins", BASE_TOTAL_FILL);
            newTotal = newTotal - light;
            if (newTotal < 0) {
                // not enough coins: offer a video for coins
                Integer coins = storage.getInt("COIN_IN_VIDEO", 10);
                new DialogPlayVideo(this, this, Integer.toString(coins)).show();
                return;
            }
            storage.put("total coins", newTotal);
            if (newTotal == 0) {
                light_plus.setVisibility(View.VISIBLE);
                light_num.setVisibility(View.GONE);
                light_vertical_img.setImageResource(R.drawable.light_an_chk);
            }
            light_num.setText(Integer.toString(storage.getInt("total coins", BASE_TOTAL_FILL)));
        }

        // The scroll runs only after the charge succeeds; with isSKU it always runs.
        pathView.runSearchScroll();
        stopAnimation();
    }

    /**
     * Adds n coins to the stored total and brings back the numeric display, e.g. 0 plus a 10-coin
     * reward gives 10. The shown value is read back from storage.
     */
    private void addFill(int n) {
        light_plus.setVisibility(View.GONE);
        light_num.setVisibility(View.VISIBLE);
        int newTotal = storage.getInt("total coins", BASE_TOTAL_FILL);
        newTotal = newTotal + n;
        storage.put("total coins", newTotal);
        light_num.setText(Integer.toString(storage.getInt("total coins", BASE_TOTAL_FILL)));
        light_vertical_img.setImageResource(R.drawable.light_an_num);
    }

    /**
     * Called on each successful fill, so the hint animates only after 15 s with no progress.
     */
    private void resetSearchTimer() {
        Log.d(TAG, "resetSearchTimer");
        runTimer();
        stopAnimation();
    }

    private Runnable Timer_Tick = new Runnable() {
        @Override
        public void run() {
            //This method runs in the same thread as the UI.
            Log.d(TAG, "runAnimation");
            // The animation drawable is kept so that stopAnimation can stop it; the count is
            // hidden while it plays.
            light_vertical_img.setImageResource(R.drawable.light_anim);
            light_vertical_anim = (AnimationDrawable) light_vertical_img.getDrawable();
            light_vertical_anim.start();
            light_num.setVisibility(View.GONE);
        }
    };

    private void runAnimation() {
        runOnUiThread(Timer_Tick);
    }

    private void stopAnimation() {
        // Does nothing unless the hint animation is running, so each fill can call it without
        // changing a still icon.
        if (light_vertical_anim != null && light_vertical_anim.isRunning()) {
            light_vertical_anim.stop();
            light_vertical_img.setImageResource(R.drawable.light_an_num);
            light_num.setVisibility(View.VISIBLE);
        }
    }

    private Runnable noVideoTxt = new Runnable() {
        @Override
        public void run() {
            light_no_video.setVisibility(View.GONE);
        }
    };

    /**
     * Called from timerNoVideo's thread; the view change is posted to the UI thread.
     */
    private void hideNoVideoText() {
        Log.d(TAG, "hide text");
        runOnUiThread(noVideoTxt);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is shown only when isSKU() is false, after the normal back handling.
        if (!billingValue.isSKU())
            showInterstitialAd();
    }
}
