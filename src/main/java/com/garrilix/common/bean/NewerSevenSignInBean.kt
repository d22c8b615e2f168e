package com.garrilix.common.bean

/** The 7-day sign-in: days signed in a row, whether today is signed, and each day's reward. */
class NewerSevenSignInBean(
    var sign_days: Int = 0,
    var today_signed: Boolean = false,
    var list: MutableList<Day> = mutableListOf()
) {
    class Day(var day: Int = 0, var money: String = "", var signed: Boolean = false)
}
