/*
 * Static helpers that report whether any network is connected and that pick the web base address
 * for the build target set in AppConfigure.
 */
package com.wj.hongbao.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wj.hongbao.Base.AppConfigure;

public class IsNetWork {
    /**
     * Returns true on the first network whose state is CONNECTED; returns false when there is no
     * ConnectivityManager or the network list is null or empty.
     */
    public static final boolean isNetworkConnected(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
              NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null && infos.length > 0) {
                for (NetworkInfo info : infos  ) {
                    if (NetworkInfo.State.CONNECTED == info.getState()   ) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static final String getWebURL() {
         AppConfigure appConfigure = new AppConfigure() ;
         String ApiUrl = null ;
         // A new AppConfigure is read on every call, and an app value matching none of the three
         // cases leaves the result null.
         switch (appConfigure.app) {
             case  ALIYUN_RELEASE:
                 ApiUrl = ServiceUrl.URL_WEB_OFFICIAL  ;
                 break ;
             case  ALIYUN_DEV:
                 ApiUrl = ServiceUrl.URL_WEB_TEST ;
                 break ;
             case  LOCAL_DEV_SUMMER:
                 // For LOCAL_DEV_SUMMER the result is the local API constant, which in ServiceUrl
                 // holds the same text as the local web constant.
                 ApiUrl = ServiceUrl.URL_API_TEST_LOCAL_SUMMER  ;
                 break ;
         }
         return  ApiUrl ;
     }
}
