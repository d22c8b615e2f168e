package com.garrilix.common.bean

/** The token pair the one-click phone login hands back, to be checked by the backend. */
class YIDunAuthBean(val token: String, val accessToken: String) {

    /** The backend's answer to a phone login check. */
    class Result(val result: Boolean? = null)
}
