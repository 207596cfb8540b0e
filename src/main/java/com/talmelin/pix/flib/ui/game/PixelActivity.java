/*
 * Runs the pixel colouring screen for one ItemImg. loadPole reads a Pole from ImgPixelCash,
 * ColorSurfaceView draws it, and a row of numbered ColorCircleViews built from pole.colors chooses
 * the colour. The surface view reports back through ITouchPoint: a colour for which pole.testPixel
 * is true fixes its circle, and once every circle is fixed the share screen opens. The pouring
 * tool spends stored coins on each pour unless billingValue.isSKU() is true, and offers a video or
 * purchase dialog when coins run short. The preview bitmap is saved on pause and again before
 * sharing.
 */
package com.talmelin.pix.flib.ui.game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.api.ImgPixelCash;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.BaseActivity;
import com.talmelin.pix.flib.ui.dialog.PouringDialog;
import com.talmelin.pix.flib.ui.game.pixel.ColorCircleView;
import com.talmelin.pix.flib.ui.game.pixel.ColorSurfaceView;
import com.talmelin.pix.flib.ui.game.pixel.MyScaleListener;
import com.talmelin.pix.flib.ui.game.pixel.PenView;
import com.talmelin.pix.flib.ui.game.pixel.Pole;
import com.talmelin.pix.flib.ui.game.pixel.PouringView;
import com.talmelin.pix.flib.ui.ux.PayActivity;
import com.talmelin.pix.flib.ui.ux.ShareActivity;

import java.util.ArrayList;

