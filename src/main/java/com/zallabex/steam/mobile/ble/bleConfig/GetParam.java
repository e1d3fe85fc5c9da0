/*
 * Each constant carries the lowercase key written as the payload of a TYPE_GET transfer; getKey
 * returns it unchanged.
 */
package com.zallabex.steam.mobile.ble.bleConfig;

/**
 * Values the app asks the robot for (BleClientHelper.readString); the key is what goes over the
 * link. The robot answers both with "petid@-@token", REFRESH_TOKEN after making a new token.
 */
public enum GetParam {
    PETID_TOKEN("petid_token"),
    REFRESH_TOKEN("refresh_token");

    private final String key;

    GetParam(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
