/*
 * Encodes bytes as Base64, either as one unbroken line or in Android's default wrapped form.
 */
package com.wj.hongbao.common.security;

import android.util.Base64;

public class Base64Encoder {

    /**
     * @param lineBreak 是否每76个字符换行
     */
    public static String encode(byte[] data, boolean lineBreak) {
        return Base64.encodeToString(data, lineBreak ? Base64.DEFAULT : Base64.NO_WRAP);
    }
}
