/*
 * Carries the status code and message of a decrypted error reply.
 */
package com.wj.hongbao.network;

public class ClearTextMsg extends Response {

    public String msg;
}
