package com.talmelin.pix.flib.ui.game.patch.json;

import java.util.List;

/**
 * A fill image as it is stored in <name>.json.gz: its size, its palette and its shapes, e.g.
 * {"width":400,"height":400,"colors":[{"id":1,"color":"#E53935"}],
 * "shapes":[{"d":"M0 0H200V200H0Z","colorId":1}]}. Filled by Gson.
 */
public class SvgEntityN {
    public int width;
    public int height;
    public List<SvgColor> colors;
    public List<SvgShape> shapes;

    /**
     * A palette entry: its id and a colour string that android.graphics.Color.parseColor reads.
     */
    public static class SvgColor {
        public int id;
        public String color;
    }

    /**
     * A shape: SVG path data and the id of its palette colour.
     */
    public static class SvgShape {
        public String d;
        public int colorId;
    }
}
