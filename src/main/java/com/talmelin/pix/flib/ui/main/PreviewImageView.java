/*
 * Image view that draws its content with bitmap filtering switched off, so scaled previews keep
 * hard pixel edges instead of being smoothed.
 */
package com.talmelin.pix.flib.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PreviewImageView extends AppCompatImageView {
    private Context context;
    /**
     * Clears FILTER_BITMAP_FLAG on every paint and sets no flags.
     */
    private static final DrawFilter DRAW_FILTER = new PaintFlagsDrawFilter(
            Paint.FILTER_BITMAP_FLAG, 0);

    public PreviewImageView(Context context) {
        super(context);
        init(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context c) {
        context = c;
    }

    @Override
    public void draw(Canvas canvas) {
        // The canvas belongs to the caller, so its own filter is put back once this view has
        // drawn.
        DrawFilter originalFilter = canvas.getDrawFilter();
        canvas.setDrawFilter(DRAW_FILTER);
        super.draw(canvas);
        canvas.setDrawFilter(originalFilter);
    }
}
