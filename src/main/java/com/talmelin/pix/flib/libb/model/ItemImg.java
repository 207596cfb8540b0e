/*
 * Image model with public mutable fields, a field-by-field toString and a copy constructor.
 */
package com.talmelin.pix.flib.libb.model;

import java.io.Serializable;

public class ItemImg implements Serializable {
    public Integer id;
    public Integer catId;
    public String name;
    public String file;
    public Boolean vip;
    public Boolean excitement;
    public Boolean is_new;
    public String tag;
    public String type;
    public Integer time;
    public Integer sort;

    @Override
    public String toString() {
        // Lists all eleven fields; a null field prints as the text null.
        return "ItemImg(id=" + this.id + ", catId=" + this.catId + ", name=" + this.name + ", file=" + this.file + ", vip=" + this.vip + ", excitement=" + this.excitement + ", is_new=" + this.is_new + ", tag=" + this.tag + ", type=" + this.type + ", time=" + this.time + ", sort=" + this.sort + ")";
    }

    public ItemImg() {
    }

    /**
     * Copies the listed fields from img into the new object and leaves catId and excitement null;
     * a null img throws NullPointerException at the first read.
     */
    public ItemImg(ItemImg img) {
        id = img.id;
        name = img.name;
        file = img.file;
        vip = img.vip;
        is_new = img.is_new;
        tag = img.tag;
        type = img.type;
        time = img.time;
        sort = img.sort;
    }




}
