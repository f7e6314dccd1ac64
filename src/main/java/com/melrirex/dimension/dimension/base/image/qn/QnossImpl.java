/*
 * Queues file uploads for the storage service and runs them off the main thread, then hands
 * progress and completion back to each task on the main thread. addTask records a task under its
 * id, puts it on a shared queue and starts the worker. The worker polls one task per step and
 * passes it to the SDK upload manager along with the current token. The queue object is also the
 * lock for every update to the id record, and cancellation works only through the task's own flag.
 */
package com.melrirex.dimension.dimension.base.image.qn;

import android.text.TextUtils;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.main.LPApplicationLike;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.melrirex.dimension.dimension.base.image.runtime.RtExe;
import com.evsaza.httpvolly.RequestError;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class QnossImpl {

    /**
     * Built eagerly when the class loads, so the constructor's resource lookup and upload manager
     * setup run on first use of this class.
     */
    private static final QnossImpl ourInstance = new QnossImpl();

    public static QnossImpl getInstance() {
        return ourInstance;
    }

    /**
     * Read when an upload starts, not when its task is added, so a refreshToken call in between
     * applies to tasks still waiting; null until refreshToken is first called.
     */
    private String currentToken;

    private UploadManager uploadManager;
    // 上传任务记录
    private Hashtable<String,StorageTask> taskRecord;
    // 上传队列
    private LinkedBlockingQueue<StorageTask> workQueue;
    // 当前请求错误
    private RequestError lastErr;

    private QnossImpl() {
        // Uploads go to the host the upload_url setting names, resolved by the system (no DNS
        // servers of the SDK's own).
        ServiceAddress host = new ServiceAddress(LPApplicationLike.getContext().getString(R.string.upload_url));
        uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(host, host)).dns(null).build());
        taskRecord = new Hashtable<String, StorageTask>(5);
        workQueue = new LinkedBlockingQueue<StorageTask>();
    }

    public void addTask(StorageTask task) {
        // 加入到记录中，并且添加到请求队列中
        synchronized (workQueue) {
            // A second task with the same id replaces the first in the record, so cancelTask then
            // reaches only the newer one, while both stay in the queue.
            taskRecord.put(task.getId(), task);
            // The queue has no bound, so tasks added faster than the worker polls them all wait.
            workQueue.add(task);
        }
        // 运行任务
        RtExe.exe(new RtExe.TaskC() {
            @Override
            public Object run() {
                // Each call starts another worker chain on the pool; concurrent chains are kept
                // apart by the queue lock in doWork, so each task is polled by only one of them.
                worker.run();
                return null;
            }
        });
    }

    public void cancelTask(String taskId) {
        // Unknown or null ids are ignored. Cancelling only sets the task's flag: a queued task is
        // dropped when polled, and a running upload sees the flag because the task is also handed
        // to the SDK as its cancellation signal.
        if (taskId != null && taskRecord.get(taskId) != null) {
            taskRecord.get(taskId).cancel();
        }
    }

    /**
     * 刷新当前 token
     * @param newToken
     */
    public void refreshToken(String newToken) {
        this.currentToken = newToken;
    }

    private final Runnable worker = new Runnable() {

        // Polls at most one task under the queue lock. A cancelled task leaves the record here, an
        // uploaded one when its upload completes, so cancelTask still reaches a running upload.
        // Only this task's own entry is removed, not a newer task's under the same id.
        private void doWork() {
            synchronized (workQueue) {
                StorageTask task;
                if ((task = workQueue.poll()) != null) {
                    if (!task.isCancelled()) {
                        uploadFile(task);
                    } else if (taskRecord.get(task.getId()) == task) {
                        taskRecord.remove(task.getId());
                    }
                }
            }
        }

        private void uploadFile(final StorageTask task) {

            // SDK progress callbacks are re-posted to the main thread, so the task's progress
            // method only ever runs there.
            UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(final String key, final double percent) {
                    RtExe.exeInMain(new RtExe.TaskC() {
                        @Override
                        public Object run() {
                            if (task != null) {
                                task.progress(key,percent);
                            }

                            return null;
                        }
                    });
                }
            }, task);
            // The completion handler below is where the task leaves the record, and it forwards
            // the SDK's key, response info and JSON to the task on the main thread.
            uploadManager.put(task.getFilePath(), task.getUploadFileName(), currentToken
                    , new UpCompletionHandler() {
                        @Override
                        public void complete(final String key, final ResponseInfo responseInfo, final JSONObject jsonObject) {
                            synchronized (workQueue) {
                                if (taskRecord.get(task.getId()) == task) {
                                    taskRecord.remove(task.getId());
                                }
                            }
                            if (isResponseTokenErr(responseInfo)) {
                            }

                            if (isError(responseInfo)) {
                            }

                            RtExe.exeInMain(new RtExe.TaskC() {
                                @Override
                                public Object run() {
                                    if (task != null) {
                                        task.complete(key, responseInfo, jsonObject);
                                    }

                                    return null;
                                }
                            });
                        }
                    }, uploadOptions);
        }

        private void clearTasksWithError(final RequestError error) {
            synchronized (workQueue) {
                // Queued tasks that were never sent get a response built from zeros and empty
                // strings plus error.getErrorReason() as its last argument, and the reason also
                // serves as their key.
                final ResponseInfo responseInfo = new ResponseInfo(0,"","","","","","",0,0,0,error.getErrorReason());
                Iterator<StorageTask> it = workQueue.iterator();

                while (it.hasNext()) {
                    try {
                        final StorageTask task = it.next();
                        RtExe.exeInMain(new RtExe.TaskC() {
                            @Override
                            public Object run() {
                                task.complete(error.getErrorReason(),responseInfo,null);
                                return null;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Clearing the record also drops entries for uploads already in progress, so
                // cancelTask can no longer reach them afterwards.
                taskRecord.clear();
                workQueue.clear();
            }
        }

        @Override
        public void run() {
            // A stored error ends the chain: pending tasks are failed and the worker does not
            // reschedule itself, so tasks added later start a fresh chain through addTask.
            if (lastErr != null) {
                // 停止本次上传，给所有任务返回错误
                clearTasksWithError(lastErr);
                lastErr = null;
            } else if (workQueue == null || workQueue.size() <= 0) {
                return;
            } else {
                // Each step runs on the pool and then calls run again, so one chain keeps polling
                // until the queue is empty; an exception from doWork is printed and does not stop
                // the chain.
                RtExe.exe(new RtExe.TaskC() {

                    @Override
                    public Object run() {
                        try {
                            doWork();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 本次上传任务完成，继续下一个任务
                        worker.run();
                        return null;
                    }
                });
            }
        }
    };

    /**
     * 响应为空或带有错误信息时返回 true
     * @param responseInfo
     * @return
     */
    private boolean isResponseTokenErr(ResponseInfo responseInfo) {
        boolean isTokenErr = true;
        // A null response counts as an error here but not in isError: with null this returns true
        // and isError returns false, and with an empty error string both return false.
        if (responseInfo != null && TextUtils.isEmpty(responseInfo.error)) {
            isTokenErr = false;
        }
        return isTokenErr;
    }

    /**
     * 其他错误
     * @param responseInfo
     * @return
     */
    private boolean isError(ResponseInfo responseInfo) {
        return responseInfo != null && !TextUtils.isEmpty(responseInfo.error);
    }
}
