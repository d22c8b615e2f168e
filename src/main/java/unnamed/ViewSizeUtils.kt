package unnamed

import android.view.View
import android.view.ViewGroup

object ViewSizeUtils {

    /** Gives the view this height in px, keeping its other layout params. */
    @JvmStatic
    fun setHeight(view: View, height: Int) {
        val params = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        params.height = height
        view.layoutParams = params
    }
}
