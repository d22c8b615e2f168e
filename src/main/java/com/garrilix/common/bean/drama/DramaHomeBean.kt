package com.garrilix.common.bean.drama

/** The drama home page: balances, sign-in switches and the start-up settings (backend "drama/home"). */
class DramaHomeBean(
    var gold: Double? = null,
    var gold_dan_wei: String? = null,
    var ybgold: Int? = null,
    var ybgold_dan_wei: String? = null,
    var sign_icon_switch: Boolean? = null,
    var sign_total_money: String? = null,
    var sign_pop_switch: Boolean? = null,
    var frequency_back_drama_play: Int? = null,
    var qidong_chaping_switch: Int? = null
)
