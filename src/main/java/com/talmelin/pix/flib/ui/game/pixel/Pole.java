package com.talmelin.pix.flib.ui.game.pixel;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Playing field of a pixel image, one cell a pixel. Opaque cells are to be coloured; colors lists
 * their distinct colours in the order they first appear, row by row. preview shows coloured cells
 * in their colour and the others grey (transparent cells stay transparent).
 */
public class Pole {
    /**
     * Distinct colours of the opaque cells, in order of first appearance.
     */
    public ArrayList<Integer> colors;
    /**
     * What the player sees and what is saved.
     */
    public Bitmap preview;

    private final int width, height;
    private final int[] cells;
    private boolean[] done;
    /**
     * Cells of each colour not yet coloured.
     */
    private HashMap<Integer, Integer> left;

    public Pole(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        cells = new int[width * height];
        bitmap.getPixels(cells, 0, width, 0, 0, width, height);
        colors = new ArrayList<>();
        HashMap<Integer, Integer> count = new HashMap<>();
        for (int c : cells) {
            if (!isCell(c))
                continue;
            Integer n = count.get(c);
            if (n == null) {
                colors.add(c);
                n = 0;
            }
            count.put(c, n + 1);
        }
        left = count;
        done = new boolean[cells.length];
    }

    /**
     * Only fully opaque pixels are cells to colour.
     */
    private static boolean isCell(int c) {
        return Color.alpha(c) == 255;
    }

    /**
     * The grey of a pixel, the same as ImgPixelCash's grayscale preview: pure black becomes
     * almost black and only a pixel of value 0 stays transparent.
     */
    private static int grey(int p) {
        int avg = ((p >> 16 & 0xff) * 77 + (p >> 8 & 0xff) * 150 + (p & 0xff) * 29) >>> 8;
        if (avg == 0) avg = 10;
        return p != 0 ? Color.rgb(avg, avg, avg) : Color.TRANSPARENT;
    }

    /**
     * Starts over with every cell grey. A cell whose grey is its own colour (white, neutral greys)
     * can't be told from a coloured one, so it counts as coloured, as it would after a restore.
     */
    public void calcPreview() {
        calcRestore(null);
    }

    /**
     * Takes a saved preview as the progress: a cell is coloured where the saved pixel equals its
     * colour. A saved bitmap of another size is ignored, as is null: all grey then.
     */
    public void calcRestore(Bitmap saved) {
        int[] old = null;
        if (saved != null && saved.getWidth() == width && saved.getHeight() == height) {
            old = new int[cells.length];
            saved.getPixels(old, 0, width, 0, 0, width, height);
        }
        left = new HashMap<>();
        for (Integer c : colors)
            left.put(c, 0);
        done = new boolean[cells.length];
        int[] px = new int[cells.length];
        for (int i = 0; i < cells.length; i++) {
            int c = cells[i];
            if (isCell(c) && (old != null ? old[i] : grey(c)) == c) {
                done[i] = true;
                px[i] = c;
            } else {
                px[i] = grey(c);
                if (isCell(c))
                    left.put(c, left.get(c) + 1);
            }
        }
        preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        preview.setPixels(px, 0, width, 0, 0, width, height);
    }

    /**
     * True once every cell of colour c is coloured; false for a colour the image lacks.
     */
    public boolean testPixel(int c) {
        Integer n = left.get(c);
        return n != null && n == 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Colour of the cell at x, y, or Color.TRANSPARENT outside the field or for a cell that is not
     * to be coloured.
     */
    public int getCellColor(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height || !isCell(cells[y * width + x]))
            return Color.TRANSPARENT;
        return cells[y * width + x];
    }

    public boolean isColored(int x, int y) {
        return done[y * width + x];
    }

    /**
     * Colours the cell at x, y if it is a cell not yet coloured; returns whether it did.
     */
    public synchronized boolean paint(int x, int y) {
        if (getCellColor(x, y) == Color.TRANSPARENT || done[y * width + x])
            return false;
        int c = cells[y * width + x];
        done[y * width + x] = true;
        left.put(c, left.get(c) - 1);
        preview.setPixel(x, y, c);
        return true;
    }
}
