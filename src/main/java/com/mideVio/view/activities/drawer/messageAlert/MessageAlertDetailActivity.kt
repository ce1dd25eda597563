/*
 * Shows the details of one message alert: its title, an HTML body in a web view, date, time and an
 * image. The data comes either from a parcelable "model" extra or, when the "type" extra is
 * "notificationService", from a detail request for "target_id" whose result arrives in
 * getMessageAlertListener. getIntentData must run before initViews, because initViews picks its
 * path from mType and relies on the service and listeners registered there. When offline, mApiType
 * records "detail" so that getNetworkListener can retry the request.
 */
package com.mideVio.view.activities.drawer.messageAlert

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
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.messageModel.MessageAlertModel
import com.mideVio.view.activities.home.HomeActivity

import im.delight.android.webview.AdvancedWebView

import java.util.ArrayList

class MessageAlertDetailActivity : AppCompatActivity(), View.OnClickListener, MessageAlertListener,
    NetworkListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mWebView: AdvancedWebView? = null
    private var mMessageImage: ImageView? = null
    private var mProgressLay: LinearLayout? = null
    private var mMsgAlert: TextView? = null
    private var mDateText: TextView? = null
    private var mTimeText: TextView? = null
    private var mMessageDetailText: TextView? = null
    /**
     * Holds the "type" extra; the value "notificationService" selects the network path in
     * initViews and the HomeActivity route in onBackPressed.
     */
    private var mType: String? = ""
    /**
     * Created only on the notification path; on the other path it stays null, so every
     * mHomeService?. call does nothing.
     */
    private var mHomeService: HomeServiceClass? = null
    private var id: String? = ""
    /**
     * Filled either from the "model" extra or from the first item of the detail response.
     */
    private var model: MessageAlertModel? = null
    /**
     * Set to "detail" only when the detail request finds no connection; getNetworkListener reads
     * it to decide what to retry.
     */
    private var mApiType: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_alert_detail)
        // Resets the "key_is_message" preference to false each time this screen is created.
        PrefData.setBooleanPrefs(this@MessageAlertDetailActivity, "key_is_message", false)
        getIntentData()
        initViews()
    }

    private fun getIntentData() {
        // With no extras, mType stays "" and model stays null, so initViews takes the
        // setDataInViews path with nothing to show.
        if (intent?.extras != null) {
            mType = intent?.extras?.getString("type")
            if (mType == "notificationService") {
                id = intent?.extras?.getString("target_id")
                mHomeService = HomeServiceClass(this@MessageAlertDetailActivity)
                // Registers this activity to receive the detail result through
                // getMessageAlertListener.
                mHomeService?.getMessageAlertListener(this@MessageAlertDetailActivity)
                // Registers this activity for the retry callback in getNetworkListener.
                NetworkConnectionUtil.getNetworkListener(this@MessageAlertDetailActivity)
            } else {
                model = intent?.extras?.getParcelable("model")
            }
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this@MessageAlertDetailActivity)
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
        // Configures the web view before any HTML is loaded, since setDataInViews may call
        // loadHtml as soon as initViews finishes.
        mWebView?.setDesktopMode(false)
        mWebView?.settings?.setSupportMultipleWindows(false)
        mWebView?.setMixedContentAllowed(true)
        mWebView?.setCookiesEnabled(true)
        mWebView?.settings?.setAllowUniversalAccessFromFileURLs(false)
        mWebView?.settings?.setAllowFileAccessFromFileURLs(false)
        mWebView?.settings?.setAllowContentAccess(true)
        mWebView?.setThirdPartyCookiesEnabled(true)
        mWebView?.settings?.domStorageEnabled = true
        mWebView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.defaultFontSize = 11
        mWebView?.settings?.setJavaScriptCanOpenWindowsAutomatically(true)
        // Notification launches fetch the message by id; other launches already hold the model
        // from the intent.
        if (mType == "notificationService") {
            getMessageDetailApi()
        } else {
            setDataInViews()
        }
    }

    private fun setDataInViews() {
        mMsgAlert?.text = model?.name
        // The details are rendered as HTML, not as plain text.
        mWebView?.loadHtml(model?.details)
        // A null model or createdAt becomes the string "null" through toString before it reaches
        // Utils.
        mDateText?.text = Utils.convertDateTime(model?.createdAt.toString())
        mTimeText?.text = Utils.getTime(model?.createdAt.toString())
        val imageLoader = Utils.getImageLoader()
        // If no image loader is available, the image view and progress layout keep their layout
        // defaults.
        if (imageLoader != null) {
            // The URL is BASE_MESSAGE_URL followed by the image name; a null image name appends
            // the text "null".
            imageLoader.displayImage(ApiUtils.BASE_MESSAGE_URL + model?.image,
                mMessageImage,
                Utils.getImgDisplayOptions(),
                object : ImageLoadingListener {
                    override fun onLoadingStarted(imageUri: String, view: View) {
                        // The spinner is shown and the image hidden until a completion callback
                        // runs.
                        mProgressLay?.visibility = View.VISIBLE
                        mMessageImage?.visibility = View.GONE
                    }

                    override fun onLoadingFailed(
                        imageUri: String,
                        view: View,
                        failReason: FailReason
                    ) {
                        // On failure only the spinner is hidden, so the image view stays GONE from
                        // onLoadingStarted.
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
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }
        }
    }

    private fun getMessageDetailApi() {
        // Refreshes the connection state so that isConnected reflects the current network.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            Thread {
                // Copies the mutable id into a local val so it can be smart-cast to non-null.
                val targetId = id
                if (targetId != null) {
                    mHomeService?.getMessageDetailApi(targetId)
                }
            }.start()
        } else {
            // Records the pending call so that the retry in getNetworkListener knows to request
            // the detail again.
            mApiType = "detail"
            NetworkConnectionUtil.showInternetDialog(this@MessageAlertDetailActivity,
                false,
                true)
        }
    }

    override fun onBackPressed() {
        // Notification launches leave through performIntentFinish to HomeActivity; other launches
        // use CommonUtils.backPress.
        if (mType == "notificationService") {
            CommonUtils.performIntentFinish(this@MessageAlertDetailActivity,
                HomeActivity::class.java)
        } else {
            CommonUtils.backPress(this@MessageAlertDetailActivity)
        }
    }

    override fun getMessageAlertListener(
        mMessage: String,
        mArrayList: ArrayList<MessageAlertModel>,
        isLastPage: Boolean
    ) {
        // Only the first item is used; an empty list leaves the views unchanged.
        if (mArrayList.size > 0) {
            model = mArrayList[0]
            setDataInViews()
        }
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        // A retry happens only when isEventClick is true and mApiType is "detail".
        if (isEventClick) {
            when (mApiType) {
                "detail" -> {
                    val targetId = id
                    if (targetId != null) {
                        // Unlike getMessageDetailApi, this retry calls the service on the
                        // callback's own thread, not on a new Thread.
                        mHomeService?.getMessageDetailApi(targetId)
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // The back key first steps back through the web view history and consumes the
                // event; only when there is no history does the default back handling run.
                if (mWebView?.canGoBack()!!) {
                    mWebView?.goBack()
                    return true
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }
}
