/*
 * Shape of a task_gift string; the score stays text as parsed.
 */
package com.melrirex.dimension.dimension.supply.receive;

/**
 * The gift of a finished task, parsed from the task_gift JSON text.
 */
public class ReceiveTaskGiftBean {
    private String score;

    public String getScore() {
        return score;
    }
}
