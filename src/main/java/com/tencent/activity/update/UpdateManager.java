/*
 * Downloads a new APK as newVersion.apk into the app's external Downloads directory while showing
 * progress, then installs it and finishes the calling Activity. A singleton holds one retry
 * counter shared by both entry points. fullUpdate and webfullUpdate differ only in which progress
 * display AppBase supplies. Each attempt first cancels any request tagged 2, so a retry or a new
 * call replaces the running download. On failure the same method calls itself again until the
 * counter reaches 5.
 */
package com.tencent.activity.update;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.tencent.activity.AppBase;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;

/**
 * 更新管理器
 */
public class UpdateManager {
    /**
     * Created on the first get() call and reused after that.
     */
    private static UpdateManager instance;

    /**
     * Counts failed attempts from every download this instance starts, and retrying stops once it
     * reaches 5.
     */
    private int retry = 0;

    private void downloadFile(String url, ProgressFileCallback callback) {
        // Every request here is tagged 2, so cancelling that tag first leaves only the new
        // download running.
        OkHttpUtils.getInstance().cancelTag( 2 );
        OkHttpUtils
                .get()
                .tag( 2 )
                .url( url )
                .build()
                .execute( callback );
    }

    public static UpdateManager get() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 下载新的Apk，放在本地目录
     */
    public void fullUpdate(final Context context, final String url) {
        // The context must be an Activity whose application object is an AppBase, because both
        // casts here depend on that.
        downloadFile( url,
                new ProgressFileCallback( context, ( (AppBase) context.getApplicationContext() ).getProgress( context ),
                        context.getExternalFilesDir( Environment.DIRECTORY_DOWNLOADS ).getAbsolutePath(),
                        "newVersion.apk" ) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 失败后最多重试5次
                        if (retry == 5) {
                            // Reached only after five retries: failures seen with retry at 0
                            // through 4 each bump the counter and start again, so the sixth failed
                            // attempt ends here.
                            Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                            ((Activity)context).finish();
                        } else {
                            retry++;
                            fullUpdate(context, url);
                        }
                    }

                    @Override
                    public void onResponse(File file) {
                        // Runs only after the progress display is dismissed, because
                        // ProgressFileCallback forwards the file from its onDismiss.
                        PackageUtils.install( context, file.getAbsolutePath() );
                        ( (Activity) context ).finish();
                    }
                } );
    }

    /**
     * 下载新的Apk，放在本地目录
     */
    public void webfullUpdate(final Context context, final String url) {
        // Same flow as fullUpdate, but it uses AppBase's web progress display and shares the same
        // retry counter.
        downloadFile( url,
                new ProgressFileCallback( context, ( (AppBase) context.getApplicationContext() ).getWebProgress( context ),
                        context.getExternalFilesDir( Environment.DIRECTORY_DOWNLOADS ).getAbsolutePath(),
                        "newVersion.apk" ) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 失败后最多重试5次
                        if (retry == 5) {
                            Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                            ((Activity)context).finish();
                        } else {
                            retry++;
                            webfullUpdate(context, url);
                        }
                    }

                    @Override
                    public void onResponse(File file) {
                        PackageUtils.install( context, file.getAbsolutePath() );
                        ( (Activity) context ).finish();
                    }

                } );
    }
}
