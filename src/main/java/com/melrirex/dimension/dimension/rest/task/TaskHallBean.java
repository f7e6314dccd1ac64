/*
 * Holds one task row for the task lists: a mutable bean with a getter and setter per field and no
 * logic of its own. The first block of fields describes the task itself. The block declared after
 * the accessors carries identifiers, times, progress and a success flag for a single user's
 * instance of that task. TimeLimitTaskAdapter reads the name, the gift and the schedule, so those
 * three must be filled in before an instance reaches that adapter.
 */
package com.melrirex.dimension.dimension.rest.task;

public class TaskHallBean {
    private int id;
    private String task_name;
    private String task_target;
    private String task_action;
    /**
     * The receive window and cycle are plain ints with no checks, and nothing here keeps the start
     * time below the end time.
     */
    private int receive_end_time;
    private int receive_start_time;
    private int receive_cycle;
    /**
     * Kept as raw text; TimeLimitTaskAdapter parses it as JSON into a TaskGiftBean and reads its
     * score, so it has to be a JSON object with that shape.
     */
    private String task_gift;
    private String task_describe;
    private String task_set;
    private int task_precondition;
    /**
     * Typed as Object rather than String as in TaskPositionBean, so whatever value is set comes
     * back unconverted and callers must cast it themselves.
     */
    private Object task_tag;
    private int task_type;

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

    /**
     * Second field group, declared below the accessors that use it; Java lets a field be
     * referenced before its declaration within the class, so the position has no effect.
     */
    private int uid;
    private int tid;
    private String task_progress;
    private int receive_time;
    private int complete_time;
    private int end_time;
    private int is_success;
    private int task_id;
    private int user_task_id;
    /**
     * Shown by TimeLimitTaskAdapter inside parentheses and split on "/", with parts 0 and 1 parsed
     * as integers; a value with no slash, a null, or non-numeric parts makes that adapter throw
     * while binding the row.
     */
    private String schedule;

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
