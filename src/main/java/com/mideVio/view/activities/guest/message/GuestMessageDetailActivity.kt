/*
 * Shows one guest message: its title, HTML body in a web view, date, time and an image loaded from
 * the guest-message uploads path. The launching intent's "type" extra picks the data source. With
 * "notificationService", the activity reads a target id, registers itself with GuestServiceClass
 * and NetworkConnectionUtil, and requests the message on a background thread; the result arrives
 * through getMessageAlertListener. Otherwise it fills the views straight away from a parcelled
 * MessageAlertModel. getIntentData must run before initViews, because initViews branches on mType,
 * and back navigation also depends on mType.
 */
package com.mideVio.view.activities.guest.message

import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.messageAlert.MessageAlertListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.guestServiceClass.GuestServiceClass
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.messageModel.MessageAlertModel
import com.mideVio.view.activities.guest.GuestHomeActivity

import im.delight.android.webview.AdvancedWebView

import java.util.ArrayList

class GuestMessageDetailActivity : AppCompatActivity(), View.OnClickListener,
    MessageAlertListener, NetworkListener {
    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mMessageImage: ImageView? = null
    private var mProgressLay: LinearLayout? = null
    private var mDateText: TextView? = null
    private var mTimeText: TextView? = null
    private var mMsgAlert: TextView? = null
    private var mMessageDetailText: TextView? = null
    private var mWebView: AdvancedWebView? = null

    /**
     * Stays "" when the intent has no extras, so any value other than "notificationService" takes
     * the parcelled-model path.
     */
    private var mType:String?=""
    private var mGuestServiceClass: GuestServiceClass?=null
    private var id:String?=""
    /**
     * Set either from the "model" extra or from the first item the service listener returns, then
     * read by setDataInViews.
     */
    private var model: MessageAlertModel? = null

    /**
     * Set to "detail" only when the offline dialog is shown, so that getNetworkListener knows to
     * retry the detail request.
     */
    private var mApiType:String?=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_alert_detail)
        // Exceptions from reading the intent or setting up views are printed, not rethrown, so the
        // screen may stay partly empty.
        try {
            // Clears the "key_is_message" preference each time this screen opens.
            PrefData.setBooleanPrefs(this, "key_is_message", false)
            getIntentData()
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getIntentData() {
        if(intent?.extras!=null)
            mType = intent?.extras?.getString("type")

        if(mType=="notificationService"){
            id = intent?.extras?.getString("target_id")
            // Listeners are registered here, before initViews calls getMessageDetailApi, so the
            // response and any retry event reach this activity.
            mGuestServiceClass= GuestServiceClass(this)
            mGuestServiceClass?.getMessageAlertListener(this)
            NetworkConnectionUtil.getNetworkListener(this)
        }else{
            model = intent?.extras?.getParcelable<MessageAlertModel>("model")
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.text = getString(R.string.messagedetails)
        mMessageImage = findViewById(R.id.mMessageImage)
        mProgressLay = findViewById(R.id.mProgressLay)
        mDateText = findViewById(R.id.mDateText)
        mTimeText = findViewById(R.id.mTimeText)
        mMsgAlert = findViewById(R.id.mMsgAlert)
        mMessageDetailText = findViewById(R.id.mMessageDetailText)
        mWebView = findViewById(R.id.mWebView)
        // The message HTML runs with JavaScript and DOM storage enabled; file-URL access is off
        // while content access stays on.
        mWebView?.setDesktopMode(false)
        mWebView?.settings?.setSupportMultipleWindows(false)
        mWebView?.setMixedContentAllowed(true)
        mWebView?.setCookiesEnabled(true)
        mWebView?.settings?.allowUniversalAccessFromFileURLs = false
        mWebView?.settings?.allowFileAccessFromFileURLs = false
        mWebView?.settings?.allowContentAccess = true
        mWebView?.setThirdPartyCookiesEnabled(true)
        mWebView?.settings?.domStorageEnabled = true
        mWebView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.defaultFontSize=10
        mWebView?.settings?.javaScriptCanOpenWindowsAutomatically = true

        if(mType=="notificationService"){
            getMessageDetailApi()
        }else{
            setDataInViews()
        }
    }

    private fun setDataInViews() {
        mMsgAlert?.text= model?.name
        // The details string is rendered as HTML rather than loaded from a URL.
        mWebView?.loadHtml(model?.details)
        // If model is null, the date and time helpers receive the text "null", because calling
        // toString on a null value yields that string.
        mDateText?.text=Utils.convertDateTime(model?.createdAt.toString())
        mTimeText?.text=Utils.getTime(model?.createdAt.toString())
        // The URL is the fixed uploads prefix plus model.image. The progress layout shows and the
        // image view hides until loading completes; on failure or cancel, only the progress layout
        // is hidden, so no image appears.
        Utils.getImageLoader()?.displayImage(
            "https://app.example/public/uploads/guest-message/" + model?.image,
            mMessageImage,
            Utils.getImgDisplayOptions(), object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String, view: View) {
                    mProgressLay?.visibility = View.VISIBLE
                    mMessageImage?.visibility = View.GONE
                }

                override fun onLoadingFailed(
                    imageUri: String,
                    view: View,
                    failReason: FailReason
                ) {
                    mProgressLay?.visibility = View.GONE
                }

                override fun onLoadingComplete(
                    imageUri: String,
                    view: View,
                    loadedImage: Bitmap
                ) {
                    mProgressLay?.visibility = View.GONE
                    mMessageImage?.visibility = View.VISIBLE
                    mMessageImage?.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    mProgressLay?.visibility = View.GONE
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        // When opened from a notification, back goes to GuestHomeActivity through
        // performIntentFinish instead of the ordinary back press.
        if(mType=="notificationService"){
            CommonUtils.performIntentFinish(this, GuestHomeActivity::class.java)
        }else{
            CommonUtils.backPress(this)
        }
    }

    override fun getMessageAlertListener(
        mMessage: String,
        mArrayList: ArrayList<MessageAlertModel>,
        isLastPage: Boolean
    ) {
        // Only the first element is used; an empty list leaves the views unfilled.
        if (mArrayList.size>0)
        {
            model = mArrayList[0]
            setDataInViews()
        }
    }

    private fun getMessageDetailApi() {
        // checkConnection is called first so that isConnected reflects the current state.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            Thread(Runnable {
                // A null id skips the request; the result comes back through
                // getMessageAlertListener.
                id?.let { mGuestServiceClass?.getMessageDetailApi(it) }
            }).start()
        } else {
            mApiType="detail"
            NetworkConnectionUtil.showInternetDialog(this, isSetLayout = false, isFinish = true)
        }
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        // The retry runs on the calling thread, unlike the first request, and only after a click
        // event from the dialog while mApiType is "detail".
        if(isEventClick){
            if(mApiType=="detail"){
                id?.let { mGuestServiceClass?.getMessageDetailApi(it) }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key first steps back through web view history and reaches onKeyDown's default
        // handling only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView?.canGoBack()!!) {
                mWebView?.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
