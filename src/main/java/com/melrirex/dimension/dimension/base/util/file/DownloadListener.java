package com.melrirex.dimension.dimension.base.util.file;

import java.io.File;

/**
 * Callbacks for a download; onProgress reports progress against total for the given url.
 */
public interface DownloadListener {
    void onFinish(String url, File destination);     // Download complete

    void onProgress(long progress, long total, String url);  // Download progress

    void onCancel();    // Cancel

    void onError(String msg, Exception e);  // Download error.
}
