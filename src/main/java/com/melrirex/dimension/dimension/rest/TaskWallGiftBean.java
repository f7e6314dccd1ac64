/*
 * The score stays a string as parsed; callers convert it if they need a number.
 */
package com.melrirex.dimension.dimension.rest;

/**
 * The reward of a task wall row, parsed from the row's task_gift JSON text ({"score":..}).
 */
public class TaskWallGiftBean {

    private String score;

    public String getScore() {
        return score;
    }
}
