/*
 * Runs three donation-related Retrofit requests for one Activity and passes their results to
 * listeners set through paymentListener and getDonationListener. Each request reads the bearer
 * token from shared preferences and is enqueued asynchronously; on success the response becomes a
 * list of PaymentModel objects or a single string for the listener. On a transport failure each
 * request hides the progress dialog, stores its own key in mApiType and shows an internet dialog.
 * The instance hands itself to NetworkConnectionUtil at construction so that a retry click can
 * come back through getNetworkListener and re-run the matching request. Listeners are read only
 * when a response arrives, so a listener that is still null at that moment means the result is
 * dropped.
 */
package com.mideVio.controller.retrofit.apiServicesClass.paymentServiceClass

import android.app.Activity

import com.mideVio.controller.interfaces.homeListeners.paymentListener.DonationListener
import com.mideVio.controller.interfaces.homeListeners.paymentListener.PaymentListListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitInterface.ApiServiceInterface
import com.mideVio.controller.retrofit.retrofitModel.payment.donation.DonationResponse
import com.mideVio.controller.retrofit.retrofitModel.payment.donationList.PaymentResponse
import com.mideVio.controller.retrofit.retrofitModel.payment.donationNew.DonationNewResponse
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.donationPaymentModel.PaymentModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentServiceClass(private val mActivity: Activity) : NetworkListener {
    /**
     * Filled from ApiUtils in init; because every request is made through ?., a null service makes
     * each method return without doing anything.
     */
    private var mAPIServiceInterface: ApiServiceInterface? = null
    private var mLimit: String = ""
    private var mSearch: String = ""
    private var mPage: String = ""
    /**
     * Key of the last failed request, one of "donationList", "donation" or "donationNewList", read
     * by getNetworkListener; until a failure happens no branch matches, so a retry does nothing.
     */
    private var mApiType: String = ""
    /**
     * This field and mDonationId hold the arguments of the latest getDonation call, so a retry
     * sends the same values again.
     */
    private var mTokenID: String = ""
    private var mDonationId: String = ""
    private var mPaymentListener : PaymentListListener? = null
    private var mDonationListener: DonationListener? = null


    init {
        mAPIServiceInterface = ApiUtils.apiService

        // Passes this instance, as a NetworkListener, to NetworkConnectionUtil so the utility can
        // call getNetworkListener on it.
        NetworkConnectionUtil.getNetworkListener(this)
    }

    @Throws(Exception::class)
    fun getDonationList() {
        val mToken = PrefData.getStringPrefs(mActivity, "key_bearer_token","")
        // The arguments are fixed literals, so every call, including a retry, sends the same
        // request.
        mAPIServiceInterface?.getDonationListApi("Bearer $mToken", "100", "", "1")
            ?.enqueue(object : Callback<PaymentResponse> {
                override fun onResponse(
                    call: Call<PaymentResponse>,
                    response: Response<PaymentResponse>
                ) {
                    val mPaymentResponse = response.body()

                    val mPaymentModelList = arrayListOf<PaymentModel>()

                    // A body is accepted only when it holds a data list, code is 200 and status is
                    // true. In every other case, including a null body, the listener still gets
                    // called, but with an empty list. Callers therefore never see a failure as
                    // such from this method.
                    if (mPaymentResponse?.data?.data != null && mPaymentResponse.code == 200 && mPaymentResponse.status == true) {
                        // An item may be null; each mapped field then becomes null, so a null
                        // entry still adds an empty PaymentModel instead of being skipped.
                        for (i in mPaymentResponse.data.data.indices) {
                            val mDonationItem = mPaymentResponse.data.data[i]

                            val model = PaymentModel()
                            model.accountId = mDonationItem?.accountId
                            model.id = mDonationItem?.id
                            model.name = mDonationItem?.name
                            model.description = mDonationItem?.description
                            model.price = mDonationItem?.price

                            mPaymentModelList.add(model)
                        }
                        mPaymentListener?.paymentListener(mPaymentModelList)

                    } else {
                        mPaymentListener?.paymentListener(mPaymentModelList)
                    }

                }

                override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                    // Cancelling marks this Call as cancelled; a retry builds a new Call through
                    // getDonationList.
                    call.cancel()

                    mActivity.runOnUiThread {
                        Utils.hideProgressDialog()
                    }
                    // Whatever the failure, the retry target is recorded and the user gets a
                    // dialog; the list is requested again only from the dialog's retry.
                    NetworkConnectionUtil.checkConnection()
                    mApiType = "donationList"
                    mActivity.runOnUiThread {
                        NetworkConnectionUtil.showInternetDialog(
                            mActivity, isSetLayout = false, isFinish = true
                        )
                    }
                }
            })
    }

    @Throws(Exception::class)
    fun getDonation(tokenID : String,donationId : String) {
        mTokenID = tokenID
        mDonationId = donationId
        val mToken = PrefData.getStringPrefs(mActivity, "key_bearer_token","")
        // The arguments are stored before the request goes out, so a later failure can be retried
        // with exactly these values.
        mAPIServiceInterface?.getDonationApi("Bearer $mToken", tokenID,donationId)
            ?.enqueue(object : Callback<DonationResponse> {
                override fun onResponse(
                    call: Call<DonationResponse>,
                    response: Response<DonationResponse>
                ) {
                    // This request hides the progress dialog on every response, successful or not,
                    // before the body is checked.
                    mActivity.runOnUiThread {
                        Utils.hideProgressDialog()
                    }
                    val mDonationResponse = response.body()

                    if (mDonationResponse != null && mDonationResponse.code == 200 && mDonationResponse.status == true) {
                        // Kotlin turns a null value into the text "null" with toString, so a
                        // success without a scalar reaches the listener as the string "null".
                        mDonationListener?.getDonationListener(mDonationResponse.data?.scalar.toString())
                        return
                    }
                    // Reached on a null body or when the code or status check fails. The listener
                    // gets the server's error message, or "null" when the body or its error is
                    // missing. Success and failure share this one callback, so the caller has to
                    // tell them apart by the content of the string.
                    mDonationListener?.getDonationListener(mDonationResponse?.error?.errorMessage.toString())
                }

                override fun onFailure(call: Call<DonationResponse>, t: Throwable) {
                    call.cancel()

                    mActivity.runOnUiThread {
                        Utils.hideProgressDialog()
                    }
                    // A failure here never triggers an automatic retry. Whatever the failure, the
                    // dialog is shown after the progress dialog is hidden.
                    NetworkConnectionUtil.checkConnection()
                    mApiType = "donation"
                    mActivity.runOnUiThread {
                        NetworkConnectionUtil.showInternetDialog(
                            mActivity, isSetLayout = false, isFinish = true
                        )
                    }
                }
            })
    }

    /**
     * Follows the same flow as getDonationList against another endpoint, but maps link instead of
     * accountId and price. Its results go to the same mPaymentListener, so the listener can't tell
     * which of the two list requests produced a list.
     */
    fun getDonationNewList() {
        val mToken = PrefData.getStringPrefs(mActivity, "key_bearer_token","")
        mAPIServiceInterface?.getDonationNewListApi("Bearer $mToken", "100", "", "1")
            ?.enqueue(object : Callback<DonationNewResponse> {
                override fun onResponse(
                    call: Call<DonationNewResponse>,
                    response: Response<DonationNewResponse>
                ) {
                    val mPaymentResponse = response.body()

                    val mPaymentModelList = arrayListOf<PaymentModel>()

                    // The same rule applies as for the donation list: anything but a non-null data
                    // list with code 200 and status true gives an empty list.
                    if (mPaymentResponse?.data?.data != null && mPaymentResponse.code == 200 && mPaymentResponse.status == true) {
                        for (i in mPaymentResponse.data.data.indices) {
                            val mDonationItem = mPaymentResponse.data.data[i]

                            val model = PaymentModel()
                            model.id = mDonationItem?.id
                            model.name = mDonationItem?.name
                            model.description = mDonationItem?.description
                            model.link = mDonationItem?.link

                            mPaymentModelList.add(model)
                        }
                        mPaymentListener?.paymentListener(mPaymentModelList)

                    } else {
                        mPaymentListener?.paymentListener(mPaymentModelList)
                    }

                }

                override fun onFailure(call: Call<DonationNewResponse>, t: Throwable) {
                    call.cancel()

                    mActivity.runOnUiThread {
                        Utils.hideProgressDialog()
                    }
                    NetworkConnectionUtil.checkConnection()
                    // Stores this request's key so that a retry from the dialog calls
                    // getDonationNewList again.
                    mApiType = "donationNewList"
                    mActivity.runOnUiThread {
                        NetworkConnectionUtil.showInternetDialog(
                            mActivity, isSetLayout = false, isFinish = true
                        )
                    }
                }
            })
    }

    /**
     * For Payment List Interface Method
     * */
    fun paymentListener(mPaymentListener: PaymentListListener?) {
        // Replaces any earlier listener; passing null stops both list requests from delivering
        // results.
        this.mPaymentListener = mPaymentListener
    }

    /**
     * For Donation Interface Method
     * */
    fun getDonationListener(mDonationListener: DonationListener?) {
        // Replaces any earlier listener; passing null means getDonation results are dropped.
        this.mDonationListener = mDonationListener
    }

    /**
     * Retries are driven only by mApiType. Each failure path stores its own key, so a retry click
     * from the internet dialog re-runs the call that failed, with the arguments kept for it.
     */
    override fun getNetworkListener(isEventClick: Boolean) {
        // Only a click event starts a retry; a false value is ignored.
        if (isEventClick) {
            when(mApiType) {
                "donationList" -> {
                    getDonationList()
                }
                "donation" -> {
                    // Reuses the token id and donation id saved by the call that failed, not new
                    // input.
                    getDonation(mTokenID, mDonationId)
                }
                "donationNewList" -> {
                    getDonationNewList()
                }
            }
        }
    }
}
