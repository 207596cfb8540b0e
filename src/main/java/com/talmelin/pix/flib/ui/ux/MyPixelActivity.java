package com.talmelin.pix.flib.ui.ux;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.api.ImgPixelCash;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.dto.NetItem;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.talmelin.pix.flib.ui.BaseActivity;
import com.talmelin.pix.flib.ui.game.PixelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the square picture saved by GetImageActivity (its path under "EXTRA_PIXEL_PIC") into pixel
 * art: the size bar picks how many cells across (SIZE_MIN..SIZE_MAX), the colour bar how many
 * colours (COLOR_MIN..COLOR_MAX, by median cut). Each cell is one pixel of the saved image, the
 * average of its part of the picture. Confirm saves it as the colour file of "my/<name>" in
 * ImgPixelCash's folder, stores it as the user's work and opens it in PixelActivity.
 */
public class MyPixelActivity extends BaseActivity {

    private static final String EXTRA_PIXEL_PIC = "EXTRA_PIXEL_PIC";

    private static final int SIZE_MIN = 10, SIZE_MAX = 60, SIZE_DEFAULT = 24;
    private static final int COLOR_MIN = 2, COLOR_MAX = 20, COLOR_DEFAULT = 8;
    /**
     * The picture is first scaled down to at most this side, so a cell averages a few pixels
     * rather than a whole photo's worth.
     */
    private static final int WORK_SIDE = SIZE_MAX * 4;
    /**
     * The preview is scaled up without filtering to about this side, so cells stay sharp.
     */
    private static final int PREVIEW_SIDE = 480;

    private static final int[] LEVEL_TEXT = {R.string.create_easy, R.string.create_medium,
            R.string.create_hard, R.string.create_challenge};
    private static final int[] LEVEL_COLOR = {R.color.pixel_easy_color, R.color.pixel_medium_color,
            R.color.pixel_hard_color, R.color.pixel_challenge_color};
    private static final int[] LEVEL_ICON = {R.drawable.pixel_sizel_level_1, R.drawable.pixel_sizel_level_2,
            R.drawable.pixel_sizel_level_3, R.drawable.pixel_sizel_level_4};

