/*
 * Lets the user change their password using fields for the current, new and confirmation values,
 * plus Done and back buttons. Tapping Done validates the fields in order, marking and focusing the
 * first one that is blank or, for the confirmation, does not match the new password. When all
 * checks pass, it shows a progress dialog. It then sends the three values through
 * UserDetailServices.getChangePwdApi if the device is connected, or shows the internet dialog if
 * it is offline.
 */
package com.mideVio.view.activities.drawer.setting

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.mideVio.R
import com.mideVio.controller.retrofit.apiServicesClass.userDetailService.UserDetailServices
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils

import hk.ids.gws.android.sclick.SClick

class UpdatePasswordActivity : AppCompatActivity(), View.OnClickListener {
    private var mBackImg: ImageView ?= null
    private var mToolbarText: TextView ?= null
    private var mDoneLay: LinearLayout ?= null
    private var mCurrentPwdEdit: EditText ?= null
    private var mNewPwdEdit: EditText ?= null
    private var mConfirmPwdEdit: EditText ?= null

    private var mUserDetailServices: UserDetailServices?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_password)
        try {
            mUserDetailServices = UserDetailServices(
                this
            )
            initViews()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun initViews(){
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)

        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.setText(getString(R.string.update_password))

        mCurrentPwdEdit = findViewById(R.id.mCurrentPwdEdit)
        mNewPwdEdit = findViewById(R.id.mNewPwdEdit)
        mConfirmPwdEdit = findViewById(R.id.mConfirmPwdEdit)

        mDoneLay = findViewById(R.id.mDoneLay)
        mDoneLay?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val mId = v?.id
        if (mId == R.id.mBackImg) {
            onBackPressed()
        } else if (mId == R.id.mDoneLay) {
            // SClick.check with this fixed tag gates the whole validation; when it returns false
            // the tap is ignored.
            if (SClick.check("sclick:button-click")) {
                // Checks run in a fixed order and stop at the first failure: blank current, blank
                // new, blank confirm, then mismatch. Each failure sets an error on that field and
                // moves focus to it. Blank means empty after trim, so "   " fails.
                if (mCurrentPwdEdit?.getText().toString().trim().isEmpty()) {
                    mCurrentPwdEdit?.setError(
                        resources.getString(R.string.error_old_password)
                    )
                    Utils.requestFocus(mCurrentPwdEdit!!, this)
                } else if (mNewPwdEdit?.getText().toString().trim().isEmpty()) {
                    mNewPwdEdit?.setError(
                        resources.getString(R.string.error_new_password)
                    )
                    Utils.requestFocus(mNewPwdEdit!!, this)
                } else if (mConfirmPwdEdit?.getText().toString().trim().isEmpty()) {
                    mConfirmPwdEdit?.setError(
                        resources.getString(R.string.error_confirm_password)
                    )
                    Utils.requestFocus(mConfirmPwdEdit!!, this)
                }else if (mNewPwdEdit?.text.toString() != mConfirmPwdEdit!!.getText()
                        .toString()
                ) {
                    mConfirmPwdEdit?.setError(
                        resources.getString(R.string.error_match_password)
                    )
                    Utils.requestFocus(mConfirmPwdEdit!!, this)
                }else{
                    Utils.showProgressDialog(this@UpdatePasswordActivity)
                    NetworkConnectionUtil.checkConnection()
                    if (NetworkConnectionUtil.isConnected()) {

                        // The change-password request runs on a new thread and sends all three
                        // fields untrimmed, exactly as typed.
                        Thread(Runnable {
                            if (mUserDetailServices != null) mUserDetailServices?.getChangePwdApi(
                                mCurrentPwdEdit?.getText().toString(),
                                mNewPwdEdit?.getText().toString(),
                                mConfirmPwdEdit?.getText().toString()
                            )
                        }).start()

                    }else{
                        NetworkConnectionUtil.showInternetDialog(
                            this@UpdatePasswordActivity,
                            false,
                            false
                        )
                    }

                }
            }
        }
    }

    fun clearText() {
        mCurrentPwdEdit?.setText("")
        mNewPwdEdit?.setText("")
        mConfirmPwdEdit?.setText("")
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }
}
