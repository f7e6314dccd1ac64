/*
 * One eagerly created instance holds the role. It starts at 0, the member value, until LiveHelper
 * sets it on create or join.
 */
package com.melrirex.dimension.dimension.live.model;

/**
 * This user's part in the current live room: 1 as the host who created it, 0 as a member who joined.
 */
public class MySelfInfo {
    private static MySelfInfo ourInstance = new MySelfInfo();

    private int idStatus;

    public static MySelfInfo getInstance() {
        return ourInstance;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }
}
