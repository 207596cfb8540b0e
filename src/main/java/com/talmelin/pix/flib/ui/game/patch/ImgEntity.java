package com.talmelin.pix.flib.ui.game.patch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A compiled fill image: its size, its palette in file order and its blocks in file order (the
 * saved progress stores indexes into getBlocks()).
 */
public class ImgEntity {
    private final int width;
    private final int height;
    private final Map<Integer, ImgColor> politra = new LinkedHashMap<>();
    private final List<ImgPathWrapper> blocks = new ArrayList<>();

    public ImgEntity(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<ImgPathWrapper> getBlocks() {
        return blocks;
    }

    public Map<Integer, ImgColor> getPolitra() {
        return politra;
    }

    /**
     * For each palette colour id, the number of blocks of that colour (0 for an unused colour).
     */
    public Map<Integer, Integer> getProgressColoring() {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Integer id : politra.keySet())
            counts.put(id, 0);
        for (ImgPathWrapper p : blocks) {
            Integer n = counts.get(p.getColorId());
            counts.put(p.getColorId(), n == null ? 1 : n + 1);
        }
        return counts;
    }
}
