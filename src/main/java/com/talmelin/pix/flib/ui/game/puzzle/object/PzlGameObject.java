package com.talmelin.pix.flib.ui.game.puzzle.object;

import android.graphics.Bitmap;

public class PzlGameObject extends GameObject {

    public final int baseX;
    public final int baseY;

    public final Bitmap bitmap;

    public boolean isField;

    public float viewWidth, viewHeight;

    /**
     * ramka is added to both sides of the drawn size; for example, width 100 and ramka 10 give
     * viewWidth 120.
     */
    public PzlGameObject(float x, float y, float width, float height, Bitmap bitmap, int baseX, int baseY, float ramka) {
        super(x, y, width, height, ramka);
        this.bitmap = bitmap;
        this.baseX = baseX;
        this.baseY = baseY;
        this.isField = false;
        this.viewWidth = width + ramka * 2;
        this.viewHeight = height + ramka * 2;
    }
}
