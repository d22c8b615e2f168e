/*
 * Renders each LotteryData as one RecyclerView cell that shows its text and is marked selected
 * from isSelect. The adapter holds the list as it was given. Whoever changes isSelect must notify
 * the adapter before the highlight moves.
 */
package com.brivalio.v.show.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivalio.v.show.R
import com.garrilix.common.bean.LotteryData

/**
 * The nine-grid lottery's cells: each prize's text, drawn highlighted while selected.
 */
class LotteryAdapter(private val context: Context?, private val list: List<LotteryData>) :
    RecyclerView.Adapter<LotteryAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val prizeTv: TextView = view.findViewById(R.id.tvLotteryPrize)
    }

    /**
     * Falls back to the parent's context when no context was passed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_lottery, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.prizeTv.text = item.text
        // The selected state is set again on every bind, so a recycled cell never keeps an earlier
        // highlight.
        holder.prizeTv.isSelected = item.isSelect
    }
}
