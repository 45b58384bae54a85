/*
 * Holds one chosen App constant, which is ALIYUN_RELEASE unless reassigned.
 */
package com.wj.hongbao.Base;

public class AppConfigure {
	public AppConfigure(){
	
	}
	
    public enum App {
        ALIYUN_RELEASE, ALIYUN_DEV, LOCAL_DEV_SUMMER;
    }

    public App app = App.ALIYUN_RELEASE;

}
