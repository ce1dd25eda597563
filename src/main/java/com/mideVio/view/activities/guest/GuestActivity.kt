/*
 * Shows two choices: sign in, or explore as a guest. onCreate builds a GuestServiceClass and asks
 * Firebase Messaging for the device's FCM registration token without blocking. The token arrives
 * later in a completion callback, which stores it in mToken, and initViews wires the buttons
 * meanwhile. Tapping the guest option sends whatever token mToken holds at that moment to the
 * server on a background thread.
 */
package com.mideVio.view.activities.guest

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.mideVio.R
import com.mideVio.controller.retrofit.apiServicesClass.guestServiceClass.GuestServiceClass
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.userDetail.LoginActivity

@Suppress("unused")
class GuestActivity : AppCompatActivity() {


    private var mLoginRegisterLay: LinearLayout? = null
    private var mExploreAsGuest: LinearLayout? = null
    private var mGuestServiceClass: GuestServiceClass ? = null




    /**
     * Written by the Firebase completion callback and read when the guest option is tapped, so its
     * value depends on whether that callback has already run.
     */
    private var mToken = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest)
         try {
             mGuestServiceClass = GuestServiceClass(this)

             // The listener runs after the token task completes, normally after onCreate has
             // returned, so initViews does not wait for the token.
             FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener {
                 if (!it.isSuccessful) {
                     Log.e(
                         "firebase token",
                         "Fetching FCM registration token failed",
                         it.exception
                     )
                     // On failure mToken keeps the value it held before.
                     return@OnCompleteListener
                 }
                 // Get new FCM registration token
                 mToken = it.result.toString()
                 Log.e("", "")
             })


             initViews()
         }catch (e:Exception){
             e.printStackTrace()
         }
    }

    private fun initViews() {
        mLoginRegisterLay = findViewById(R.id.mLoginRegisterLay)
        mExploreAsGuest = findViewById(R.id.mExploreAsGuest)
        mLoginRegisterLay?.setOnClickListener {
            CommonUtils.performIntentFinish(this, LoginActivity::class.java)
        }
        mExploreAsGuest?.setOnClickListener {
            sendGuestTokenToServer()
        }

    }

    private fun sendGuestTokenToServer() {
        Utils.showProgressDialog(this)
        // The connection check runs first, so isConnected reads a fresh state.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()){
            // The network call runs on a plain thread, off the main thread; the progress dialog
            // was shown just before and is not hidden in this file.
            Thread(Runnable {
                mGuestServiceClass?.sendGuestTokenToServer(mToken)
            }).start()

        }else{
            NetworkConnectionUtil.showInternetDialog(this,false,false)
        }
    }



}
