/*
 * Shows a list of DPDrama items as one horizontal row of history cards and passes taps to a single
 * listener. The view installs its own layout manager and HistoryAdapter when it is built. Callers
 * feed data through setList and register the receiver of taps through
 * setOnDpdrameItemPlayListener.
 */
package com.brivalio.dpreward.show.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.bytedance.sdk.dp.DPDrama
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The watch history in one horizontal row; a tap plays the drama. */
class DramaHistoryRecycerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnDpdrameItemPlayListener {
        fun onPlay(item: DPDrama, position: Int)
    }

    /** A history card: cover, title and the episode reached. */
    class HistoryAdapter : BaseQuickAdapter<DPDrama, BaseViewHolder>(R.layout.item_drama_history) {
        override fun convert(holder: BaseViewHolder, item: DPDrama) {
            // The cover is a plain color, so coverImage must hold a string that Color.parseColor
            // accepts, such as "#RRGGBB".
            holder.setBackgroundColor(R.id.vHistoryCover, Color.parseColor(item.coverImage))
            holder.setText(R.id.tvHistoryTitle, item.title)
            // For example, index 3 and total 20 show 看到第3集/共20集.
            holder.setText(R.id.tvHistoryIndex, "看到第${item.index}集/共${item.total}集")
        }
    }

    private val historyAdapter = HistoryAdapter()
    /**
     * This stays null until a listener is set, so the safe call drops any tap made before then.
     */
    private var playListener: OnDpdrameItemPlayListener? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = historyAdapter
        // The position is the adapter position, so getItem returns the tapped card's own drama,
        // and both go to onPlay.
        historyAdapter.setOnItemClickListener { _, _, position ->
            playListener?.onPlay(historyAdapter.getItem(position), position)
        }
    }

    fun setList(list: List<DPDrama>) {
        historyAdapter.setList(list)
    }

    fun setOnDpdrameItemPlayListener(listener: OnDpdrameItemPlayListener) {
        playListener = listener
    }
}
