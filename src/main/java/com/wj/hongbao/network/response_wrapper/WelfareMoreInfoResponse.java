/*
 * Shape of the welfare list reply: the fields from Response plus data.welfareList, a list of
 * MissionInfo.
 */
package com.wj.hongbao.network.response_wrapper;

import com.wj.hongbao.network.Response;
import com.wj.hongbao.network.bean.MissionInfo;

import java.util.List;

/**
 * 福利列表的返回数据
 */
public class WelfareMoreInfoResponse extends Response {

    public Data data;

    public static class Data {
        public List<MissionInfo> welfareList;
    }
}
