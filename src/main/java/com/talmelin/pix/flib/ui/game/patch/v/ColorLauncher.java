package com.talmelin.pix.flib.ui.game.patch.v;

import com.talmelin.pix.flib.ui.game.patch.ImgColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the palette: the colours in file order, the blocks left for each, and the palette
 * circles that show them.
 */
public class ColorLauncher {
    private final Map<Integer, ImgColor> colorMap = new LinkedHashMap<>();
    private final Map<Integer, Integer> progress = new HashMap<>();
    private final Map<Integer, CCView> circles = new HashMap<>();

    public void setColorMap(Map<Integer, ImgColor> politra) {
        colorMap.clear();
        colorMap.putAll(politra);
    }

    /**
     * Sets the number of blocks left for each colour id.
     */
    public void setProgress(Map<Integer, Integer> counts) {
        progress.clear();
        progress.putAll(counts);
    }

    public Map<Integer, Integer> getProgress() {
        return progress;
    }

    public List<Integer> getColorIds() {
        return new ArrayList<>(colorMap.keySet());
    }

    public ImgColor getColorObj(Integer colorId) {
        return colorMap.get(colorId);
    }

    /**
     * The colour of the active circle if it still has blocks, else the first colour in palette
     * order that has; null when none has. Its circle, if any, becomes the active one.
     */
    public ImgColor getNextColor() {
        ImgColor next = null;
        for (Map.Entry<Integer, CCView> e : circles.entrySet()) {
            if (e.getValue().isActive() && left(e.getKey()) > 0)
                next = colorMap.get(e.getKey());
        }
        if (next == null) {
            for (Integer id : colorMap.keySet()) {
                if (left(id) > 0) {
                    next = colorMap.get(id);
                    break;
                }
            }
        }
        if (next != null && circles.containsKey(next.getColorId())) {
            noActiveAllView();
            circles.get(next.getColorId()).setActive(true);
        }
        return next;
    }

    /**
     * Takes one block off the colour. Returns false once the colour has none left. While saved
     * steps are replayed (restoring) the circles are not touched; otherwise the colour's circle
     * shows as done when its last block is taken.
     */
    public boolean decColorId(Integer colorId, boolean restoring) {
        int n = Math.max(0, left(colorId) - 1);
        progress.put(colorId, n);
        if (!restoring && circles.containsKey(colorId))
            circles.get(colorId).setDone(n == 0);
        return n > 0;
    }

    /**
     * Registers the circle of a colour, and shows it as done if the colour has no blocks left.
     */
    public void addCircleView(Integer colorId, CCView view) {
        circles.put(colorId, view);
        view.setDone(left(colorId) == 0);
    }

    public void noActiveAllView() {
        for (CCView v : circles.values())
            v.setActive(false);
    }

    private int left(Integer colorId) {
        Integer n = progress.get(colorId);
        return n == null ? 0 : n;
    }
}
