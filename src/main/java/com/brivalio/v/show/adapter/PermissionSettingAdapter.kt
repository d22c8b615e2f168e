/*
 * Binds each PermissionEntry into a row of title, description and status text, and colors the
 * status by whether the permission is granted.
 */
package com.brivalio.v.show.adapter

import com.brivalio.v.show.R
import com.brivalio.v.show.tool.bean.PermissionEntry
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The permission settings list: name, use and state of each permission. */
class PermissionSettingAdapter :
    BaseQuickAdapter<PermissionEntry, BaseViewHolder>(R.layout.item_permission_setting) {

    override fun convert(holder: BaseViewHolder, item: PermissionEntry) {
        // The status text is shown as the entry gives it, and granted picks the on color resource,
        // otherwise the off one.
        holder.setText(R.id.tvPermissionTitle, item.title)
            .setText(R.id.tvPermissionDesc, item.desc)
            .setText(R.id.tvPermissionStatus, item.status)
            .setTextColorRes(R.id.tvPermissionStatus,
                if (item.granted) R.color.lib_permission_on else R.color.lib_permission_off)
    }
}
