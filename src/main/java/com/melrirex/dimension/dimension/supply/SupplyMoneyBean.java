/*
 * Read-only recharge option filled by parsing. coin, integral and price are text, so callers
 * convert them for display or math, and is_host is compared as the string "YES".
 */
package com.melrirex.dimension.dimension.supply;

/**
 * A recharge option of Method_Recharge_list: coins bought, score given, price in yuan; is_host "YES" marks it hot.
 */
public class SupplyMoneyBean {
    private int id;
    private String coin;
    private String integral;
    private String price;
    private String is_host;

    public int getId() {
        return id;
    }

    public String getCoin() {
        return coin;
    }

    public String getIntegral() {
        return integral;
    }

    public String getPrice() {
        return price;
    }

    public String getIs_host() {
        return is_host;
    }
}
