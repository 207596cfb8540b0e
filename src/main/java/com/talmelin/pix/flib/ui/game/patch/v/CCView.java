package com.talmelin.pix.flib.ui.game.patch.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.talmelin.pix.flib.ui.game.patch.ImgColor;

/**
 * A palette circle: filled with its colour, ringed when active, and crossed by a check mark once
 * the colour has no blocks left.
 */
public class CCView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImgColor colorPalitra;
    private boolean active;
    private boolean done;

    public CCView(Context context) {
        super(context);
    }

    public void setVal(ImgColor color) {
        colorPalitra = color;
        invalidate();
    }

    public ImgColor getColorPalitra() {
        return colorPalitra;
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    public boolean isActive() {
        return active;
    }

    public void setDone(boolean done) {
        this.done = done;
        invalidate();
    }

    public boolean isDone() {
        return done;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorPalitra == null)
            return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        float ring = r / 6f;
        paint.setStyle(Paint.Style.FILL);
        if (active) {
            paint.setColor(Color.BLACK);
            canvas.drawCircle(cx, cy, r, paint);
        }
        paint.setColor(colorPalitra.getColor());
        canvas.drawCircle(cx, cy, r - ring * 1.5f, paint);
        if (done) {
            // A white check mark on a dark outline, readable on any colour.
            Path check = new Path();
            check.moveTo(cx - r * 0.4f, cy);
            check.lineTo(cx - r * 0.1f, cy + r * 0.3f);
            check.lineTo(cx + r * 0.45f, cy - r * 0.35f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(ring * 1.6f);
            paint.setColor(Color.DKGRAY);
            canvas.drawPath(check, paint);
            paint.setStrokeWidth(ring);
            paint.setColor(Color.WHITE);
            canvas.drawPath(check, paint);
        }
    }
}
