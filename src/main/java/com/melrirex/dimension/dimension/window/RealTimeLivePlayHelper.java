/*
 * Wraps the iLive SDK to play a live room into any container, and implements LiveView for the
 * LiveHelper it creates. The constructor inflates a layout holding an AVRootView, registers it as
 * the SDK's video view and sets its rendering options. playGame or playLive then move that
 * inflated view into the given container and log in with the current user's id and signature;
 * after login, playGame joins the given room, while playLive asks LiveHelper to create one.
 * enterRoomComplete and quiteRoomComplete are turned into onStart and onOver of a
 * LiveStatusCallBack, and most other LiveView events are ignored or only logged.
 */
package com.melrirex.dimension.dimension.window;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.base.util.UserInfoUtil;
import com.melrirex.dimension.dimension.game_live.view.LiveInfoJson;
import com.melrirex.dimension.dimension.game_live.view.LiveView;
import com.melrirex.dimension.dimension.game_live.view.MemberID;
import com.melrirex.dimension.dimension.live.LiveHelper;
import com.melrirex.dimension.dimension.live.model.CurLiveInfo;
import com.melrirex.dimension.dimension.me.model.GameInfo;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVLiveManager;
import com.evsaza.httpvolly.RequestError;

import java.util.ArrayList;
import java.util.List;

public class RealTimeLivePlayHelper implements LiveView {

    private Context context;
    private ViewGroup itemView;
    private GameInfo mInfo;

    /**
     * Read from CurLiveInfo once, at construction.
     */
    private String hostId;
    /**
     * Private, so every helper is built with a context and a fully set-up view.
     */
    private RealTimeLivePlayHelper() {
    }

    private LiveHelper mLiveHelper;
    AVRootView mRootView;
    private ILiveLoginManager loginManager;

