/*
 * Runs the account and profile requests for one Activity and turns each server reply into UI
 * feedback. Each public method takes its Retrofit call from ApiUtils.apiService and enqueues it.
 * Its callback hides the progress dialog, then saves data to PrefData, notifies a listener,
 * navigates, or shows an AlertAppDialog message. Every request after login builds its "Bearer
 * <token>" header from the value loginApi saved under "key_bearer_token", so a login must have
 * succeeded before those requests are made. On network failure each request shows the internet
 * dialog, but only the other-user-profile request records itself so that getNetworkListener can
 * replay it.
 */
package com.mideVio.controller.retrofit.apiServicesClass.userDetailService

import android.app.Activity
import android.util.Log

import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.otherUserProfileListener.GetOtherUserProfileListener
import com.mideVio.controller.interfaces.homeListeners.setting.OnLogoutSuccessListener
import com.mideVio.controller.interfaces.homeListeners.setting.OnNotificationChangeListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.interfaces.profileListener.GetProfileListener
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitInterface.ApiServiceInterface
import com.mideVio.controller.retrofit.retrofitModel.login.LoginResponse
import com.mideVio.controller.retrofit.retrofitModel.logout.LogoutResponse
import com.mideVio.controller.retrofit.retrofitModel.notification.NotificationResponse
import com.mideVio.controller.retrofit.retrofitModel.otherUserProfile.OtherUserProfileResponse
import com.mideVio.controller.retrofit.retrofitModel.password.Password
import com.mideVio.controller.retrofit.retrofitModel.requestAccount.RequestResponse
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.drawer.setting.UpdatePasswordActivity
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.dialogs.AlertAppDialog

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The single Activity is used for dialogs, string resources, preferences, the device id and
 * navigation. In init the instance passes itself to NetworkConnectionUtil, so retry events from
 * the internet dialog come back to its getNetworkListener override.
 */
class UserDetailServices(val mActivity: Activity) : NetworkListener {

    /**
     * Set only through getOnLogout and read only in getLogoutApi's success branch; while it is
     * null, a successful logout notifies no one.
     */
    private var listener: OnLogoutSuccessListener? = null
    private var mGetOtherUserProfileListener: GetOtherUserProfileListener? = null
    /**
     * Empty until a getOtherUserProfile request fails, and only getNetworkListener reads it.
     * Nothing resets it, so after that failure any later retry event with isEventClick true
     * replays the profile request again.
     */
    private var mApiType = ""
    private var id = ""

    /**
     * Nullable, and every method calls through it with ?. so if it is null no call is enqueued. No
     * callback then runs, and the progress dialog is not hidden by this class.
     */
    private var mAPIServiceInterface: ApiServiceInterface? = null
    private var mAlertAppDialog: AlertAppDialog? = null

    init {
        // Registration happens before the service and dialog fields are set. A retry event
        // delivered during construction would find them still null.
        NetworkConnectionUtil.getNetworkListener(this)
        mAPIServiceInterface = ApiUtils.apiService
        mAlertAppDialog = AlertAppDialog(mActivity)
    }

    /**
     * Sends the sign-up form with the device id and the fixed platform "android". The !! on token
     * throws before any request is built if the caller passes null. Only bodies with code 200
     * produce a dialog; any other code or a missing body only hides the progress dialog.
     */
    fun getRequestAccount(
        name: String,
        email: String,
        password: String,
        confirmPassword: String,
        mAlphaID: String,
        token: String?
    ) {
        val call: Call<RequestResponse>? = mAPIServiceInterface?.signUpApi(
            name, email, token!!, Utils.getDeviceID(mActivity), "android", password, confirmPassword, mAlphaID
        )
        call?.enqueue(object : Callback<RequestResponse>{
            override fun onResponse(call: Call<RequestResponse>, response: Response<RequestResponse>) {
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                val result = response.body()
                // With code 200, the server's first error message is compared verbatim. For
                // example, "The email has already been taken." becomes the localized
                // email_already_existed text, while the success sentence arriving as an error with
                // status false is still shown as the sign-up success dialog.
                if (result?.code == 200 && result.status == true){
                    mAlertAppDialog?.signUpAlertDialog("Your account request has been submitted successfully.")
                }else if (result?.code == 200 && result.status == false){
                    if (result.error?.errorMessage?.message?.get(0)=="The email has already been taken."){
                        mAlertAppDialog?.alertAppDialog(mActivity.getString(R.string.email_already_existed))
                    }else if (result.error?.errorMessage?.message?.get(0)=="Your account request has been submitted successfully."){
                        mAlertAppDialog?.signUpAlertDialog("Your account request has been submitted successfully.")
                    }else{
                        mAlertAppDialog?.alertAppDialog(result.error?.errorMessage?.message?.get(0).toString())
                    }
                }
            }

            override fun onFailure(call: Call<RequestResponse>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                // Whatever the failure, the connectivity state is refreshed and the internet
                // dialog is shown; nothing is retried.
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread { NetworkConnectionUtil.showInternetDialog(mActivity, false, false) }
            }
        })
    }

