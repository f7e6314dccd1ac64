/*
 * Edits the stored user's profile. The fields are filled from UserInfoUtil on open, and a save
 * posts the trimmed nickname and signature. A new avatar is picked through the system picker,
 * copied into the cache directory and uploaded; the returned path, prefixed with upload_url, is
 * posted the same way. Every post goes through reqEditUserInfo. On success it writes the sent
 * fields into the stored user, sets StateManager's needRefreshUserInfoView and repaints the
 * avatar. requestMap holds the pending request, so a newer post cancels an older one.
 */
package com.melrirex.dimension.dimension.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.melrirex.dimension.MainActivity;
import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.activity.BaseActivity;
import com.melrirex.dimension.dimension.base.image.LPNetworkRoundedImageView;
import com.melrirex.dimension.dimension.base.image.qn.QNFileUploadUtils;
import com.melrirex.dimension.dimension.base.request.HttpRequestCallback;
import com.melrirex.dimension.dimension.base.request.RequestMap;
import com.melrirex.dimension.dimension.base.request.URLManager;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.live.model.UserInfoBean;
import com.melrirex.dimension.dimension.main.GetUserInfoService;
import com.melrirex.dimension.dimension.other.StateManager;
import com.evsaza.httpvolly.HttpService;
import com.evsaza.httpvolly.RequestError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile: nickname, signature and avatar, saved through Method_Edit_User_Info. A picked avatar
 * is uploaded with the Qiniu upload classes first; its address is then saved as user_avatar.
 */
public class SelfMessageActivity extends BaseActivity {

    /**
     * Request code that onActivityResult uses to pick out the image picker's answer.
     */
    private static final int REQUEST_PICK_IMAGE = 12;

    private LPNetworkRoundedImageView mImgHeader;
    private EditText mEdtNickname;
    private EditText mEdtSign;
    /**
     * Pending requests by URL; every post here uses the same Method_Edit_User_Info URL, so at most
     * one is live.
     */
    private RequestMap requestMap = RequestMap.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_self_message);
        setTitleText("个人资料");
        mImgHeader = (LPNetworkRoundedImageView) findViewById(R.id.img_user_header);
        mEdtNickname = (EditText) findViewById(R.id.edt_nickname);
        mEdtSign = (EditText) findViewById(R.id.edt_user_sign);
        findViewById(R.id.view_change_header).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // A stored user is a precondition: getUserInfo() is dereferenced directly here, in
        // showHeader and in reqEditUserInfo.
        UserInfoBean user = UserInfoUtil.getUserInfo();
        mEdtNickname.setText(user.getUser_nickname());
        mEdtSign.setText(user.getUser_sign());
        showHeader();
    }

    private void showHeader() {
        // The default picture is set first, so an empty avatar address leaves the default rather
        // than an older picture.
        mImgHeader.setImageResource(R.mipmap.default_image_header);
        String avatar = UserInfoUtil.getUserInfo().getUser_avatar();
        if (!TextUtils.isEmpty(avatar)) {
            mImgHeader.setImageUrl(avatar);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_change_header:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
                break;
            case R.id.btn_save:
                JSONObject fields = new JSONObject();
                try {
                    fields.put("user_nickname", mEdtNickname.getText().toString().trim());
                    fields.put("user_sign", mEdtSign.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                reqEditUserInfo(fields);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, is ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadHeader(data.getData());
        }
    }

    /** Copies the picked picture into the cache, uploads it, then saves its address. */
    private void uploadHeader(Uri uri) {
        // The file name is fixed, so each pick overwrites the previous copy and only one upload
        // file is kept in the cache.
        File file = new File(getCacheDir(), "header_upload");
        // try-with-resources closes both streams even when the copy fails; any failure toasts and
        // returns before anything is uploaded.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            toast("图片读取失败");
            return;
        }
        // Only one file is added, so result holds one entry and result.get(0) is its upload.
        QNFileUploadUtils.Task task = QNFileUploadUtils.with(this);
        task.add(file.getAbsolutePath());
        task.post(new QNFileUploadUtils.CallBack() {
            @Override
            public void onFinish(ArrayList<QNFileUploadUtils.Result> result) {
                JSONObject fields = new JSONObject();
                try {
                    // The stored address is upload_url joined directly to the result's url, with
                    // no separator added.
                    fields.put("user_avatar", getString(R.string.upload_url) + result.get(0).url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only user_avatar is sent here, so on success only the avatar changes in the
                // stored user.
                reqEditUserInfo(fields);
            }

            @Override
            public void onProgress(QNFileUploadUtils.Result res, int success, int total) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed() {
                toast("头像上传失败");
            }
        });
    }

    private void reqEditUserInfo(final JSONObject fields) {
        String url = URLManager.getRequestURL(URLManager.Method_Edit_User_Info);
        // Cancels a save still in flight for this URL, so a second tap, or an upload finishing
        // mid-save, leaves only the latest request.
        requestMap.cancel(url);
        JSONObject params = new JSONObject();
        try {
            // Copies fields through its JSON text so that uid and token go into params only;
            // fields stays as sent and is read again on success.
            params = new JSONObject(fields.toString());
            params.put("uid", UserInfoUtil.getUserInfo().getId());
            params.put("token", UserInfoUtil.getUserInfo().getUser_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestCallback callback = new HttpRequestCallback(this) {
            @Override
            public void onFinished(JSONObject response) {
                super.onFinished(response);
                UserInfoBean user = UserInfoUtil.getUserInfo();
                // The save button always sends nickname and signature together, so one key stands
                // for both.
                if (fields.has("user_nickname")) {
                    user.setUser_nickname(fields.optString("user_nickname"));
                    user.setUser_sign(fields.optString("user_sign"));
                }
                if (fields.has("user_avatar")) {
                    user.setUser_avatar(fields.optString("user_avatar"));
                }
                // The stored user is written only after the server accepted the change; a failure
                // leaves it unchanged.
                UserInfoUtil.updateUserInfo(user);
                StateManager.getInstance().needRefreshUserInfoView = true;
                showHeader();
                toast("保存成功");
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                toast(error.getErrorReason());
            }

            @Override
            public void onQuitApp(String msg) {
                super.onQuitApp(msg);
                MainActivity.goLogout(getContext());
                GetUserInfoService.logout(getContext());
                toast(msg);
            }
        };
        // The request is kept by URL so the next reqEditUserInfo or onDestroy can cancel it.
        Request request = HttpService.doPost(url, params, callback, true, true, true);
        requestMap.add(url, request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending request together with the screen.
        requestMap.clear();
    }
}
