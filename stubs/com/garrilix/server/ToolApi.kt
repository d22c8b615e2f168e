// Stand-in for the app backend's tool endpoints: the news channels of the tool tab and the texts of
// the permission settings page.
package com.garrilix.server

object ToolApi : Api {

    /** Channel categories of the content SDK's news catalogue, with their titles. */
    private val channels = listOf(
        "推荐" to "__all__",
        "娱乐" to "news_entertainment",
        "社会" to "news_society"
    )

    /** What each permission the page describes is called and used for. */
    private val permissionTexts = linkedMapOf(
        "android.permission.READ_PHONE_STATE" to ("设备信息" to "识别设备，保障账号与收益安全"),
        "android.permission.READ_PHONE_NUMBERS" to ("本机号码" to "本机号码一键登录与验证"),
        "android.permission.WRITE_EXTERNAL_STORAGE" to ("存储" to "保存图片与缓存视频")
    )

    override fun handle(path: String, p: Map<String, Any?>): Any? = when (path) {
        "tool/news_channels" -> channels.map { (name, key) -> mapOf("name" to name, "key" to key) }
        "tool/permission_settings" -> permissionSettings(p["permissions"] as? Map<*, *> ?: emptyMap<String, Boolean>())
        else -> null
    }

    /** One entry per permission the app holds (param: permission -> granted) that the page describes. */
    private fun permissionSettings(permissions: Map<*, *>): Any {
        val entries = permissionTexts.filterKeys { permissions.containsKey(it) }.map { (permission, text) ->
            val granted = permissions[permission] == true
            mapOf(
                "permission" to permission,
                "title" to text.first,
                "desc" to text.second,
                "status" to if (granted) "已开启" else "去设置",
                "granted" to granted
            )
        }
        return mapOf("rs_text" to entries)
    }
}
