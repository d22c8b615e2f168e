package com.garrilix.common.bean.redenvelope;

/**
 * What a cash hongbao's withdraw needs: the amount, the bound accounts and the rule.
 */
public class EnvelopeWithdrawInfoBean {
    private String money;
    private Boolean bind_wx;
    private Boolean bind_zfb;
    private Tixian_gui_ze tixian_gui_ze;

    public String getMoney() {
        return money;
    }

    public Boolean getBind_wx() {
        return bind_wx;
    }

    public void setBind_wx(boolean bind_wx) {
        this.bind_wx = bind_wx;
    }

    public Boolean getBind_zfb() {
        return bind_zfb;
    }

    public void setBind_zfb(boolean bind_zfb) {
        this.bind_zfb = bind_zfb;
    }

    public Tixian_gui_ze getTixian_gui_ze() {
        return tixian_gui_ze;
    }

    /**
     * The withdraw rule. Accessors of the is_ flags are named as Kotlin names those of a
     * {@code var is_verify_phone: Boolean?}.
     */
    public static class Tixian_gui_ze {
        /** 1 = WeChat, otherwise Alipay. */
        private int pay_type;
        /** The withdraw kind sent back with the request. */
        private int type;
        private Boolean is_verify_phone;
        private Boolean is_verify_captcha;
        private String captcha_id;

        public int getPay_type() {
            return pay_type;
        }

        public int getType() {
            return type;
        }

        public Boolean is_verify_phone() {
            return is_verify_phone;
        }

        public void set_verify_phone(Boolean is_verify_phone) {
            this.is_verify_phone = is_verify_phone;
        }

        public Boolean is_verify_captcha() {
            return is_verify_captcha;
        }

        public void set_verify_captcha(Boolean is_verify_captcha) {
            this.is_verify_captcha = is_verify_captcha;
        }

        public String getCaptcha_id() {
            return captcha_id;
        }
    }
}
