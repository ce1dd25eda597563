/*
 * Sends the guest (not logged in) requests to the server and routes their results back to the
 * screens: guest token registration, the message alert list and detail, the guest feature list and
 * two contact forms. Each public method first saves its arguments in fields, then enqueues a
 * Retrofit call from ApiUtils.apiService. A result counts as success only when the body has code
 * 200 and status true; results go to the listener set through guestListener or
 * getMessageAlertListener, or straight to mActivity. On a transport failure every callback hides
 * the progress dialog, refreshes the connection state, writes a request name into mApiType and
 * shows the internet dialog. A click there reaches getNetworkListener, which replays that request
 * with the saved fields, so the fields and mApiType form the state shared by all methods.
 */
package com.mideVio.controller.retrofit.apiServicesClass.guestServiceClass

import android.app.Activity

import com.mideVio.controller.interfaces.guestListeners.GuestListener
import com.mideVio.controller.interfaces.homeListeners.messageAlert.MessageAlertListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitInterface.ApiServiceInterface
import com.mideVio.controller.retrofit.retrofitModel.guest.GuestHomeModel
import com.mideVio.controller.retrofit.retrofitModel.guest.GuestResponse
import com.mideVio.controller.retrofit.retrofitModel.guest.contactUs.ContactUsResponse
import com.mideVio.controller.retrofit.retrofitModel.guest.guestToken.GuestTokenResponse
import com.mideVio.controller.retrofit.retrofitModel.messageAlert.messageDetail.MessageDetailResponse
import com.mideVio.controller.retrofit.retrofitModel.messageAlert.messageList.MessageListResponse
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.messageModel.MessageAlertModel
import com.mideVio.view.activities.guest.GuestHomeActivity
import com.mideVio.view.activities.guest.contactUs.ContactUsActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Guest Service class to get or send data from guest(not used application) users
 */
class GuestServiceClass(val mActivity: Activity) : NetworkListener {

    /**
     * Receives the feature list; while it is null the safe call in getGuestFeatureList drops the
     * result.
     */
    private var guestListListener: GuestListener? = null
    /**
     * Receives both list and detail results, told apart only by the caller's context; null until
     * getMessageAlertListener is called.
     */
    private var mMessageAlertListener: MessageAlertListener? = null
    /**
     * Only the onFailure callbacks write this, and nothing clears it on success; while it is still
     * empty, getNetworkListener falls to the feature list.
     */
    private var mApiType = ""
    /**
     * Paging arguments saved by getMessageAlertApi so a retry can send the same page again.
     */
    private var mLimit = ""
    private var mPage = ""
    private var mSearch = ""
    /**
     * Message id saved by getMessageDetailApi for the retry.
     */
    private var mId = ""
    /**
     * Token saved by sendGuestTokenToServer for the retry.
     */
    private var mToken = ""
    /**
     * These four contact fields are shared by getContactUsApi and getContactUsApiForHome;
     * whichever ran last supplies the retry values.
     */
    private var mName = ""
    private var mContactNo = ""
    private var mEmail = ""
    private var mMessage = ""
    /**
     * Read once at construction; each method copies it into a local and sends nothing when it is
     * null.
     */
    private var mAPIServiceInterface: ApiServiceInterface? = ApiUtils.apiService

    init {
        // Hands this instance, as a NetworkListener, to NetworkConnectionUtil; getNetworkListener
        // below is the callback it can invoke.
        NetworkConnectionUtil.getNetworkListener(this)
    }

    //region Guest Token service api, apis that can be used not logged  users