    LiveStatusCallBack liveStatusCallBack;
    public RealTimeLivePlayHelper(Context context) {
        this.context = context;
        mLiveHelper = new LiveHelper(context, this);
        // Inflated with no parent; layout params are set when playLive or playGame add the view to
        // a container.
        itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.float_window_layout,null);
        mRootView =  itemView.findViewById(R.id.av_root_view);
        itemView.setDrawingCacheEnabled(true);
        loginManager = ILiveLoginManager.getInstance();
        // The live manager is a process-wide singleton, so the root view of the most recently
        // constructed helper becomes the SDK's video view.
        ILVLiveManager.getInstance().setAvVideoView(mRootView);
        hostId = CurLiveInfo.getHostID();
        mRootView.setLocalFullScreen(true);
        mRootView.setAutoOrientation(true);//开启画面自动旋转
        mRootView.setReRotationResize(true);
        mRootView.setRenderMode(1);
        mRootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ILVLiveManager.getInstance().setAvVideoView(mRootView);
        itemView.setEnabled(false);
        // Both views are disabled, so they do not respond to user interaction.
        mRootView.setEnabled(false);
    }
    /**
     * 播放直播
     *
     * @param area
     */
    public void playLive(ViewGroup area) {
        try {
            // A view can have only one parent, so it is detached from any earlier container before
            // being added to a new one; addView would throw otherwise.
            if (itemView.getParent() != null && itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) (itemView.getParent())).removeView(itemView);
            }
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The container keeps only this helper's view.
            area.removeAllViews();
            area.addView(itemView);
            ILiveLoginManager.getInstance().iLiveLogin(UserInfoUtil.getUserInfo().getId() + "", UserInfoUtil.getUserInfo().getSxb().getUserSig(), new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // After a successful login, a room is requested through LiveHelper; only its
                    // login failure is reported here, as a toast.
                    mLiveHelper.reqCreateRoom(context, new LiveHelper.EnterRoomLiveCallBack() {
                        @Override
                        public void onLoginFailed(RequestError error) {
                            Toast.makeText(context, error.getErrorReason(), Toast.LENGTH_SHORT).show();
                        }

                    });
                }
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            // Any exception during setup or login is shown as a toast with its message instead of
            // propagating.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    public void playGame(ViewGroup area, GameInfo.LiveInfoBean mInfo) {
        try {
            if (itemView.getParent() != null && itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) (itemView.getParent())).removeView(itemView);
            }
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            area.removeAllViews();
            area.addView(itemView);
            // Login and joining are asynchronous; this returns as soon as the login request is
            // sent.
            joinRoom(mInfo);
        }catch (Exception ex){
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 推送直播
     */
    public void pushRoomInfo() {
        mLiveHelper.pushRoomInfo( context, new LiveHelper.EnterRoomLiveCallBack() {

            @Override
            public void onLoginFailed(RequestError error) {
                Toast.makeText(context, error.getErrorReason(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 加入房间
     *
     * @param liveInfo
     */
    public void joinRoom(GameInfo.LiveInfoBean liveInfo) {
        String userId = UserInfoUtil.getUserInfo().getId();
        String userSig = UserInfoUtil.getUserInfo().getSxb().getUserSig();
        // With a missing or empty user id or signature, this returns without any message and no
        // room is joined.
        if (TextUtils.isEmpty(userId) || userId == null || userSig == null || TextUtils.isEmpty(userSig)){
            return ;
        }
        try {
            // Joining waits for login to succeed; a null liveInfo logs in without joining.
            loginManager.iLiveLogin(userId, userSig, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (liveInfo != null) {
                        // The room id must parse as an integer. Login errors are shown as toasts.
                        mLiveHelper.joinRoom(Integer.parseInt(liveInfo.getRoomId()));
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception ex){

        }
    }

    public void setLiveStatusCallBack(LiveStatusCallBack liveStatusCallBack) {
        // Replaces any earlier callback; there is only one listener at a time.
        this.liveStatusCallBack = liveStatusCallBack;
    }

    @Override
    public void enterRoomComplete(int id_status, boolean succ) {
        Log.i("live", "直播进入房间是否成功" + succ);
        // Only a successful entry shows the video view and fires onStart.
        if (!succ) {
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        // changeCtrlView is empty in this helper, so the call has no effect here.
        changeCtrlView(false);

        if (liveStatusCallBack != null){
            liveStatusCallBack.onStart();
        }
    }

    @Override
    public void quiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {
        Log.i("live", "直播退出房间是否成功" + succ);

        // onOver fires whether or not leaving succeeded; the floating service reacts by stopping
        // itself.
        if (liveStatusCallBack != null){
            liveStatusCallBack.onOver();
        }

    }

    /**
     * The invite, text, member, stream, record and link events below are required by LiveView but
     * do nothing in this helper.
     */
    @Override
    public void showInviteDialog() {

    }

    @Override
    public void refreshText(String text, String name) {

    }

    @Override
    public void refreshThumbUp() {

    }

    @Override
    public void changeCtrlView(boolean bVideoMember) {

    }

    @Override
    public boolean showInviteView(String id) {
        return false;
    }

    @Override
    public void cancelInviteView(String id) {

    }

    @Override
    public void cancelMemberView(String id) {

    }

    @Override
    public void memberJoin(String id, String name) {

    }

    @Override
    public void hideInviteDialog() {

    }

    @Override
    public void pushStreamSucc(ILivePushRes streamRes) {

    }

    @Override
    public void stopStreamSucc() {

    }

    @Override
    public void startRecordCallback(boolean isSucc) {

    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> files) {

    }

    @Override
    public void hostLeave(String id, String name) {
        // Host leaving and returning are only logged; the window stays open and no callback fires.
        Log.i("live","   hostLeave    "+name);
    }

    @Override
    public void hostBack(String id, String name) {
        Log.i("live","   hostBack    "+name);
    }

    @Override
    public void refreshMember(ArrayList<MemberID> memlist) {

    }

    @Override
    public void linkRoomReq(String id, String name) {

    }

    @Override
    public void linkRoomAccept(String id, String strRoomId) {

    }

    @Override
    public void forceQuitRoom(String strMessage) {
        // A forced quit is only logged; it does not fire onOver.
        Log.i("live","   forceQuitRoom    "+strMessage);
    }

    public  void onDestroy(){
        // Only the SDK room manager is torn down; this helper's views and callback are left as
        // they are.
        ILiveRoomManager.getInstance().onDestory();
    }

    /**
     * onStart is reported by a successful enterRoomComplete and onOver by quiteRoomComplete. Set
     * the callback before a room is entered; if none is set, both events are skipped.
     */
    public interface LiveStatusCallBack {

        void onOver();

        void onStart();
    }
}
