package com.garrilix.common.bean;

/**
 * Answer of the backend's RTA check: whether this device is an RTA target.
 */
public class RtaIsTargetBean {
    private Boolean is_rta_target;

    public Boolean getIs_rta_target() {
        return is_rta_target;
    }
}
