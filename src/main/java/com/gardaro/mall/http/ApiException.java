/*
 * An unchecked exception that carries an API error message, a numeric code and an optional time
 * string, each read through a getter.
 */
package com.gardaro.mall.http;

public class ApiException extends RuntimeException {

    /**
     * Stays -1 when the one-argument constructor is used and setCode is never called.
     */
    public int errorCode = -1;

    /**
     * The constructors never pass this to the superclass, so getMessage is overridden to return
     * this field.
     */
    public String message;
    public String time;

    public ApiException(String message) {
        this.message = message;
    }

    private String getApiExceptionMessage(int code) {
        message = "未知错误";

        return message;
    }

    public int getCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public void setCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ApiException(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public ApiException(String message, int errorCode, String time) {
        this.message = message;
        this.errorCode = errorCode;
        this.time = time;
    }
}
