/*
 * Holds what onFailed receives: the envelope code or HTTP status (-1 when neither exists), the
 * message, and the data text or null. All three are set only by the constructor.
 */
package com.evsaza.httpvolly;

/**
 * A failed request: the server's code and reason, or a network error, with the raw "data" text.
 */
public class RequestError {

    private int errorCode;
    private String errorReason;
    private String data;

    public RequestError(int errorCode, String errorReason, String data) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getData() {
        return data;
    }
}
