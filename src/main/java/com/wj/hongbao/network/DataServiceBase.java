/*
 * Base for network services that is itself the async HTTP response handler; each instance owns its
 * own AsyncHttpClient and fixes the device id when constructed.
 */
package com.wj.hongbao.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.wj.hongbao.Base.BaseApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网络请求基类：自身作为响应处理器
 */
public abstract class DataServiceBase extends AsyncHttpResponseHandler {

    protected static final Logger LOGGER = LoggerFactory.getLogger(DataServiceBase.class);

    protected AsyncHttpClient httpClient = new AsyncHttpClient();

    protected final String DEVICE_ID;

    public DataServiceBase(Context context) {
        // Needs BaseApplication to be created first; the id is read once per instance.
        DEVICE_ID = BaseApplication.getInstance().getDeviceID();
    }
}
