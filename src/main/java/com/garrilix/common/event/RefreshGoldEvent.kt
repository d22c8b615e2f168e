package com.garrilix.common.event

/**
 * The user's gold changed: pages showing it reload it.
 */
class RefreshGoldEvent
