/*
 * Gives each grid item after the adapter's headers an 8 dp frame, halved on the inner sides, so
 * the two halves of neighbouring items add up to one full gap.
 */
package com.brivalio.v.show.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.adapter.DPDramaVideoAdapter
import unnamed.ScreenUtils

/** Even gaps around the drama items of the two-column grid; the header gets none. */
class GridSpaceItemDecoration(context: Context, private val adapter: DPDramaVideoAdapter) :
    RecyclerView.ItemDecoration() {

    private val space = ScreenUtils.dp2px(context, 8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position < adapter.headerLayoutCount) return
        val lp = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        val half = space / 2
        when {
            // If 8 dp is 16 px, a wide item gets 16 left and right, a left-column item 16 left and
            // 8 right, and a right-column item 8 left and 16 right; all of them get 8 top and
            // bottom.
            lp.spanSize == 2 -> outRect.set(space, half, space, half)
            lp.spanIndex == 0 -> outRect.set(space, half, half, half)
            else -> outRect.set(half, half, space, half)
        }
    }
}
