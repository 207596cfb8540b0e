package com.talmelin.pix.flib.ui.game.patch;

/**
 * A palette colour of a fill image: its id in the file and its ARGB value.
 */
public class ImgColor {
    private final int colorId;
    private final int color;

    public ImgColor(int colorId, int color) {
        this.colorId = colorId;
        this.color = color;
    }

    public int getColorId() {
        return colorId;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "ImgColor(id=" + colorId + ", color=#" + Integer.toHexString(color) + ")";
    }
}
