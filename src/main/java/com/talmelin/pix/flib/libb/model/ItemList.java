/*
 * Wraps an ItemImg list as one Serializable object.
 */
package com.talmelin.pix.flib.libb.model;

import java.io.Serializable;
import java.util.List;

public class ItemList implements Serializable {
    public List<ItemImg> images;
}
