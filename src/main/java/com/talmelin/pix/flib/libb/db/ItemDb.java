/*
 * Local SQLite store for tag names, a category tree and image items, opened writable on
 * construction and kept open until close. Writes are upserts: setCat matches on the category id
 * from the network object and setItem on the file value. Both update the matched row by its
 * primary key or insert a new one. Read methods run a query and map cursor columns into ItemCat or
 * ItemImg objects, and every list query over items shares listItemFromQuery. The vip, my-work and
 * excitement flags on items can also be changed in place by primary key.
 */
package com.talmelin.pix.flib.libb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talmelin.pix.flib.libb.dto.NetCat;
import com.talmelin.pix.flib.libb.dto.NetItem;
import com.talmelin.pix.flib.libb.model.ItemCat;
import com.talmelin.pix.flib.libb.model.ItemImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemDb implements ItemDbConst {

    private SQLiteDatabase db;
    private ItemDbHelper itemDbHelper;

    public ItemDb(Context context) {
        itemDbHelper = new ItemDbHelper(context);
        // The helper creates or upgrades the schema while opening, so an upgrade empties all
        // tables before the first query.
        db = itemDbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the database before the helper; any later call on this object would use a closed
        // database.
        db.close();
        itemDbHelper.close();
    }

    public void setTag(String key, String tag) {
        // Any existing row for the key ends the method, so the first name stored for a key is kept
        // and later ones are ignored.
        try (Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", TAB_TAG, _TAG_KEY), new String[]{String.valueOf(key)})) {
            while (cursor.moveToNext()) return;
        }

        ContentValues cv = new ContentValues();
        cv.put(_TAG_KEY, key);
        cv.put(_TAG_NAME, tag);
        db.insert(TAB_TAG, null, cv);
    }

    public HashMap<String, String> getAllTags() {
        HashMap<String, String> textMap = new HashMap<>();

        Cursor cursor = db.rawQuery(String.format("SELECT %s,%s FROM %s", _TAG_KEY, _TAG_NAME, TAB_TAG), null);
        while (cursor.moveToNext()) {
            textMap.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();

        return textMap;
    }

    public void setCat(NetCat netCat, Integer parentId) {
        Integer itemId = null;
        // Looks up by the category's network id, not the local primary key; the matched row's id
        // then picks the row to update below.
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s = %s", TAB_CAT, _CAT_ID, netCat.id), null);
        if (cursor.moveToNext()) itemId = cursor.getInt(cursor.getColumnIndex(_ID));
        cursor.close();

        ContentValues cv = new ContentValues();
        cv.put(_CAT_ID, netCat.id);
        cv.put(_PARENT_ID, parentId);
        cv.put(_CAT_SORT, netCat.sort);
        cv.put(_CAT_NAME, netCat.name);
        cv.put(_CAT_TYPE, netCat.type);
        // Booleans are stored as 1 or 0, and the readers treat only 1 as true.
        cv.put(_CAT_NEWS, netCat.news ? 1 : 0);
        cv.put(_CAT_IMG, netCat.img);
        cv.put(_CAT_SIZE, netCat.size);
        cv.put(_CAT_VIP, netCat.vip ? 1 : 0);
        cv.put(_CAT_EXCITEMENT, netCat.excitement ? 1 : 0);
        cv.put(_CAT_DESCRIPTION, netCat.description);
        cv.put(_CAT_TOTAL_SHOW, netCat.total_show);
        cv.put(_CAT_GROUP, netCat.group ? 1 : 0);

        // Every column is rewritten, including the parent id, so saving a category again under
        // another parent moves it.
        if (itemId != null) {
            db.update(TAB_CAT, cv, "id = ?", new String[]{String.valueOf(itemId)});
        } else {
            db.insert(TAB_CAT, null, cv);
        }
    }

    public List<ItemCat> getCatFromParent(Integer parentId) {
        List<ItemCat> catList = new ArrayList<>();

        // Rows with the excitement flag set are left out, and children come back in ascending sort
        // order.
        String query = String.format("SELECT * FROM %s WHERE %s=0 AND %s=%s ORDER BY %s ASC;", TAB_CAT, _CAT_EXCITEMENT, _PARENT_ID, parentId, _CAT_SORT);
        Cursor cursor = db.rawQuery(query, null);
        while (cursor.moveToNext()) {
            ItemCat netCat = new ItemCat();
            netCat.id = cursor.getInt(cursor.getColumnIndex(_CAT_ID));
            netCat.parentId = cursor.getInt(cursor.getColumnIndex(_PARENT_ID));
            netCat.name = cursor.getString(cursor.getColumnIndex(_CAT_NAME));
            netCat.type = cursor.getString(cursor.getColumnIndex(_CAT_TYPE));
            netCat.news = cursor.getInt(cursor.getColumnIndex(_CAT_NEWS)) == 1;
            netCat.img = cursor.getString(cursor.getColumnIndex(_CAT_IMG));
            netCat.size = cursor.getInt(cursor.getColumnIndex(_CAT_SIZE));
            netCat.vip = cursor.getInt(cursor.getColumnIndex(_CAT_VIP)) == 1;
            netCat.excitement = cursor.getInt(cursor.getColumnIndex(_CAT_EXCITEMENT)) == 1;
            netCat.description = cursor.getString(cursor.getColumnIndex(_CAT_DESCRIPTION));
            // is_new is always false for rows read back from the database.
            netCat.is_new = false;

            try {
                // total_show is read as text and parsed; if it is null or not a number the parse
                // throws and the field keeps its default.
                netCat.total_show = Integer.parseInt(cursor.getString(cursor.getColumnIndex(_CAT_TOTAL_SHOW)));
            } catch (Exception ignored) {
            }

            netCat.group = cursor.getInt(cursor.getColumnIndex(_CAT_GROUP)) == 1;

            catList.add(netCat);
        }
        cursor.close();

        return catList;
    }

    public void setItem(NetItem netItem) {
        setItem(netItem, false);
    }

    public void setItem(NetItem netItem, Boolean isMyWork) {
        Integer itemId = null;
        Integer vip = null;
        Integer myWork = null;
        Integer excitement = null;

        // An item is identified by its file value, so two network items with the same file share
        // one row.
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM %s WHERE %s = ?", TAB_ITEMS, _ITEM_FILE), new String[]{String.valueOf(netItem.file)});
        if (cursor.moveToNext()) {
            itemId = cursor.getInt(cursor.getColumnIndex(_ID));
            vip = cursor.getInt(cursor.getColumnIndex(_ITEM_VIP));
            myWork = cursor.getInt(cursor.getColumnIndex(_ITEM_MY_WORK));
            excitement = cursor.getInt(cursor.getColumnIndex(_ITEM_EXCITEMENT));
        }
        cursor.close();

        ContentValues cv = new ContentValues();
        cv.put(_ITEM_CAT_ID, netItem.cat_id);
        cv.put(_ITEM_NAME, netItem.name);
        cv.put(_ITEM_FILE, netItem.file);

        if (vip == null) {
            cv.put(_ITEM_VIP, netItem.vip ? 1 : 0);
        } else {
            // An existing row keeps its vip flag unless the item is no longer vip
            if (!netItem.vip) {
                cv.put(_ITEM_VIP, 0);
            }
        }

        // Flags already stored for an existing row win over incoming data. For example, a row with
        // my_work 1 stays 1 when saved again with isMyWork false, and only new rows take the
        // passed values.
        if (myWork != null) {
            cv.put(_ITEM_MY_WORK, myWork);
        } else {
           cv.put(_ITEM_MY_WORK, isMyWork ? 1 : 0);
        }

        if (excitement != null) {
            cv.put(_ITEM_EXCITEMENT, excitement);
        } else {
            cv.put(_ITEM_EXCITEMENT, netItem.excitement ? 1 : 0);
        }

        cv.put(_ITEM_TAG, netItem.tag);
        cv.put(_ITEM_TYPE, netItem.type);
        cv.put(_ITEM_TIME, netItem.time);
        cv.put(_ITEM_SORT, netItem.sort);

        if (itemId != null) {
            db.update(TAB_ITEMS, cv, "id = ?", new String[]{String.valueOf(itemId)});
        } else {
            db.insert(TAB_ITEMS, null, cv);
        }
    }

    /**
     * Changes only the my-work flag of the row with this primary key; an id that matches no row
     * updates nothing.
     */
    public void updateMyWork(Integer itemId, Boolean isMyWork) {
        ContentValues cv = new ContentValues();
        cv.put(_ITEM_MY_WORK, isMyWork ? 1 : 0);
        db.update(TAB_ITEMS, cv, "id = ?", new String[]{String.valueOf(itemId)});
    }

    public void updateExcitement(Integer itemId, Boolean isExcitement) {
        ContentValues cv = new ContentValues();
        cv.put(_ITEM_EXCITEMENT, isExcitement ? 1 : 0);
        db.update(TAB_ITEMS, cv, "id = ?", new String[]{String.valueOf(itemId)});
    }

    public List<ItemImg> getAllFromTag(String key) {
        String query;
        String[] args = null;

        if (key != null) {
            query = String.format("SELECT * FROM %s WHERE %s LIKE ? ORDER BY %s DESC;", TAB_ITEMS, _ITEM_TAG, _ITEM_SORT);
            // Substring match: the key "cat" also matches a tag value such as "cats,dogs".
            args = new String[]{"%" + key + "%"};
        } else {
            // A null key returns every item, highest sort value first.
            query = String.format("SELECT * FROM %s  ORDER BY %s DESC;", TAB_ITEMS, _ITEM_SORT);
        }

        return listItemFromQuery(query, args);
    }

    public List<ItemImg> getAllFromCatId(Integer catId) {
        String query = String.format("SELECT * FROM %s WHERE %s = %s ORDER BY %s DESC;", TAB_ITEMS, _ITEM_CAT_ID, catId, _ITEM_SORT);
        return listItemFromQuery(query);
    }

    public List<ItemImg> getMyWork() {
        String query = String.format("SELECT * FROM %s WHERE %s=%d ORDER BY %s DESC;", TAB_ITEMS, _ITEM_MY_WORK, 1, _ITEM_SORT);
        return listItemFromQuery(query);
    }

    public List<ItemImg> getExcitement(Integer from, Integer to) {
        // The id range excludes from and includes to, and rows come back in ascending id order.
        String query = String.format("SELECT * FROM %s WHERE %s=%d AND %s>%d AND %s<=%d ORDER BY %s ASC;", TAB_ITEMS, _ITEM_EXCITEMENT, 1, _ID, from, _ID, to, _ID);
        return listItemFromQuery(query);
    }

    /**
     * Returns the id of the last of up to limit excitement rows after from, or 0 when there are
     * none. For example, excitement ids 3, 7, 9 and 12 with from 5 and limit 2 read 7 and 9 and
     * return 9, and getExcitement(5, 9) then returns those same two items.
     */
    public Integer searchNextLasExcitementId(Integer from, Integer limit) {
        String query = String.format("SELECT * FROM %s WHERE %s=%d AND %s>%d ORDER BY %s ASC LIMIT %d;", TAB_ITEMS, _ITEM_EXCITEMENT, 1, _ID, from, _ID, limit);
        Cursor cursor = db.rawQuery(query, null);
        Integer last = 0;
        while (cursor.moveToNext()) {
            last = cursor.getInt(cursor.getColumnIndex(_ID));
        }
        cursor.close();
        return last;
    }

    private List<ItemImg> listItemFromQuery(String query) {
        return listItemFromQuery(query, null);
    }

    private List<ItemImg> listItemFromQuery(String query, String[] args) {
        List<ItemImg> itemImgList = new ArrayList<>();

        Cursor cursor = db.rawQuery(query, args);

        while (cursor.moveToNext()) {
            ItemImg itemImg = new ItemImg();
            // The excitement flag is not read here, so list results keep the ItemImg default for
            // it; getItem does read it.
            itemImg.id = cursor.getInt(cursor.getColumnIndex(_ID));
            itemImg.catId = cursor.getInt(cursor.getColumnIndex(_ITEM_CAT_ID));
            itemImg.name = cursor.getString(cursor.getColumnIndex(_ITEM_NAME));
            itemImg.file = cursor.getString(cursor.getColumnIndex(_ITEM_FILE));
            itemImg.vip = cursor.getInt(cursor.getColumnIndex(_ITEM_VIP)) == 1;
            itemImg.tag = cursor.getString(cursor.getColumnIndex(_ITEM_TAG));
            itemImg.type = cursor.getString(cursor.getColumnIndex(_ITEM_TYPE));
            itemImg.time = cursor.getInt(cursor.getColumnIndex(_ITEM_TIME));
            itemImg.sort = cursor.getInt(cursor.getColumnIndex(_ITEM_SORT));
            itemImg.is_new = false;
            itemImgList.add(itemImg);
        }
        cursor.close();

        return itemImgList;
    }

    public ItemImg getItem(Integer itemId) {
        String query = String.format("SELECT * FROM %s WHERE %s=%d;", TAB_ITEMS, _ID, itemId);
        Cursor cursor = db.rawQuery(query, null);
        // Only the first matching row is used, and null is returned when no item has that id.
        if (cursor.moveToNext()) {
            ItemImg itemImg = new ItemImg();
            itemImg.id = cursor.getInt(cursor.getColumnIndex(_ID));
            itemImg.catId = cursor.getInt(cursor.getColumnIndex(_ITEM_CAT_ID));
            itemImg.name = cursor.getString(cursor.getColumnIndex(_ITEM_NAME));
            itemImg.file = cursor.getString(cursor.getColumnIndex(_ITEM_FILE));
            itemImg.vip = cursor.getInt(cursor.getColumnIndex(_ITEM_VIP)) == 1;
            itemImg.tag = cursor.getString(cursor.getColumnIndex(_ITEM_TAG));
            itemImg.type = cursor.getString(cursor.getColumnIndex(_ITEM_TYPE));
            itemImg.time = cursor.getInt(cursor.getColumnIndex(_ITEM_TIME));
            itemImg.sort = cursor.getInt(cursor.getColumnIndex(_ITEM_SORT));
            itemImg.is_new = false;
            itemImg.excitement = cursor.getInt(cursor.getColumnIndex(_ITEM_EXCITEMENT)) == 1;
            cursor.close();
            return itemImg;
        }
        cursor.close();
        return null;
    }

    public void updateVip(Integer itemId, Boolean isVip) {
        ContentValues cv = new ContentValues();
        cv.put(_ITEM_VIP, isVip ? 1 : 0);
        db.update(TAB_ITEMS, cv, "id = ?", new String[]{String.valueOf(itemId)});
    }
}
