package com.garrilix.common.event;

/**
 * The user's phone was verified; tag names the page that asked.
 */
public class UserVerifyEvent {
    private final String tag;

    public UserVerifyEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
