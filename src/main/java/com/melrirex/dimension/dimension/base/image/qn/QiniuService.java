/*
 * Static front for uploads through QnossImpl: uploadFile wraps the arguments in a StorageTask
 * whose completion forwards to the caller's handler, while cancelTask and refreshToken pass
 * straight through. It also adds and strips the host prefix on video and voice URLs.
 */
package com.melrirex.dimension.dimension.base.image.qn;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.melrirex.dimension.dimension.base.request.URLManager;

import org.json.JSONObject;

public class QiniuService {


    public static final String RESOURCE_HOST = "/";


    public static final String RESOURCE_HOST_ADDRESS_VOICE = URLManager.PROTOCOL_DEFAULT + "/";
    public static final String RESOURCE_HOST_ADDRESS_VIDEO = URLManager.PROTOCOL_DEFAULT + "/";


    public enum FileType {
        Image, Voice, Video;
    }

    public static void uploadFile(String id, String filePath, String uploadFileName, FileType type, final UpCompletionHandler completionHandler) {
        StorageTask task = new StorageTask(id, filePath, uploadFileName, type) {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // With a null handler the result is dropped instead of throwing.
                if (completionHandler != null) {
                    completionHandler.complete(key, info, response);
                }
            }
        };
        QnossImpl.getInstance().addTask(task);
    }

    public static void cancelTask(String taskId) {
        QnossImpl.getInstance().cancelTask(taskId);
    }

    public static String getVideoFullUrl(String subUrl) {
        return RESOURCE_HOST_ADDRESS_VIDEO + subUrl;
    }

    /**
     * Strips the voice host prefix when present, e.g. the prefix followed by v/1.amr gives
     * v/1.amr. Other strings come back unchanged, and null stays null.
     */
    public static String getVoiceSubUrl(String fullUrl) {
        if (fullUrl == null) {
            return null;
        }
        if (fullUrl.startsWith(RESOURCE_HOST_ADDRESS_VOICE)) {
            return fullUrl.substring(RESOURCE_HOST_ADDRESS_VOICE.length());
        }
        return fullUrl;
    }

    public static void refreshToken(String token) {
        QnossImpl.getInstance().refreshToken(token);
    }
}
