/*
 * Declares what a download callback needs from a progress display: show, set maximum and value,
 * set title, dismiss, and dismiss notification.
 */
package com.tencent.activity.update;

import android.content.DialogInterface;

public interface IProgress {
    public void show();
    public void setMax(int max);
    public void setProgress(int progress);
    public void setStateTitle(String objState);
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);
    public void dismiss();
}
