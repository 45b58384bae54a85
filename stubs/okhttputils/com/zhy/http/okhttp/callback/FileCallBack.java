/*
 * Stand-in for okhttputils' FileCallBack (see OkHttpUtils): saves a response body to a file and
 * reports the download's progress on the main thread.
 */
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onBefore(Request request, int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    /** Writes the body to destFileDir/destFileName, reporting progress from 0 to 1. */
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buffer = new byte[2048];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
                sum += len;
                // An unknown length (-1) gives progress 0 here, whereas the library divides by
                // total regardless and so reports a negative fraction.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                mainHandler.post(() -> inProgress(progress, total, id));
            }
        }
        return file;
    }
}
