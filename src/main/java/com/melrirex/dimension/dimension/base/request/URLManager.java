/*
 * Builds server addresses. getRequestURL puts the server_url string resource in front of a path,
 * and each constant is a bare path starting with "/" that is meant to follow that base.
 * PROTOCOL_DEFAULT and METHOD_H5_SERVICE are already full addresses and are computed in the static
 * initialiser. That initialiser calls LPApplicationLike.getContext(), so this class must not be
 * loaded before LPApplicationLike.onCreate has set its instance; otherwise class loading fails
 * with a NullPointerException.
 */
package com.melrirex.dimension.dimension.base.request;

import com.melrirex.dimension.R;
import com.melrirex.dimension.dimension.main.LPApplicationLike;

/**
 * Server addresses. The base is the server_url setting (res/values/config.xml); each method path is
 * "/" + the constant's name without its Method_ prefix, in lower case.
 */
public class URLManager {

    /**
     * Evaluated once, when the class is loaded, so the resource value read at that moment is fixed
     * for the life of the process. If server_url were "S", METHOD_H5_SERVICE would be "S/h5/",
     * trailing slash included.
     */
    public static final String PROTOCOL_DEFAULT = getRequestURL("");
    public static final String METHOD_H5_SERVICE = getRequestURL("/h5/");

    /**
     * These are relative paths only: getRequestURL(METHOD_LIVER_INFO) gives the server_url value
     * followed by "/liver_info". The naming rule holds for the METHOD_ prefix too, for example
     * METHOD_TASK_HALL_LIST maps to "/task_hall_list".
     */
    public static final String METHOD_GET_GRAB_BANNER = "/get_grab_banner";
    public static final String METHOD_Game_List_Feed_Back = "/game_list_feed_back";
    public static final String METHOD_LIVER_INFO = "/liver_info";
    public static final String METHOD_LIVE_PREVIEW = "/live_preview";
    public static final String METHOD_TASK_GET_GIFT_PAGE = "/task_get_gift_page";
    public static final String METHOD_TASK_HALL_LIST = "/task_hall_list";
    public static final String METHOD_TASK_POSITION_TASK = "/task_position_task";
    public static final String METHOD_TASK_TASK_GIFT = "/task_task_gift";
    public static final String METHOD_TASK_WALL_LIST = "/task_wall_list";
    public static final String Method_Add_Address_list = "/add_address_list";
    public static final String Method_Address_list = "/address_list";
    public static final String Method_Backpack_List = "/backpack_list";
    public static final String Method_Bind_Phone = "/bind_phone";
    public static final String Method_Cancel_Order = "/cancel_order";
    public static final String Method_Change_Address_list = "/change_address_list";
    public static final String Method_Check_Old_Password = "/check_old_password";
    public static final String Method_Check_Secret_Question = "/check_secret_question";
    public static final String Method_Complete_Order = "/complete_order";
    public static final String Method_Convert_Code = "/convert_code";
    public static final String Method_Convert_List = "/convert_list";
    public static final String Method_Convert_Score = "/convert_score";
    public static final String Method_Delete_Address_list = "/delete_address_list";
    public static final String Method_Doll_service = "/doll_service";
    public static final String Method_Edit_User_Info = "/edit_user_info";
    public static final String Method_Expirex_Goods = "/expirex_goods";
    public static final String Method_Game_list = "/game_list";
    public static final String Method_Get_Express = "/get_express";
    public static final String Method_Get_My_Secret_Question = "/get_my_secret_question";
    public static final String Method_Get_Verification_Code = "/get_verification_code";
    public static final String Method_Go_Recharge = "/go_recharge";
    public static final String Method_Line_Up = "/line_up";
    public static final String Method_Live_Cache_Liver = "/live_cache_liver";
    public static final String Method_Live_Create_Room = "/live_create_room";
    public static final String Method_Live_Exit_Room = "/live_exit_room";
    public static final String Method_Live_Report_Room = "/live_report_room";
    public static final String Method_Live_Send_Heart = "/live_send_heart";
    public static final String Method_Login = "/login";
    public static final String Method_Mail_Commit = "/mail_commit";
    public static final String Method_Mail_Commit_Pay = "/mail_commit_pay";
    public static final String Method_Mail_List = "/mail_list";
    public static final String Method_Message_Get_Gift = "/message_get_gift";
    public static final String Method_Message_list = "/message_list";
    public static final String Method_Modify_Pass = "/modify_pass";
    public static final String Method_Recharge_list = "/recharge_list";
    public static final String Method_Register = "/register";
    public static final String Method_RoomInfoFromCode = "/roominfofromcode";
    public static final String Method_Shop_List = "/shop_list";
    public static final String Method_Sign = "/sign";
    public static final String Method_User_CardInfo = "/user_cardinfo";
    public static final String Method_Winning_Record_list = "/winning_record_list";
    public static final String Method_order_list = "/order_list";

    /**
     * method is appended as it stands, with no slash handling, so it needs a leading "/" unless
     * the resource already ends in one; an empty string gives the base itself. Every call looks
     * the resource up again through the application context.
     */
    public static String getRequestURL(String method) {
        return LPApplicationLike.getContext().getString(R.string.server_url) + method;
    }
}
