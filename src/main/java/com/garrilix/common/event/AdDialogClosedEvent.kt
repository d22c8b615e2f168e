package com.garrilix.common.event

/**
 * A dialog that carried ad slot [adSlotId] was closed.
 */
class AdDialogClosedEvent(val adSlotId: String?, val closed: Boolean)
