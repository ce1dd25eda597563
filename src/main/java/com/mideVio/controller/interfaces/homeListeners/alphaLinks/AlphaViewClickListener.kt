/*
 * Reports the AlphaLinkModel behind a click, always passed as a non-null value.
 */
package com.mideVio.controller.interfaces.homeListeners.alphaLinks

import com.mideVio.model.homeModel.alphaLinkModel.AlphaLinkModel

interface AlphaViewClickListener {

    fun getAlphaClick(mAlphaModel: AlphaLinkModel)

}
