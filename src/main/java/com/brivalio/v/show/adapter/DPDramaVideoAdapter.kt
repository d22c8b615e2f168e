/*
 * Binds DPDramaModel items into drama cards and picks each card's layout from the item's itemType.
 * The two types registered in init decide which layout is inflated. convert then fills the cover,
 * title and episode count the same way for both layouts.
 */
package com.brivalio.v.show.adapter

import android.graphics.Color
import androidx.fragment.app.FragmentActivity
import com.brivalio.v.show.R
import com.brivalio.v.show.model.DPDramaModel
import com.brivalio.v.show.viewmodel.DPDramaViewModel2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The home's drama list: normal items one column wide, wide items over both. */
class DPDramaVideoAdapter(activity: FragmentActivity?) :
    BaseMultiItemQuickAdapter<DPDramaModel, BaseViewHolder>() {

    init {
        // An itemType that is not registered here has no layout, so every model must carry
        // TYPE_NORMAL or TYPE_WIDE.
        addItemType(DPDramaViewModel2.TYPE_NORMAL, R.layout.item_dpdrama_video)
        addItemType(DPDramaViewModel2.TYPE_WIDE, R.layout.item_dpdrama_video_wide)
    }

    override fun convert(holder: BaseViewHolder, item: DPDramaModel) {
        // A null drama returns early and leaves the holder's views as they were.
        val drama = item.drama ?: return
        holder.setBackgroundColor(R.id.vDramaCover, Color.parseColor(drama.coverImage))
        holder.setText(R.id.tvDramaTitle, drama.title)
        // For example, total 80 shows 共80集.
        holder.setText(R.id.tvDramaTotal, "共${drama.total}集")
    }
}
