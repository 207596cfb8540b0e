/*
 * Wraps one private SharedPreferences file named by Sp.SP_KEY, opened once in the constructor and
 * shared by every call on the instance. Each put overload writes a single key through a fresh
 * editor, and each getter returns the stored value or the caller's default. Several instances over
 * the same context see the same data, because the file is looked up by name.
 */
package com.talmelin.pix.flib.libb;

import android.content.Context;
import android.content.SharedPreferences;

public class SpStorage {
    private Context context;
    private SharedPreferences sp;

    public SpStorage(Context context) {
        sp = context.getSharedPreferences(Sp.SP_KEY, Context.MODE_PRIVATE);
    }

    //Set w/ Type Integer
    public void put(String key, Integer value) {
        // apply updates the in-memory map at once and queues the disk write; commit then writes
        // synchronously on the calling thread, so put returns only after that write.
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(key, value);
        ed.apply();
        ed.commit();
    }

    //Set w/ Type String
    public void put(String key, String value) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, value);
        ed.apply();
        ed.commit();
    }

    public void put(String key,Long value){
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(key, value);
        ed.apply();
        ed.commit();
    }

    public void put(String key,Float value){
        SharedPreferences.Editor ed = sp.edit();
        ed.putFloat(key, value);
        ed.apply();
        ed.commit();
    }

    public void put(String key,Boolean value){
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, value);
        ed.apply();
        ed.commit();
    }

    /// GET
    public Integer getInt(String key, int defaulValue){
        // SharedPreferences throws ClassCastException when the key was stored with another type,
        // for example reading TOTAL_COINS as an int after it was saved as a long.
        return sp.getInt(key,defaulValue);
    }

    public String getString(String key, String defaulValue){
        return sp.getString(key,defaulValue);
    }

    /**
     * The boxed default is unboxed for the call, so it must be non-null; the same holds for
     * getFloat and getBoolean.
     */
    public Long getLong(String key, Long defaulValue){
        return sp.getLong(key,defaulValue);
    }

    public Float getFloat(String key, Float defaulValue){
        return sp.getFloat(key,defaulValue);
    }

    public Boolean getBoolean(String key, Boolean defaulValue){
        return sp.getBoolean(key, defaulValue);
    }

    /**
     * Removes every key in the file, including coins and purchase flags, and only queues the write
     * through apply.
     */
    public void clear(){
        sp.edit().clear().apply();
    }
}
