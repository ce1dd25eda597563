/*
 * Shows the signed-in user's settings screen: name and profile photo, a notification switch, links
 * to password update, profile, privacy and terms pages, and logout. onCreate lays out the views,
 * reads the saved User from preferences, hands this activity to UserDetailServices and
 * HomeServiceClass, and starts fetching the Firebase messaging token. Flipping the switch calls
 * the notification API. When getOnNotificationChangeListener runs, it requests home data, and
 * getHomeListener saves the returned User and reloads it into user. Logout is confirmed through a
 * dialog and sends the token to the logout API; getOnLogout then wipes preferences and opens the
 * login screen.
 */
package com.mideVio.view.activities.drawer.setting

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.enumClasses.WebViewEnum
import com.mideVio.controller.interfaces.homeListeners.HomeListener
import com.mideVio.controller.interfaces.homeListeners.setting.OnLogoutSuccessListener
import com.mideVio.controller.interfaces.homeListeners.setting.OnNotificationChangeListener
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.retrofit.apiServicesClass.userDetailService.UserDetailServices
import com.mideVio.controller.retrofit.retrofitModel.login.User
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.commonWebViewActivity.CommonViewActivity
import com.mideVio.view.activities.home.profile.ProfileActivity
import com.mideVio.view.activities.userDetail.LoginActivity
import com.mideVio.view.widgets.SwitchButton

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Acts as the click handler for every tappable view and as the callback target for logout,
 * notification-change and home-data results, so the service objects report back into this
 * instance.
 */
