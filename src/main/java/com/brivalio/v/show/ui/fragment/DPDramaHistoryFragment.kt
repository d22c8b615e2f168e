/*
 * Shows the watch history from DramaPlayHelper as a three-column grid that follows the LiveData,
 * with an empty-state text when there is nothing to show. A tap turns the tapped drama into JSON
 * under "key_drama", the argument DPDramaDetailFragment decodes, and opens that fragment in a
 * replace-fragment activity.
 */
package com.brivalio.v.show.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.brivalio.dpreward.show.ui.view.DramaHistoryRecycerView
import com.brivalio.v.show.R
import com.garrilix.common.helper.DramaPlayHelper
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

/** The whole watch history; a tap opens the drama's detail as the home does. */
class DPDramaHistoryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dpdrama_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = DramaHistoryRecycerView.HistoryAdapter()
        val list = view.findViewById<RecyclerView>(R.id.rvHistory)
        val empty = view.findViewById<View>(R.id.tvHistoryEmpty)
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            BaseReplaceFragmentActivity.start(
                DPDramaDetailFragment(),
                requireActivity() as AppCompatActivity,
                bundleOf("key_drama" to GsonUtils.toJson(adapter.getItem(position))),
                null
            )
        }
        // Observing with viewLifecycleOwner stops the updates when the view is destroyed, so the
        // adapter and the empty view are not touched after that.
        DramaPlayHelper.getHistoryLive().observe(viewLifecycleOwner) { history ->
            adapter.setList(history)
            // A null list and an empty list both show the empty text; the adapter still receives
            // the list as given.
            empty.visibility = if (history.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }
}