    private String picPath;
    private Bitmap source;
    private Bitmap pixel;
    private ImageView ivPixelPic;
    private SeekBar sbSize, sbColor;
    private TextView tvSize, tvColor, tvLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pixel);

        picPath = getIntent().getStringExtra(EXTRA_PIXEL_PIC);
        Bitmap picture = null;
        if (picPath != null) {
            try (FileInputStream in = new FileInputStream(picPath)) {
                picture = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (picture == null) {
            Toast.makeText(this, R.string.error_load, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        int side = Math.min(picture.getWidth(), picture.getHeight());
        source = side > WORK_SIDE ? Bitmap.createScaledBitmap(picture, WORK_SIDE, WORK_SIDE, true) : picture;

        ivPixelPic = findViewById(R.id.ivPixelPic);
        sbSize = findViewById(R.id.sbSize);
        sbColor = findViewById(R.id.sbColor);
        tvSize = findViewById(R.id.tvSize);
        tvColor = findViewById(R.id.tvColor);
        tvLevel = findViewById(R.id.pixel_level);
        findViewById(R.id.ivCancel).setOnClickListener(this);
        findViewById(R.id.ivConfirm).setOnClickListener(this);

        sbSize.setMax(SIZE_MAX - SIZE_MIN);
        sbSize.setProgress(SIZE_DEFAULT - SIZE_MIN);
        sbColor.setMax(COLOR_MAX - COLOR_MIN);
        sbColor.setProgress(COLOR_DEFAULT - COLOR_MIN);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                update();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbSize.setOnSeekBarChangeListener(listener);
        sbColor.setOnSeekBarChangeListener(listener);
        update();
    }

    /**
     * Rebuilds the pixel image from both bars and sets the labels. The level is the mean of the
     * two bars' positions split in quarters: both at the left is easy, both at the right is
     * challenge.
     */
    private void update() {
        int size = SIZE_MIN + sbSize.getProgress();
        int colors = COLOR_MIN + sbColor.getProgress();
        tvSize.setText(String.valueOf(size));
        tvColor.setText(String.valueOf(colors));

        float mean = ((float) sbSize.getProgress() / sbSize.getMax()
                + (float) sbColor.getProgress() / sbColor.getMax()) / 2;
        int level = Math.min(LEVEL_TEXT.length - 1, (int) (mean * LEVEL_TEXT.length));
        tvLevel.setText(LEVEL_TEXT[level]);
        tvLevel.setBackgroundColor(ContextCompat.getColor(this, LEVEL_COLOR[level]));
        tvLevel.setCompoundDrawablesWithIntrinsicBounds(LEVEL_ICON[level], 0, 0, 0);

        pixel = pixelate(source, size, colors);
        int scale = Math.max(1, PREVIEW_SIDE / size);
        ivPixelPic.setImageBitmap(Bitmap.createScaledBitmap(pixel, size * scale, size * scale, false));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivCancel) {
            finish();
        } else if (id == R.id.ivConfirm) {
            openItem(save());
            finish();
        }
    }

    /**
     * Writes the pixel image as the colour file that ImgPixelCash.readColorFile finds for
     * "my/<name>", the name being the picture's file name, and stores that key as the user's
     * pixel work, sorted by creation time so the newest comes first.
     */
    private ItemImg save() {
        String name = new File(picPath).getName();
        String file = "my/" + name;
        new ImgPixelCash(this).savePoleBitmap(pixel, name);

        NetItem netItem = new NetItem();
        netItem.name = getString(R.string.my_pixel_name);
        netItem.file = file;
        netItem.vip = false;
        netItem.excitement = false;
        netItem.type = "pixel";
        netItem.time = (int) (System.currentTimeMillis() / 1000);
        netItem.sort = netItem.time;

        ItemDb db = new ItemDb(getApplicationContext());
        db.setItem(netItem, true);
        ItemImg item = null;
        for (ItemImg i : db.getMyWork()) {
            if (file.equals(i.file)) item = i;
        }
        db.close();
        return item;
    }

    private void openItem(ItemImg item) {
        Intent intent = new Intent(this, PixelActivity.class);
        intent.putExtra(PixelActivity.EX_ITEM, item);
        startActivity(intent);
    }

    /**
     * Averages the picture into size x size cells and reduces them to at most colors colours.
     * Cells that are mostly transparent stay fully transparent (0) and take no colour.
     */
    private static Bitmap pixelate(Bitmap picture, int size, int colors) {
        int w = picture.getWidth(), h = picture.getHeight();
        int[] src = new int[w * h];
        picture.getPixels(src, 0, w, 0, 0, w, h);

        int[] cells = new int[size * size];
        List<Integer> opaque = new ArrayList<>();
        for (int cy = 0; cy < size; cy++) {
            int y0 = cy * h / size, y1 = Math.max(y0 + 1, (cy + 1) * h / size);
            for (int cx = 0; cx < size; cx++) {
                int x0 = cx * w / size, x1 = Math.max(x0 + 1, (cx + 1) * w / size);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        int p = src[y * w + x];
                        a += p >>> 24;
                        r += p >> 16 & 0xff;
                        g += p >> 8 & 0xff;
                        b += p & 0xff;
                    }
                }
                int n = (y1 - y0) * (x1 - x0);
                int i = cy * size + cx;
                if (a / n < 128) {
                    cells[i] = 0;
                } else {
                    cells[i] = 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                    opaque.add(i);
                }
            }
        }
        medianCut(cells, opaque, colors);

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        result.setPixels(cells, 0, size, 0, 0, size, size);
        return result;
    }

    /**
     * Median cut: the box (a set of cells) whose colours spread widest on one channel is split at
     * its median on that channel, until there are colors boxes or none can be split; then each
     * cell takes its box's mean colour.
     */
    private static void medianCut(final int[] cells, List<Integer> opaque, int colors) {
        if (opaque.isEmpty()) return;
        List<List<Integer>> boxes = new ArrayList<>();
        boxes.add(opaque);
        while (boxes.size() < colors) {
            int best = -1, bestShift = 0, bestRange = 0;
            for (int k = 0; k < boxes.size(); k++) {
                for (int shift = 0; shift <= 16; shift += 8) {
                    int min = 255, max = 0;
                    for (int i : boxes.get(k)) {
                        int c = cells[i] >> shift & 0xff;
                        min = Math.min(min, c);
                        max = Math.max(max, c);
                    }
                    if (max - min > bestRange) {
                        best = k;
                        bestShift = shift;
                        bestRange = max - min;
                    }
                }
            }
            if (best < 0) break;
            final int shift = bestShift;
            List<Integer> box = boxes.remove(best);
            Collections.sort(box, (i, j) -> (cells[i] >> shift & 0xff) - (cells[j] >> shift & 0xff));
            // Split between unequal values nearest the median, so both halves are non-empty.
            int mid = box.size() / 2;
            int lo = mid, hi = mid;
            while (lo > 0 && channel(cells, box, lo - 1, shift) == channel(cells, box, lo, shift)) lo--;
            while (hi < box.size() && channel(cells, box, hi - 1, shift) == channel(cells, box, hi, shift)) hi++;
            int cut = (lo > 0 && (hi == box.size() || mid - lo <= hi - mid)) ? lo : hi;
            boxes.add(new ArrayList<>(box.subList(0, cut)));
            boxes.add(new ArrayList<>(box.subList(cut, box.size())));
        }
        for (List<Integer> box : boxes) {
            long r = 0, g = 0, b = 0;
            for (int i : box) {
                r += cells[i] >> 16 & 0xff;
                g += cells[i] >> 8 & 0xff;
                b += cells[i] & 0xff;
            }
            int n = box.size();
            int mean = 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            for (int i : box) cells[i] = mean;
        }
    }

    private static int channel(int[] cells, List<Integer> box, int k, int shift) {
        return cells[box.get(k)] >> shift & 0xff;
    }
}
