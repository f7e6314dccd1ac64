/*
 * Callbacks through which the live-room presenter reports results to the screen. Of these, the
 * shown LiveHelper calls only enterRoomComplete, quiteRoomComplete and pushStreamSucc; the rest
 * are left for implementers to handle.
 */
package com.melrirex.dimension.dimension.game_live.view;

import com.tencent.ilivesdk.data.ILivePushRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen side of a live room, driven by LiveHelper.
 */
public interface LiveView extends MvpView {

    /**
     * id_status is LiveHelper.ID_STATUS_HOST (1) or ID_STATUS_MEMBER (0), as stored in MySelfInfo.
     */
    void enterRoomComplete(int id_status, boolean succ);

    void quiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo);

    void showInviteDialog();

    void refreshText(String text, String name);

    void refreshThumbUp();

    void changeCtrlView(boolean bVideoMember);

    boolean showInviteView(String id);

    void cancelInviteView(String id);

    void cancelMemberView(String id);

    void memberJoin(String id, String name);

    void hideInviteDialog();

    /**
     * LiveHelper calls this with null once the room report succeeds, so an implementation must not
     * depend on streamRes.
     */
    void pushStreamSucc(ILivePushRes streamRes);

    void stopStreamSucc();

    void startRecordCallback(boolean isSucc);

    void stopRecordCallback(boolean isSucc, List<String> files);

    void hostLeave(String id, String name);

    void hostBack(String id, String name);

    void refreshMember(ArrayList<MemberID> memlist);

    void linkRoomReq(String id, String name);

    void linkRoomAccept(String id, String strRoomId);

    void forceQuitRoom(String strMessage);
}
