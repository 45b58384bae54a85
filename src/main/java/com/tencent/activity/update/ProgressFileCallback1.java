package com.tencent.activity.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ProgressFileCallback1 extends FileCallBack implements DialogInterface.OnDismissListener {
    private IProgress iProgress;
    private Context mContext;
    private File file;
    public ProgressFileCallback1(Context context, IProgress iProgress, String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
        mContext = context;
        this.iProgress = iProgress;
        this.iProgress.setOnDismissListener(this);
    }

    @Override
    public abstract void onError(Call call, Exception e, int id);

    @Override
    public void inProgress(float progress, long total, int id) {
        iProgress.setMax(100);
        iProgress.setProgress( ( int ) ( 100 * progress ) );
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore( request, id );
        iProgress.show();
    }

    public void onDestroy(){
        iProgress = null;
    }

    @Override
    public void onResponse(File response, int id) {
        file = response;
        // 判断Activity是否被销毁
        if (!((Activity) mContext).isFinishing()) {
            iProgress.dismiss();
        }
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return super.parseNetworkResponse( response, id );
    }

    public abstract void onResponse(File response);

    @Override
    public void onDismiss(DialogInterface dialog) {
        onResponse(file);
        onDestroy();
    }
}
