/*
 * Holds one task record, mixing int and String fields, each read and written through a plain
 * getter and setter with no checks or conversion. Unset int fields read as 0 and unset String
 * fields as null, so a caller cannot tell a zero value from one never set. RestTaskWallAdapter
 * takes the row title from task_name. It parses task_gift into a TaskWallGiftBean to show the
 * task's score.
 */
package com.melrirex.dimension.dimension.rest;

public class RestTaskWallBean {

    /**
     * uid, id, tid, task_id and user_task_id are five separate ints. Nothing here links them, so a
     * caller must choose the right one for a given lookup.
     */
    private int uid;
    private int id;
    private String task_banner;
    private String task_name;
    private String task_target;
    private String task_action;
    /**
     * The receive and completion times are ints, so they are limited to the 32-bit signed range
     * and default to 0. The class applies no ordering between start and end values.
     */
    private int receive_end_time;
    private int receive_start_time;
    private int receive_cycle;
    /**
     * task_gift must hold text that JsonUitl.stringToObject can turn into a TaskWallGiftBean.
     * RestTaskWallAdapter parses it for every bound row and reads its score.
     */
    private String task_gift;
    private String task_describe;
    private String task_set;
    private int task_precondition;
    private String task_tag;
    private int task_type;
    private int task_store;
    private int tid;
    /**
     * task_progress and schedule are free text; nothing here parses or compares them.
     */
    private String task_progress;
    private int receive_time;
    private int end_time;
    private int complete_time;
    /**
     * is_success is an int, not a boolean, so the meaning of its values is set by whatever code
     * fills it.
     */
    private int is_success;
    private int task_id;
    private int user_task_id;
    private String schedule;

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

    /**
     * Returns the raw text as stored; the parsing happens in the adapter, not here.
     */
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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTask_progress() {
        return task_progress;
    }

    public void setTask_progress(String task_progress) {
        this.task_progress = task_progress;
    }

    public int getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(int receive_time) {
        this.receive_time = receive_time;
    }

    public int getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(int complete_time) {
        this.complete_time = complete_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getIs_success() {
        return is_success;
    }

    public void setIs_success(int is_success) {
        this.is_success = is_success;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getUser_task_id() {
        return user_task_id;
    }

    public void setUser_task_id(int user_task_id) {
        this.user_task_id = user_task_id;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }
}
