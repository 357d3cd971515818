/*
 * Wraps one private SharedPreferences file, whose name the constructor receives, with typed put
 * and get methods. Each write goes through one shared editor and is applied immediately. Each read
 * goes straight to the preferences, with a fixed default when the key is absent.
 */
package com.calberen.kysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;

public class SPUtils {

    private SharedPreferences sp;
    /**
     * The editor is created once and reused. Every write calls apply right away, so getters see
     * the change at once while the file is written in the background.
     */
    private SharedPreferences.Editor editor;

    /**
     * @param context 传入上下文
     * @param SP      文件名
     */
    public SPUtils(Context context, String SP) {
        sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.apply();
    }

    /*String*/
    public void put(String key, @Nullable String value) {
        editor.putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /*int*/
    public void put(String key, int value) {
        // Which overload runs depends on the static type: put(k, 5) stores an int and put(k, 5L)
        // stores a long. Reading the key with the other type's getter throws ClassCastException.
        editor.putInt(key, value).apply();
    }

    public int getInt(String key) {
        // The defaults -1, -1L, -1f, false and null look the same as stored values that equal
        // them; contains tells the two apart.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /*long*/
    public void put(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    /*float*/
    public void put(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    /*boolean*/
    public void put(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /*Set<String>*/
    public void put(String key, @Nullable Set<String> value) {
        editor.putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        return getStringSet(key, null);
    }

    public Set<String> getStringSet(String key, @Nullable Set<String> defaultValue) {
        return sp.getStringSet(key, defaultValue);
    }


    /*获取全部*/
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    //移除某个key值已经对应的值
    public void remove(String key) {
        editor.remove(key).apply();
    }

    //查询某个key是否存在
    public boolean contains(String key) {
        return sp.contains(key);
    }

    //清除所有数据
    public void clear() {
        // Removes every key in this one preferences file; other files are untouched.
        editor.clear().apply();
    }

}
