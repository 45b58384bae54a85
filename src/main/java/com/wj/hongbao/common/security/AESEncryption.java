/*
 * AES with ECB and PKCS5 padding: encrypt returns single-line Base64 of the ciphertext, and
 * decrypt takes Base64 and returns the plaintext as UTF-8.
 */
package com.wj.hongbao.common.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，密钥为32位字符串
 */
public class AESEncryption {

    public static String encrypt(byte[] data, String key) throws Exception {
        return Base64Encoder.encode(getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data), false);
    }

    public static String decrypt(String data, String key) throws Exception {
        byte[] plain = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, "UTF-8");
    }

    private static Cipher getCipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the UTF-8 bytes of the string: 32 ASCII characters give 32 bytes, so AES-256;
        // a byte length other than 16, 24 or 32 makes init throw.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
