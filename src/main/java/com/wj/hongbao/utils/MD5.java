/*
 * Returns MD5Encryption's lowercase hex digest of the text.
 */
package com.wj.hongbao.utils;

import com.wj.hongbao.common.security.MD5Encryption;

public class MD5 {

    public static String hexdigest(String text) {
        return MD5Encryption.encodeMD5(text);
    }
}
