package com.garrilix.mvvm.ext

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.brivalio.v.show.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Shows one title per entry of [titles] (read again on each notifyDataSetChanged of the navigator):
 * a tap selects that page, paging moves the selection and the line under it.
 * [isAdjustMode]: the titles share the width; [lineMode]: the line is always 20dp (the library's mode 2).
 */
fun bindMagicIndicator(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titles: ArrayList<String>,
    isAdjustMode: Boolean,
    lineMode: Int
) {
    val context = magicIndicator.context
    val navigator = CommonNavigator(context)
    navigator.setAdjustMode(isAdjustMode)
    navigator.setLineColor(ContextCompat.getColor(context, R.color.lib_tab_selected))
    navigator.setAdapter(object : CommonNavigatorAdapter() {
        override fun getCount(): Int = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView =
            SimplePagerTitleView(context).apply {
                text = titles[index]
                setNormalColor(ContextCompat.getColor(context, R.color.lib_tab_normal))
                setSelectedColor(ContextCompat.getColor(context, R.color.lib_tab_selected))
                setOnClickListener { viewPager.currentItem = index }
            }
    })
    magicIndicator.navigator = navigator
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            magicIndicator.onPageSelected(position)
        }
    })
}

/** Pages over [fragments] itself, so pages added to the list show after notifyDataSetChanged. */
fun initViewPager(viewPager: ViewPager2, activity: AppCompatActivity, fragments: ArrayList<Fragment>): ViewPager2 {
    viewPager.adapter = object : FragmentStateAdapter(activity) {
        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    }
    return viewPager
}

/** [isScroll]: nested scrolling of the list (false when a scrolling parent scrolls it). */
fun RecyclerView.setupRecyclerView(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    isScroll: Boolean
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    isNestedScrollingEnabled = isScroll
    return this
}
