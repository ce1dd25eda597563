/*
 * Callback interface that hands one otherUserProfile Data object to its implementer.
 */
package com.mideVio.controller.interfaces.homeListeners.otherUserProfileListener

import com.mideVio.controller.retrofit.retrofitModel.otherUserProfile.Data

interface GetOtherUserProfileListener {
    fun getOtherUserProfileListener(mModel: Data)
}
