/*
 * Names the keys used with the SharedPreferences file that SpStorage opens, which is itself named
 * by SP_KEY, and keeps a few fixed values beside them: sp_inter_inc_const is an int rather than a
 * key, and FILE_DB and FOLDER_DB are a file and folder name. Several key strings differ from their
 * constant names, so always use the constant rather than retyping the string, or reads will miss
 * the stored value.
 */
package com.talmelin.pix.flib.libb;

public interface Sp {
    String SP_KEY="SP_KEY";
    String TOTAL_COINS="total coins";
    String MAX_COIN_DAY_TOTAL="max coin day total";
    String MAX_COIN_DAY="max coin day";
    String PROMO_COIN="promo coin";
    String PURCHASED_IMAGES="PURCHASED_IMAGES";

    String MAX_EXCITEMENT="max_excitement";
    String MAX_EXCITEMENT_FREE="max_excitement_free";
    String LAST_ID_EXC_FROM="last_id_exc_from";
    String LAST_ID_EXC_TO="last_id_exc_to";
    /**
     * Holds an int string-resource id, not a URL: FillApi.extFile reads it with getInt and
     * resolves it through getResources().getString.
     */
    String API_URL ="api_url";
    String API_KEY="api_key";
    String API_LAST_UPDATE_TIME = "last_update_time";

    // daily reward
    String DAILY_REWARD="daily_reward";
    String COIN_IN_VIDEO="COIN_IN_VIDEO";
    String PROMO_LAST_TIME="PROMO LAST TIME";
    String NEXT_DAY_INC_TIME="NEXT_DAY_INC_TIME";

    // reklama
    String SP_ADS_VIDEO = "ads video";
    String SP_ADS_BANNER_ID="ads banner id";
    String SP_ADS_INTERSTITIAL_ID="ads interstitial id";
    int sp_inter_inc_const=5;
    String SP_TOTAL_POURING="total pouring";

    String IS_PURCHASE = "is Purchase";
    String PURCHASE_NAME = "Purchase name";

    String DAILY_REWARD_TIME = "DAILY REWARD TIME";

    String SP_FB_URL = "sp fb url";

    String PRICE_ACTION_PIXEL = "price_action_pixel";
    String PRICE_ACTION_FILL = "price_action_fill";
    /**
     * The stored key is "price_action", with no puzzle suffix, so renaming the string would orphan
     * values already saved under it.
     */
    String PRICE_ACTION_PUZZLE = "price_action";
    String PRICE_ITEM = "price_item";

    String SP_IS_FREE5DAY = "is free 4 day";

    String FILE_DB = "list_dat.json";
    String FOLDER_DB = "jdb";
}
