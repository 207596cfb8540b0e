/*
 * Callback that World invokes once its last loose piece has been placed.
 */
package com.talmelin.pix.flib.ui.game.puzzle;

public interface WorldEndGame {
    void endGame();
}
