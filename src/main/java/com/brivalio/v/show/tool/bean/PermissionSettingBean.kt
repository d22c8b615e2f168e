package com.brivalio.v.show.tool.bean

/** The permission settings page: one entry per permission of the app. */
class PermissionSettingBean(val rs_text: List<PermissionEntry>? = null)

/** A permission with what it is used for and whether it is on. */
class PermissionEntry(
    val permission: String = "",
    val title: String = "",
    val desc: String = "",
    val status: String = "",
    val granted: Boolean = false
)
