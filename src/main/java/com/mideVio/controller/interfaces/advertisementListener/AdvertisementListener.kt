/*
 * A single callback that hands over a list of advertisement items, which may be null.
 */
package com.mideVio.controller.interfaces.advertisementListener

import com.mideVio.controller.retrofit.retrofitModel.advertisement.DataItem

interface AdvertisementListener {


    fun advertisementListener( arraylist: ArrayList<DataItem>?)
}
