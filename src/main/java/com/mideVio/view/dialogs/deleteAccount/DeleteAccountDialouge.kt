/*
 * Asks the member to confirm account deletion in a full-screen dialog. On yes, it sends a delete
 * request and then a logout request, both using the stored bearer token, and opens the login
 * screen. Both requests are asynchronous with Retrofit callbacks, and the move to login happens
 * right after they are queued, without waiting for either answer. The logout callback clears all
 * stored preferences. The device token it sends is read from preferences each time the dialog is
 * opened.
 */
package com.mideVio.view.dialogs.deleteAccount

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.mideVio.R
import com.mideVio.controller.retrofit.apiServicesClass.userDetailService.UserDetailServices
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiClient
import com.mideVio.controller.retrofit.retrofitInterface.ApiServiceInterface
import com.mideVio.controller.retrofit.retrofitModel.deleteAccount.DeleteAccountResponse
import com.mideVio.controller.retrofit.retrofitModel.logout.LogoutResponse
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.userDetail.LoginActivity

import java.net.UnknownHostException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteAccountDialouge(activity: Activity) {
    private var mUserDetailServices: UserDetailServices? = null
    private var mAPIServiceInterface: ApiServiceInterface? = null
    /**
     * The activity is a public var that the listeners read only when they run. Reassigning it
     * before a click changes which activity gets the toasts, the preference calls and the
     * navigation.
     */
    var activity: Activity = activity
    private var deleteRequest = 1
    private var deviceToken = ""
    fun deleteAccount() {
        // The device token is refreshed on every call to deleteAccount, so the logout sends the
        // value stored when the dialog was opened.
        deviceToken = PrefData.getStringPrefs(activity, "logout").toString()
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.delete_account_dialogue)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val yes = dialog.findViewById<TextView>(R.id.yes)
        val no = dialog.findViewById<TextView>(R.id.no)

        // No closes the dialog and sends no request.
        no.setOnClickListener { dialog.dismiss() }
        yes.setOnClickListener {
            // The token is read at click time, so it is the one stored at that moment. The same
            // token authorizes both requests.
            val token = PrefData.getStringPrefs(activity, "key_bearer_token")
            // Both requests are queued one after the other; ApiClient sends them in that order, one
            // at a time, so the delete request is answered before the logout ends the session.
            apiService!!.deleteAccount("Bearer $token", "1")
                .enqueue(object : Callback<DeleteAccountResponse?> {
                    override fun onResponse(
                        call: Call<DeleteAccountResponse?>,
                        response: Response<DeleteAccountResponse?>
                    ) {
                        // The delete response hides the progress dialog; any answer but a success
                        // body tells the member that the request did not go through.
                        activity.runOnUiThread { Utils.hideProgressDialog() }
                        val deleteAccountResponse = response.body()
                        // Success needs a non-null body, code 200 and status true. In that case
                        // this callback does nothing further.
                        if (deleteAccountResponse != null && deleteAccountResponse.code == 200 && deleteAccountResponse.status) {
                        } else {
                            Utils.showToast(activity, activity.getString(R.string.oops_something_went_Wrong))
                            if (deleteAccountResponse != null && !deleteAccountResponse.status) {
                            }
                        }
                    }

                    override fun onFailure(call: Call<DeleteAccountResponse?>, t: Throwable) {
                        // On failure the call is cancelled and the progress dialog is hidden on
                        // the UI thread before the cause is checked.
                        call.cancel()
                        activity.runOnUiThread { Utils.hideProgressDialog() }
                        // The no-internet dialog is shown only when the host cannot be resolved
                        // and a fresh check reports no connection. Other failures say that the
                        // request did not go through.
                        if (t is UnknownHostException) {
                            // Connectivity is checked again here, so isConnected reflects the
                            // current state and not an older cached one.
                            NetworkConnectionUtil.checkConnection()
                            if (!NetworkConnectionUtil.isConnected()) {
                                activity.runOnUiThread {
                                    NetworkConnectionUtil.showInternetDialog(
                                        activity,
                                        false,
                                        false
                                    )
                                }
                            } else Utils.showToast(activity, activity.getString(R.string.oops_something_went_Wrong))
                        } else Utils.showToast(activity, activity.getString(R.string.oops_something_went_Wrong))
                    }
                })
            // Logout sends the bearer token, the device token read when the dialog opened, the
            // device ID and the platform string "android". It is queued right after the delete
            // call, without waiting for its answer.
            apiService!!.logoutApi(
                "Bearer ${token!!}",
                deviceToken,
                Utils.getDeviceID(activity),
                "android"
            ).enqueue(object : Callback<LogoutResponse?> {
                override fun onResponse(
                    call: Call<LogoutResponse?>,
                    response: Response<LogoutResponse?>
                ) {
                    // The body is not inspected, so preferences are wiped on any HTTP response,
                    // including error statuses.
                    PrefData.clearWholePreference(activity)
                }

                // On a network failure the preferences are kept, and a long toast reports the
                // connection problem.
                override fun onFailure(call: Call<LogoutResponse?>, t: Throwable) {
                    call.cancel()
                    Utils.hideProgressDialog()
                    Toast.makeText(
                        activity,
                        "Internet not available, Cross check your internet connectivity and try again later...",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
            // This runs as soon as both calls are queued, before either callback. The callbacks
            // still use the activity they hold for preferences and toasts.
            CommonUtils.performIntentFinish(activity, LoginActivity::class.java)
        }
        dialog.show()
    }

    /**
     * The service is created when the object is built, after the fields above, even though it is
     * declared last. The click listener runs only after construction, so the service is already
     * set when it is used.
     */
    private var apiService: ApiServiceInterface? = ApiClient().client.create(
        ApiServiceInterface::class.java
    )
}
