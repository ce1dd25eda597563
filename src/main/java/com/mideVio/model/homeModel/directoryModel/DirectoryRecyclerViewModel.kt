package com.mideVio.model.homeModel.directoryModel

import android.graphics.drawable.Drawable

/**
 * One row of the directory detail list: an icon, a label and its value.
 */
class DirectoryRecyclerViewModel(
    var image: Drawable? = null,
    var title: String? = null,
    var titleValue: String? = null
)
