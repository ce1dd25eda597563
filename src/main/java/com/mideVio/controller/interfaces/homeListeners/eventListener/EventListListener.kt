package com.mideVio.controller.interfaces.homeListeners.eventListener

import com.mideVio.controller.retrofit.retrofitModel.events.event.EventList

interface EventListListener {

    /**
     * isLastPage tells the caller that no more event pages remain.
     */
    fun getEventListListener( listModel: ArrayList<EventList>?,isLastPage:Boolean)

}
