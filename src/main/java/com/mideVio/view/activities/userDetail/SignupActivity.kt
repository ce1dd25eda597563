/*
 * Signup screen that collects a username, email, password, confirmation and alpha ID, checks them
 * in a fixed order and sends an account request on a background thread. onCreate builds the
 * service, starts fetching the Firebase messaging token and binds the views. onClick then routes
 * back, submit and login taps. The token arrives asynchronously, so a submit before its callback
 * runs passes a null token. clearFields is public and resets most inputs.
 */
package com.mideVio.view.activities.userDetail

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.messaging.FirebaseMessaging
import com.mideVio.R
import com.mideVio.controller.retrofit.apiServicesClass.userDetailService.UserDetailServices
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils

import hk.ids.gws.android.sclick.SClick

class SignupActivity : AppCompatActivity(), View.OnClickListener {
    private var mBackImg: ImageView? = null
    private var mRequestLay: LinearLayout? = null
    private var tvLogin: TextView? = null
    private var mUsernameEdit: EditText? = null
    private var mEmailEdit: EditText? = null
    private var mPwdEdit: EditText? = null
    private var mConfirmPwdEdit: EditText? = null
    private var mAlphaIDEdit: EditText? = null
    private var mUserDetailServices: UserDetailServices? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        // Any setup exception is only printed, so the screen stays open with whatever views were
        // bound before the failure; fields left unbound stay null.
        try {
            mUserDetailServices = UserDetailServices(this)
            getFirebaseToken()
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stays null until the token task succeeds, and remains null if it fails.
     */
    private var token: String? = null
    private fun getFirebaseToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", task.getException())
                return@addOnCompleteListener
            }
            token = task.getResult()
            Log.d("fcmtoken", "FCM registration token received")
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mUsernameEdit = findViewById(R.id.mUsernameEdit)
        mEmailEdit = findViewById(R.id.mEmailEdit)
        mPwdEdit = findViewById(R.id.mPwdEdit)
        mConfirmPwdEdit = findViewById(R.id.mConfirmPwdEdit)
        mAlphaIDEdit = findViewById(R.id.mAlphaIDEdit)
        mRequestLay = findViewById(R.id.mRequestLay)
        mRequestLay?.setOnClickListener(this)
        tvLogin = findViewById(R.id.tvLogin)
        tvLogin?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }

            R.id.mRequestLay -> {
                // Returns without doing anything when the SClick check for this tag returns false.
                if (!SClick.check("sclick:button-click")) return
                // Validation runs top to bottom and stops at the first failure, which gets an
                // error message and focus; for example, a filled username with an empty email
                // marks only the email field.
                if (mUsernameEdit?.text.toString().trim().isEmpty()) {
                    mUsernameEdit?.error = getResources().getString(R.string.error_first_name)
                    Utils.requestFocus(mUsernameEdit!!, this)
                } else if (mEmailEdit!!.text.toString().trim().isEmpty()) {
                    mEmailEdit!!.error = getResources().getString(R.string.error_email)
                    Utils.requestFocus(mEmailEdit!!, this)
                } else if (!Utils.validateEmail(mEmailEdit!!, this)) {
                    return
                } else if (mPwdEdit?.text.toString().trim().isEmpty()) {
                    mPwdEdit?.error = getResources().getString(R.string.error_password)
                    Utils.requestFocus(mPwdEdit!!, this)
                } else if (mConfirmPwdEdit?.text.toString().trim().isEmpty()) {
                    mConfirmPwdEdit?.error = getResources().getString(R.string.error_confirm_password)
                    Utils.requestFocus(mConfirmPwdEdit!!, this)
                } else if (mPwdEdit?.text.toString() != mConfirmPwdEdit!!.text.toString()) {
                    mConfirmPwdEdit?.error = getResources().getString(R.string.error_match_password)
                    Utils.requestFocus(mConfirmPwdEdit!!, this)
                } else if (mAlphaIDEdit?.text.toString().trim().isEmpty()) {
                    mAlphaIDEdit?.error = getResources().getString(R.string.error_alpha_id)
                    Utils.requestFocus(mAlphaIDEdit!!, this)
                } else {
                    Utils.showProgressDialog(this)
                    NetworkConnectionUtil.checkConnection()
                    if (NetworkConnectionUtil.isConnected()) {
                        // The request runs on a new thread so the UI thread is not blocked. Both
                        // password arguments read mPwdEdit, which equals the confirmation because
                        // the check above required identical text.
                        Thread {
                            mUserDetailServices?.getRequestAccount(
                                mUsernameEdit?.text.toString().trim(),
                                mEmailEdit?.text.toString().trim(),
                                mPwdEdit?.text.toString().trim(),
                                mPwdEdit?.text.toString().trim(),
                                mAlphaIDEdit?.text.toString().trim(),
                                token
                            )
                        }.start()
                    } else {
                        // Offline taps show the internet dialog instead of sending anything.
                        NetworkConnectionUtil.showInternetDialog(this, false, false)
                    }
                }
            }

            R.id.tvLogin -> {
                CommonUtils.performIntent(this, LoginActivity::class.java)
            }
        }
    }

    /**
     * Empties four inputs; the confirmation field keeps its text.
     */
    fun clearFields() {
        mUsernameEdit?.setText("")
        mEmailEdit?.setText("")
        mPwdEdit?.setText("")
        mAlphaIDEdit?.setText("")
    }

    /**
     * Back handling is handed entirely to CommonUtils.backPress, and the superclass method is not
     * called here.
     */
    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }
}