class SettingActivity :AppCompatActivity(), View.OnClickListener, OnLogoutSuccessListener,
    OnNotificationChangeListener,HomeListener{

    private var mNameText : TextView ?=null
    private var mToolbarText : TextView ?=null
    private var mNotificationToggle : SwitchButton ?=null
    private var mBackImg : ImageView ?=null
    private var mUserImage : CircleImageView ?=null
    private var mProgressLay : LinearLayout?= null
    private var mLogoutClick : LinearLayout?= null
    private var mUpdatePwdLay: RelativeLayout ?=null
    private var mConnSocialLay: RelativeLayout ?=null
    private var mProfileLay: RelativeLayout ?=null
    private var mPrivacyLay: RelativeLayout ?=null
    private var mTncLay: RelativeLayout ?=null

    private var mUserDetailServices : UserDetailServices?= null
    private var mHomeServices : HomeServiceClass?= null

    /**
     * Cached profile read from preferences. When it is null, onResume skips the name and photo,
     * and the switch starts checked.
     */
    private var user : User?= null
    /**
     * Filled asynchronously by the token fetch in onCreate. If that fetch fails or has not
     * finished, it keeps its initial empty value, and that is the value the logout call sends.
     */
    private var deviceToken: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_screen)
        // initViews runs before the services exist. The switch listener only reaches
        // mUserDetailServices when toggled, and it does so through a null-safe call. Any exception
        // here, such as a non-numeric notify flag, is caught and printed, and the steps after it
        // in this block do not run.
        try {
            initViews()
            mUserDetailServices = UserDetailServices(this)
            // The activity implements OnLogoutSuccessListener, whose getOnLogout handles a
            // completed logout.
            mUserDetailServices!!.getOnLogout(this)
            mHomeServices = HomeServiceClass(this)
            mHomeServices!!.getHomeListener(this)
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String?> ->
                if (!task.isSuccessful) {
                    Log.e("firebase token", "Fetching FCM registration token failed", task.exception)
                    return@addOnCompleteListener
                }
                deviceToken = task.result.toString()
                Log.e("", "")
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun initViews(){
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mUserImage = findViewById(R.id.mUserImage)
        mNotificationToggle = findViewById(R.id.mNotificationToggle)

        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.setText(getString(R.string.settings))

        mNameText = findViewById(R.id.mNameText)

        mLogoutClick = findViewById(R.id.mLogoutClick)
        mLogoutClick?.setOnClickListener(this)

        mUpdatePwdLay = findViewById(R.id.mUpdatePwdLay)
        mUpdatePwdLay?.setOnClickListener(this)

        mProfileLay = findViewById(R.id.mProfileLay)
        mProfileLay?.setOnClickListener(this)

        mConnSocialLay = findViewById(R.id.mConnSocialLay)
        mConnSocialLay?.setOnClickListener(this)

        mProgressLay = findViewById(R.id.mProgressLay)

        mPrivacyLay = findViewById(R.id.mPrivacyLay)
        mPrivacyLay?.setOnClickListener(this)

        mTncLay = findViewById(R.id.mTncLay)
        mTncLay?.setOnClickListener(this)

        user = PrefData.getUserDetailModel (
            this,
            "key_user_detail_model"
        )

        toggleChangeListener()

    }

    /**
     * The saved state is applied before the listener is attached, so restoring it does not call
     * the notification API. For example, a flag of "00" also parses to 0 and leaves the switch
     * off, while a null user or flag turns it on.
     */
    private fun toggleChangeListener(){
        if(mNotificationToggle!=null){
            // notifications are on unless the user's notify flag is "0"
            mNotificationToggle!!.setChecked(!(user!=null && user?.isNotify() != null && Integer.parseInt(user?.isNotify()!!)==0))
        }
        if(mNotificationToggle!=null){
            // Every change, on or off, shows a progress dialog and makes the same call. isChecked
            // is not passed on, so the request is identical in both directions.
            mNotificationToggle!!.setOnCheckedChangeListener { buttonView, isChecked ->
                Utils.showProgressDialog(this)
                mUserDetailServices?.getNotificationApi(this)
            }
        }
    }

    /**
     * Dispatches on the tapped view's id. Privacy and terms both open CommonViewActivity and
     * differ only in the webViewType string in the bundle. A null view gives a null id, which
     * matches no branch.
     */
    override fun onClick(v: View?) {
        val mId = v?.id
        if (mId == R.id.mBackImg) {
            onBackPressed()
        }else if(mId == R.id.mUpdatePwdLay){
            CommonUtils.performIntent(this,
                UpdatePasswordActivity::class.java)
        } else if(mId == R.id.mProfileLay){
            CommonUtils.performIntent(this,
                ProfileActivity::class.java)
        }else if(mId == R.id.mConnSocialLay){
        }else if(mId == R.id.mPrivacyLay){
            val mBundle = Bundle()
            mBundle.putString(
                "webViewType",
                WebViewEnum.PRIVACY.webViewType
            )
            CommonUtils.performIntentWithBundle(
                this,
                CommonViewActivity::class.java,
                mBundle
            )
        }else if(mId == R.id.mTncLay){
            val mBundle = Bundle()
            mBundle.putString(
                "webViewType",
                WebViewEnum.TERMS_CONDITION.webViewType
            )
            CommonUtils.performIntentWithBundle(
                this,
                CommonViewActivity::class.java,
                mBundle
            )
        }else if(mId == R.id.mLogoutClick){
            showLogoutAlert()
        }
    }

    /**
     * Runs on every return to the screen, so the name and photo reflect whatever user holds at
     * that moment, including after getHomeListener replaces it.
     */
    override fun onResume() {
        super.onResume()
        if(user!=null){
            if(user!!.getName()!=null){
                if(mNameText!=null){
                    mNameText?.setText(user?.getName())
                }
            }
            // The stored image name is appended to a fixed upload path. A null name is appended as
            // the literal text "null".
            val mProfileUrl = "https://app-server.example/public/uploads/user/profile_image/"+ user?.getProfileImage()
            val imageLoader: ImageLoader? = Utils.imageLoader
            if(imageLoader!=null)
                // While loading, the spinner layout shows and the avatar is hidden. Success,
                // failure and cancellation each hide the spinner and show the avatar again.
                // Failure and cancellation use the dummy_user placeholder; success uses the loaded
                // bitmap.
                imageLoader?.displayImage(mProfileUrl, mUserImage, Utils.imgDisplayOptions, object : ImageLoadingListener{
                    override fun onLoadingStarted(imageUri: String?, view: View?) {
                        if(mProgressLay!=null){
                            mProgressLay?.visibility = View.VISIBLE
                        }
                        if(mUserImage!=null){
                            mUserImage?.visibility = View.GONE
                        }
                        if(mUserImage!=null){
                            mUserImage?.setImageResource(R.drawable.dummy_user)
                        }
                    }

                    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                        if(mProgressLay!=null){
                            mProgressLay?.visibility = View.GONE
                        }
                        if(mUserImage!=null){
                            mUserImage?.visibility = View.VISIBLE
                        }
                        if(mUserImage!=null){
                            mUserImage?.setImageResource(R.drawable.dummy_user)
                        }
                    }

                    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                        if(mProgressLay!=null){
                            mProgressLay?.visibility = View.GONE
                        }
                        if(mUserImage!=null){
                            mUserImage?.visibility = View.VISIBLE
                        }
                        if(mUserImage!=null){
                            mUserImage?.setImageBitmap(loadedImage)
                        }
                    }

                    override fun onLoadingCancelled(imageUri: String?, view: View?) {
                        if(mUserImage!=null){
                            mUserImage?.setImageResource(R.drawable.dummy_user)
                        }
                        if(mUserImage!=null){
                            mUserImage?.visibility = View.VISIBLE
                        }
                        if(mProgressLay!=null){
                            mProgressLay?.visibility = View.GONE
                        }
                    }
                })
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }

    /**
     * Every preference is cleared first and key_is_logout is set afterwards, so the flag survives
     * the wipe. Swapping the two calls would erase it.
     */
    override fun getOnLogout() {
        PrefData.clearWholePreference(this)
        PrefData.setBooleanPrefs(
            this,
            "key_is_logout",
            true
        )
        CommonUtils.performIntentFinish(this,
            LoginActivity::class.java)
    }

    /**
     * Requests the home data after a notification change; the result arrives in getHomeListener.
     */
    override fun getOnNotificationChangeListener() {
        mHomeServices?.getHomeApi()
    }

    /**
     * Saves the returned User under key_user_detail_model and reads it back, so user and
     * preferences hold the same saved copy. No view is updated here; onResume shows the new values
     * on the next resume.
     */
    override fun getHomeListener(mModel: User) {
        PrefData.setUserDetailModel(
            this,
            "key_user_detail_model", mModel)

        user = PrefData.getUserDetailModel (
            this,
            "key_user_detail_model"
        )

    }

    /**
     * The positive button checks connectivity at tap time. Only when the device is connected is
     * the logout API called with deviceToken. Otherwise the internet dialog appears and no request
     * is made.
     */
    private fun showLogoutAlert() {
        // setup the alert builder
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Logout")
        builder.setMessage("Do you really want to logout?")

        // add the buttons
        builder.setPositiveButton("Yes") { dialog, which ->
            NetworkConnectionUtil.checkConnection()
            if (NetworkConnectionUtil.isConnected()) {
                dialog.dismiss()
                Utils.showProgressDialog(this@SettingActivity)
                mUserDetailServices?.getLogoutApi(
                    deviceToken
                )
            } else {
                NetworkConnectionUtil.showInternetDialog(
                    this@SettingActivity,
                    false, false
                )
            }
        }
        builder.setNegativeButton("No") { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

}
