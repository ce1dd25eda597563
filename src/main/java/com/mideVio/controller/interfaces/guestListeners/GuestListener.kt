/*
 * A single callback that delivers a nullable list of guest home models.
 */
package com.mideVio.controller.interfaces.guestListeners

import com.mideVio.controller.retrofit.retrofitModel.guest.GuestHomeModel

interface GuestListener {


    fun guestListener( mArraylist: ArrayList<GuestHomeModel>?)
}
