/*
 * The score stays a string as parsed; callers convert it if they need a number.
 */
package com.melrirex.dimension.dimension.rest.task;

/**
 * The reward of a task hall row, parsed from the row's task_gift JSON text ({"score":..}).
 */
public class TaskGiftBean {

    private String score;

    public String getScore() {
        return score;
    }
}
