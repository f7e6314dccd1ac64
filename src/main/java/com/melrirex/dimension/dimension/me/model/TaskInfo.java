/*
 * Holds one task together with one user's progress on it, as plain fields whose getters and
 * setters store and return values unchanged. Time fields are ints, is_success carries 0 or 1, and
 * task_tag is typed Object so it can hold any value. Progress appears twice, as task_progress and
 * schedule, and the id appears as id, task_id and user_task_id. Callers must pick the field they
 * mean.
 */
package com.melrirex.dimension.dimension.me.model;

/**
 * 任务信息实体类
 */

public class TaskInfo {
    /**
     * id and task_id are separate fields. task_id is commented as the linked task id used for
     * display, so the two can differ.
     */
    private int id;//任务id
    private String task_name;//任务名
    private String task_target;//任务目标
    private String task_action;//任务是否达成_值无意义
    /**
     * An int holds at most 2147483647, so these timestamps fit only as seconds, not milliseconds.
     */
    private int receive_end_time;//可领取结束时间_时间戳
    private int receive_start_time;//可领取开始时间_时间戳
    private int receive_cycle;//可领取循环周期
    private String task_gift;//奖励领取内容_多重奖励
    private String task_describe;//任务详细说明
    private String task_set;//任务限制_预留_无意义
    private int task_precondition;//前置任务_预留
    /**
     * Typed Object, so it accepts any value. A reader must check the runtime type before casting.
     */
    private Object task_tag;//任务标签_预留_无意义
    private int task_type;//任务类型
    private int uid;//创建人uid
    private int tid;//任务交付 区域id_预留_无意义
    /**
     * Stored as text and returned as is. It is null when never set.
     */
    private String task_progress;//任务进度
    private int receive_time;//任务领取时间_时间戳
    private int complete_time;//任务完成时间_时间戳
    private int end_time;//任务结束时间
    /**
     * Java zero-initialises int fields, so a task whose value was never set reads as 0, which
     * means not completed.
     */
    private int is_success;//是否完成任务 0为未完成 1为已完成
    private int task_id;//任务id_关联任务id_用作显示
    private int user_task_id;//用户任务id_无意义
    /**
     * This is a second progress string, independent of task_progress. Setting one does not change
     * the other.
     */
    private String schedule;//进度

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

    public Object getTask_tag() {
        return task_tag;
    }

    public void setTask_tag(Object task_tag) {
        this.task_tag = task_tag;
    }

    public int getTask_type() {
        return task_type;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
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
