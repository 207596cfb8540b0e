package com.talmelin.pix.flib.ui.game.patch.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saved state of a fill image, written as <name>.json: the indexes of the coloured blocks in the
 * order they were coloured, and for each colour id the number of its blocks still left.
 */
public class SaveProgress {
    private List<Integer> step = new ArrayList<>();
    private Map<Integer, Integer> progress = new HashMap<>();

    public List<Integer> getStep() {
        return step;
    }

    public Map<Integer, Integer> getProgress() {
        return progress;
    }
}
