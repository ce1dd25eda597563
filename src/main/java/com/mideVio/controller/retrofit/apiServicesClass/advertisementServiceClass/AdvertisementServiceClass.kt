package com.mideVio.controller.retrofit.apiServicesClass.advertisementServiceClass

import android.app.Activity

import com.mideVio.controller.constants.AppConstant
import com.mideVio.controller.interfaces.advertisementListener.AdvertisementListener
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitInterface.ApiServiceInterface
import com.mideVio.controller.retrofit.retrofitModel.advertisement.AdvertisementResponse
import com.mideVio.controller.utils.NetworkConnectionUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the advertisement strip from the owner host. It does not register as the NetworkListener,
 * so the screen that uses it keeps its own retry.
 */
class AdvertisementServiceClass(val mActivity: Activity) {

    /**
     * Owner host, not the chapter host. If it is null, getAdvertisementApi sends nothing and no
     * listener or dialog follows.
     */
    private val mOwnerApiServiceInterface: ApiServiceInterface? = ApiUtils.chapterOwnerService

    /**
     * On success the advertisements reach the listener on the UI thread; any other outcome reaches
     * no listener.
     */
    fun getAdvertisementApi(listener: AdvertisementListener) {
        val mCall = mOwnerApiServiceInterface?.getAdvertisementApi(AppConstant.ADVERTISEMENT_KEY)
        mCall?.enqueue(object : Callback<AdvertisementResponse> {
            override fun onResponse(
                mCall: Call<AdvertisementResponse>,
                mResponse: Response<AdvertisementResponse>
            ) {
                val mAdvertisementResponse = mResponse.body()
                if (mAdvertisementResponse != null) {
                    // A null body, a code other than 200 or a status other than true ends here
                    // silently: no listener call and no dialog.
                    if (mAdvertisementResponse.code == 200 && mAdvertisementResponse.status == true) {
                        // Missing inner data still calls the listener, with an empty list.
                        val mList = mAdvertisementResponse.data?.data ?: ArrayList()
                        mActivity.runOnUiThread { listener.advertisementListener(mList) }
                    }
                }
            }

            override fun onFailure(mCall: Call<AdvertisementResponse>, mT: Throwable) {
                // Unlike a bad answer, a transport failure shows the internet dialog, but the
                // listener is still not called.
                mCall.cancel()
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, false)
                }
            }
        })
    }
}
