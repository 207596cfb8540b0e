/*
 * Keeps a position and a bounds rectangle whose lower-left corner sits ramka further along both
 * axes; setNewPosition puts the position at where minus deltaVector and moves the corner so that
 * offset is kept.
 */
package com.talmelin.pix.flib.ui.game.puzzle.object;

public class GameObject {

    public final Vector2 position;

    public final Rectangle bounds;

    public final float ramka;

    public GameObject(float x, float y, float width, float height, float ramka) {
        this.position = new Vector2(x, y);
        this.bounds = new Rectangle(x + ramka, y + ramka, width, height);
        this.ramka = ramka;
    }

    public void setNewPosition(Vector2 where, Vector2 deltaVector) {
        this.position.x = where.x - deltaVector.x;
        this.position.y = where.y - deltaVector.y;
        this.bounds.lowerLeft.x = this.position.x + ramka;
        this.bounds.lowerLeft.y = this.position.y + ramka;
    }
}