    /**
     * On success it stores the session, then hands off to CommonUtils.performIntentFinish with
     * HomeActivity. The token argument is converted with toString() rather than !!, so a null
     * value does not throw here.
     */
    fun loginApi(email: String, password: String, token: String?) {
        Log.e("hhhhhhhhhh", "loginApi: $email\nandroid\n${Utils.getDeviceID(mActivity)}" )
        val call: Call<LoginResponse>? = mAPIServiceInterface?.loginApi(
            email, token.toString(), Utils.getDeviceID(mActivity), "android", password
        )
        call?.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                val loginResponse = response.body()

                if (loginResponse?.code == 200 && loginResponse.status == true) {
                    // The bearer token is stored before anything else. The !! on data.token throws
                    // if a successful body carries no token, and then neither the token nor the
                    // user model is saved and no navigation happens.
                    PrefData.setStringPrefs(mActivity, "key_bearer_token", loginResponse.data?.token!!)
                    loginResponse.data?.user?.let {
                        PrefData.setUserDetailModel(mActivity, "key_user_detail_model", it)
                    }
                    CommonUtils.performIntentFinish(mActivity, HomeActivity::class.java)
                } else if (loginResponse?.code == 200 && loginResponse.status == false){
                    // "Wrong Username or Password" must match the server text exactly to be
                    // replaced by the localized invalid_email string; any other message is shown
                    // as sent.
                    if (loginResponse.error?.errorMessage?.message?.get(0)=="Wrong Username or Password"){
                        mAlertAppDialog?.alertAppDialog(mActivity.getString(R.string.invalid_email))
                    }else{
                        mAlertAppDialog?.alertAppDialog(loginResponse.error?.errorMessage?.message?.get(0).toString())
                    }
                }else{
                    // Unlike the other success-or-status checks in this class, every non-200 code
                    // and a missing body also lead to a dialog here, built from the first error
                    // message.
                    mAlertAppDialog?.alertAppDialog(loginResponse?.error?.errorMessage?.message?.get(0).toString())
                }
                Log.e("", "")
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity,
                        false, false
                    )
                }
            }
        })
    }

    /**
     * Takes only the email. The second argument to forgotAlertDialog is a tag string: "success"
     * for code 201 with status true, "emailExist" for code 422, and "error" for everything else,
     * including a missing body.
     */
    fun getFpApi(email: String) {
        val call: Call<Password>? = mAPIServiceInterface?.forgotPasswordApi(email)
        call?.enqueue(object : Callback<Password> {
            override fun onResponse(call: Call<Password>, response: Response<Password>) {
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                val result = response.body()
                if (result?.code == 201 && result.status == true) {
                    mAlertAppDialog?.forgotAlertDialog(mActivity.getString(R.string.password_rest_link),"success")
                } else if (result?.code == 422){
                    mAlertAppDialog?.forgotAlertDialog(mActivity.getString(R.string.password_error),"emailExist")
                } else {
                    mAlertAppDialog?.forgotAlertDialog(mActivity.getString(R.string.oops_something_went_Wrong),"error")
                }
                Log.e("", "")
            }

            override fun onFailure(call: Call<Password>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, false)
                }
            }
        })
    }

    /**
     * Uses the stored bearer token plus the current and two new password fields. The success check
     * expects code 201, not 200.
     */
    fun getChangePwdApi(mCurrentPwd: String, mPwd: String, mChangePwd: String) {
        val authHeader = "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token")}"
        val call: Call<Password>? = mAPIServiceInterface?.changePasswordApi(
            authHeader, mCurrentPwd, mPwd, mChangePwd
        )
        call?.enqueue(object : Callback<Password> {
            override fun onResponse(call: Call<Password>, response: Response<Password>) {

                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                val res = response.body()

                // On success mActivity is cast to UpdatePasswordActivity to clear its fields, so
                // this method can only be used from that activity. From any other Activity the
                // cast throws ClassCastException. Every other outcome shows the server's first
                // error message.
                if (res?.code == 201 && res.status == true) {
                    (mActivity as UpdatePasswordActivity).clearText()
                    mAlertAppDialog?.alertAppDialog(mActivity.getString(R.string.password_reset_successfully))
                } else {
                    mAlertAppDialog?.alertAppDialog(res?.error?.errorMessage?.message?.get(0).toString())
                }
                Log.e("", "")
            }

            override fun onFailure(call: Call<Password>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, false)
                }
            }
        })
    }

    /**
     * The !! on the stored bearer token throws before the request if no token was saved. Success
     * (code 200, status true) goes to the listener registered through getOnLogout. Status false
     * shows a fixed message, and any other body, or no body, shows nothing.
     */
    fun getLogoutApi(deviceToken: String) {
        val bearerToken = PrefData.getStringPrefs(mActivity, "key_bearer_token")
        val call: Call<LogoutResponse>? = mAPIServiceInterface?.logoutApi("Bearer ${bearerToken!!}",deviceToken,Utils.getDeviceID(mActivity),"android")
        call?.enqueue(object : Callback<LogoutResponse> {
            override fun onResponse(
                call: Call<LogoutResponse>,
                response: Response<LogoutResponse>
            ) {
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                val res = response.body()
                if(res?.code == 200 && res.status == true){
                    listener?.getOnLogout()
                }else if (res?.status == false){
                    mAlertAppDialog?.alertAppDialog("Something went wrong Please try again")
                }
            }
            override fun onFailure(call: Call<LogoutResponse>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, false)
                }
            }
        })
    }

    /**
     * Sends only the authorization header. Unlike logout, the listener is passed in on each call,
     * so there is no stored listener to register first. It is notified only on code 200 with
     * status true, and a false status shows the fixed retry message.
     */
    fun getNotificationApi(listener: OnNotificationChangeListener) {
        val bearerToken = PrefData.getStringPrefs(mActivity, "key_bearer_token")
        val call: Call<NotificationResponse>? = mAPIServiceInterface?.notificationOnOffApi("Bearer ${bearerToken!!}")
        call?.enqueue(object : Callback<NotificationResponse> {
            override fun onResponse(
                call: Call<NotificationResponse>,
                response: Response<NotificationResponse>
            ) {
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                val res = response.body()
                if(res?.code == 200 && res.status == true){
                    listener.getOnNotificationChangeListener()
                }else if (res?.status == false){
                    mAlertAppDialog?.alertAppDialog("Something went wrong Please try again")
                }
            }
            override fun onFailure(call: Call<NotificationResponse>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, false)
                }
            }
        })
    }

    /**
     * Sends the profile fields as multipart RequestBody parts. Success here means code 201 with
     * status true. The returned user then replaces the cached "key_user_detail_model" before the
     * listener receives the string "success".
     */
    fun getUpdateProfileWithoutImageApi(
        name: RequestBody,
        dob: RequestBody,
        alphaID: RequestBody,
        mobile: RequestBody,
        city: RequestBody,
        state: RequestBody,
        listener: GetProfileListener,
        website: RequestBody,
        description: RequestBody,
        job_title: RequestBody,
        university_college_attended: RequestBody,
        place_of_employment: RequestBody
    ) {
        val bearerToken = PrefData.getStringPrefs(mActivity, "key_bearer_token")
        val call: Call<LoginResponse>? = mAPIServiceInterface?.getUpdateProfileWithoutImage("Bearer ${bearerToken!!}",name,dob,alphaID,mobile,city,state,website,description,job_title,university_college_attended,place_of_employment)
        call?.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                val result = response.body()

                if (result?.code == 201 && result.status == true) {
                    val user = result.data?.user
                    // The !! throws if a successful body has no user, and in that case the
                    // listener is not called.
                    PrefData.setUserDetailModel(mActivity, "key_user_detail_model", user!!)
                    listener.getProfileListener("success")
                } else if (result?.status == false){
                    mAlertAppDialog?.alertAppDialog("Something went wrong Please try again")
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, false)
                }
            }
        })
    }

    /**
     * The success check, the cache update and the listener call are the same as in
     * getUpdateProfileWithoutImageApi, so a change to one usually needs the same change in the
     * other.
     */
    fun getUpdateProfileApi(
        image: MultipartBody.Part,
        name: RequestBody,
        dob: RequestBody,
        alphaID: RequestBody,
        mobile: RequestBody,
        city: RequestBody,
        state: RequestBody,
        listener: GetProfileListener,
        website: RequestBody,
        description: RequestBody,
        job_title: RequestBody,
        university_college_attended: RequestBody,
        place_of_employment: RequestBody
    ) {
        val bearerToken = PrefData.getStringPrefs(mActivity, "key_bearer_token")
        // Same request as getUpdateProfileWithoutImageApi plus the image part.
        val call: Call<LoginResponse>? = mAPIServiceInterface?.getUpdateProfile("Bearer ${bearerToken!!}",image,name,dob,alphaID,mobile,city,state,website,description,job_title,university_college_attended,place_of_employment)
        call?.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                val result = response.body()

                if (result?.code == 201 && result.status == true) {
                    val user = result.data?.user
                    PrefData.setUserDetailModel(mActivity, "key_user_detail_model", user!!)
                    listener.getProfileListener("success")
                } else if (result?.status == false){
                    mAlertAppDialog?.alertAppDialog("Something went wrong Please try again")
                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, false)
                }
            }
        })

    }

    fun getOtherUserProfile(id: String) {
        // Stored for the replay in getNetworkListener; each call overwrites it, so only the most
        // recent profile id is retried.
        this.id = id
        // Reads the token with an explicit default argument instead of !!, so a missing token does
        // not throw here as it does in the other authenticated methods.
        val token = "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        val call: Call<OtherUserProfileResponse>? = mAPIServiceInterface?.getOtherUserProfile(token,id)
        call?.enqueue(object : Callback<OtherUserProfileResponse> {
            override fun onResponse(
                call: Call<OtherUserProfileResponse>,
                response: Response<OtherUserProfileResponse>
            ) {
                val res = response.body()
                if (res?.code == 200 && res.status == true) {
                    // On success the progress dialog is hidden here; a non-200 or false-status
                    // body hides it below and shows an error, and notifies no listener.
                    mActivity.runOnUiThread { Utils.hideProgressDialog() }
                    // The profile data goes only to the listener set through
                    // getOtherUserProfileListener; if none was set, the result is dropped.
                    mGetOtherUserProfileListener?.getOtherUserProfileListener(res.data)
                } else {
                    mActivity.runOnUiThread { Utils.hideProgressDialog() }
                    mAlertAppDialog?.alertAppDialog("Something went wrong Please try again")
                }
            }

            override fun onFailure(call: Call<OtherUserProfileResponse>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                // mApiType and id are kept in fields so getNetworkListener can replay this
                // exact request when the user retries; the dialog is shown with its
                // last flag true only here, matching that replay.
                mApiType = "otherUserProfile"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false,true)
                }
            }
        })
    }

    /**
     * Despite its name, this only stores the listener, and each call replaces the previous one.
     * getLogoutApi reads it when its response arrives, so it must be set before that response
     * comes back.
     */
    fun getOnLogout(listener: OnLogoutSuccessListener) {
        this.listener = listener
    }

    /**
     * Stores the receiver for successful getOtherUserProfile responses, replacing any earlier one.
     * Set it before requesting a profile, including before a replay triggered by
     * getNetworkListener.
     */
    fun getOtherUserProfileListener(mGetOtherUserProfileListener: GetOtherUserProfileListener) {
        this.mGetOtherUserProfileListener = mGetOtherUserProfileListener
    }

    /**
     * Nothing happens when isEventClick is false or when mApiType is still empty. Failures of
     * every request other than getOtherUserProfile leave mApiType unset, so their retry events
     * trigger nothing here.
     */
    override fun getNetworkListener(isEventClick: Boolean) {
        // Retries the request that failed
        if (isEventClick){
            when(mApiType){
                "otherUserProfile" -> getOtherUserProfile(id)
            }
        }
    }
}
