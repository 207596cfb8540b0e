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

        // dm is the shorter side, the size of the largest centered square.
        int dm = 0;
        if (w > h) {
            dm = h;
        } else {
            dm = w;
        }
        int dm2 = dm / 2;
        int OFFx = 0;
        int OFFy = 0;

        // For example, with w=400 and h=300: dm=300, dm2=150 and OFFx=200-150=50, so the crop
        // spans x 50..350.
        if (w > h) {
             OFFx = w / 2 - dm2;
        }
        if (w < h) {
            OFFy = h / 2 - dm2;
        }
        // Center square crop
        Bitmap image3 = Bitmap.createBitmap(image, OFFx, OFFy, dm, dm);

        // A random name gives each saved image its own file in the "tmp" cache dir.
        String path = FileCash.getExtStorageCachDir(getApplicationContext(), "tmp") + File.separator + UUID.randomUUID().toString();

        File file = new File(path);
        if (file.exists()) file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            image3.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            // No path: MyPixelActivity then shows its load error and closes.
            return null;
        }
        return path;
    }

}
