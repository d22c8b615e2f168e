package com.garrilix.common.bean

/**
 * The bottom ad of a dialog or page: whether it sits in a dialog, the module (scene) it names, and its id.
 */
class BottomADParam(val isDialog: Boolean, val module_type: String, val did: String)
