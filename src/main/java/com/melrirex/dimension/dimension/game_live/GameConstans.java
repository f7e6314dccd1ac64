/*
 * Holds shared keys for the game room: broadcast action strings that screens send and listen for,
 * and numeric codes carried in IM messages for the game result, game start, room head count and
 * queue changes.
 */
package com.melrirex.dimension.dimension.game_live;

/**
 * Every member is a static final constant, so there is no state to set up.
 */
public class GameConstans {

    public static final String ACTION_GAME_ROOM_CLOSE = "action_game_room_close";//游戏结束，准备结束游戏房间

    public static final String ACTION_GAME_LIVE_FINISH = "action_game_live_finish";//清除上一个直播间IM的广播

    public static final String ACTION_GAME_GRAB_NUM = "action_game_grab_num";//抓取次数的广播

    public static final String ACTION_LIVE_HEART = "action_live_heart";

    public static final String ACTION_LIVE_COUNT = "action_live_count";

    public static final String ACTION_SOCKET_CONNECTION_REFUSED = "action_socket_connection_refused";//socket连接失败

    public static final String ACTION_GRAB_SUCCESS_TIP = "action_grab_success_tip";//抓取成功提示

    public static final String ACTION_GAME_LIVER_CHANGED = "action_game_liver_changed";//发送排麦

    /**
     * The string value ("action_start_play_video") differs from the field name, so senders and
     * receivers must match on the string itself.
     */
    public static final String ACTION_GAME_PLAY_VIDEO = "action_start_play_video";//p2p方式切换游戏中

    public static final String ACTION_GAME_SURPRISED = "action_game_surprised";//切换到游戏中

    public static final String ACTION_GAME_USE_ING = "action_game_use_ing";//正在排麦

    /**
     * code_202:抓取结果
     */
    public static final int CODE_202_GAME_RESULT = 202;
    /**
     * code_201:开始游戏后 开始计时
     */
    public static final int CODE_201_START_GAME = 201;

    /**
     * code_719:游戏房间人数
     */
    public static final int CODE_719_GAME_ROOM_PEOPLE_COUNT = 719;


    /**
     * code_700 IM 狼多肉少
     */
    public static final int CODE_700_GAME_FINISH_QUEUE = 700;


    /**
     * code_701 IM 列表结束
     */
    public static final int CODE_701_QUEUE_LIST = 701;

    /**
     * code_702 IM 排麦列表改变
     */
    public static final int CODE_702_GAME_MOLL_LIST_CHANGED = 702;

}
