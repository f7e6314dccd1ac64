package com.melrirex.dimension.dimension.game_live.view;

/**
 * A member of a live room, as LiveView.refreshMember lists them (no caller reads a member).
 */
public class MemberID {
}
