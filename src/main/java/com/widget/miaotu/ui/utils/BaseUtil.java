/*
 * Base64 helpers: getBASE64 encodes a string's UTF-8 bytes, and mapGetBase64 first turns a map
 * into JSON through JSONHelper and then passes it to getBASE64.
 */
package com.widget.miaotu.ui.utils;

import com.parse.codec.binary.Base64;

import java.util.Map;

public class BaseUtil {
    /**
     * Null gives null; otherwise returns the Base64 text of the UTF-8 bytes, e.g. "ab" gives
     * "YWI=".
     */
    public static String getBASE64(String s) {
        if (s == null)
            return null;
        byte[] encoded = new byte[1024];
        try {
            encoded = s.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            new String(encoded, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(Base64.encodeBase64(encoded));
    }

    /**
     * Returns "" when ValidateHelper rejects the JSON text as empty or when encoding throws.
     */
    public static String mapGetBase64(Map<String, String> map) {
        String paramsJson = JSONHelper.readMap2Json(map);
        if (ValidateHelper.isNotEmptyString(paramsJson)) {
            try {
                return getBASE64(paramsJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
