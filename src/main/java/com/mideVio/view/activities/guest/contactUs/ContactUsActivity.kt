/*
 * Collects a name, email, contact number and message, checks them in a fixed order, and sends them
 * through GuestServiceClass on a background thread. onCreate creates the service object, wires the
 * views in initViews, and then reads the "home_contact_us" intent extra. That extra is consulted
 * only when submit is tapped, where it selects getContactUsApiForHome or getContactUsApi. The
 * submit listener stops at the first field that fails and marks it with an error. Only when every
 * check passes does it show a progress dialog and test connectivity.
 */
package com.mideVio.view.activities.guest.contactUs

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.mideVio.R
import com.mideVio.controller.retrofit.apiServicesClass.guestServiceClass.GuestServiceClass
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils

class ContactUsActivity : AppCompatActivity() {

    private var mBackImg: ImageView? = null
    private var mEditMsg: EditText? = null
    private var mEditContactNo: EditText? = null
    private var mEditEmail: EditText? = null
    private var mEditName: EditText? = null
    private var mSubmit: LinearLayout? = null
    private var mToolbarTextView: TextView? = null
    private var mGuestServiceClass: GuestServiceClass? = null
    /**
     * Set from the "home_contact_us" extra. It is false when the extra is absent, which sends the
     * form to getContactUsApi.
     */
    private var isForHome : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        try {
            mGuestServiceClass = GuestServiceClass(this)
            initViews()
            // Read after initViews, which is fine because the submit listener only reads isForHome
            // when tapped.
            isForHome = intent.getBooleanExtra("home_contact_us",false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener { onBackPressed() }
        mToolbarTextView = findViewById(R.id.mToolbarText)
        mToolbarTextView?.text = "Contact Us"
        mToolbarTextView?.visibility = View.VISIBLE
        mEditMsg = findViewById(R.id.mEditMsg)
        mEditContactNo = findViewById(R.id.mEditContactNo)
        mEditEmail = findViewById(R.id.mEditEmail)
        mEditName = findViewById(R.id.mEditName)
        mSubmit = findViewById(R.id.mSubmit)
        mSubmit?.setOnClickListener {
            // Checks run in this order: name, email empty, email format, contact number, message.
            // Each tap reports only the first failure, so with both name and email blank only the
            // name field gets an error.
            if (mEditName?.text.toString().trim().isEmpty()) {
                mEditName?.error = resources.getString(R.string.error_name)
            } else if (mEditEmail?.text.toString().trim().isEmpty()) {
                mEditEmail?.error = resources.getString(R.string.error_email)
                // Only the blank-email case moves focus; the other blank fields just receive an
                // error.
                Utils.requestFocus(mEditEmail as View, this)
            } else if (!Utils.validateEmail(mEditEmail!!, this)) {
                return@setOnClickListener
            } else if (mEditContactNo?.text.toString().trim().isEmpty()) {
                mEditContactNo?.error = resources.getString(R.string.error_contact_no)
            } else if (mEditMsg?.text.toString().trim().isEmpty()) {
                mEditMsg?.error = resources.getString(R.string.error_msg)
            } else {
                Utils.showProgressDialog(this)
                NetworkConnectionUtil.checkConnection()
                if (NetworkConnectionUtil.isConnected()) {/*api hit*/
                    // The service call runs on a new thread so it does not block the UI thread.
                    // The field values are trimmed before being passed on.
                    Thread(Runnable {
                        val fullName = mEditName?.text.toString().trim()
                        val email = mEditEmail?.text.toString().trim()
                        val contactNo = mEditContactNo?.text.toString().trim()
                        val message = mEditMsg?.text.toString().trim()
                        if(isForHome)
                            mGuestServiceClass?.getContactUsApiForHome(fullName,contactNo,email, message)
                        else
                             mGuestServiceClass?.getContactUsApi(fullName,contactNo,email, message)
                    }).start()
                } else {
                    // Passes isFinish = false, so this screen stays open. GuestMessageActivity
                    // passes true in the same situation.
                    NetworkConnectionUtil.showInternetDialog(this, isSetLayout = false, isFinish = false)

                }

            }
        }
    }

    /**
     * Empties every field of the form by setting each one to an empty string.
     */
    fun clearText() {
        mEditEmail?.setText("")
        mEditName?.setText("")
        mEditContactNo?.setText("")
        mEditContactNo?.setText("")
        mEditMsg?.setText("")
    }
    /**
     * Runs the default back handling, then CommonUtils.backPress. The toolbar back image also
     * routes here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        CommonUtils.backPress(this)
    }

}
