/*
 * Shows a saved artwork enlarged and lets the user share it as a PNG. onCreate reads the ItemImg
 * from the intent, picks a reader by its type, upscales the result by a whole factor and keeps it
 * in bitmap. If loading fails, it shows the error image and removes the share button. The share
 * button writes bitmap to cache/images/image.png and then sends that file in a chooser through a
 * FileProvider content URI.
 */
package com.talmelin.pix.flib.ui.ux;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.api.ImgPixelCash;
import com.talmelin.pix.flib.libb.api.ImgSVGCash;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.BaseActivity;
import com.talmelin.pix.flib.ui.game.puzzle.ImgPuzzleCash;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starting intents must carry the ItemImg under this key; onCreate has no fallback for its
     * absence.
     */
    public static final String EX_ITEM = "ex item";

    /**
     * The enlarged image; set only when loading succeeds, which also leaves the share button in
     * place to use it.
     */
    private Bitmap bitmap;
    private ItemImg imgItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        imgItem = (ItemImg) getIntent().getExtras().getSerializable(EX_ITEM);

        ((TextView) findViewById(R.id.top_bar_title)).setText("Share: "+imgItem.name);
        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        findViewById(R.id.top_bar_scale).setVisibility(View.GONE);
        findViewById(R.id.top_bar_img).setVisibility(View.GONE);
        findViewById(R.id.top_bar_check).setVisibility(View.INVISIBLE);

        findViewById(R.id.share_bt_vk).setVisibility(View.GONE);
        findViewById(R.id.share_bt_facebook).setVisibility(View.GONE);
        findViewById(R.id.share_bt_inst).setVisibility(View.GONE);

        findViewById(R.id.share_bt_vk).setOnClickListener(this);
        findViewById(R.id.share_bt_facebook).setOnClickListener(this);
        findViewById(R.id.share_bt_inst).setOnClickListener(this);
        findViewById(R.id.share_bt_share).setOnClickListener(this);

        findViewById(R.id.top_bar_back).setOnClickListener(this);

        ImgSVGCash svgCash = new ImgSVGCash(this);
        ImgPixelCash pixelCash = new ImgPixelCash(this);
        ImgPuzzleCash puzzleCash = new ImgPuzzleCash(this);

        try {
            Bitmap img;

            // The "fill", "draw" and "folder" types all use the SVG preview, "pixel" uses the
            // colored pixel file and "puzzle" the puzzle bitmap; any other type falls back to the
            // bundled error image.
            if (imgItem.type.equals("fill")) {
                img = svgCash.readPreviewFile(imgItem.file);
            } else if (imgItem.type.equals("pixel")) {
                img = pixelCash.readColorFile(imgItem.file);
            } else if (imgItem.type.equals("draw")) {
                img = svgCash.readPreviewFile(imgItem.file);
            } else if (imgItem.type.equals("folder")) {
                img = svgCash.readPreviewFile(imgItem.file);
            } else if (imgItem.type.equals("puzzle")) {
                img = puzzleCash.openBitmap(imgItem.file);
            } else {
                img = BitmapFactory.decodeResource(getResources(), R.drawable.err512);
            }
            // A reader that returns null is turned into an IOException, so the same catch handles
            // it.
            if (img == null) throw new FileNotFoundException("No picture for " + imgItem.file);
            int scale = 1;
            // Integer division gives a whole scale: width 100 gives 6 (600 px), width 250 gives 2
            // (500 px), and a width of 600 or more stays at 1.
            if (img.getWidth() < 600) {
                scale = 600/ img.getWidth();
            }

            // Filtering off keeps each source pixel a sharp block instead of blurring the edges.
            bitmap = Bitmap.createScaledBitmap(img, img.getWidth()*scale, img.getHeight()*scale, false);
            ImageView shareImg = findViewById(R.id.share_img);
            shareImg.setImageBitmap(bitmap);

        } catch (IOException | SVGParseException e) {
            e.printStackTrace();
            // Nothing to share: the error image shows and the share button goes.
            ((ImageView) findViewById(R.id.share_img)).setImageResource(R.drawable.err512);
            findViewById(R.id.share_bt_share).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final int ID = v.getId();

        if (ID == R.id.top_bar_back) {
            onBackPressed();
        } else if (ID == R.id.share_bt_share) {
            // Must run before shareImage, which reads the file this writes; nothing is shared when
            // the write fails.
            if (saveInCache()) shareImage();
        } else if (ID == R.id.share_bt_vk) {

        } else if (ID == R.id.share_bt_facebook) {

        } else if (ID == R.id.share_bt_inst) {

        }
    }

    private boolean saveInCache() {
        try {
            // Same directory and name that shareImage resolves; each share overwrites the previous
            // image.png.
            File imageFile = new File(getCacheDir(), "images");
            imageFile.mkdirs();

            FileOutputStream out = new FileOutputStream(imageFile + "/image.png");
            // PNG is lossless, so the quality value 100 has no effect on the output.
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void shareImage() {

        String packageName = getPackageName();
        File imagePath = new File(getCacheDir(), "images");
        File newFile = new File(imagePath, "image.png");
        // The package name serves as the FileProvider authority; getUriForFile throws if no
        // provider with that authority exposes the cache images path.
        Uri contentUri = FileProvider.getUriForFile(this, packageName, newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The MIME type comes from the provider, which derives it from the .png extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The share text is the soc_msg string with the package name filled into its format
            // placeholder.
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.soc_msg), packageName));
            startActivity(Intent.createChooser(shareIntent, "Share Pixel Art"));
        }
    }
}
