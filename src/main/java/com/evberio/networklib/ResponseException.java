package com.evberio.networklib;

/**
 * Thrown by a converter when the reply is an error or cannot be parsed.
 */
public class ResponseException extends Exception {
    private int mCode;

    public ResponseException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
