/*
 * Holds one public key, built by RSAEncryption.getRSAKeyPair and read back by encryptByPublicKey.
 */
package com.wj.hongbao.common.security;

import java.security.PublicKey;

/**
 * RSA密钥：客户端只持有服务端的公钥
 */
public class RSAKeyPair {
    private PublicKey publicKey;

    public RSAKeyPair(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
