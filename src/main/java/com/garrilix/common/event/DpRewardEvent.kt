package com.garrilix.common.event

/**
 * A reward video was watched and paid: where it was shown, its kind, the amount (cents) and the ad's eCPM.
 */
class DpRewardEvent(val position: Int, val type: Int, val amount: String?, val adEcpm: String?)
