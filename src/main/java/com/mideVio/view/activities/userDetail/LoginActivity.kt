/*
 * Signs a user in with email and password and shows a horizontal strip of advertisements. onCreate
 * resets the stored logout flag, creates the user and advertisement services, starts fetching a
 * Firebase messaging token and then builds the views. Building the views also asks the
 * advertisement service for data, passing this activity as the listener. Advertisement results
 * arrive through advertisementListener and replace the adapter's contents. A login tap validates
 * the fields and, when online, calls loginApi on a background thread with the email, the password
 * and whatever token has been fetched by then.
 */
package com.mideVio.view.activities.userDetail

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessaging
import com.mideVio.R
import com.mideVio.controller.interfaces.advertisementListener.AdvertisementListener
import com.mideVio.controller.retrofit.apiServicesClass.advertisementServiceClass.AdvertisementServiceClass
import com.mideVio.controller.retrofit.apiServicesClass.userDetailService.UserDetailServices
import com.mideVio.controller.retrofit.retrofitModel.advertisement.DataItem
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.view.adapter.advertisementAdapter.AdvertisementAdapter
import hk.ids.gws.android.sclick.SClick
import java.util.ArrayList

class LoginActivity : AppCompatActivity(), View.OnClickListener, AdvertisementListener {

    private var mSignUpLay: LinearLayout? = null
    private var mLoginLay: LinearLayout? = null
    private var mUserDetailServices: UserDetailServices? = null
    private var mEmailEdit: EditText? = null
    private var mPwdEdit: EditText? = null
    private var mRecyclerview: RecyclerView? = null
    /**
     * Holds the most recent advertisement list; it starts empty and is swapped for each list that
     * arrives.
     */
    private var mArrayList: ArrayList<DataItem>? = ArrayList()
    private var mAdapter: AdvertisementAdapter? = null
    private var mAdvertisementService: AdvertisementServiceClass? = null
    private var mForgotPasswordText: TextView? = null

    /**
     * call initially for on create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        try {

            //set value for logout key to false
            PrefData.setBooleanPrefs(this, "key_is_logout", false)
            mUserDetailServices =UserDetailServices(this)
            mAdvertisementService =AdvertisementServiceClass(this)
            // The token fetch is asynchronous, so starting it before the views are built lets it
            // run alongside setup. Until it completes, token stays null.
            getFirebaseToken()

            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null until the Firebase task succeeds, and it stays null if the task fails. Login sends
     * whatever value this holds when the worker thread runs.
     */
    private var token:String? =null

    /**
     * Get Firebase token
     */
    private fun getFirebaseToken() {
        // The listener runs when the task finishes. On failure it only logs the exception and
        // returns, leaving token unchanged.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            token = task.result

            // Log token
            Log.d("fcmtoken", token!!)
        }
    }

    /**
     * Assigning id to variable's
     */
    private fun initViews() {

        mSignUpLay =findViewById(R.id.mSignUpLay)
        mSignUpLay?.setOnClickListener(this)

        mLoginLay =findViewById(R.id.mLoginLay)
        mLoginLay?.setOnClickListener(this)

        mForgotPasswordText =findViewById(R.id.mForgotPasswordText)
        mForgotPasswordText?.setOnClickListener(this)

        mEmailEdit =findViewById(R.id.mEmailEdit)
        mPwdEdit =findViewById(R.id.mPwdEdit)
        mRecyclerview =findViewById(R.id.mRecyclerview)

        setRecyclerView()
    }


    /**
     * Assign adapter and listener for advertisement recycler view
     */
    private fun setRecyclerView() {

        // The adapter starts with an empty list, so the strip stays blank until
        // advertisementListener supplies data.
        mAdapter= AdvertisementAdapter(this, ArrayList())
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerview?.layoutManager = linearLayoutManager
        mRecyclerview?.adapter = mAdapter

        //request for advertisement api
       mAdvertisementService?.getAdvertisementApi(this)
    }

    /**
     * Set click listener's
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.mSignUpLay -> {
                CommonUtils.performIntent(this, SignupActivity::class.java)
            }
            R.id.mLoginLay -> {

                // A tap that SClick.check rejects for this key ends here, before any validation.
                if(!SClick.check("sclick:button-click"))
                    return

                // Checks stop at the first failure, in order: empty email, then
                // Utils.validateEmail, then empty password. Each empty field gets an error message
                // and focus.
                if (mEmailEdit!!.text.toString().trim().isEmpty()) {
                    mEmailEdit!!.error = resources.getString(R.string.error_email)
                    Utils.requestFocus(mEmailEdit!!, this)
                }
                else if (!Utils.validateEmail(mEmailEdit!!,this))
                    return
                else if (mPwdEdit?.text.toString().trim().isEmpty()) {
                    mPwdEdit?.error = resources.getString(R.string.error_password)
                    Utils.requestFocus(mPwdEdit!!, this)
                }
                else{

                    // show progress
                    Utils.showProgressDialog(this)
                    // The connection state is refreshed before isConnected is read. When offline,
                    // the internet dialog is shown instead of the login request.
                    NetworkConnectionUtil.checkConnection()
                    if (NetworkConnectionUtil.isConnected()) {

                        //request for login api
                        Thread {
                            // The field values and the token are read when the worker thread runs,
                            // not at the moment of the tap.
                            val mEmailStr = mEmailEdit?.text.toString().trim()
                            val mPwdStr = mPwdEdit?.text.toString().trim()

                            mUserDetailServices?.loginApi(mEmailStr,mPwdStr, token)
                        }.start()
                    } else
                        NetworkConnectionUtil.showInternetDialog(this, false, false)
                }

            }
            R.id.mForgotPasswordText -> CommonUtils.performIntent(this, ForgotPasswordActivity::class.java)
        }
    }

    /**
     * Interface is used to display the list of advertisements
     */
    override fun advertisementListener(arraylist: ArrayList<DataItem>?) {
        // Empties the previous list before the reference is replaced with the new one, which is
        // then passed to the adapter's updateArraylist.
        if (mArrayList?.size!! > 0)
            mArrayList?.clear()

        mArrayList = arraylist
        mAdapter?.updateArraylist(arraylist!!)
    }

}
