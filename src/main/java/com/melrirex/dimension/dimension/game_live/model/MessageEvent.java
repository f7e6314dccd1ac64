/*
 * An immutable carrier of a frame's integer code and its data text; both values are set once in
 * the constructor and read through the getters.
 */
package com.melrirex.dimension.dimension.game_live.model;

/**
 * A room socket frame passed on through EventBus: its code and its "data" as JSON text.
 */
public class MessageEvent {

    private int code;
    private String message;

    public MessageEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
