/*
 * Reports a drawer item pick by both its position and its name.
 */
package com.mideVio.controller.interfaces.homeListeners

interface HomeDrawerAdapterListener {

    public fun homeDrawerAdapterListener(position: Int,name:String)

}
