/*
 * Decodes Base64 text and reads the resulting bytes as a UTF-8 string.
 */
package com.wj.hongbao.common.security;

import android.util.Base64;

public class Base64Decoder {

    public static String decode(String data) throws Exception {
        return new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
    }
}
