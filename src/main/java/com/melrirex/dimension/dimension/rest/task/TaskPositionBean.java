/*
 * Carries one task together with the store it is tied to (name, coordinates, address, hours,
 * phone, distance) and lets Android pass it between components through a Parcel. writeToParcel
 * flattens the fields, and the Parcel constructor, reached through CREATOR, reads them back. The
 * two share no keys or tags, so they rely entirely on writing and reading the same types in the
 * same order. The accessors are plain getters and setters with no validation.
 */
package com.melrirex.dimension.dimension.rest.task;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskPositionBean implements Parcelable {
    private int id;
    private String task_name;
    private String task_target;
    private String task_action;
    private int receive_end_time;
    private int receive_start_time;
    private int receive_cycle;
    private String task_gift;
    private String task_describe;
    private String task_set;
    private int task_precondition;
    private String task_tag;
    private int task_type;
    private int task_store;
    private String task_banner;
    private String store_name;
    /**
     * Longitude is a double but latitude is a String, and each is parcelled with its own type
     * (writeDouble here, writeString for the latitude). Changing either type means changing both
     * writeToParcel and the Parcel constructor.
     */
    private double store_lon;
    private String store_lat;
    private String address;
    private String business_hours;
    private String store_phone;
    private int distance;

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only content the
        // CONTENTS_FILE_DESCRIPTOR flag reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: each call here has a matching read at the same position
        // in the Parcel constructor. Inserting, removing or reordering one without the other
        // shifts every later value, so that, for example, a String would be read where an int was
        // written.
        dest.writeInt(this.id);
        dest.writeString(this.task_name);
        dest.writeString(this.task_target);
        dest.writeString(this.task_action);
        dest.writeInt(this.receive_end_time);
        dest.writeInt(this.receive_start_time);
        dest.writeInt(this.receive_cycle);
        dest.writeString(this.task_gift);
        dest.writeString(this.task_describe);
        dest.writeString(this.task_set);
        dest.writeInt(this.task_precondition);
        // task_tag is a String in this class, so it goes through writeString; Parcel writes a null
        // string and reads it back as null.
        dest.writeString(this.task_tag);
        dest.writeInt(this.task_type);
        dest.writeInt(this.task_store);
        dest.writeString(this.task_banner);
        dest.writeString(this.store_name);
        dest.writeDouble(this.store_lon);
        dest.writeString(this.store_lat);
        dest.writeString(this.address);
        dest.writeString(this.business_hours);
        dest.writeString(this.store_phone);
        dest.writeInt(this.distance);
    }

    /**
     * Leaves every field at its default value: 0, 0.0 or null.
     */
    public TaskPositionBean() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel and must read the same 22 fields
     * in the same order and with the same types. It is protected so that outside code reaches it
     * through CREATOR.
     */
    protected TaskPositionBean(Parcel in) {
        this.id = in.readInt();
        this.task_name = in.readString();
        this.task_target = in.readString();
        this.task_action = in.readString();
        this.receive_end_time = in.readInt();
        this.receive_start_time = in.readInt();
        this.receive_cycle = in.readInt();
        this.task_gift = in.readString();
        this.task_describe = in.readString();
        this.task_set = in.readString();
        this.task_precondition = in.readInt();
        this.task_tag = in.readString();
        this.task_type = in.readInt();
        this.task_store = in.readInt();
        this.task_banner = in.readString();
        this.store_name = in.readString();
        // Uses readDouble for store_lon and readString for store_lat, matching how writeToParcel
        // wrote them as the 17th and 18th values.
        this.store_lon = in.readDouble();
        this.store_lat = in.readString();
        this.address = in.readString();
        this.business_hours = in.readString();
        this.store_phone = in.readString();
        this.distance = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_target() {
        return task_target;
    }

    public void setTask_target(String task_target) {
        this.task_target = task_target;
    }

    public String getTask_action() {
        return task_action;
    }

    public void setTask_action(String task_action) {
        this.task_action = task_action;
    }

    public int getReceive_end_time() {
        return receive_end_time;
    }

    public void setReceive_end_time(int receive_end_time) {
        this.receive_end_time = receive_end_time;
    }

    public int getReceive_start_time() {
        return receive_start_time;
    }

    public void setReceive_start_time(int receive_start_time) {
        this.receive_start_time = receive_start_time;
    }

    public int getReceive_cycle() {
        return receive_cycle;
    }

    public void setReceive_cycle(int receive_cycle) {
        this.receive_cycle = receive_cycle;
    }

    public String getTask_gift() {
        return task_gift;
    }

    public void setTask_gift(String task_gift) {
        this.task_gift = task_gift;
    }

    public String getTask_describe() {
        return task_describe;
    }

    public void setTask_describe(String task_describe) {
        this.task_describe = task_describe;
    }

    public String getTask_set() {
        return task_set;
    }

    public void setTask_set(String task_set) {
        this.task_set = task_set;
    }

    public int getTask_precondition() {
        return task_precondition;
    }

    public void setTask_precondition(int task_precondition) {
        this.task_precondition = task_precondition;
    }

    public String getTask_tag() {
        return task_tag;
    }

    public void setTask_tag(String task_tag) {
        this.task_tag = task_tag;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public int getTask_store() {
        return task_store;
    }

    public void setTask_store(int task_store) {
        this.task_store = task_store;
    }

    public String getTask_banner() {
        return task_banner;
    }

    public void setTask_banner(String task_banner) {
        this.task_banner = task_banner;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public double getStore_lon() {
        return store_lon;
    }

    public void setStore_lon(double store_lon) {
        this.store_lon = store_lon;
    }

    public String getStore_lat() {
        return store_lat;
    }

    public void setStore_lat(String store_lat) {
        this.store_lat = store_lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Static accessor that returns the same CREATOR instance as the field below.
     */
    public static Creator<TaskPositionBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android looks this field up by name through reflection when unparcelling, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<TaskPositionBean> CREATOR = new Creator<TaskPositionBean>() {
        @Override
        public TaskPositionBean createFromParcel(Parcel source) {
            return new TaskPositionBean(source);
        }

        @Override
        public TaskPositionBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; Parcel fills them
            // when it reads a typed array.
            return new TaskPositionBean[size];
        }
    };
}
