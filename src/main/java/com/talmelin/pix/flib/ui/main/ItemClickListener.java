/*
 * Receives tap and long-press events from the grid adapters, by row position.
 */
package com.talmelin.pix.flib.ui.main;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
    boolean onLongClick(View view, int position);
}
