/*
 * Callback interface with one no-argument method, getOnLogout, for implementers to override.
 */
package com.mideVio.controller.interfaces.homeListeners.setting

interface OnLogoutSuccessListener {
    fun getOnLogout()
}
