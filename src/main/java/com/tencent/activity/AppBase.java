/*
 * Gives a new UpdateProgressDialog for each context from getProgress; getWebProgress delegates to
 * it, so overriding getProgress changes both.
 */
package com.tencent.activity;

import android.app.Application;
import android.content.Context;

import com.tencent.activity.update.IProgress;
import com.tencent.activity.update.UpdateProgressDialog;

/**
 * 应用基类：提供下载更新时显示的进度框
 */
public class AppBase extends Application {

    public IProgress getProgress(Context context) {
        return new UpdateProgressDialog(context);
    }

    public IProgress getWebProgress(Context context) {
        return getProgress(context);
    }
}
