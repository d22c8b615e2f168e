package com.garrilix.common.event;

/**
 * The result of the server's check of a captcha validation.
 */
public class YiDunVerifyEvent {
    private final boolean success;

    public YiDunVerifyEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
