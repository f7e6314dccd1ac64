/*
 * Uploads local files to Qiniu storage one at a time and builds upload keys and image names.
 * Callers get a Task from with(), queue files with add(), then call post() with a CallBack. post()
 * starts the first queued Request, and each successful completion marks it done, reports progress
 * and starts the next NEW one until none remain, when onFinish gets all Results. A failed
 * completion reports onFailed and starts nothing further, and cancel() marks every Request failed
 * and silences later completions.
 */
package com.melrirex.dimension.dimension.base.image.qn;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.melrirex.dimension.dimension.base.util.MathUtils;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.base.util.string.StringUtils;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 七牛云图片上传框架接口,提供图片,视频,语音的上传操作,自主调用
 */
public class QNFileUploadUtils {

    static final String TAG = "QNFileUploadUtils";

    private static void print(String content) {
    }

    public static Task with(Context cxt) {
        return new Task(cxt);
    }

    /**
     * Outcome of one upload: the local file path, plus url as '/' followed by the upload key.
     */
    public static class Result {
        public String local;
        public String url;
        public QiniuService.FileType type;
        private Request request;

        Result(String local, String url, Request req) {
            this.local = local;
            this.url = url;
            request = req;

        }
    }


    /**
     * Builds the key module/user/nanoTime_random.ext, e.g. /sdcard/a.jpg under module avatar for
     * invite code X1 gives avatar/X1/<nanoTime>_<20 random chars>.jpg. A null file returns null,
     * and an empty module becomes unknown_module.
     */
    public static String generateUrlPathBasisFile(File file, String moudlePaths) {
        if (file == null || TextUtils.isEmpty(file.getAbsolutePath())) {
            return null;
        }
        if (TextUtils.isEmpty(moudlePaths)) {
            moudlePaths = "unknown_module";
        }
        //  path include  moudlePaths/userInviteCode/currentTimeStampe_randomStr.postFix
        String userName = "none_user";
        UserInfoBean user = UserInfoUtil.getUserInfo();
        if (user != null) {
            if (TextUtils.isEmpty(user.getInvite_code())) {
                userName = "unknown_user";
            } else {
                userName = user.getInvite_code();
            }
        }
        String localPaths = file.getAbsolutePath();
        String timeStamp = String.valueOf(System.nanoTime());
        String randomstr = StringUtils.getRandomString(20);
        String extfileName = getExtFileName(localPaths);
        return moudlePaths + "/" + userName + "/" + timeStamp + "_" + randomstr + extfileName;
    }

    /**
     * Returns everything from the last dot of the whole path, dot included, or an empty string
     * when there is no dot.
     */
    private static String getExtFileName(String localPaths) {
        String extfileName = "";
        if (!TextUtils.isEmpty(localPaths)) {
            int index = localPaths.lastIndexOf(".");
            if (index >= 0) {
                extfileName = localPaths.substring(index);
            }
        }
        return extfileName;
    }

    /**
     * Reads only the image header to build img<nanoTime><random>_WxH. A missing file returns the
     * path unchanged, and an exception such as a null path yields the name without size.
     */
    public static String generateImageName(String imagePath) {
        try {

            File file = new File(imagePath);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                int width = options.outWidth;
                int height = options.outHeight;
                return "img" + System.nanoTime() + MathUtils.random(100000) + "_" + width + "x" + height;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "img" + System.nanoTime() + MathUtils.random(100000);
        }
        return imagePath;
    }

    /**
     * A random UUID joined with the current user's id.
     */
    public static String generatePacketID() {
        return UUID.randomUUID().toString() + "_" + UserInfoUtil.getUserInfo().getId();
    }

    public interface CallBack {
        void onFinish(ArrayList<Result> result);

        void onProgress(Result res, int success, int total);

        void onCancel();

        void onFailed();
    }


    /**
     * A batch of uploads sent strictly one after another, driven by post() and by completions
     * arriving on QiniuResultHandler.
     */
    public static class Task {
        Context mContext;
        ArrayList<Request> mRequests = new ArrayList<Request>();
        boolean mCancel;
        ArrayList<Result> mResult = new ArrayList<Result>();
        CallBack mCallBack;

        private Task(Context cxt) {
            mContext = cxt;
        }


