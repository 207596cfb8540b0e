/*
 * Holds a set of settings read from JSON via Gson; a key missing from the JSON leaves its field
 * null.
 */
package com.talmelin.pix.flib.libb.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetTime implements Serializable {
    /**
     * The only numeric field here; every value below is a String, so any arithmetic on it needs
     * parsing first.
     */
    @SerializedName("time") public Integer time;
    @SerializedName("coin_day") public String coin_day;
    @SerializedName("max_excitement_free") public String max_excitement_free;
    @SerializedName("max_excitement") public String max_excitement;
    @SerializedName("promo_coin") public String promo_coin;
    @SerializedName("coins_per_video") public String coins_per_video;
    @SerializedName("price_item") public String price_item;
    @SerializedName("price_action_pixel") public String price_action_pixel;
    @SerializedName("price_action_puzzle") public String price_action_puzzle;
    @SerializedName("price_action_fill") public String price_action_fill;
    @SerializedName("daily_reward") public String daily_reward;

}
