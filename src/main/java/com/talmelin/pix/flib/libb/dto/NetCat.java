/*
 * Holds one category record read from JSON via Gson, with each field bound to the key named in its
 * SerializedName annotation.
 */
package com.talmelin.pix.flib.libb.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NetCat implements Serializable {
    @SerializedName("id") public Integer id;
    @SerializedName("name") public String name;
    @SerializedName("type") public String type;
    @SerializedName("description") public String description;
    @SerializedName("size") public Integer size;
    @SerializedName("img") public String img;
    @SerializedName("vip") public Boolean vip;
    @SerializedName("news") public Boolean news;
    @SerializedName("group") public Boolean group;
    @SerializedName("excitement") public Boolean excitement;
    @SerializedName("sort") public Integer sort;
    /**
     * Kept as a String here, unlike the Integer total_show in ItemCat.
     */
    @SerializedName("total_show") public String total_show;
    /**
     * Nested records of this same type, so one category can carry a tree of others.
     */
    @SerializedName("parent") public List<NetCat> parent;

}
