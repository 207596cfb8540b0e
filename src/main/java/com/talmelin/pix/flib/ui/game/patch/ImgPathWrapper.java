package com.talmelin.pix.flib.ui.game.patch;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * One block of a fill image: its outline, its colour id, its touch rect (the outline's bounds, in
 * image coordinates) and whether the user has coloured it.
 */
public class ImgPathWrapper {
    private final Path path;
    private final int colorId;
    private final RectF touchRect;
    private boolean colored;

    public ImgPathWrapper(Path path, int colorId) {
        this.path = path;
        this.colorId = colorId;
        touchRect = new RectF();
        path.computeBounds(touchRect, true);
    }

    public Path getPath() {
        return path;
    }

    public int getColorId() {
        return colorId;
    }

    public RectF getTouchRect() {
        return touchRect;
    }

    public boolean isColored() {
        return colored;
    }

    public void setColored(boolean colored) {
        this.colored = colored;
    }
}
