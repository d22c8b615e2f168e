package com.garrilix.common.model.videoshow;

/**
 * The backend's check of a captcha token.
 */
public class YiDunVerifyModel {

    /** A passed check. */
    public static class Result {
        private boolean result;
    }
}
