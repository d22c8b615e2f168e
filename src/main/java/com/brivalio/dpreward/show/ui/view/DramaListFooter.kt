package com.brivalio.dpreward.show.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/** The drama list's footer (its TextView child): says when the last page is in. */
class DramaListFooter(context: Context, attrs: AttributeSet?) : SimpleComponent(context, attrs, 0), RefreshFooter {
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        (getChildAt(0) as TextView).text = if (noMoreData) "没有更多了" else "加载更多"
        return true
    }
}
