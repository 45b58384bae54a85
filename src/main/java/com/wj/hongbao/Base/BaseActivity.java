/*
 * Template for screens: onCreate sets the layout from getContentLayout, then calls findViewById
 * and then initView, so initView can use the views the lookup hook stored.
 */
package com.wj.hongbao.Base;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        findViewById();
        initView();
    }

    /**
     * @return 页面布局
     */
    protected abstract int getContentLayout();

    /**
     * 查找控件
     */
    protected abstract void findViewById();

    /**
     * 初始化控件
     */
    protected abstract void initView();
}
