package com.garrilix.common.bean;

/**
 * The answer to a failed captcha report.
 */
public class YiDunVerifyErrorBean {

    public static class Result {
        /** True once the failures reach the limit: the captcha is closed. */
        private boolean captcha_verify_out;
        private String captcha_verify_out_text;

        public boolean getCaptcha_verify_out() {
            return captcha_verify_out;
        }

        public String getCaptcha_verify_out_text() {
            return captcha_verify_out_text;
        }
    }
}
