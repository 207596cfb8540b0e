package com.talmelin.pix.flib.ui.game.pixel;

/**
 * Told by ColorSurfaceView when a pinch has changed its zoom, so the screen can update its
 * zoom button.
 */
public interface MyScaleListener {
    void onScale();
}
