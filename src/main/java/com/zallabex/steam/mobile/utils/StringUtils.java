package com.zallabex.steam.mobile.utils;

import com.blankj.utilcode.util.SPUtils;

public class StringUtils {

    public static void saveTokenOrPetid(String string) {
        // Expects "petid@-@token". Without the separator nothing is stored, an empty part is
        // stored as "", and extra parts are ignored.
        if (string.contains("@-@")) {
            String[] split = string.split("@-@", -1);
            SPUtils.getInstance("data_ble").put("petid", split[0]);
            SPUtils.getInstance("data_ble").put("token", split[1]);
        }
    }

}
