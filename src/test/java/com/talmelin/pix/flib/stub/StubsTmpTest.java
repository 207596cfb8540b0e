package com.talmelin.pix.flib.stub;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.*;
import com.google.android.gms.ads.interstitial.*;
import com.google.android.gms.ads.rewarded.*;
import com.google.gson.Gson;
import com.talmelin.pix.flib.libb.api.FillApi;
import com.talmelin.pix.flib.libb.dto.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StubsTmpTest {
    @Test public void server() throws Exception {
        ContentServer.start();
        ContentServer.start();
        String t = FillApi.getStringContent("https://localhost:18443/resource/catalog_.json", 3000);
        NetTime nt = new Gson().fromJson(t, NetTime.class);
        assertEquals(Integer.valueOf(1700000000), nt.time);
        NetItems n = new Gson().fromJson(FillApi.getStringContent("https://localhost:18443/resource/catalog_b.json", 3000), NetItems.class);
        assertEquals(11, n.items.size());
        assertEquals(1, n.cat.get(0).parent.size());
        try { FillApi.getStringContent("https://localhost:18443/resource/x.json", 3000); fail(); } catch (java.io.FileNotFoundException e) { }
    }

    @Test public void ads() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> log = new ArrayList<>();
        AdView v = new AdView(a);
        FrameLayout fl = new FrameLayout(a); fl.addView(v);
        v.setAdSize(AdSize.BANNER);
        v.setAdListener(new AdListener() {
            @Override public void onAdFailedToLoad(LoadAdError e) { log.add("bfail" + e.getCode() + e.getMessage()); }
            @Override public void onAdLoaded() { log.add("bok"); }
        });
        v.loadAd(new AdRequest.Builder().build());
        v.setAdUnitId("x");
        v.loadAd(new AdRequest.Builder().build());
        InterstitialAd.load(a, "", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override public void onAdFailedToLoad(LoadAdError e) { log.add("ifail" + e.getCode()); }
        });
        final InterstitialAd[] ia = new InterstitialAd[1];
        final RewardedAd[] ra = new RewardedAd[1];
        InterstitialAd.load(a, "i", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override public void onAdLoaded(InterstitialAd ad) { ia[0] = ad; }
        });
        RewardedAd.load(a, "r", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override public void onAdLoaded(RewardedAd ad) { ra[0] = ad; }
        });
        assertTrue(log.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        FullScreenContentCallback cb = new FullScreenContentCallback() {
            @Override public void onAdShowedFullScreenContent() { log.add("shown"); }
            @Override public void onAdDismissedFullScreenContent() { log.add("dismissed"); }
            @Override public void onAdFailedToShowFullScreenContent(AdError e) { log.add("showfail"); }
        };
        ia[0].setFullScreenContentCallback(cb);
        ia[0].show(a);
        ia[0].show(a);
        ra[0].setFullScreenContentCallback(cb);
        ra[0].show(a, r -> log.add("reward" + r.getAmount() + r.getType()));
        System.out.println(log);
        assertEquals("[bfail1Missing ad unit ID., bok, ifail1, shown, dismissed, showfail, shown, reward10coins, dismissed]", log.toString());
    }
}
