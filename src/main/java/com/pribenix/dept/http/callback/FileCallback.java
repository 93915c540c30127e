/*
 * Streams a response body into a file under the given directory, creating the directory when
 * needed, and posts a progress fraction to the main thread after each chunk is written. The
 * finished File is the result that OkHttpRequest hands to onResponse.
 */
package com.pribenix.dept.http.callback;

import com.pribenix.dept.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 下载文件到 destFileDir/destFileName，inProgress 报告进度（0~1）
 */
public abstract class FileCallback extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        // OkHttp gives -1 when the length is unknown; progress then stays 0 for the whole
        // download.
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        int len;
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Example: 16384 of 65536 bytes gives 0.25. It is a final local so the Runnable,
                // which runs later on the main thread, sees this chunk's value.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                OkHttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, 0);
                    }
                });
            }
        }
        return file;
    }
}
