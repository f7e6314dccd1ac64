/*
 * Store record with the dolls waiting there, filled by parsing since only isSelect has a setter.
 * isSelect exists only on the screen: setSelect flips it so a list can mark the chosen store, and
 * parsing the store again would reset it to false.
 */
package com.melrirex.dimension.dimension.me.model;

import java.util.List;

/**
 * A store of Method_Shop_List where the chosen items can be picked up.
 */
public class ShopInfo {
    /** Screen state only, not sent by the server. */
    private boolean isSelect;
    private String id;
    private String store_name;
    private String address;
    private String dist;
    private String business_hours;
    /**
     * Kept as one string; nothing here splits it into separate ids.
     */
    private String apply_ids;
    /**
     * May be null when the data has no dolls for this store.
     */
    private List<DollsBean> dolls;

    public String getId() {
        return id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getAddress() {
        return address;
    }

    public String getDist() {
        return dist;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public String getApply_ids() {
        return apply_ids;
    }

    public List<DollsBean> getDolls() {
        return dolls;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /** One doll waiting at the store; num is a count as text. */
    public static class DollsBean {
        private String num;
        private String product_img;

        public String getNum() {
            return num;
        }

        public String getProduct_img() {
            return product_img;
        }
    }
}
