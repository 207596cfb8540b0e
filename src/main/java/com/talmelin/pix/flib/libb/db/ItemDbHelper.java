/*
 * Creates the SQLite file holding the tag, category and item tables, and rebuilds it when a file
 * from an older version is opened.
 */
package com.talmelin.pix.flib.libb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ItemDbHelper extends SQLiteOpenHelper implements ItemDbConst {

    private static final String DB_NAME = "data.sqlite";
    /**
     * Raising this number makes existing installs run onUpgrade on the next open, which discards
     * all stored rows.
     */
    private static final int DB_VER = 5;

    /**
     * Each table gets its own autoincrement id, which ItemDb uses as the row key for updates.
     */
    private String CREATE_TAB_TAG = "CREATE TABLE " + TAB_TAG + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            _TAG_KEY + " VARCHAR(50)," +
            _TAG_NAME + " VARCHAR(255)" +
            " );";

    /**
     * Boolean fields such as news, vip and excitement are INTEGER columns holding 1 or 0.
     */
    private String CREATE_TAB_CAT = "CREATE TABLE " + TAB_CAT + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            _CAT_ID + " INTEGER," +
            _PARENT_ID + " INTEGER," +
            _CAT_SORT + " INTEGER," +
            _CAT_NAME + " VARCHAR(50)," +
            _CAT_TYPE + " VARCHAR(50)," +
            _CAT_NEWS + " INTEGER," +
            _CAT_IMG + " VARCHAR(255)," +
            _CAT_SIZE + " INTEGER," +
            _CAT_VIP + " INTEGER," +
            _CAT_EXCITEMENT + " INTEGER," +
            _CAT_DESCRIPTION + " VARCHAR(255)," +
            _CAT_TOTAL_SHOW + " INTEGER," +
            _CAT_GROUP + " INTEGER" +
            " );";

    private String CREATE_TAB_ITEM = "CREATE TABLE " + TAB_ITEMS + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            _ITEM_CAT_ID + " INTEGER," +
            _ITEM_NAME + " VARCHAR(50)," +
            _ITEM_FILE + " VARCHAR(255)," +
            _ITEM_VIP + " INTEGER," +
            _ITEM_EXCITEMENT + " INTEGER," +
            _ITEM_MY_WORK + " INTEGER," +
            _ITEM_TAG + " VARCHAR(255)," +
            _ITEM_TYPE + " VARCHAR(50)," +
            _ITEM_TIME + " INTEGER," +
            _ITEM_SORT + " INTEGER" +
            " );";

    private String DROP_TAB_TAG = "DROP TABLE IF EXISTS " + TAB_TAG;
    private String DROP_TAB_CAT = "DROP TABLE IF EXISTS " + TAB_CAT;
    private String DROP_TAB_ITEM = "DROP TABLE IF EXISTS " + TAB_ITEMS;

    public ItemDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TAB_TAG);
        db.execSQL(CREATE_TAB_CAT);
        db.execSQL(CREATE_TAB_ITEM);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // No migration is done: all three tables are dropped, losing cached data and the local
        // my-work and excitement flags, and onCreate then recreates them empty.
        sqLiteDatabase.execSQL(DROP_TAB_TAG);
        sqLiteDatabase.execSQL(DROP_TAB_CAT);
        sqLiteDatabase.execSQL(DROP_TAB_ITEM);

        onCreate(sqLiteDatabase);
    }

}
