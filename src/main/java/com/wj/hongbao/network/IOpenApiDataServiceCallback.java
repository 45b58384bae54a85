package com.wj.hongbao.network;

/**
 * Receives the outcome of a request made through OpenApiDataServiceBase.
 */
public interface IOpenApiDataServiceCallback<T> {
    /**
     * Called with the Response subclass named by getDataBeanTypeOrClass.
     */
    void onGetData(final T data);

    /**
     * @param errorCode    错误码
     * @param errorMessage 错误消息
     * @param errorThrowable   产生错误的异常
     */
    void onGetError(int errorCode, String errorMessage, Throwable errorThrowable);
}
