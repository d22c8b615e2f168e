package com.brivalio.v.show.model

import com.bytedance.sdk.dp.DPDrama
import com.chad.library.adapter.base.entity.MultiItemEntity

/** One drama of the home list with its item type (10 normal, 11 wide). */
class DPDramaModel(val drama: DPDrama?, override val itemType: Int) : MultiItemEntity
