/*
 * Shows the images from a zip file one at a time. Left and right buttons step through them, and a
 * progress bar marks the position. onCreate reads the ItemImg passed under SHARE_ITEM, lets
 * ImgHTDCash list the zip's entries, and shows the first entry. Stepping before the first image or
 * past the last one leaves through onBackPressed, which shows an interstitial ad first. Banner and
 * interstitial ads are set up only when billingValue.isSKU() is false.
 */
package com.talmelin.pix.flib.ui.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.BaseActivity;
import com.talmelin.pix.flib.ui.game.htd.ImgHTDCash;

import java.util.List;

public class HtdActivity extends BaseActivity implements View.OnClickListener{
	public static final String SHARE_ITEM = "SHARE_ITEM";
	private ItemImg imgItem;
	private ImgHTDCash imgHTDCash;
	private List<String> imgFiles;
	private ProgressBar pb;
	private int thImgId;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htd);
        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_img).setVisibility(View.GONE);
		findViewById(R.id.top_bar_scale).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setVisibility(View.INVISIBLE);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.img_right).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
		// The starting intent must carry extras holding an ItemImg under SHARE_ITEM.
		imgItem = (ItemImg) getIntent().getExtras().getSerializable(SHARE_ITEM);
		((TextView)findViewById(R.id.top_bar_title)).setText(R.string.htd_title);

		imgHTDCash = new ImgHTDCash(this);
		imgFiles = imgHTDCash.readZipFile(imgItem.file);

		pb = findViewById(R.id.img_pb);
		// The maximum equals the image count, so setting progress to thImgId fills the bar at the
		// last image, for example 5 of 5.
		pb.setMax(imgFiles.size());
		// thImgId is 1-based, so image n is imgFiles.get(n - 1).
		thImgId = 1;

		img = findViewById(R.id.img_image);

		showAd();
        showImage(1);
	}

	private void showAd(){
        if(!billingValue.isSKU()) {
            initBanner(findViewById(R.id.app_banner));
            // The callback is empty, so nothing extra happens after the ad.
            initInterstitialAd(new InterstitialCb() {
                @Override
                public void run() {
                }
            });
        }else{
            findViewById(R.id.app_banner).setVisibility(View.GONE);
        }
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.img_left) {
            showImage(thImgId - 1);
        } else if (id == R.id.img_right) {
            showImage(thImgId + 1);
        }
    }

	private void showImage(int id){
		// 0 is reached by pressing left on image 1, and it leaves the activity.
		if(id == 0){
            onBackPressed();
			return;
		}
		// With 5 images, pressing right on image 5 asks for 6 and leaves.
		if(id > imgFiles.size()){
            onBackPressed();
			return;
		}
		// Position and progress are updated before the bitmap loads, so a failed load keeps the
		// old picture at the new index.
		thImgId = id;
		pb.setProgress(thImgId);
		try{
			img.setImageBitmap(imgHTDCash.getBitmap(imgFiles.get(thImgId - 1)));
		} catch (Exception e){
			e.printStackTrace();
		}
	}

    @Override
    public void onBackPressed() {
        // The ad is requested before super.onBackPressed finishes the activity.
        showInterstitialAd();
        super.onBackPressed();
    }
}
