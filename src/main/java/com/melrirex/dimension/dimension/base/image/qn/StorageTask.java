/*
 * Carries one upload: its id, the local file path, the remote file name, a type, and a cancelled
 * flag that the uploader reads through the cancellation-signal interface. The progress and
 * complete callbacks do nothing here. QnossImpl invokes both on the main thread, so a subclass
 * that overrides them gets its results there.
 */
package com.melrirex.dimension.dimension.base.image.qn;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;

import org.json.JSONObject;

public class StorageTask implements UpCancellationSignal, UpCompletionHandler, UpProgressHandler {

    // 上传任务，StorageTask 可以被取消
    private String id;
    private String filePath;
    private String uploadFileName;
    private QiniuService.FileType type;
    /**
     * Set only by cancel and never reset, so a cancelled task added again is still skipped when
     * polled.
     */
    private boolean cancelled = false;

    public StorageTask(String taskId, String filePath, String uploadFileName, QiniuService.FileType type) {
        this.id = taskId;
        this.filePath = filePath;
        this.uploadFileName = uploadFileName;
        this.type = type;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {

    }

    public void cancel() {
        this.cancelled = true;
    }

    public String getId() {
        return id;
    }

    @Override
    public void progress(String key, double percent) {

    }

    public String getFilePath() {
        return filePath;
    }

    public String getUploadFileName() {
        return uploadFileName;
    }

    public QiniuService.FileType getType() {
        return type;
    }
}
