package com.evberio.clm.service.bean.base;

import java.io.Serializable;

/**
 * The envelope fields every reply carries. errorCode is a String: Gson reads a numeric code into
 * it and callers check it is a number before converting.
 */
public class BaseBean implements Serializable {
    private int executeStatus;
    private String errorCode;
    private String errorMsg;

    public int getExecuteStatus() {
        return executeStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