        /**
         * Starts the first request still NEW in insertion order and returns true, or returns false
         * when none is left, which the caller treats as the end of the batch.
         */
        private boolean next() {
            for (Request reqs : mRequests) {
                if (reqs.state == Request.STATE_NEW) {
                    postRequest(reqs);
                    return true;
                }
            }
            return false;
        }

        private void postRequest(Request req) {
            // Marked POSTING before the upload starts so that next() will not pick it again.
            req.state = Request.STATE_POSTING;
            QiniuService.uploadFile(req.id, req.filePath, req.uploadFileName, req.fileType, QiniuResultHandler);
            print("post: " + req.filePath + " , uploadFileName +" + req.uploadFileName);
        }

        private final UpCompletionHandler QiniuResultHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Completions that arrive after cancel() or before post() are ignored.
                if (mCancel || mCallBack == null) {
                    return;
                }
                print("complete:" + key);
                if (info != null && info.isOK()) {
                    //success
                    Request currReq = null;
                    // Matches the returned key to a request's uploadFileName. With duplicate names
                    // the first in the list wins, and no match is reported as onFailed.
                    for (Request reqs : mRequests) {
                        if (key != null && key.equals(reqs.uploadFileName)) {
                            currReq = reqs;
                            break;
                        }
                    }
                    if (currReq != null) {
                        currReq.state = Request.STATE_SUCCESS;
                        mResult.add(currReq.toResult());
                        // success counts finished requests and total counts all queued ones, e.g.
                        // the second of three done reports 2 and 3.
                        mCallBack.onProgress(currReq.toResult(), mResult.size(), mRequests.size());
                        if (!next() && mCallBack != null) {
                            mCallBack.onFinish(mResult);
                        }
                    } else {
                        if (mCallBack != null) {
                            mCallBack.onFailed();
                        }
                    }
                } else {
                    if (mCallBack != null) {
                        mCallBack.onFailed();
                    }
                }
            }
        };

        public void add(String id, String filePath, String uploadFileName, QiniuService.FileType type) {
            Request req = new Request(id, filePath, uploadFileName, type);
            mRequests.add(req);
        }

        public void add(String filePath, String uploadFileName, QiniuService.FileType type) {
            // Uses nanoTime as the task id, which cancel() later passes to
            // QiniuService.cancelTask.
            Request req = new Request(String.valueOf(System.nanoTime()), filePath, uploadFileName, type);
            mRequests.add(req);
        }

        public void add(String filePath, String uploadFileName) {
            Request req = new Request(String.valueOf(System.nanoTime()), filePath, uploadFileName, QiniuService.FileType.Image);
            mRequests.add(req);
        }

        public void add(String filePath) {
            // Both the id and the upload key come from nanoTime, and the file is uploaded as an
            // Image.
            Request req = new Request(String.valueOf(System.nanoTime()), filePath, "img_" + System.nanoTime(), QiniuService.FileType.Image);
            mRequests.add(req);
        }


        /**
         * Call after all add() calls. With nothing queued, next() finds no request and no callback
         * fires.
         */
        public void post(CallBack callback) {
            mCallBack = callback;
            print("start post size : " + mRequests.size());
            next();
        }

        /**
         * Marks every request failed, asks QiniuService to cancel each by id, reports onCancel
         * once, then drops the callback.
         */
        public void cancel() {
            mCancel = true;
            print("qiniu task canceled");
            for (Request reqs : mRequests) {
                reqs.state = Request.STATE_FAIL;
                QiniuService.cancelTask(reqs.id);
            }
            if (mCallBack != null) {
                mCallBack.onCancel();
            }
            mCallBack = null;
        }
    }

    private static class Request {
        String id, filePath, uploadFileName;
        QiniuService.FileType fileType;
        static final int STATE_NEW = 1;
        static final int STATE_POSTING = 2;
        static final int STATE_SUCCESS = 3;
        static final int STATE_FAIL = 4;

        /**
         * Goes from NEW to POSTING in postRequest, then to SUCCESS on completion or FAIL on
         * cancel.
         */
        int state = STATE_NEW;

        public Request(String id, String filePath, String uploadFileName, QiniuService.FileType type) {
            this.id = id;
            this.filePath = filePath;
            this.uploadFileName = uploadFileName;
            this.fileType = type;
        }


        /**
         * Builds a fresh Result on each call, e.g. key img_5 gives url /img_5.
         */
        public Result toResult() {
            return new Result(filePath, '/' + uploadFileName, this);
        }
    }
}
