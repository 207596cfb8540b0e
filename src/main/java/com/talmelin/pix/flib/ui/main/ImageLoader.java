/*
 * Loads one preview bitmap off the main thread and puts it into a list cell's image view.
 * doInBackground picks a source from the type argument, loadImg reads or decodes the bitmap, and
 * resizeImg stores it in the bitmap field at most 512 pixels wide. onPostExecute then shows that
 * bitmap on the main thread. The position passed in is compared with the tags the adapters set on
 * the image and progress views, so a result that arrives after the cell was rebound to another row
 * is not drawn there.
 */
package com.talmelin.pix.flib.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.api.ImgPixelCash;
import com.talmelin.pix.flib.libb.api.ImgSVGCash;

import java.io.IOException;

public class ImageLoader extends AsyncTask<String, Void, Void> {
    private Context context;
    private ImageView imageView;
    private View progressBar;
    /**
     * Row index this load was started for; it is checked against the views' tags before either
     * view is touched.
     */
    private int position;
    @Nullable
    private Bitmap bitmap = null;

    public ImageLoader(Context context, ImageView imageView, View progressBar, int position) {
        this.context = context;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    protected Void doInBackground(String... file) {
        bitmap = null;
        // With only a file argument, as RvCatAdapter passes, the type falls back to "folder" and a
        // preview file is read.
        String type = "folder";
        if (file.length == 2) {
            type = file[1];
        }
        loadImg(file[0], type);
        return null;
    }

    private void loadImg(String name, String type) {
        ImgSVGCash cash = new ImgSVGCash(context);
        ImgPixelCash pixelCash = new ImgPixelCash(context);
        try {
            Bitmap bmp;
            switch (type) {
                case "puzzle":
                case "folder":
                case "fill":
                case "draw":
                    bmp = cash.readPreviewFile(name);
                    break;
                case "add_my_img":
                    bmp = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.add_camera);
                    break;
                case "pixel":
                    bmp = pixelCash.readGrayscaleFile(name);
                    break;
                case "more_app":
                    bmp = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.more_apps);
                    break;
                // Any other type gets the error drawable instead of a file read.
                default:
                    bmp = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.err512);
            }
            resizeImg(bmp);
        } catch (IOException | NullPointerException e) {
            // A null bitmap reaching resizeImg throws NullPointerException and lands here; bitmap
            // then stays null and onPostExecute shows the error drawable.
            e.printStackTrace();
        }
    }

    private void resizeImg(Bitmap image) {
        float maxImageSize = 512;
        float w = image.getWidth();
        float h = image.getHeight();
        // Scale is set by width alone: 1024x768 gives ratio 2 and becomes 512x384, while 400x2000
        // keeps ratio 1 and is used unchanged.
        float ratio = (w > maxImageSize) ? w / maxImageSize : 1;
        if (ratio > 1) {
            int newW = (int) (w / ratio);
            int newH = (int) (h / ratio);
            bitmap = Bitmap.createScaledBitmap(image, newW, newH, false);
        } else {
            bitmap = image;
        }
    }


    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Cells are recycled and retagged on each bind, so a tag that differs from position means
        // this row is no longer shown in that cell.
        if (position == (int) imageView.getTag()) {
            if (bitmap != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.err512);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (position == (int) progressBar.getTag()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

}
