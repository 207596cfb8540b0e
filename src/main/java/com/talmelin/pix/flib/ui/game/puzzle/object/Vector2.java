package com.talmelin.pix.flib.ui.game.puzzle.object;

/**
 * A point or offset on the puzzle board.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