    /**
     * Sends the guest token to the server and opens the guest home screen on success
     *
     * @param mToken Guest token
     */
    @Throws(Exception::class)
    fun sendGuestTokenToServer(mToken: String) {
        this.mToken = mToken
        val mAPIServiceInterface: ApiServiceInterface? = this.mAPIServiceInterface
        if (mAPIServiceInterface != null) {
            // Sends the fixed platform text "android", the token and the device id from
            // Utils.getDeviceID.
            val mCall = mAPIServiceInterface.getGuestTokenApi(
                "android",
                mToken,
                Utils.getDeviceID(mActivity)
            )
            // The call is nullable; when it is null nothing is sent and neither callback runs, so
            // any progress dialog stays up.
            mCall?.enqueue(object : Callback<GuestTokenResponse?> {
                override fun onResponse(
                    call: Call<GuestTokenResponse?>,
                    response: Response<GuestTokenResponse?>
                ) {
                    // Hidden on every HTTP response, good or bad, before the body is checked.
                    Utils.hideProgressDialog()
                    val responseBody = response.body()
                    // Needs a non-null body, code exactly 200 and status exactly true; a null
                    // status, another code or a missing body all fall to the toast.
                    if (responseBody?.code != null && responseBody.code == 200 && responseBody.status == true) {
                        // On success the app moves on to the guest home screen through
                        // CommonUtils.performIntentFinish.
                        CommonUtils.performIntentFinish(
                            mActivity, GuestHomeActivity::class.java
                        )
                    } else {
                        Utils.showToast(mActivity,"Server error.")
                    }
                }

                override fun onFailure(call: Call<GuestTokenResponse?>, t: Throwable) {
                    // Cancels the failed call, so no request stays active.
                    call.cancel()
                    this@GuestServiceClass.mActivity.runOnUiThread { Utils.hideProgressDialog() }
                    // Whatever the failure, the connection state is refreshed, the request is
                    // recorded and the internet dialog is shown; the token is sent again only
                    // from the dialog's retry.
                    NetworkConnectionUtil.checkConnection()
                    mApiType = "guestToken"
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
    }

    //endregion

    //region GUEST services used guest api to get details from web service

    /**
     * This is open api method to get message alert list data
     */
    @Throws(Exception::class)
    fun getMessageAlertApi(limit: String, page: String, search: String) {
        // Keeps the latest paging arguments, which the retry in getNetworkListener reuses.
        mLimit = limit
        mPage = page
        mSearch = search
        val mAPIServiceInterface: ApiServiceInterface? = this.mAPIServiceInterface
        if (mAPIServiceInterface != null) {
            // The three arguments are passed as given; only the interface defines how they are
            // read.
            val mCall = mAPIServiceInterface.getGuestMessageListApi(limit, page, search)
            mCall?.enqueue(object : Callback<MessageListResponse> {
                override fun onResponse(
                    call: Call<MessageListResponse>,
                    response: Response<MessageListResponse>
                ) {
                    val responseBody = response.body()
                    val list = ArrayList<MessageAlertModel>()
                    // Unlike the token request, this callback does not hide the progress dialog on
                    // a response.
                    if (responseBody?.code != null && responseBody.code == 200 && responseBody.status == true) {
                        // If data or its inner list is null the loop runs over IntRange.EMPTY, so
                        // an empty list is still reported as "success".
                        for (i in responseBody.data?.data?.indices ?: IntRange.EMPTY) {
                            // The !! hold because the range is non-empty only when both levels are
                            // non-null; a null element still gives a model with null fields.
                            val item = responseBody.data!!.data!![i]
                            val dataObject = MessageAlertModel()
                            dataObject.createdAt = item?.createdAt
                            dataObject.id = item?.id
                            dataObject.details = item?.details
                            dataObject.name = item?.name
                            dataObject.image = item?.image
                            // Kotlin's toString on a null value yields the text "null", so a
                            // missing item or roles is stored as "null", not as null.
                            dataObject.roles = item?.roles.toString()
                            list.add(dataObject)
                        }
                        // The boolean marks the last page: a null nextPageUrl sends true, any
                        // next-page link sends false so the caller may ask for more.
                        if (responseBody.data?.nextPageUrl == null)
                            mMessageAlertListener?.getMessageAlertListener("success", list, true)
                        else
                            mMessageAlertListener?.getMessageAlertListener("success", list, false)
                    } else {
                        // Errors report an empty list with true, so the caller sees no further
                        // page to load.
                        mMessageAlertListener?.getMessageAlertListener("error", list, true)
                    }
                }

                override fun onFailure(call: Call<MessageListResponse>, t: Throwable) {
                    call.cancel()
                    mActivity.runOnUiThread { Utils.hideProgressDialog() }
                    NetworkConnectionUtil.checkConnection()
                    // Records which request failed, so getNetworkListener repeats it.
                    mApiType = "messageAlertList"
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
    }

    /**
     * This is open api method to get message detail api
     *
     * @param id : ID of details
     */
    @Throws(Exception::class)
    fun getMessageDetailApi(id: String) {
        mId = id
        val mAPIServiceInterface: ApiServiceInterface? = this.mAPIServiceInterface
        if (mAPIServiceInterface != null) {
            // The detail is wrapped in a one-element list so it can share MessageAlertListener
            // with the list request.
            val mCall = mAPIServiceInterface.getGuestMessageDetailApi(id)
            mCall?.enqueue(object : Callback<MessageDetailResponse?> {
                override fun onResponse(
                    call: Call<MessageDetailResponse?>,
                    response: Response<MessageDetailResponse?>
                ) {
                    val responseBody = response.body()
                    val list = ArrayList<MessageAlertModel>()
                    if (responseBody?.code != null && responseBody.code == 200 && responseBody.status == true) {
                        val item = responseBody.data
                        val dataObject = MessageAlertModel()
                        dataObject.createdAt = item?.createdAt
                        dataObject.id = item?.id
                        dataObject.details = item?.details
                        dataObject.name = item?.name
                        dataObject.image = item?.image
                        dataObject.roles = item?.roles.toString()
                        list.add(dataObject)
                        // The last-page flag is always false for detail results, on success and on
                        // error alike.
                        mMessageAlertListener?.getMessageAlertListener("success", list, false)
                    } else {
                        mMessageAlertListener?.getMessageAlertListener("error", list, false)
                    }
                }

                override fun onFailure(call: Call<MessageDetailResponse?>, t: Throwable) {
                    call.cancel()
                    mActivity.runOnUiThread { Utils.hideProgressDialog() }
                    NetworkConnectionUtil.checkConnection()
                    // Same marker as in the list request, set whenever the lookup failed.
                    mApiType = "messageDetail"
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
    }

    /**
     * Get features which can be used by guest(not used app) users
     */
    @Throws(Exception::class)
    fun getGuestFeatureList() {
        val mAPIServiceInterface: ApiServiceInterface? = this.mAPIServiceInterface
        if (mAPIServiceInterface != null) {
            // Uses fixed arguments and saves nothing, so the retry path needs no stored state for
            // this request.
            val mCall = mAPIServiceInterface.getGuestFeaturesApi("100", "", "1")
            mCall?.enqueue(object : Callback<GuestResponse> {
                override fun onResponse(
                    call: Call<GuestResponse>,
                    response: Response<GuestResponse>
                ) {
                    val responseBody = response.body()
                    if (responseBody?.code != null && responseBody.code == 200 && responseBody.status == true) {
                        // A null data object or inner list becomes an empty list, so the listener
                        // always gets a non-null list.
                        guestListListener?.guestListener(responseBody.data?.data ?: ArrayList())
                    } else {
                        // The error case also passes an empty list, which the listener cannot tell
                        // apart from a successful empty result.
                        val mList = ArrayList<GuestHomeModel>()
                        guestListListener?.guestListener(mList)
                    }
                }

                override fun onFailure(call: Call<GuestResponse>, t: Throwable) {
                    call.cancel()
                    mActivity.runOnUiThread { Utils.hideProgressDialog() }
                    NetworkConnectionUtil.checkConnection()
                    mApiType = "guestFeatureList"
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
    }

    /**
     * Get Contact us response method
     *
     * @param name String
     * @param contactNo string
     * @param email string
     * @param message string
     */
    fun getContactUsApi(name: String, contactNo: String, email: String, message: String) {
        // Saved so the retry can send the same form contents again.
        mName = name
        mContactNo = contactNo
        mEmail = email
        mMessage = message
        // The progress dialog is hidden before the request is sent, not in the response callback.
        mActivity.runOnUiThread { Utils.hideProgressDialog() }
        val mAPIServiceInterface: ApiServiceInterface? = this.mAPIServiceInterface
        if (mAPIServiceInterface != null) {
            // The interface takes email before contactNo, the reverse of this method's parameter
            // order.
            val mCall = mAPIServiceInterface.getContactUs(name, email, contactNo, message)
            mCall?.enqueue(object : Callback<ContactUsResponse> {
                override fun onResponse(
                    call: Call<ContactUsResponse>,
                    response: Response<ContactUsResponse>
                ) {
                    val responseBody = response.body()
                    // On success mActivity is cast to ContactUsActivity to clear the form, so this
                    // method must be called from that activity or the cast throws.
                    if (responseBody?.code != null && responseBody.code == 200 && responseBody.status == true) {
                        (mActivity as ContactUsActivity).clearText()
                        Utils.showDialog(mActivity, "Thanks, for contacting us")
                    } else {
                        // On an error body the text of data is shown as the dialog message.
                        if (responseBody?.data.toString() != "")
                            Utils.showDialog(mActivity, responseBody?.data.toString())
                    }
                }

                override fun onFailure(call: Call<ContactUsResponse>, t: Throwable) {
                    call.cancel()
                    mActivity.runOnUiThread { Utils.hideProgressDialog() }
                    NetworkConnectionUtil.checkConnection()
                    mApiType = "contactUs"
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
    }

    /**
     * Get Contact us response method
     *
     * @param name String
     * @param contactNo string
     * @param email string
     * @param message string
     */
    fun getContactUsApiForHome(name: String, contactNo: String, email: String, message: String) {
        // Same flow as getContactUsApi, but it uses the getContactUsForHome endpoint and its own
        // retry marker.
        mName = name
        mContactNo = contactNo
        mEmail = email
        mMessage = message
        mActivity.runOnUiThread { Utils.hideProgressDialog() }
        val mAPIServiceInterface: ApiServiceInterface? = this.mAPIServiceInterface
        if (mAPIServiceInterface != null) {
            // Same argument order as the other contact request, with email before contactNo.
            val mCall = mAPIServiceInterface.getContactUsForHome(name, email, contactNo, message)
            mCall?.enqueue(object : Callback<ContactUsResponse> {
                override fun onResponse(
                    call: Call<ContactUsResponse>,
                    response: Response<ContactUsResponse>
                ) {
                    val responseBody = response.body()
                    // The success branch also casts mActivity to ContactUsActivity, so this
                    // variant needs that activity as well.
                    if (responseBody?.code != null && responseBody.code == 200 && responseBody.status == true) {
                        (mActivity as ContactUsActivity).clearText()
                        Utils.showDialog(mActivity, "Thanks, for contacting us")
                    } else {
                        if (responseBody?.data.toString() != "")
                            Utils.showDialog(mActivity, responseBody?.data.toString())
                    }
                }

                override fun onFailure(call: Call<ContactUsResponse>, t: Throwable) {
                    call.cancel()
                    mActivity.runOnUiThread { Utils.hideProgressDialog() }
                    NetworkConnectionUtil.checkConnection()
                    // A distinct marker keeps the retry on the home endpoint instead of
                    // getContactUsApi.
                    mApiType = "contactUsForHome"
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
    }

    /**
     * Sets the listener that receives the guest feature list
     *
     * @param guestListListener interface for guest feature function
     */
    fun guestListener(guestListListener: GuestListener?) {
        // Replaces any earlier listener; an instance holds only one at a time.
        this.guestListListener = guestListListener
    }

    /**
     * Sets the listener that receives message alert results
     *
     * @param mMessageAlertListener interface for message alert results
     */
    fun getMessageAlertListener(mMessageAlertListener: MessageAlertListener) {
        // Replaces any earlier listener; list and detail results both go to this one.
        this.mMessageAlertListener = mMessageAlertListener
    }

    //endregion

    //region NetworkListener
    override fun getNetworkListener(isEventClick: Boolean) {
        // Only a click event from the connectivity dialog re-requests data: the request named in
        // mApiType, with the arguments kept for it, or else the guest feature list.
        if (isEventClick) {
            // Example: after getMessageDetailApi("7") fails, mApiType is "messageDetail" and mId
            // is "7", so a click calls getMessageDetailApi("7") again; a failure there sets the
            // same marker, so the cycle can repeat.
            when (mApiType) {
                "guestToken" -> sendGuestTokenToServer(mToken)
                "messageAlertList" -> getMessageAlertApi(mLimit, mPage, mSearch)
                "messageDetail" -> getMessageDetailApi(mId)
                "contactUs" -> getContactUsApi(mName, mContactNo, mEmail, mMessage)
                "contactUsForHome" -> getContactUsApiForHome(mName, mContactNo, mEmail, mMessage)
                else -> getGuestFeatureList()
            }
        }
    }
    //endregion
}
