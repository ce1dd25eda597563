package com.mideVio.view.activities.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.mideVio.R
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.guest.GuestActivity
import com.mideVio.view.activities.guest.GuestHomeActivity
import com.mideVio.view.activities.home.HomeActivity

/**
 * Launch screen that shows an animated logo, then after a fixed delay routes to exactly one of
 * three screens and finishes itself.
 */
class SplashActivity : AppCompatActivity() {

    private var mLogoLay : LinearLayout? =null
    private lateinit var handler: Handler

    /**
     * call initially for on create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hide status bar
        Utils.hideStatusBar(this)
        setContentView(R.layout.activity_splash)
        mLogoLay =findViewById(R.id.mLogoLay)
        val scaleAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade_out)
        mLogoLay?.startAnimation(scaleAnimation)
        Utils.getDeviceID(this)

        val activity =this
        // Bound to the main looper so the delayed block runs on the UI thread and may start
        // activities; onDestroy drops the block if the screen goes before the delay ends.
        handler = Handler(Looper.getMainLooper())
        // After the delay, open the home, guest home or guest screen depending on the stored state
        handler.postDelayed({

            // Preferences are read inside the delayed block, not in onCreate, so the values
            // current when the 2550 ms delay ends decide the route.
            val mIsLogin = PrefData.getBooleanPrefs(activity, "key_is_login", false)
            val mIsGuest = PrefData.getBooleanPrefs(activity, "key_is_guest", false)

            // Login wins over guest: if both flags are true the user goes to the home screen; with
            // neither set the guest screen opens.
            if (mIsLogin) {

              CommonUtils.performIntentFinish(activity,HomeActivity::class.java)
            } else if(mIsGuest){

                CommonUtils.performIntentFinish(activity,GuestHomeActivity::class.java)
            }else{

                CommonUtils.performIntentFinish(activity,GuestActivity::class.java)
            }

        }, 2550)

    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
