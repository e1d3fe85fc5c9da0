/*
 * Static helpers that work through the application context: joining strings, XML binding with
 * XStream and a shared FieldConverter, finding resources by name, immersive full-screen mode,
 * reading assets, the UI language, and whether the stored pet ID and token are present.
 */
package com.zallabex.steam.mobile.utils;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.zallabex.steam.mobile.SteamApplication;
import com.zallabex.steam.mobile.bean.FieldConverter;
import com.zallabex.steam.mobile.bean.Root;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.utils.IOUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;

public class SteamUtils {

    public static String StringArray2String(String... all) {
        String result = Arrays.toString(all);
        // Arrays.toString gives "[a, b]"; removing the brackets and every space gives "a,b", with
        // spaces inside elements removed too. No arguments give "".
        result = result.substring(1, result.length() - 1).replace(" ", "");
        com.blankj.utilcode.util.LogUtils.i("result = " + result);
        return result;
    }

    public static <T> T xmlToObject(String xml, Class<T> clazz) {
        XStream xStream = new XStream();//启用生成器
        // With default security, fromXML builds only allowed types: the requested class and any
        // class under the bean package, where ** also covers subpackages.
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypes(new Class[]{clazz});
        xStream.allowTypesByWildcard(new String[]{"com.zallabex.steam.mobile.bean.**"});
        xStream.processAnnotations(clazz);
        xStream.autodetectAnnotations(true); // 开启自动识别注解
        // objectToXml registers the same FieldConverter, so both directions convert fields alike.
        Converter[] converters = {new FieldConverter()};
        for (Converter converter : converters) {
            xStream.registerConverter(converter);
        }

        // Unchecked cast; the XML's root element must map to clazz.
        return (T) xStream.fromXML(xml);
    }

    public static String objectToXml(Object data) {
        XStream xStream = new XStream(new DomDriver());//启用生成器
        // Annotations of Root are processed up front; other classes are read as they are met.
        xStream.processAnnotations(Root.class);
        xStream.autodetectAnnotations(true); // 开启自动识别注解
        xStream.registerConverter(new FieldConverter());
        return xStream.toXML(data);
    }

    public static int getIdFromResName(String resName, String defType) {
        // getIdentifier returns 0 when no resource has that name and type.
        return SteamApplication.getApp().getResources().getIdentifier(resName, defType,
                SteamApplication.getApp().getPackageName());
    }

    public static String getStringByResName(String resName) {
        int id = getIdFromResName(resName, "string");
        if (id != 0) {
            return SteamApplication.getApp().getResources().getString(id);
        } else {
            // Unknown names give "" instead of throwing.
            return "";
        }
    }

    public static void hideNavBar(Activity activity) {
        int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode keeps the bars hidden; a swipe shows them only briefly.
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOption);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 获取assets里面的文件inputStream
     *
     * @param inFile 文件相对assets路径
     * @return 文件输入流,打开失败时为null
     */
    public static InputStream getAssetsInputStream(String inFile) {
        InputStream stream = null;
        try {
            Resources resources = SteamApplication.getApp().getResources();
            AssetManager assetManager = resources.getAssets();
            // The caller must close the returned stream; on any failure the stack trace is printed
            // and null is returned.
            stream = assetManager.open(inFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }

    /**
     * 获取assets里面的文件String
     *
     * @param name 文件名
     * @return json字符串
     */
    public static String getJsonFromAssets(String name) {
        InputStream in = getAssetsInputStream(name);
        if (in != null) {
            try {
                // Reads the whole asset into a string; the result is null when the asset cannot be
                // opened or read.
                String result = IOUtils.toString(in);
                in.close();
                return result;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isEn() {
        Locale locale = SteamApplication.getApp().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Checks only the language code, e.g. "en" for every English locale whatever the region.
        return language.endsWith("en");
    }

    public static boolean hasPetIdAndToken() {
        String token = SPUtils.getInstance("data_ble").getString("token");
        String petid = SPUtils.getInstance("data_ble").getString("petid");
        // True only when both values in the "data_ble" preferences are non-empty, as
        // StringUtils.saveTokenOrPetid stores them.
        return !(TextUtils.isEmpty(petid) || TextUtils.isEmpty(token));
    }

}
