/*
 * Drives one LiveView through a live room's lifecycle. A host calls reqCreateRoom and then, once
 * the room number is stored, pushRoomInfo; a member calls joinRoom. Leaving is reqExitRoom on the
 * server, followed by startExitRoom locally. The room number, host id and role are kept in the
 * static CurLiveInfo and MySelfInfo, so each step reads what the step before stored. Successes go
 * to the LiveView, and failures go to the caller's callback.
 */
package com.melrirex.dimension.dimension.live;

import android.content.Context;

import com.evsaza.httpvolly.RequestError;
import com.melrirex.dimension.dimension.game_live.view.LiveView;
import com.melrirex.dimension.dimension.live.model.CurLiveInfo;
import com.melrirex.dimension.dimension.live.model.MySelfInfo;
import com.melrirex.dimension.dimension.live.service.LiveService;
import com.melrirex.dimension.dimension.main.LPApplicationLike;

import org.json.JSONObject;

/**
 * Presenter of a live room: creates, reports, joins and leaves it through LiveService and tells its
 * LiveView how that went.
 */
public class LiveHelper {
    /**
     * These values are stored in MySelfInfo and passed to the LiveView as id_status.
     */
    public static final int ID_STATUS_MEMBER = 0;
    public static final int ID_STATUS_HOST = 1;

    private LiveView mLiveView;

    public interface EnterRoomLiveCallBack {
        void onLoginFailed(RequestError error);
    }

    public interface ExitRoomLiveCallBack {
        void onExitSuccess();

        void onLoginFailed(RequestError error);
    }

    /**
     * The context is not kept; each request method takes its own.
     */
    public LiveHelper(Context context, LiveView liveView) {
        mLiveView = liveView;
    }

    /**
     * Creates a room with this user as host; the room number comes back as data.roomnum.
     */
    public void reqCreateRoom(Context context, final EnterRoomLiveCallBack callBack) {
        // The role is set to host before the request is made, so it stays host even if creation
        // fails.
        MySelfInfo.getInstance().setIdStatus(ID_STATUS_HOST);
        LiveService.reqCreateRoom(context, LPApplicationLike.getUserToken(), new LiveService.CreateRoomLiveCallBack() {
            @Override
            public void onCreateSuccess(JSONObject data) {
                // optInt gives 0 when roomnum is missing or not a number, and that 0 is then
                // stored as the room.
                CurLiveInfo.setRoomNum(data.optInt("roomnum"));
                CurLiveInfo.setHostID(LPApplicationLike.getCurrentUserId() + "");
                mLiveView.enterRoomComplete(MySelfInfo.getInstance().getIdStatus(), true);
            }

            @Override
            public void onLoginFailed(RequestError error) {
                // A creation failure goes to the caller, not to the view, and enterRoomComplete is
                // not called.
                callBack.onLoginFailed(error);
            }
        });
    }

    /**
     * Reports the created room (its group id is its number) so that others can join it.
     */
    public void pushRoomInfo(Context context, final EnterRoomLiveCallBack callBack) {
        // This reads the number that reqCreateRoom stored, so it must follow a successful
        // creation; otherwise it reports the previous room, or 0.
        int roomNum = CurLiveInfo.getRoomNum();
        LiveService.reqReportRoom(context, LPApplicationLike.getUserToken(), roomNum, roomNum + "",
                new LiveService.ReportRoomLiveCallBack() {
                    @Override
                    public void onReportFailed(RequestError error) {
                        callBack.onLoginFailed(error);
                    }

                    @Override
                    public void onReportSuccess() {
                        // No push result object exists at this point, so the view receives null.
                        mLiveView.pushStreamSucc(null);
                    }
                });
    }

    /**
     * Joins a room as a member.
     */
    public void joinRoom(int roomId) {
        // There is no server call: joining only records the member role and the room number
        // locally, then reports success at once.
        MySelfInfo.getInstance().setIdStatus(ID_STATUS_MEMBER);
        CurLiveInfo.setRoomNum(roomId);
        mLiveView.enterRoomComplete(MySelfInfo.getInstance().getIdStatus(), true);
    }

    public void reqExitRoom(Context context, final ExitRoomLiveCallBack callBack) {
        // Uses the room number still held in CurLiveInfo, so this must run before startExitRoom
        // clears it.
        LiveService.reqExitRoom(context, LPApplicationLike.getUserToken(), CurLiveInfo.getRoomNum(),
                new LiveService.ExitRoomLiveCallBack() {
                    @Override
                    public void onExitFailed(RequestError error) {
                        callBack.onLoginFailed(error);
                    }

                    @Override
                    public void onExitSuccess() {
                        callBack.onExitSuccess();
                    }
                });
    }

    /**
     * Leaves the current room.
     */
    public void startExitRoom() {
        // 0 and null mean there is no current room. The role in MySelfInfo is left as it was and
        // passed to the view, so the view knows whether a host or a member left.
        CurLiveInfo.setRoomNum(0);
        CurLiveInfo.setHostID(null);
        mLiveView.quiteRoomComplete(MySelfInfo.getInstance().getIdStatus(), true, null);
    }
}
