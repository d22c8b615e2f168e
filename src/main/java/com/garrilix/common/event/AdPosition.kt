package com.garrilix.common.event

/**
 * Positions of reward videos.
 */
object AdPosition {
    /** The withdraw-count task dialog. */
    const val DRAW_OUT = 1093
}
