/*
 * Wraps a private SharedPreferences file whose name the caller chooses. It stores ints and strings
 * per key, and string lists as JSON. The dialogs and adapters that pass the same file name read
 * and write the same stored values.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class VoiceIndexDialog {

    private SharedPreferences preferences;

    public VoiceIndexDialog(Context mContext, String fileName) {
        preferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 将数据list保存到本地 preferences
     *
     * @param tag      k
     * @param datalist v
     */
    public void setDataList(String tag, List<String> datalist) {
        // A null or empty list is not written, so any list saved earlier under tag stays in place.
        if (null == datalist || datalist.size() <= 0)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        preferences.edit().clear();
        preferences.edit().putString(tag, strJson).commit();
    }

    /**
     * 获取从本地获取的数据list
     *
     * @param tag tag
     * @return 结果
     */
    public List<String> getDataList(String tag) {
        List<String> datalist = new ArrayList<>();
        // A tag that was never saved gives an empty list rather than null.
        String strJson = preferences.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        // The TypeToken keeps the List<String> element type so that Gson can rebuild the list.
        datalist = gson.fromJson(strJson, new TypeToken<List<String>>() {
        }.getType());

        return datalist;

    }

    public void putStringKeyInMAP(String key, String info) {
        preferences.edit().clear();
        preferences.edit().putString(key, info).commit();
    }

    public String getStringKeyInMAP(String key) {
        // Returns null when key has never been saved.
        return preferences.getString(key, null);
    }

    public void putIntKeyInMAP(String key, int info) {
        preferences.edit().clear();
        preferences.edit().putInt(key, info).commit();
    }

    public int getIntKeyInMAP(String key) {
        // Missing keys read as 0, so a dialog opened for the first time starts on the first item.
        return preferences.getInt(key, 0);
    }
}
