/*
 * Draws a text button's label first through the superclass, then fills the bottom sixth of the
 * view with the colour last given to setColor, so the stripe covers any text that reaches that
 * band.
 */
package com.talmelin.pix.flib.ui.game.pixel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Pen button: its word with a stripe below in the pen's colour (black while the pen is off).
 */
public class PenView extends AppCompatTextView {
    private final Paint paint = new Paint();
    private int color = Color.BLACK;

    public PenView(Context context) {
        this(context, null);
    }

    public PenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stripe is a sixth of the view's height and always spans its full width: a
        // 60-pixel-tall view gets a 10-pixel stripe.
        float h = getHeight() / 6f;
        paint.setColor(color);
        canvas.drawRect(0, getHeight() - h, getWidth(), getHeight(), paint);
    }
}
