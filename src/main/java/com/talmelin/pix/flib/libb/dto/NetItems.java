/*
 * Groups the category list, tag map and item list of one JSON response into a single Gson-bound
 * object.
 */
package com.talmelin.pix.flib.libb.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class NetItems implements Serializable {
    @SerializedName("cat") public List<NetCat> cat;
    @SerializedName("tag") public HashMap<String, String> tag;
    @SerializedName("items") public List<NetItem> items;
}
