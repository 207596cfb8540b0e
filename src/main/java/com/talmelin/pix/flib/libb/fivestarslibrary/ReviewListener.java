package com.talmelin.pix.flib.libb.fivestarslibrary;

/**
 * Listener notified when a review is given
 */
public interface ReviewListener {
    /**
     * Called when a review is given
     *
     * @param rating: int indicating the rating number
     */
    void onReview(int rating);
}
