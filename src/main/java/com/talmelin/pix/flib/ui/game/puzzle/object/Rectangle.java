/*
 * Rectangle given by a lower-left corner vector plus width and height; callers move it by writing
 * that vector's fields.
 */
package com.talmelin.pix.flib.ui.game.puzzle.object;

public class Rectangle {
    public final Vector2 lowerLeft;
    public float width, height;

    public Rectangle(float x, float y, float width, float height){
        this.lowerLeft = new Vector2(x, y);
        this.width = width;
        this.height = height;
    }
}
