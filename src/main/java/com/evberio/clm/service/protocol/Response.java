/*
 * Holds the server's reply envelope behind plain getters and setters. A new Response has
 * executeStatus 0, the success code, until it is set. BaseCache builds one by setting status 0 and
 * values, which leaves errorCode at 0 and errorMsg null.
 */
package com.evberio.clm.service.protocol;

/**
 * The server's reply envelope: executeStatus 0 with values and localTime, or 1 with errorCode and
 * errorMsg.
 */
public class Response<T> {
    private int executeStatus;
    private int errorCode;
    private String errorMsg;
    private T values;
    private long localTime;

    public int getExecuteStatus() {
        return executeStatus;
    }

    public void setExecuteStatus(int executeStatus) {
        this.executeStatus = executeStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getValues() {
        return values;
    }

    public void setValues(T values) {
        this.values = values;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }
}
