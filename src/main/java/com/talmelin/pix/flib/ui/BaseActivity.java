/*
 * Shared base for the app's screens: on creation it builds the preference storage and billing
 * helper and registers ad test devices, then offers subclasses banner, interstitial and
 * rewarded-video ads, a coin counter and a click handler for the buy and video buttons. Ad unit
 * ids are string resource ids read from storage under fixed keys and turned into text by
 * getResourceString. Interstitial and rewarded ads each go load, then attach full-screen callbacks
 * on success, then show, and the loaded-ad field is the flag the show methods test. The show
 * methods return false until the matching init method has been called and its load has succeeded.
 */
package com.talmelin.pix.flib.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.SpStorage;
import com.talmelin.pix.flib.libb.billing.BillingValue;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.ui.ux.PayActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public final String TAG_ = "_lol";
    public BillingValue billingValue;
    private AdView mAdView;
    public SpStorage storage;
    private RewardedAd rewardedAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Latches the first item passed to itemAction; onCreate resets it to null, and nothing else
     * clears it for the life of the activity instance.
     */
    private Integer imgItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage and billing are created first because the rest of this class reads storage, and
        // setTitleCoin reads billingValue.
        storage = new SpStorage(getApplicationContext());
        billingValue = new BillingValue(getApplicationContext(), this);
        // Done before any ad request, since MobileAds applies this configuration to requests made
        // afterwards.
        initTestDevice();
        imgItemId = null;
    }

    private void initTestDevice() {
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        // The second test device id comes from a string resource rather than a literal.
        testDeviceIds.add(this.getResources().getString(R.string.tad_));
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    public void initBanner(FrameLayout flbanner) {
        log("Init banner: " + flbanner.getId());
        mAdView = new AdView(this);
        // Reads the resource id stored under "ads banner id"; with nothing stored, the default 0
        // makes getResourceString return null.
        mAdView.setAdUnitId(getResourceString(storage.getInt("ads banner id", 0)));
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Failures are only logged and mapped to a readable code name; the banner view
                // stays in the frame and no retry is scheduled.
                int error_code = adError.getCode();
                BaseActivity.this.log(adError.getMessage());
                if (error_code == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    BaseActivity.this.log("ERROR_CODE_INTERNAL_ERROR");
                } else if (error_code == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    BaseActivity.this.log("ERROR_CODE_INVALID_REQUEST");
                } else if (error_code == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    BaseActivity.this.log("ERROR_CODE_NETWORK_ERROR");
                } else if (error_code == AdRequest.ERROR_CODE_NO_FILL) {
                    BaseActivity.this.log("ERROR_CODE_NO_FILL");
                } else {
                    BaseActivity.this.log("XZ error");
                }
            }

            @Override
            public void onAdLoaded() {
                BaseActivity.this.log("onAdLoaded");
            }
        });
        // The view goes into the caller's frame before loading; hideBanner later only hides it and
        // never removes it.
        flbanner.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Does nothing before initBanner has created the view; GONE also frees the banner's layout
     * space.
     */
    public void hideBanner() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
    }

    private InterstitialCb interstitialCb;
    private RewardedVideoCb rewardedVideoCb;

    /**
     * Stores the callback, then starts an asynchronous load. The callback runs only after a loaded
     * ad is dismissed or fails to show, so if the load fails it never runs and the caller learns
     * this only from showInterstitialAd returning false.
     */
    public void initInterstitialAd(InterstitialCb interstitialCb) {
        this.interstitialCb = interstitialCb;
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResourceString(storage.getInt("ads interstitial id", 0)), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            Log.i(TAG_, "onAdLoaded");
                            // Full-screen callbacks are set on the loaded ad object, so they can
                            // only be attached once the ad exists.
                            interstitialCallback();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(TAG_, loadAdError.getMessage());
                            // Clearing the field here makes showInterstitialAd report false after
                            // a failed load.
                            mInterstitialAd = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void interstitialCallback() {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG_, "The ad was dismissed.");
                if (interstitialCb != null) {
                    interstitialCb.run();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d("TAG", "The ad failed to show.");
                if (interstitialCb != null) {
                    interstitialCb.run();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Clearing on show stops showInterstitialAd from reusing a consumed ad. No new
                // interstitial is loaded here. interstitialCb runs once, on dismissal.
                mInterstitialAd = null;
                Log.d("TAG", "The ad was shown.");
            }
        });
    }

    /**
     * True means an ad was handed to show; the ad's completion is reported later through
     * interstitialCb, not by this return value.
     */
    public boolean showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            return true;
        } else {
            return false;
        }
    }

    public interface InterstitialCb {
        void run();
    }

    public interface RewardedVideoCb {
        void onRewarded();
    }

    /**
     * After each dismissal a fresh load starts, so one call keeps rewarded ads available as long
     * as loads keep succeeding.
     */
    public void initRewardedVideoAd(RewardedVideoCb rewardedVideoCb) {
        this.rewardedVideoCb = rewardedVideoCb;
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from the resource id stored under "ads video"; 0 gives null.
        RewardedAd.load(this, getResourceString(storage.getInt("ads video", 0)),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error.
                        Log.d(TAG_, adError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d(TAG_, "Ad was loaded.");
                        // Callbacks are attached to each newly loaded ad, because every reload
                        // replaces the ad object.
                        videoCallback();
                    }
                });
    }

    private void videoCallback() {
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG_, "Ad was shown.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG_, "Ad failed to show.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                Log.d(TAG_, "Ad was dismissed.");
                // Nulled before reloading so showRewardedVideo returns false until the next ad
                // arrives.
                rewardedAd = null;
                loadRewardedVideoAd();
            }
        });
    }

    /**
     * The return value says only whether an ad was shown; onRewarded runs separately, and only
     * when the SDK reports that the reward was earned.
     */
    public boolean showRewardedVideo() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(TAG_, "The user earned the reward.");
                    // Only the fact of earning is passed on, not the reward's amount or type.
                    if (rewardedVideoCb != null) {
                        rewardedVideoCb.onRewarded();
                    }
                }
            });
            return true;
        } else {
            Log.d(TAG_, "The rewarded ad wasn't ready yet.");
        }
        return false;
    }

    public void showLink(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Zero is the default storage.getInt returns here for an unset key, so it maps to null instead
     * of a resource lookup, which would throw for id 0.
     */
    public String getResourceString(int id) {
        if (id == 0) {
            return null;
        }
        return this.getResources().getString(id);
    }

    public void log(String msg) {
        Log.d(TAG_, msg);
    }

    /**
     * Null shows the stored "total coins" count, or 0 if unset. When billing reports isSKU, the
     * coin box is made INVISIBLE, which keeps its layout space, and the value is ignored.
     */
    public void setTitleCoin(Integer value) {
        if (billingValue.isSKU()) {
            findViewById(R.id.coin_title_box).setVisibility(View.INVISIBLE);
            return;
        }
        TextView coin_title = findViewById(R.id.coin_title);
        if (value == null) {
            value = storage.getInt("total coins", 0);
        }

        coin_title.setText(Integer.toString(value));
    }

    private TextView coin_light_no_video;
    private Timer timerLighNoVideo;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The buy button and the coin counter both open the payment screen.
        if (id == R.id.bt_bue || id == R.id.coin_title_box) {
            Intent startPay = new Intent(this, PayActivity.class);
            startActivity(startPay);
        } else if (id == R.id.bt_play_video) {
            // With no video ready, the screen's light_no_video notice, where it has one, is shown
            // for 3000 ms; a new tap replaces the running timer.
            if (!showRewardedVideo()) {
                coin_light_no_video = findViewById(R.id.light_no_video);
                if (coin_light_no_video == null) return;
                coin_light_no_video.setVisibility(View.VISIBLE);
                if (timerLighNoVideo != null) timerLighNoVideo.cancel();
                timerLighNoVideo = new Timer();
                // The TimerTask runs on the timer's background thread, so the hide is routed
                // through hideLightNoVideoText, which moves it to the UI thread.
                timerLighNoVideo.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        hideLightNoVideoText();
                    }
                }, 3000);
            }
        }
    }

    @Deprecated
    private Runnable lightNoVideoRunn = new Runnable() {
        @Override
        public void run() {
            coin_light_no_video.setVisibility(View.GONE);
        }
    };

    @Deprecated
    private void hideLightNoVideoText() {
        // View changes must happen on the UI thread; runOnUiThread posts the runnable there, or
        // runs it at once when already on that thread.
        runOnUiThread(lightNoVideoRunn);
    }

    /**
     * Only the first call per activity instance has any effect, even if a later call passes a
     * different id. It clears the item's excitement flag when set, marks the item as my work, and
     * closes the database it opened.
     */
    public void itemAction(Integer imgItemId) {
        if (this.imgItemId != null) {
            return;
        }
        this.imgItemId = imgItemId;
        ItemDb kdb = new ItemDb(getApplicationContext());
        if (kdb.getItem(imgItemId).excitement) {
            kdb.updateExcitement(imgItemId, false);
        }
        kdb.updateMyWork(imgItemId, true);
        kdb.close();
    }

    public SpStorage getStorage() {
        return storage;
    }

}
