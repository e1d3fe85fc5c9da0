/*
 * Maps each file kind to the header type text; ZIP is the only kind, sent as "zip".
 */
package com.zallabex.steam.mobile.ble.bleConfig;

/**
 * What a file sent to the robot is; the suffix is the type in the transfer's header (BLEConfig).
 */
public enum FileSuffix {
    ZIP("zip");

    private final String suffix;

    FileSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
