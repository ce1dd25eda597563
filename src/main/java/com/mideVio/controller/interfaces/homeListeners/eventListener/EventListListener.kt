package com.mideVio.controller.interfaces.homeListeners.eventListener

import com.mideVio.controller.retrofit.retrofitModel.events.event.EventList

interface EventListListener {

    /**
     * isNextPageUrl tells the caller whether more event pages remain.
     */
    fun getEventListListener( listModel: ArrayList<EventList>?,isNextPageUrl:Boolean)

}
