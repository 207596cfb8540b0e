package com.talmelin.pix.flib.ui.game.patch;

/**
 * Receives a tap on PathView, in image coordinates.
 */
public interface PathViewClickListener {
    void clickPoint(Integer x, Integer y);
}
