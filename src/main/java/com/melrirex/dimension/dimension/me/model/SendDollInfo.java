/*
 * Read-only record of one item on the ship list. All four fields are strings filled by parsing,
 * including the count num and the code origin, so comparisons use text such as "2".
 */
package com.melrirex.dimension.dimension.me.model;

/**
 * One item to ship, from the dolls of Method_Mail_List; origin is "1" caught, "2" exchanged, "3" task reward.
 */
public class SendDollInfo {
    private String product_name;
    private String product_img;
    private String num;
    private String origin;

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public String getNum() {
        return num;
    }

    public String getOrigin() {
        return origin;
    }
}
