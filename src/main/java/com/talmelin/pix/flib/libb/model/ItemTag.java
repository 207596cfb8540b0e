/*
 * Pairs a tag string with a name; the no-argument constructor leaves both null.
 */
package com.talmelin.pix.flib.libb.model;

public class ItemTag {
    public String tag;
    public String name;

    public ItemTag() {
    }

    public ItemTag(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }
}
