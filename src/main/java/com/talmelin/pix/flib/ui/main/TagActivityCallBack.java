/*
 * Handed by SectionsPagerAdapter to every tab fragment it creates, to pass back one ItemImg.
 */
package com.talmelin.pix.flib.ui.main;

import com.talmelin.pix.flib.libb.model.ItemImg;

public interface TagActivityCallBack {
    public void clickItem(ItemImg itemImg);
}
