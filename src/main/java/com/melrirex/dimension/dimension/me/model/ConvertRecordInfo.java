/*
 * Holds one statement row whose field names match the server's keys. The adapter picks the row
 * layout from getItemType, and the getters fill that layout. All values except the type are kept
 * as text.
 */
package com.melrirex.dimension.dimension.me.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One statement row of Method_Convert_List; item_type picks the row: 1 exchange for score, 2 exchange for goods,
 * 3 recharge or reward money, 4 sign-in coins, 5 score spent, 6 coins spent.
 */
public class ConvertRecordInfo implements MultiItemEntity {
    private int item_type;
    private String title;
    private String description;
    private String pay_channel;
    private String created_at;
    private String goods_price;
    private String coin_given;
    private String goods_name;
    private String goods_img;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getCoin_given() {
        return coin_given;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    /**
     * Returned unchanged, with no mapping or default: an item_type missing from the data stays 0,
     * which matches none of the six row kinds.
     */
    @Override
    public int getItemType() {
        return item_type;
    }

}
