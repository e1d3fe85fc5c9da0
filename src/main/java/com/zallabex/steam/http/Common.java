/*
 * Holds the server result codes as strings, turns a code into a message or a normalized code, and
 * wraps AES/CBC encryption of a device sn and decryption of a token, both keyed by a timestamp.
 * Both crypto methods return an empty string rather than throwing when the charset conversion
 * fails.
 */
package com.zallabex.steam.http;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Communication utility.
 *
 */
@SuppressWarnings("unused")
public class Common {

    /** debug tag */
    private static final String TAG = "[Common]";

    /**
     * These must stay compile-time constants because the switches below use them as case labels;
     * they are compared with the ret field of a server reply.
     */
    public static final String HTTP_STATUS_CODE_OK                        = "200";
    public static final String HTTP_STATUS_CODE_601                       = "601";        // 写入数据库失败
    public static final String HTTP_STATUS_CODE_603                       = "603";        // sn码错误
    public static final String HTTP_STATUS_CODE_604                       = "604";        // token错误
    public static final String HTTP_STATUS_CODE_605                       = "605";        // 生成token失败
    public static final String HTTP_STATUS_CODE_606                       = "606";        // 时间错误
    public static final String HTTP_STATUS_CODE_620                       = "620";        // 关系已存在
    /**
     * 701 and 702 appear in neither switch, so errorCodeDescription gives the generic text for
     * them and buildErrorCode maps them to the undefined code.
     */
    public static final String HTTP_STATUS_CODE_701                       = "701";
    public static final String HTTP_STATUS_CODE_702                       = "702";
    public static final String HTTP_STATUS_CODE_UNDEFINED                 = "Undefined Server error code";

    public static final String HTTP_STATUS_REQUEST_TIME_OUT              = "408";        // 请求超时

    /** Encrypt format. */
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5PADDING";
    /**
     * Its bytes are the CBC initialization vector for both encryptSn and decryptToken, so the two
     * must keep using the same value.
     */
    private static final String AES_IV             = "2015040119841017";

    // Encrypt device sn data.
    static String encryptSn(String timestamp, String data) {
        String result = "";
        try {
            // This key differs from the one decryptToken builds for the same timestamp, which ends
            // in ca instead of ac.
            String key = timestamp + "ac";
            result = new String(EncryptUtils.encryptAES2Base64(data.getBytes(), key.getBytes(), AES_TRANSFORMATION, AES_IV.getBytes()),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(TAG, "AES encrypt error in encryptSn()!");
        }

        return result;
    }

    // Decrypt data.
    static String decryptToken(String encData, String timestamp) {
        String result = "";
        // Null or empty input and a null or empty decryption result both give an empty string, so
        // callers cannot tell a failure from an empty token.
        if (encData == null || encData.length() == 0 || timestamp == null || timestamp.length() == 0) {
            return "";
        }
        try {
            String key = timestamp + "ca";
            byte[] decByte = EncryptUtils.decryptAESFromBase64(encData.getBytes(), key.getBytes(), AES_TRANSFORMATION, AES_IV.getBytes());
            if (decByte != null && decByte.length > 0) {
                result = new String(decByte,"utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String errorCodeDescription(String httpCode) {
        switch (httpCode) {
            case HTTP_STATUS_CODE_601:
                return "写入数据库失败";
            case HTTP_STATUS_CODE_603:
                return "sn码错误";
            case HTTP_STATUS_CODE_604:
                return "token错误";
            case HTTP_STATUS_CODE_605:
                return "生成token失败";
            case HTTP_STATUS_CODE_606:
                return "时间错误";
            case HTTP_STATUS_CODE_620:
                return "关系已存在";
            case HTTP_STATUS_REQUEST_TIME_OUT:
                return "请求超时";
            default:
                return "Undefined server error.";
        }
    }

    public static String buildErrorCode(String httpCode) {
        // Known codes come back unchanged; every other value, including 200, becomes the undefined
        // code string, so callers see one sentinel for anything unrecognized.
        switch (httpCode) {
            case HTTP_STATUS_CODE_601:
                return HTTP_STATUS_CODE_601;
            case HTTP_STATUS_CODE_603:
                return HTTP_STATUS_CODE_603;
            case HTTP_STATUS_CODE_604:
                return HTTP_STATUS_CODE_604;
            case HTTP_STATUS_CODE_605:
                return HTTP_STATUS_CODE_605;
            case HTTP_STATUS_CODE_606:
                return HTTP_STATUS_CODE_606;
            case HTTP_STATUS_CODE_620:
                return HTTP_STATUS_CODE_620;
            case HTTP_STATUS_REQUEST_TIME_OUT:
                return HTTP_STATUS_REQUEST_TIME_OUT;
            default:
                return HTTP_STATUS_CODE_UNDEFINED;
        }
    }

    /**
     * Source retention means the annotation is dropped at compile time; it only marks which String
     * parameters carry one of these codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CODE {} // http status code enum
}
