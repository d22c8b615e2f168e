package com.brivalio.v.show.adapter

import com.brivalio.v.show.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.model.videoshow.RedPaperModel
import java.math.BigDecimal

/** The withdraw amounts of the gold coin page; the picked one is shown selected. */
class GoldCoinAdapter :
    BaseQuickAdapter<RedPaperModel.Result.LList.UserYb, BaseViewHolder>(R.layout.item_gold_coin) {

    override fun convert(holder: BaseViewHolder, item: RedPaperModel.Result.LList.UserYb) {
        holder.setText(R.id.tvMoney, BigDecimal(item.money.toString()).stripTrailingZeros().toPlainString() + "元")
        holder.itemView.isSelected = item.isSelect
    }
}