public class PixelActivity extends BaseActivity implements View.OnClickListener, MyScaleListener {
    private final String TAG = "lol";
    private LinearLayout caColors;
    private ArrayList<ColorCircleView> circleViews;
    private ColorSurfaceView sView;
    /**
     * Pen mode on or off; while it is on, the pen icon follows the selected colour.
     */
    private boolean penTouch;
    private String mFile;
    private String imgName;
    private Pole pole;
    public static final String EX_ITEM = "color ex item";
    private ItemImg itemImg;
    private PenView penView;
    private PouringView pouringView;
    /**
     * Coin count assumed by the pour checks when "total coins" is not stored yet.
     */
    private static final int POURING_TOTAL = 10;
    /**
     * Set by shareImage so that the share screen is started at most once.
     */
    private boolean isShare;
    /**
     * False until the first onResume; later resumes also resume the surface view.
     */
    private boolean onRestore = false;
    private ImageView mScaleBtn;
    /**
     * Non-null while a pour dialog exists, which stops a second one being created; it is cleared
     * when a dialog button is handled.
     */
    private PouringDialog pouringDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);

        caColors = findViewById(R.id.ca_colors);
        penView = findViewById(R.id.ca_pen);
        pouringView = findViewById(R.id.ca_pouring);

        findViewById(R.id.ca_clear).setOnClickListener(this);
        findViewById(R.id.ca_pen).setOnClickListener(this);
        pouringView.setOnClickListener(this);

        findViewById(R.id.top_bar).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_check).setOnClickListener(this);
        findViewById(R.id.top_bar_scale).setOnClickListener(this);

        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_img).setVisibility(View.GONE);
        mScaleBtn = findViewById(R.id.top_bar_scale);
        mScaleBtn.setVisibility(View.VISIBLE);

        penTouch = false;
        isShare = false;

        Bundle b = getIntent().getExtras();
        // The launching intent must carry the ItemImg under EX_ITEM; its file keys the cached pole
        // and preview.
        itemImg = (ItemImg) b.getSerializable(EX_ITEM);
        mFile = itemImg.file;
        imgName = itemImg.name;

        // set title
        TextView tv = findViewById(R.id.top_bar_title);
        tv.setText(R.string.color_title);

        initColorSurfaceView();
        // Without isSKU the banner and ads are set up; with it the pouring view is marked free.
        if (!billingValue.isSKU()) {
            initBanner();
        } else
            pouringView.setIsFree(true);

        loadPole();
    }

    private void initColorSurfaceView() {
        sView = findViewById(R.id.color_surface_view);
        sView.setScaleListener(this);
        sView.setiTouchPoint(new ColorSurfaceView.ITouchPoint() {
            @Override
            public void touchPoint(int x) {
                // x is a colour value: circleFixColorR compares it with each circle's colour.
                if (pole.testPixel(x)) {
                    circleFixColor(x);
                }
            }

            @Override
            public boolean touchPour() {
                return aTouchPour();
            }

            @Override
            public void action() {
                itemAction(itemImg.id);
            }
        });
    }

    private void initBanner() {
        if (!billingValue.isSKU()) {
            initBanner(findViewById(R.id.color_banner));
            initInterstitialAd(new InterstitialCb() {
                @Override
                public void run() {
                }
            });
            initRewardedVideoAd(new RewardedVideoCb() {
                @Override
                public void onRewarded() {
                    resetPour();
                }
            });
        } else
            findViewById(R.id.color_banner).setVisibility(View.GONE);
    }

    /**
     * Adds the COIN_IN_VIDEO reward (10 if unset) to the stored total, e.g. 0 becomes 10, then
     * redraws the pour counter.
     */
    private void resetPour() {
        Toast.makeText(this, R.string.award_received, Toast.LENGTH_SHORT).show();
        Integer added = storage.getInt("COIN_IN_VIDEO", 10);
        Integer t = storage.getInt("total coins", 0)  + added;
        storage.put("total coins", t);
        pouringView.setTotal(t);
        pouringView.invalidate();
    }

    public void loadPole() {
        ImgPixelCash cash = new ImgPixelCash(this);
        pole = cash.readPole(mFile);
        sView.setPole(pole);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null pole means the image could not be loaded, and the screen closes.
        if (pole == null) {
            finish();
            return;
        }
        // Circles are rebuilt on every resume, so any active highlight is cleared and the fixed
        // ones are worked out again from the pole.
        circle();

        // when restore view
        if(!onRestore) {
            onRestore = true;
        } else {
            sView.onResume();
        }
    }

    /**
     * Builds square circles sized to the height of ca_h and numbered from 1 in pole.colors order;
     * circleViews keeps them for the activation and fix loops.
     */
    private void circle() {
        caColors.removeAllViews();
        circleViews = new ArrayList<>();
        View v = findViewById(R.id.ca_h);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutParams.height, layoutParams.height);
        int index = 1;

        for (Integer i : pole.colors) {
            // create new view
            ColorCircleView v1 = new ColorCircleView(this);
            v1.setLayoutParams(params);
            v1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCircle(v);
                }
            });

            v1.setVal(index, i);
            circleViews.add(v1);
            caColors.addView(v1);
            index++;

            // when reopening pixel form
            if (pole.testPixel(i))
                v1.setFix(true);
        }
    }

    /**
     * Any circle tap ends pouring mode, and fixed circles cannot be selected. Otherwise only the
     * tapped circle is active, and its colour goes to the surface view and, when pen mode is on,
     * to the pen icon.
     */
    private void onClickCircle(View v) {
        // disable pouringView
        pouringActive(false);

        ColorCircleView view = (ColorCircleView) v;
        if (view.isFix())
            return;

        for (ColorCircleView iv : circleViews)
            iv.setActive(false);

        view.setActive(true);
        sView.setColor(view.getColor());
        if (penTouch)
            penView.setColor(view.getColor());
    }

    /**
     * touchPoint may arrive off the UI thread, so the circle update is posted to it.
     */
    private void circleFixColor(final int x) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                circleFixColorR(x);
            }
        });
    }

    /**
     * Fixes every circle of colour x, then checks all circles; if none is left unfixed, the
     * picture is complete and the share screen opens.
     */
    private void circleFixColorR(int x) {
        boolean isImg = true;
        for (ColorCircleView iv : circleViews) {
            if (iv.getColor() == x)
                iv.setFix(true);
            if (!iv.isFix())
                isImg = false;
        }
        if (isImg) {
            shareImage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The surface view pauses even when no pole was loaded; only the preview save needs the
        // pole.
        sView.onPause();
        if (pole == null)
            return;
        ImgPixelCash cash = new ImgPixelCash(this);
        cash.savePoleBitmap(pole.preview, mFile);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Every button turns pouring off first; the pouring button turns it back on below.
        pouringActive(false);
        if (i == R.id.ca_clear) {
            for (ColorCircleView iv : circleViews)
                iv.setActive(false);
            // -1 is the no-colour value; the pen branch skips it when choosing the pen colour.
            sView.setColor(-1);

        } else if (i == R.id.top_bar_back) {
            onBackPressed();

        } else if (i == R.id.top_bar_check) {
            shareImage();
        } else if (i == R.id.top_bar_scale) {
            // The button toggles between full and minimum scale, and its icon shows what the next
            // tap will do.
            if(sView.isScaled()) {
                sView.scaleToMin();
                mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
            }
            else {
                sView.scaleToMax();
                mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
            }
        } else if (i == R.id.ca_pen) {
            // Turning the pen on shows the current colour unless none is selected; turning it off
            // resets the icon to black.
            penTouch = !penTouch;
            int color = sView.getColor();
            if (penTouch) {
                if (color != -1)
                    penView.setColor(color);
            } else
                penView.setColor(Color.BLACK);
            sView.setPen(penTouch);
        } else if (i == R.id.ca_pouring) {
            pouringActive(true);
        }
    }

    /**
     * Entering pour mode clears the circle selection and the pen icon but charges nothing; the
     * coin check only decides whether to offer the dialog, and charging happens per pour in
     * aTouchPour.
     */
    private void pouringActive(boolean t) {
        if (!t) {
            sView.setPouring(false);
            pouringView.setActive(false);
            return;
        }
        sView.setPouring(true);
        pouringView.setActive(t);

        for (ColorCircleView iv : circleViews)
            iv.setActive(false);
        penView.setColor(Color.BLACK);

        if (!billingValue.isSKU()) {
            // Example: 0 coins at price_action_pixel 1 give -1, so the dialog opens; 1 coin gives
            // 0 and pour mode stays on.
            Integer sum = storage.getInt("total coins", POURING_TOTAL);
            sum = sum - storage.getInt("price_action_pixel", 1);
            if (sum < 0) {
                Integer paintUnlock = storage.getInt("COIN_IN_VIDEO", 10);
                if (pouringDialog == null) {
                    pouringDialog = new PouringDialog(this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onClickPourDialog(v.getId());
                                }
                            }, Integer.toString(paintUnlock));
                    pouringDialog.show();
                }
                return;
            }
        }
    }

    /**
     * Asked by the surface view before a pour; returning false blocks it. Without isSKU, each
     * allowed pour stores the reduced total (e.g. 5 becomes 4 at price 1) and redraws the counter
     * on the UI thread.
     */
    private boolean aTouchPour() {
        if (!billingValue.isSKU()) {
            Integer sum = storage.getInt("total coins", POURING_TOTAL);
            sum = sum - storage.getInt("price_action_pixel", 1);
            if (sum < 0) {
                Integer paintUnlock = storage.getInt("COIN_IN_VIDEO", 10);
                if (pouringDialog == null) {
                    pouringDialog = new PouringDialog(this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onClickPourDialog(v.getId());
                                }
                            }, Integer.toString(paintUnlock));
                    pouringDialog.show();
                }
                return false;
            }
            storage.put("total coins", sum);
            pouringView.setTotal(sum);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pouringView.invalidate();
                }
            });
        }
        return true;
    }

    private void onClickPourDialog(int id) {
        // Clearing the reference lets the next shortfall open a new dialog; pour_close does only
        // that.
        pouringDialog = null;
        if (id == R.id.pour_video) {
            showRewardedVideo();
        } else if (id == R.id.pour_sub) {
            Intent intent = new Intent(this, PayActivity.class);
            startActivity(intent);
        } else if (id == R.id.pour_close) {
            // nothing
        }
    }

    /**
     * Reached from the check button and from completion alike; the preview is saved first, then
     * ShareActivity replaces this screen.
     */
    private void shareImage() {
        if (!isShare) {
            isShare = true;
            ImgPixelCash cash = new ImgPixelCash(this);
            cash.savePoleBitmap(pole.preview, mFile);
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("ex item", itemImg);

            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onScale() {
        // Keeps the scale button icon in step with pinch zooming.
        if(!sView.isScaled()) {
            mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
        }
        else
            mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the normal back handling closes the screen.
        showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    public void log(String s) {
        Log.d(TAG, s);
    }
}
