package com.garrilix.common.app

/**
 * App-wide dialog and reward-video state.
 */
object AppState {
    /** False from a dialog's creation until its dismissal. */
    var noDialogShowing: Boolean = true

    /** Dialogs hide their close button for a 3-2-1 countdown while this holds. */
    var isCloseCountDownEnabled: Boolean = true

    /** 0 requested, 1 shown, 2 rewarded, 3 closed. */
    var rewardVideoState: Int = 0
}
