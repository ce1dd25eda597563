package com.mideVio.model.chatModel

import android.graphics.drawable.Drawable

/**
 * One row of another member's profile: an icon, a label and its value.
 */
class OtherUserProfileModel(
    var image: Drawable? = null,
    var name: String? = null,
    var nameDescription: String? = null
)
