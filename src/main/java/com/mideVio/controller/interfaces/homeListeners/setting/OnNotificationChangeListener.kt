/*
 * Callback interface with one no-argument method for implementers to override.
 */
package com.mideVio.controller.interfaces.homeListeners.setting

interface OnNotificationChangeListener {
    fun getOnNotificationChangeListener()
}
