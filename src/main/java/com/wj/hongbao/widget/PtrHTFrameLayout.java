/*
 * Pull-to-refresh container with the classic header; it has only the two-argument constructor, so
 * it can be inflated from XML but not built in code.
 */
package com.wj.hongbao.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新布局，使用经典样式的头部
 */
public class PtrHTFrameLayout extends PtrClassicFrameLayout {

    public PtrHTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
