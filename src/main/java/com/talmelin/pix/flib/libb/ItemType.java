/*
 * Shared string constants that tag each kind of item; interface fields are implicitly public
 * static final.
 */
package com.talmelin.pix.flib.libb;

public interface ItemType {
    String FILL="fill";
    String PIXEL="pixel";
    String FOLDER="folder";
    String EXCITEMENT="excitement";
    String DRAW="draw";
    String PUZZLE="puzzle";
    String ADD_MY_IMG="add_my_img";
    String MORE_APP="more_app";
}
