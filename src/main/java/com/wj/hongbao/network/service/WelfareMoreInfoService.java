/*
 * Configures OpenApiDataServiceBase for the welfare list by returning WelfareMoreInfoResponse as
 * the class to parse a reply into and HONGBAO_WELFARE_PAGE as the resource path.
 */
package com.wj.hongbao.network.service;

import android.content.Context;

import com.wj.hongbao.network.OpenApiDataServiceBase;
import com.wj.hongbao.network.ServiceUrl;
import com.wj.hongbao.network.response_wrapper.WelfareMoreInfoResponse;

/**
 * 福利列表
 */
public class WelfareMoreInfoService extends OpenApiDataServiceBase {

    public WelfareMoreInfoService(Context pContext) {
        super(pContext);
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return WelfareMoreInfoResponse.class;
    }

    @Override
    protected String getResouceURI() {
        return ServiceUrl.HONGBAO_WELFARE_PAGE;
    }
}
