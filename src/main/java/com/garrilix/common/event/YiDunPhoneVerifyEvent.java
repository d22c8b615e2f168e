package com.garrilix.common.event;

/**
 * The result of the one-click phone verification, with the server's code and message on failure.
 */
public class YiDunPhoneVerifyEvent {
    private final boolean success;
    private final int code;
    private final String message;

    public YiDunPhoneVerifyEvent(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
