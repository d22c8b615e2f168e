package com.garrilix.common.model.videoshow

/** The gold coin page as the backend answers "gold/page" (parsed with Gson). */
class RedPaperModel {

    data class Result(
        val lList: LList = LList(),
        val isVerifyCaptcha: Boolean = false,
        val userYbNum: Int = 0,
        /** The yb balance in yuan, e.g. "0.35". */
        val ybToYuan: String = "0",
        val ybGuiZeUrl: String? = null,
        /** Withdrawals left today. */
        val payNum2: Int = 0,
        /** Rules shown in the verify dialog (HTML). */
        val yzsm: String? = null,
    ) {
        data class LList(val userYbList: List<UserYb>? = null) {

            data class UserYb(
                val id: Int = 0,
                val money: Double = 0.0,
                val captchaId: String = "",
                val verifyMode: String = "",
                val isVerifyPhone: Int = 0,
                val isBig: Boolean = false,
            ) {
                /** Picked on the page; not part of the server's content. */
                var isSelect: Boolean = false
            }
        }
    }
}
