/*
 * Holds one order as parsed data: the order header, its product lines and, for pick-up orders, the
 * store. No field has a setter, so only a reflective parser fills them. getItemType checks nothing
 * but whether a store is present, which lets a multi-type list adapter pick one of two row layouts
 * per order.
 */
package com.melrirex.dimension.dimension.me.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One order of Method_order_list: row type 1 is a shipping order, 2 a store pick-up order.
 */
public class OrderInfo implements MultiItemEntity {
    /**
     * Header with the status, address and shipping data; null when the parsed data has no "order"
     * object.
     */
    private OrderBean order;
    private List<DetailBean> detail;
    private StoreBean store;

    public OrderBean getOrder() {
        return order;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public StoreBean getStore() {
        return store;
    }

    /** Pick-up orders come with their store. */
    @Override
    public int getItemType() {
        // The row type follows store presence alone, not payment_status. An order whose data lacks
        // a store object shows as type 1, even at status 6.
        return store != null ? 2 : 1;
    }

    /** The order itself; payment_status 1 unpaid, 3 to ship, 4 shipped, 5 finished, 6 to pick up. */
    public static class OrderBean {
        private String order_sn;
        /**
         * Kept as text, so status checks must compare strings such as "6", not ints.
         */
        private String payment_status;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String dist;
        private String address;
        /**
         * Raw text from the server; nothing here parses it into a date.
         */
        private String create_at;
        private String logistics;
        private String logistics_num;
        private String track_code;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDist() {
            return dist;
        }

        public String getAddress() {
            return address;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getLogistics() {
            return logistics;
        }

        public String getLogistics_num() {
            return logistics_num;
        }

        public String getTrack_code() {
            return track_code;
        }
    }
    /** One product of the order. */
    public static class DetailBean {
        private String doll_img;
        private String doll_title;
        /**
         * A count kept as text; callers must convert it before doing arithmetic.
         */
        private String num;

        public String getDoll_img() {
            return doll_img;
        }

        public String getDoll_title() {
            return doll_title;
        }

        public String getNum() {
            return num;
        }
    }
    /** The pick-up store; only pick-up orders carry it. */
    public static class StoreBean {
        private String store_name;
        private String address;

        public String getStore_name() {
            return store_name;
        }

        public String getAddress() {
            return address;
        }
    }
}
