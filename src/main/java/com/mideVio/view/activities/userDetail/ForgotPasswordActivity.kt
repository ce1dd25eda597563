/*
 * Lets a user request a password reset by email. The back image and the done layout both send
 * their clicks to onClick, which validates the email field and, when a connection is found, calls
 * getFpApi on a background thread. The UserDetailServices instance is created in onCreate before
 * initViews, so it exists by the time any click can arrive. If either step throws, the exception
 * is only printed and the screen keeps whatever was set up so far.
 */
package com.mideVio.view.activities.userDetail

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.mideVio.R
import com.mideVio.controller.retrofit.apiServicesClass.userDetailService.UserDetailServices
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import hk.ids.gws.android.sclick.SClick

class ForgotPasswordActivity : AppCompatActivity(), View.OnClickListener {

    private var mEmailEdit: EditText? = null
    private var mUserDetailServices: UserDetailServices? = null
    private var mBackImg: ImageView? = null
    private var mDoneLay: LinearLayout? = null


    /**
     * call initially for on create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        try {

            mUserDetailServices =UserDetailServices(this)
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Assigning id to variable's
     */
    private fun initViews() {

        mBackImg =findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)

        mEmailEdit =findViewById(R.id.mEmailEdit)

        mDoneLay =findViewById(R.id.mDoneLay)
        mDoneLay?.setOnClickListener(this)
    }

    /**
     * Set click listener's
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.mBackImg -> {

                onBackPressed()
            }
            R.id.mDoneLay -> {

                // A tap that SClick.check rejects for this shared key ends here, before any
                // validation or request.
                if(!SClick.check("sclick:button-click"))
                    return

                // Checks run in order: an empty field gets an error and focus, and a non-empty one
                // must pass Utils.validateEmail or the tap ends with no request.
                if (mEmailEdit!!.text.toString().trim().isEmpty()) {

                    mEmailEdit!!.error = resources.getString(R.string.error_email)
                    Utils.requestFocus(mEmailEdit!!, this)
                } else if (!Utils.validateEmail(mEmailEdit!!,this))
                    return
                else{

                    // show progress
                    Utils.showProgressDialog(this)
                    // The connection state is refreshed before isConnected is read. When offline,
                    // the internet dialog is shown instead of sending the request.
                    NetworkConnectionUtil.checkConnection()
                    if (NetworkConnectionUtil.isConnected()) {

                        //request for forgot password api
                        Thread {
                            // The trimmed email is read inside the thread, just before getFpApi is
                            // called.
                            val mEmailStr = mEmailEdit?.text.toString().trim()

                            mUserDetailServices?.getFpApi(mEmailStr)
                        }.start()
                    } else
                        NetworkConnectionUtil.showInternetDialog(this, false, false)
                }

            }
        }

    }

    /**
     * Clear editText's
     */
    fun clearFields() {

        mEmailEdit?.setText("")
    }

    /**
     * call for device back press
     */
    override fun onBackPressed() {

        CommonUtils.backPress(this)
    }

}
