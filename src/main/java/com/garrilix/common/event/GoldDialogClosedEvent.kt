package com.garrilix.common.event

/**
 * The gold reward dialog was closed after showing [gold] coins.
 */
class GoldDialogClosedEvent(val closed: Boolean, val gold: Int)
