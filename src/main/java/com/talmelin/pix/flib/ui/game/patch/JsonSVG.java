package com.talmelin.pix.flib.ui.game.patch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.graphics.PathParser;

import com.talmelin.pix.flib.ui.game.patch.json.SvgEntityN;

/**
 * Compiles a parsed fill image into an ImgEntity and draws its preview.
 */
public class JsonSVG {
    /** Outline colour of the blocks not yet coloured. */
    public static final int OUTLINE_COLOR = 0xFF9E9E9E;

    /**
     * Builds the palette and one block per shape, in the file's order. Each shape's path data is
     * parsed into a Path, and its bounds become the touch rect. With allColored every block starts
     * coloured.
     */
    public ImgEntity compileWrapper(SvgEntityN svg, boolean allColored) {
        ImgEntity entity = new ImgEntity(svg.width, svg.height);
        if (svg.colors != null) {
            for (SvgEntityN.SvgColor c : svg.colors)
                entity.getPolitra().put(c.id, new ImgColor(c.id, Color.parseColor(c.color)));
        }
        if (svg.shapes != null) {
            for (SvgEntityN.SvgShape s : svg.shapes) {
                ImgPathWrapper p = new ImgPathWrapper(PathParser.createPathFromPathData(s.d), s.colorId);
                p.setColored(allColored);
                entity.getBlocks().add(p);
            }
        }
        return entity;
    }

    /**
     * Draws the image at its own size on white: coloured blocks (all blocks with allColored) are
     * filled with their colour, the others stay blank inside their outline.
     */
    public Bitmap getPreviewBitmap(ImgEntity entity, boolean allColored) {
        Bitmap bitmap = Bitmap.createBitmap(entity.getWidth(), entity.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(OUTLINE_COLOR);
        stroke.setStrokeWidth(Math.max(1f, Math.min(entity.getWidth(), entity.getHeight()) / 200f));
        for (ImgPathWrapper p : entity.getBlocks()) {
            if (allColored || p.isColored()) {
                fill.setColor(entity.getPolitra().get(p.getColorId()).getColor());
                canvas.drawPath(p.getPath(), fill);
            } else {
                fill.setColor(Color.WHITE);
                canvas.drawPath(p.getPath(), fill);
                canvas.drawPath(p.getPath(), stroke);
            }
        }
        return bitmap;
    }
}
