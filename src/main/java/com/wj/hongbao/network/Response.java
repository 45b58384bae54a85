/*
 * Base reply envelope holding a numeric status code and message, which result classes extend.
 */
package com.wj.hongbao.network;

/**
 * HTTP接口返回数据模版
 */
public class Response {

    //服务器返回的总码：此码表示调用接口方法是否成功，与接收到的数据无关！
    public static final  int  CODE_SUCCESS = 200 ;

    public static final  int  CODE_SERVER_ECEPTION = 500 ;

    public int code;
    public String msg;

}
