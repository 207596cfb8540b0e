package com.talmelin.pix.flib.ui.ux;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.talmelin.pix.flib.libb.api.FileCash;
import com.talmelin.pix.flib.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class GetImageActivity extends BaseActivity {

    private Bitmap image = null;

    /**
     * Registered as a field so it is set up before the activity starts.
     */
    ActivityResultLauncher<String> mGetContent = registerForActivityResult(new ActivityResultContracts.GetContent(),
            uri -> {
                // Handle the returned Uri; null when the user closed the picker, and then, as when
                // the picked file is no image, the screen closes instead of asking again.
                if (uri != null) {
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        image = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (image == null) finish();
            });

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume opens the picker. After a pick, the next resume finds image set, saves
        // it and moves to MyPixelActivity.
        if (image == null) {
            mGetContent.launch("image/*");
        } else {
            Intent intent = new Intent(this, MyPixelActivity.class);
            intent.putExtra("EXTRA_PIXEL_PIC", saveImage());
            startActivity(intent);
            finish();
        }
    }

    private String saveImage() {
        int w = image.getWidth();
        int h = image.getHeight();

        // The shorter side, the size of the largest centered square.
        int side = 0;
        if (w > h) {
            side = h;
        } else {
            side = w;
        }
        int halfSide = side / 2;
        int offsetX = 0;
        int offsetY = 0;

        // For example, with w=400 and h=300: side=300, halfSide=150 and offsetX=200-150=50, so the
        // crop spans x 50..350.
        if (w > h) {
             offsetX = w / 2 - halfSide;
        }
        if (w < h) {
            offsetY = h / 2 - halfSide;
        }
        // Center square crop
        Bitmap square = Bitmap.createBitmap(image, offsetX, offsetY, side, side);

        // A random name gives each saved image its own file in the "tmp" cache dir.
        String path = FileCash.getExtStorageCachDir(getApplicationContext(), "tmp") + File.separator + UUID.randomUUID().toString();

        File file = new File(path);
        if (file.exists()) file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            // No path: MyPixelActivity then shows its load error and closes.
            return null;
        }
        return path;
    }

}
