package com.garrilix.common.event

/**
 * Kinds of reward that a reward video pays; used as the video's position.
 */
object RewardType {
    /** The drama home page's red packet. */
    const val DRAMA_HOME = 1087
}
