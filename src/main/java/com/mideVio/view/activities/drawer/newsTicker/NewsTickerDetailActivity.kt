/*
 * Shows one news item, fetched by the id passed from the previous screen. onCreate reads the id,
 * gives this activity to HomeServiceClass as its detail listener and to NetworkConnectionUtil as
 * its network listener, then initViews sets up the web view and starts the request. When the
 * device is connected, the request runs on a new thread and the reply comes back through
 * getNewsDetailListener, which on "success" fills in the title, the HTML description, the
 * formatted date and the header image. When offline, mApiType is set to "newsDetail" so that
 * getNetworkListener can resend the request after the user acts on the internet dialog.
 */
package com.mideVio.view.activities.drawer.newsTicker

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.newsListListener.NewsDetailListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.newsModel.NewsListModel

import im.delight.android.webview.AdvancedWebView

class NewsTickerDetailActivity : AppCompatActivity(), NewsDetailListener, NetworkListener {

    private var mImage: ImageView? = null
    private var mBackImg: ImageView? = null
    private var mDateText: TextView? = null
    private var mNameText: TextView? = null
    private var mNewsDescriptionText: TextView? = null
    private var mProgressLay: LinearLayout? = null
    private var mHomeService: HomeServiceClass? = null
    /**
     * Empty until an offline attempt; "newsDetail" tells getNetworkListener which request to
     * repeat.
     */
    private var mApiType: String = ""
    /**
     * Id of the news item from the "id" extra, sent with every detail request.
     */
    private var mId: String = ""
    private var mWebView: AdvancedWebView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_ticker_detail)
        try {
            // These steps must come before initViews, because initViews ends by calling
            // getNewsDetailApi, which needs mId and mHomeService.
            getIntentData()
            mHomeService = HomeServiceClass(this)
            // Registers this activity so the detail response reaches getNewsDetailListener.
            mHomeService?.getNewsTickerDetailListener(this)
            NetworkConnectionUtil.getNetworkListener(this)
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Get data on previous screen(intent)
     */
    private fun getIntentData() {
        // If the "id" extra is missing, this throws, and the catch in onCreate skips the rest of
        // the setup.
        mId = intent?.extras?.getString("id")!!
    }

    /**
     * init all views
     */
    private fun initViews() {
        mImage = findViewById(R.id.mImage)
        mBackImg = findViewById(R.id.mBackImg)
        mDateText = findViewById(R.id.mDateText)
        mNameText = findViewById(R.id.mNameText)
        mNewsDescriptionText = findViewById(R.id.mNewsDescriptionText)
        mProgressLay = findViewById(R.id.mProgressLay)
        mBackImg?.setOnClickListener {
            onBackPressed()
        }
        mWebView = findViewById(R.id.mWebView)
        // The web view shows the description as HTML, with JavaScript and DOM storage on and
        // file-URL access off.
        mWebView?.setDesktopMode(false)
        mWebView?.settings?.setSupportMultipleWindows(false)
        mWebView?.setMixedContentAllowed(true)
        mWebView?.setCookiesEnabled(true)
        mWebView?.settings?.setAllowUniversalAccessFromFileURLs(false);
        mWebView?.settings?.setAllowFileAccessFromFileURLs(false);
        mWebView?.settings?.setAllowContentAccess(true);
        mWebView?.setThirdPartyCookiesEnabled(true)
        mWebView?.settings?.setDomStorageEnabled(true)
        mWebView?.settings?.setCacheMode(WebSettings.LOAD_DEFAULT)
        mWebView?.settings?.setJavaScriptEnabled(true)
        mWebView?.settings?.setDefaultFontSize(10)
        mWebView?.settings?.setJavaScriptCanOpenWindowsAutomatically(true)
        getNewsDetailApi()
    }

    /**
     * get news detail
     */
    private fun getNewsDetailApi() {
        // The dialog stays up until getNewsDetailListener hides it.
        Utils.showProgressDialog(this@NewsTickerDetailActivity)
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            // The call runs off the main thread; its result arrives through getNewsDetailListener.
            Thread(Runnable {
                mHomeService?.getNewsTickerDetailApi(mId)
            }).start()
        } else {
            // Remembers the failed call so getNetworkListener can repeat it.
            mApiType = "newsDetail"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    /**
     * set data in views
     */
    private fun setDataInViews(model: NewsListModel?) {
        mNameText?.text = model?.name
        // The description is HTML, so it is trimmed and rendered in the web view rather than in a
        // TextView.
        mWebView?.loadHtml(model?.description?.trim())
        // The date must be non-null; Utils turns it into the display format.
        val convertedDate = Utils.convertDateToParticularFormat(model?.date!!)
        mDateText?.text = convertedDate
        val imageLoader = Utils.getImageLoader()
        if (imageLoader != null) {
            // The URL is built by appending the model's image file name to a fixed upload path.
            imageLoader.displayImage(
                "https://news-portal.example/public/uploads/news/" + model!!.image,
                mImage,
                Utils.imgDisplayOptions,
                object : ImageLoadingListener {
                    // While loading, the progress layout replaces the image.
                    override fun onLoadingStarted(imageUri: String, view: View) {
                        mProgressLay?.visibility = View.VISIBLE
                        mImage?.visibility = View.GONE
                    }

                    // On failure or cancel, only the progress layout is hidden, so the image stays
                    // gone.
                    override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                        mProgressLay?.visibility = View.GONE
                    }

                    override fun onLoadingComplete(
                        imageUri: String,
                        view: View,
                        bitmap: Bitmap
                    ) {
                        mProgressLay?.visibility = View.GONE
                        mImage?.visibility = View.VISIBLE
                        mImage?.setImageBitmap(bitmap)

                    }

                    override fun onLoadingCancelled(imageUri: String, view: View) {
                        mProgressLay?.visibility = View.GONE
                    }
                }
            )
        }
    }

    /**
     *  get news detail api listener
     */
    override fun getNewsDetailListener(mMessage: String, mNewsListModel: NewsListModel) {
        Utils.hideProgressDialog()
        // Any other message only closes the dialog and leaves the views as the layout set them.
        if (mMessage == "success") {
            setDataInViews(mNewsListModel)
        }
    }

    /**
     * get network status listener
     */
    override fun getNetworkListener(isEventClick: Boolean) {
        // A retry happens only when the dialog event was a click and the last attempt was the
        // offline news detail.
        if (isEventClick && mApiType == "newsDetail") {
            mHomeService?.getNewsTickerDetailApi(mId)
        }
    }

    /**
     * back pressed
     */
    override fun onBackPressed() {
        // System back and the back image both go through CommonUtils.backPress.
        CommonUtils.backPress(this)
    }
}
