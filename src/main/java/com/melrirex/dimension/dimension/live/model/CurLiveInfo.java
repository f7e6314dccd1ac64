/*
 * Static state, so there is one current room per process. LiveHelper writes it on create, join and
 * exit, and LPApplicationLike.RoomInfo reads the number; room 0 with a null host means no room.
 */
package com.melrirex.dimension.dimension.live.model;

/**
 * The live room currently created or joined: its number and its host.
 */
public class CurLiveInfo {
    private static int roomNum;
    private static String hostID;

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }
}
