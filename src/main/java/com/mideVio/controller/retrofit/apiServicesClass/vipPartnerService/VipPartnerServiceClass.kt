/*
 * Requests one page of VIP partners from the owner API and passes the result to a
 * VipPartnersListener. A caller sets the listener with getvipPartners and then calls
 * getVipPartnersList. The call runs asynchronously, and onResponse answers the listener every
 * time, with an empty list for anything short of success. On a network failure the progress dialog
 * is hidden, the internet dialog is shown and mApiType is set, so a later getNetworkListener(true)
 * reruns the request with the saved mLimit and mPage.
 */
package com.mideVio.controller.retrofit.apiServicesClass.vipPartnerService

import android.app.Activity
import com.mideVio.controller.constants.AppConstant
import com.mideVio.controller.interfaces.homeListeners.vipPartnersListener.VipPartnersListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.parametersConstants.ApiConstant
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitInterface.ApiServiceInterface
import com.mideVio.controller.retrofit.retrofitModel.vipPartners.VipPartnerResponse
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VipPartnerServiceClass(val mActivity: Activity) : NetworkListener {
    private var mAPIServiceInterface: ApiServiceInterface? = null
    private var mVipPartnerListener: VipPartnersListener? = null
    /**
     * Each request saves its limit and page here, so a retry asks for the same page.
     */
    private var mLimit = 0
    private var mPage = 0
    /**
     * Stays empty until a request fails; getNetworkListener retries only when it holds
     * "vipPartner".
     */
    private var mApiType = ""

    init {
        mAPIServiceInterface = ApiUtils.chapterOwnerService
        // Hands this instance to NetworkConnectionUtil as its NetworkListener.
        NetworkConnectionUtil.getNetworkListener(this)
    }

    fun getVipPartnersList(limit: Int, page: Int) {
        mLimit = limit
        mPage = page
        // The header value is the BEARER_TOKEN prefix, one space, then the token saved under
        // key_bearer_token.
        val token = PrefData.getStringPrefs(
            mActivity,
            "key_bearer_token",
            ""
        )

        val vipPartnerCall = mAPIServiceInterface?.getVipPartnersApi(
            ApiConstant.BEARER_TOKEN + " " + token,
            AppConstant.ADVERTISEMENT_KEY,
            limit.toString(),
            "",
            page.toString(),
        )

        vipPartnerCall?.enqueue(object : Callback<VipPartnerResponse?> {
            override fun onResponse(
                call: Call<VipPartnerResponse?>,
                response: Response<VipPartnerResponse?>
            ) {
                val responseObj = response.body()
                if (responseObj != null) {
                    // Success needs a non-null body, code 200 and status true; any other outcome,
                    // including an HTTP error with no body, gives the listener an empty list.
                    if (responseObj.code != null && responseObj.code == 200 && responseObj.status == true) {
                        // A missing data.data counts as no partners.
                        val vipPartnerList = responseObj.data?.data ?: ArrayList()
                        // The listener is read when the response arrives, so one set after the
                        // call but before the answer still gets the list; if none is set, the
                        // result is dropped.
                        mVipPartnerListener?.getvipPartners(vipPartnerList)
                    } else mVipPartnerListener?.getvipPartners(ArrayList())
                } else mVipPartnerListener?.getvipPartners(ArrayList())
            }

            override fun onFailure(
                call: Call<VipPartnerResponse?>,
                t: Throwable
            ) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }

                // Whatever the failure, wait for the internet dialog; nothing is retried by itself
                NetworkConnectionUtil.checkConnection()
                mApiType = "vipPartner"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity,
                        false,
                        true
                    )
                }
            }
        })
    }

    /**
     * Reruns the last failed request only when isEventClick is true; any other mApiType value does
     * nothing.
     */
    override fun getNetworkListener(isEventClick: Boolean) {
        if (isEventClick) {
            when (mApiType) {
                "vipPartner" -> getVipPartnersList(mLimit, mPage)
            }
        }
    }

    /**
     * Stores the listener that receives every result of getVipPartnersList; a later call replaces
     * the earlier one.
     */
    fun getvipPartners(vipPartnerListener: VipPartnersListener) {
        mVipPartnerListener = vipPartnerListener
    }
}
