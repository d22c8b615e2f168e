package com.garrilix.common.event

/** Tells the drama home to start its start-up flow now that nothing covers it. */
class ContinueFlowEvent
