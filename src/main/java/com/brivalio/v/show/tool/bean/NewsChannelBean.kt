package com.brivalio.v.show.tool.bean

/** One news channel: its title and the content SDK's channel category. */
class NewsChannelBean(val name: String = "", val key: String = "")
