/*
 * Parses the server's RSA public key from an embedded Base64 X.509 encoding and encrypts bytes
 * with it using RSA with PKCS#1 v1.5 padding. getRSAKeyPair builds the key holder that
 * encryptByPublicKey then takes.
 */
package com.wj.hongbao.common.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAEncryption {

    /**
     * 服务端公钥（X.509，Base64）
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAn6Tdk4cTDnP8scVmeKbLW6SAQdRghWG01GzEQt8tNWzX6tf5BUfzzA57NjBF4SscIb2AmwSxbqgfVYmnYCUJ/aByU3bDo7sLw+s/yuj/riChWizfNarImgGNUSdM3nOWnfRna+V70NIIfK0jxdhvTqTN5LsHAdj5JnXw/euBBeNwT+Y2B1DG17OwoLm3IMDDwhs1q1MtNyr7WfSoq4kqijZafllJuZSZO8s4uYt+cBTyzY6/BTk+I5vY5JvdAmPt6trRBYBnTu/cZ3jL3paF/eRLMAbwBM4KFu/IUqxJf5vwBkzXp6Mt53bmz7YPTRao5PPMub+nFXjIE2JgvQy03QIDAQAB";

    public static RSAKeyPair getRSAKeyPair() throws Exception {
        // The key is decoded and parsed again on every call; nothing is cached.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT));
        return new RSAKeyPair(KeyFactory.getInstance("RSA").generatePublic(spec));
    }

    public static byte[] encryptByPublicKey(byte[] data, RSAKeyPair keyPair) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublicKey());
        // A single doFinal encrypts one RSA block, so input may be at most the modulus length in
        // bytes minus 11; longer input throws.
        return cipher.doFinal(data);
    }
}
