/*
 * Callback interface that delivers an ArrayList of VipPartnersModel items to its implementer.
 */
package com.mideVio.controller.interfaces.homeListeners.vipPartnersListener

import com.mideVio.controller.retrofit.retrofitModel.vipPartners.VipPartnersModel

interface VipPartnersListener {
   fun getvipPartners(mArrayList:ArrayList<VipPartnersModel>)
}
