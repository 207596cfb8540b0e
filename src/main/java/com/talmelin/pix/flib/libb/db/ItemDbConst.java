/*
 * Shared names for the three tables and their columns, implemented by ItemDb and ItemDbHelper so
 * both use the same SQL identifiers.
 */
package com.talmelin.pix.flib.libb.db;

public interface ItemDbConst {

    String TAB_TAG = "tags";
    String TAB_CAT = "cat";
    String TAB_ITEMS = "items";

    /**
     * Several column names repeat across tables, such as _name in all three and _sort and _cat_id
     * in cat and items, so each constant only has meaning together with its table.
     */
    String _ID = "id";
    String _TAG_KEY = "_key";
    String _TAG_NAME = "_name";

    String _CAT_ID = "_cat_id";
    String _PARENT_ID = "_parent_id";
    String _CAT_SORT = "_sort";
    String _CAT_NAME = "_name";
    String _CAT_TYPE = "_type";
    String _CAT_NEWS = "_news";
    String _CAT_IMG = "_img";
    String _CAT_SIZE = "_size";
    String _CAT_VIP = "_vip";
    String _CAT_EXCITEMENT = "_excitement";
    String _CAT_DESCRIPTION = "_description";
    String _CAT_TOTAL_SHOW = "_total_show";
    String _CAT_GROUP = "_cat_group";

    String _ITEM_CAT_ID = "_cat_id";
    String _ITEM_NAME = "_name";
    String _ITEM_FILE = "_file";
    String _ITEM_VIP = "_vip";
    String _ITEM_EXCITEMENT = "_excitement";
    String _ITEM_MY_WORK = "_my_work";
    String _ITEM_TAG = "_tag";
    String _ITEM_TYPE = "_type";
    String _ITEM_TIME = "_time";
    String _ITEM_SORT = "_sort";

}
