/*
 * Plain holder that the parsed config fills, exposing only read-only getters whose names keep the
 * fields' underscores. Primitive fields read as false or 0 when unset, while userData and the
 * string fields can be null.
 */
package com.garrilix.common.bean;

/**
 * App config answered by the backend ("app/config"): switches, user data and the device login token.
 */
public class AppConfigBean {
    private boolean dialog_bottom_ad_switch;
    private boolean storeKpSwitch;
    private boolean xxlKpSwitch;
    /**
     * May be null; AppKT and CommonApplication.isVip both treat a missing value as a user who is
     * not new and not VIP.
     */
    private UserDataBean userData;
    private boolean is_show_zfb_sign_in;
    private boolean is_show_wechat_sign_in;
    private int login_page_switch;
    private boolean rta_is_tx;
    private boolean zfb_rta_switch;
    private boolean is_rta_target;
    private String liuliang_group_key;
    private String liuliang_group_value;
    private String kf_url;
    /**
     * Boxed, so it is null when absent; unboxing it into an int without a null check would throw.
     */
    private Integer auto_jump_time;
    private String token;

    public boolean isDialog_bottom_ad_switch() {
        return dialog_bottom_ad_switch;
    }

    public boolean isStoreKpSwitch() {
        return storeKpSwitch;
    }

    public boolean isXxlKpSwitch() {
        return xxlKpSwitch;
    }

    public UserDataBean getUserData() {
        return userData;
    }

    public boolean isIs_show_zfb_sign_in() {
        return is_show_zfb_sign_in;
    }

    public boolean isIs_show_wechat_sign_in() {
        return is_show_wechat_sign_in;
    }

    public int getLogin_page_switch() {
        return login_page_switch;
    }

    public boolean isRta_is_tx() {
        return rta_is_tx;
    }

    public boolean isZfb_rta_switch() {
        return zfb_rta_switch;
    }

    public boolean isIs_rta_target() {
        return is_rta_target;
    }

    public String getLiuliang_group_key() {
        return liuliang_group_key;
    }

    public String getLiuliang_group_value() {
        return liuliang_group_value;
    }

    public String getKf_url() {
        return kf_url;
    }

    public Integer getAuto_jump_time() {
        return auto_jump_time;
    }

    public String getToken() {
        return token;
    }

    public static class UserDataBean {
        /**
         * AppKT treats 1 as a new user: if KEY_NEW_USER_RED is not yet true it posts event 0,
         * otherwise 3.
         */
        private int isNew;
        private String new_money_text;
        private long juji_id;
        /**
         * CommonApplication.isVip returns this value whenever userData exists.
         */
        private boolean vip;

        public int getIsNew() {
            return isNew;
        }

        public String getNew_money_text() {
            return new_money_text;
        }

        public long getJuji_id() {
            return juji_id;
        }

        public boolean isVip() {
            return vip;
        }
    }
}
