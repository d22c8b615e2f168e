package com.garrilix.common.event

/**
 * The dialog shown with [tag] was dismissed; [data] is what its opener attached.
 */
class DialogDismissEvent(val tag: String?, val data: Any?)
