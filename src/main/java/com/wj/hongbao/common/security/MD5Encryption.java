/*
 * Hashes text as UTF-8 bytes with MD5 and returns 32 lowercase hex digits.
 */
package com.wj.hongbao.common.security;

import java.security.MessageDigest;

public class MD5Encryption {

    /**
     * @return 小写十六进制的MD5
     */
    public static String encodeMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff; %02x
                // keeps leading zeros, so 10 prints as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Wraps checked exceptions so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
