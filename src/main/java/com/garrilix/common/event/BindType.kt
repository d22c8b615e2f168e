package com.garrilix.common.event

/** Which payout account to bind; NONE when none is bound yet (WeChat is offered first). */
enum class BindType {
    NONE,
    WECHAT,
    ALIPAY
}
