/*
 * A plain holder read through getters only; its field names match the server's keys for an address
 * entry. Nothing sets a field from outside except through that data.
 */
package com.melrirex.dimension.dimension.me.model;

import java.io.Serializable;

/**
 * A delivery address of Method_Address_list; is_default is "YES" or "NO". Serializable, as it travels in extras.
 */
public class AddressInfo implements Serializable {
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String dist;
    private String content;
    /**
     * Text rather than a boolean, so callers test it by string comparison.
     */
    private String is_default;

    public String getId() {
        return id;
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

    public String getContent() {
        return content;
    }

    public String getIs_default() {
        return is_default;
    }
}
