package com.talmelin.pix.flib.ui;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.Sp;

/**
 * The launcher: hands SplashActivity the resource ids of the app's settings.
 */
public class StartActivity extends SplashActivity {

    @Override
    public void init() {
        addParam(Sp.API_URL, R.string.api_url);
        addParam(Sp.API_KEY, R.string.api_key);
        addParam(Sp.SP_ADS_BANNER_ID, R.string.ads_banner_id);
        addParam(Sp.SP_ADS_INTERSTITIAL_ID, R.string.ads_interstitial_id);
        addParam(Sp.SP_ADS_VIDEO, R.string.ads_video_id);
        addParam(Sp.SP_FB_URL, R.string.fb_url);
    }
}
