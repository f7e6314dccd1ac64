package com.melrirex.dimension.dimension.game_live.view;

/**
 * The live room a LiveView quit from (LiveView.quiteRoomComplete; callers pass null).
 */
public class LiveInfoJson {
}
