/*
 * Application that stores itself in a static field when created and gives an identifier that is
 * generated once and kept in shared preferences across launches.
 */
package com.wj.hongbao.Base;

import android.content.SharedPreferences;

import com.tencent.activity.AppBase;

import java.util.UUID;

public class BaseApplication extends AppBase {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, the static field is null, so getInstance returns null.
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 本次安装的设备标识，首次调用时生成并保存
     */
    public String getDeviceID() {
        SharedPreferences sp = getSharedPreferences("device", MODE_PRIVATE);
        String deviceId = sp.getString("deviceId", null);
        // A random UUID is made only when none is stored; commit writes synchronously, so any
        // later call reads the same value.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", deviceId).commit();
        }
        return deviceId;
    }
}
