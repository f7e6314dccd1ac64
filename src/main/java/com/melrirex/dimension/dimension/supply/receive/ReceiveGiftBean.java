/*
 * The page splits into the finished tasks whose gifts can be claimed and the user's current score.
 * Both are plain parsed fields with no setters and are null when the data lacks them. Each task's
 * gift stays raw JSON text in task_gift, to be parsed on its own.
 */
package com.melrirex.dimension.dimension.supply.receive;

import java.util.List;

/**
 * The gift page of METHOD_TASK_GET_GIFT_PAGE.
 */
public class ReceiveGiftBean {
    private List<CompleteBean> complete;
    private UserBean user;

    public List<CompleteBean> getComplete() {
        return complete;
    }

    public UserBean getUser() {
        return user;
    }

    /** A finished task whose gift can be claimed; schedule is "done/total", task_gift JSON text. */
    public static class CompleteBean {
        private int task_id;
        private int user_task_id;
        private String task_name;
        /**
         * One string such as "3/5"; nothing here splits it into numbers.
         */
        private String schedule;
        /**
         * Raw JSON text; ReceiveTaskGiftBean is the shape it parses into.
         */
        private String task_gift;

        public int getTask_id() {
            return task_id;
        }

        public int getUser_task_id() {
            return user_task_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getSchedule() {
            return schedule;
        }

        public String getTask_gift() {
            return task_gift;
        }
    }
    /** The user's current score. */
    public static class UserBean {
        /**
         * Text, not a number.
         */
        private String user_score;

        public String getUser_score() {
            return user_score;
        }
    }
}
