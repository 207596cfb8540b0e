/*
 * Holds one item entry read from JSON via Gson, with each field bound to the key named in its
 * annotation.
 */
package com.talmelin.pix.flib.libb.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetItem implements Serializable {
    @SerializedName("cat_id") public Integer cat_id;
    @SerializedName("name") public String name;
    @SerializedName("file") public String file;
    @SerializedName("vip") public Boolean vip;
    @SerializedName("tag") public String tag;
    @SerializedName("type") public String type;
    @SerializedName("time") public Integer time;
    @SerializedName("sort") public Integer sort;
    @SerializedName("excitement") public Boolean excitement;

    @Override
    public String toString() {
        // Prints all nine fields in declaration order; string concatenation turns a null field
        // into the text null rather than failing.
        return "NetItem(cat_id=" + this.cat_id + ", name=" + this.name + ", file=" + this.file + ", vip=" + this.vip + ", tag=" + this.tag + ", type=" + this.type + ", time=" + this.time + ", sort=" + this.sort + ", excitement=" + this.excitement + ")";
    }
}
