package com.zallabex.steam.mobile.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each call uses a new default Gson, so no custom type adapters apply.
 */
public class JsonUtils {

    /**
     * @param json  json串
     * @param clazz 需要转成的对象
     */
    public static <T> T getResult(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static <T> T getResult(JsonElement json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public static <N> List<N> getDataList(JsonElement json, Class<N[]> clazz) {
        Gson gson = new Gson();
        N[] list = gson.fromJson(json, clazz);
        // Arrays.asList returns a fixed-size list backed by the array, so add and remove throw.
        // The input must be a JSON array; a missing one gives an empty list.
        return list == null ? Collections.<N>emptyList() : Arrays.asList(list);
    }

    public static <N> List<N> getDataList(String json, Class<N[]> clazz) {
        Gson gson = new Gson();
        N[] list = gson.fromJson(json, clazz);
        return Arrays.asList(list);
    }

    public static <M> M getDataObjByKey(JsonElement json, String key, Class<M> clazz) {
        Gson gson = new Gson();
        // json must be a JSON object. A missing key gives a null element, which Gson turns into a
        // null result.
        return gson.fromJson(json.getAsJsonObject().get(key), clazz);
    }

    public static <M> M getDataObjByKey(String json, String key, Class<M> clazz) {
        Gson gson = new Gson();
        JsonElement js = gson.fromJson(json, JsonElement.class);
        return gson.fromJson(js.getAsJsonObject().get(key), clazz);
    }

    public static <M> List<M> getDataListByKey(JsonElement json, String key, Class<M[]> clazz) {
        JsonElement js = json.getAsJsonObject().get(key);
        return JsonUtils.getDataList(js, clazz);
    }

}
