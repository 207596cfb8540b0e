/*
 * Callback with one method that receives a star count as an int.
 */
package com.talmelin.pix.flib.libb.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
