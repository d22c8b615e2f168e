package com.garrilix.common.event

/** Posted by the drama home when its start-up flow reaches the app-wide step ([start] true). */
class HomeFlowEvent(val start: Boolean)
