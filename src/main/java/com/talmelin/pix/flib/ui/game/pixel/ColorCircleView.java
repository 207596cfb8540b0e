package com.talmelin.pix.flib.ui.game.pixel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Palette circle of one colour with its number. The active circle gets a ring; a fixed (finished)
 * circle shows a check mark instead of its number.
 */
public class ColorCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path check = new Path();
    private int index;
    private int color = Color.BLACK;
    private boolean active = false;
    private boolean fix = false;

    public ColorCircleView(Context context) {
        this(context, null);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVal(int index, int color) {
        this.index = index;
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    public void setFix(boolean fix) {
        this.fix = fix;
        if (fix)
            active = false;
        invalidate();
    }

    public boolean isFix() {
        return fix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float cx = w / 2, cy = h / 2;
        float r = Math.min(w, h) / 2;
        float ring = r / 8;

        if (active) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(cx, cy, r - ring / 2, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r - ring * 1.5f, paint);
        // a thin border so that a light colour stands out from the background
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, r - ring * 1.5f, paint);

        // black on light colours, white on dark ones
        int lum = (Color.red(color) * 77 + Color.green(color) * 150 + Color.blue(color) * 29) >> 8;
        paint.setColor(lum > 140 ? Color.BLACK : Color.WHITE);
        if (fix) {
            paint.setStrokeWidth(ring);
            paint.setStrokeCap(Paint.Cap.ROUND);
            check.reset();
            check.moveTo(cx - r * 0.35f, cy);
            check.lineTo(cx - r * 0.08f, cy + r * 0.28f);
            check.lineTo(cx + r * 0.38f, cy - r * 0.3f);
            canvas.drawPath(check, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(r * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(Integer.toString(index), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
