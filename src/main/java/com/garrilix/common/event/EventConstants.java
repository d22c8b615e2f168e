package com.garrilix.common.event;

/**
 * Tags and positions shared by event senders and receivers.
 */
public final class EventConstants {
    /** Tag of the WeChat authorization asked for to bind WeChat. */
    public static final int WECHAT_BIND = 1092;
    /** Position of the red envelope page's reward video. */
    public static final int RED_ENVELOPE_VIDEO = 1088;

    private EventConstants() {
    }
}
