/*
 * Saves a download response body to a fixed file path and reports progress and the outcome to an
 * OkHttpResponseListener through a main-looper Handler. onResponse calls handleFileResponse on the
 * OkHttp thread, which streams the body into the file in 2048-byte chunks and posts a percentage
 * after each chunk when the length is known. handleFileResponse sets isClosedByUser when the copy
 * fails with an exception whose message contains "closed", and onResponse then posts no result,
 * matching onFailure, which also stays silent for such failures. On success the listener receives
 * the File, otherwise a fixed message.
 */
package com.melrirex.dimension.dimension.base.okhttp.response;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 文件下载回调，进度和结果在主线程分发
 */
public class OkHttpDownloadFileCallBack implements Callback {

    String ERROR_MSG_FILENOTFOUND = "文件不存在";

    OkHttpResponseListener mListener;
    Handler mDelivery;
    String mFilePath;
    /**
     * Set only in handleFileResponse on the OkHttp thread and never cleared on this instance.
     */
    boolean isClosedByUser = false;

    public OkHttpDownloadFileCallBack(OkHttpResponseListener listener, String filePath) {
        this.mListener = listener;
        this.mFilePath = filePath;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (e.getMessage() == null || !e.getMessage().contains("closed"))
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFailure(e.getMessage());
                    }
                }
            });

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // The whole file is written on the OkHttp thread before anything is posted. Only progress
        // and the result go to the main thread. An error status such as 404 or 500 is a failure:
        // its body is closed, not saved as the file.
        File file = response.isSuccessful() ? handleFileResponse(response) : null;
        if (!response.isSuccessful()) {
            response.close();
        }
        // Checked after handleFileResponse returns, so a copy interrupted by closing the call
        // leaves the listener without any result.
        if(!isClosedByUser)
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null file means the response was null, had an error status, or the copy failed.
                if (file != null) {

                    if (mListener != null) {

                        mListener.onSuccess(file);
                    }
                } else {
                    if (mListener != null) {

                        mListener.onFailure(ERROR_MSG_FILENOTFOUND);
                    }
                }
            }
        });
    }

    private File handleFileResponse(Response response) {

        File file = null;
        FileOutputStream fos = null;
        InputStream inputStream = null;
        if (response != null) {
            byte[] buf = new byte[2048];
            int len = 0;
            try {
                // FileOutputStream creates or truncates the file; if it cannot be opened, for
                // example when the parent directory is missing, it throws and the catch turns that
                // into a null file.
                file = new File(mFilePath);
                fos = new FileOutputStream(file);

                inputStream = response.body().byteStream();
                // contentLength is -1 when unknown; held as a double so the ratio below is not
                // integer division.
                final double total = response.body().contentLength();

                double sum = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    // Without a Content-Length the total is -1 and no progress is posted.
                    if (total <= 0) {
                        continue;
                    }
                    // For example with total 10000, the first chunk gives sum 2048, 2048 / 10000 *
                    // 100 = 20.48, posted as 20; the last chunk brings sum to total and posts 100.
                    // One Runnable is posted per chunk, so the same percentage can be posted
                    // several times.
                    final int progress = (int) ((sum / total) * 100);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onFileProgress(progress);
                            }
                        }
                    });
                }
                fos.flush();
            } catch (Exception e) {
                // Any failure, including one after a partial write, returns null; the partly
                // written file is left on disk.
                file = null;
                if(e.getMessage() != null && e.getMessage().contains("closed")){
                    isClosedByUser = true;
                }
            } finally {
                // Runs after both success and failure so the file stream and the body stream are
                // closed either way.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;

    }

}
