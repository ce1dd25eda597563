/*
 * Shows either a web page or an HTML snippet in an AdvancedWebView, chosen by the "webViewType"
 * extra. onCreate reads the extras, registers for the internet dialog's retry, and sets up the web
 * view. getData then checks connectivity. When online, setData maps the type to a toolbar title
 * and a content string, and loadContent decides whether that string is loaded as a URL or rendered
 * as HTML. When offline, the internet dialog is shown, and a retry comes back through
 * getNetworkListener to getData. The page listener only toggles the progress bar.
 */
package com.mideVio.view.activities.commonWebViewActivity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.mideVio.R
import com.mideVio.controller.enumClasses.WebViewEnum
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil

import im.delight.android.webview.AdvancedWebView

/**
 * The shared web view. "webViewType" (a WebViewEnum value) picks the content: guest features and
 * social links bring their page in "url"; voting, privacy policy, terms, about and torch come from
 * the stored configuration, the helpline file from the stored owner configuration.
 */
class CommonViewActivity : AppCompatActivity(), View.OnClickListener, NetworkListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mWebView: AdvancedWebView? = null
    private var webViewProgressBar: ProgressBar? = null
    /**
     * Null when the extra is missing. setData's when then matches no branch and nothing is loaded.
     */
    private var mWebViewType: String? = ""
    private var mUrl: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_view)
        // Any exception during setup is only printed, so the screen stays open with whatever was
        // already initialised.
        try {
            mWebViewType = intent?.extras?.getString("webViewType")
            mUrl = intent?.extras?.getString("url")
            // Registers this activity so that a retry in the internet dialog calls
            // getNetworkListener.
            NetworkConnectionUtil.getNetworkListener(this)
            initViews()
            getData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        webViewProgressBar = findViewById(R.id.webViewProgressBar)
        mWebView = findViewById(R.id.mWebView)
        mWebView?.setDesktopMode(false)
        // Mixed content, cookies, third-party cookies, DOM storage and JavaScript are all switched
        // on before any load, so the first page already runs with them.
        mWebView?.setMixedContentAllowed(true)
        mWebView?.setCookiesEnabled(true)
        mWebView?.setThirdPartyCookiesEnabled(true)
        mWebView?.settings?.domStorageEnabled = true
        mWebView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        mWebView?.settings?.javaScriptEnabled = true
        // The callbacks only manage the progress bar: shown when a page starts, hidden when it
        // finishes or fails.
        mWebView?.setListener(this, object : AdvancedWebView.Listener {
            override fun onPageStarted(url: String?, favicon: Bitmap?) {
                webViewProgressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(url: String?) {
                webViewProgressBar?.visibility = View.GONE
            }

            override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
                webViewProgressBar?.visibility = View.GONE
            }

            override fun onDownloadRequested(
                url: String?, suggestedFilename: String?, mimeType: String?,
                contentLength: Long, contentDisposition: String?, userAgent: String?
            ) {
            }

            override fun onExternalPageRequest(url: String?) {
            }
        })
    }

    private fun getData() {
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            setData()
        } else {
            // Offline: nothing is loaded. A retry from the dialog calls getData again, which
            // re-checks the connection.
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    private fun setData() {
        // Read on every setData. If no configuration was stored, each configuration branch passes
        // null, which is not a network URL, so it goes to loadHtml.
        val mConfiguration = PrefData.getConfigurationModel(this, "key_configuration_model")
        when (mWebViewType) {
            // Guest features set no title, so the toolbar keeps its text from the layout.
            WebViewEnum.GUEST_FEATURE.webViewType -> {
                loadContent(mUrl)
            }
            WebViewEnum.SOCIALMEDIA.webViewType -> {
                mToolbarText?.text = getString(R.string.muSocial)
                loadContent(mUrl)
            }
            WebViewEnum.VOTING.webViewType -> {
                mToolbarText?.text = getString(R.string.voting)
                loadContent(mConfiguration?.voting)
            }
            WebViewEnum.PRIVACY.webViewType -> {
                mToolbarText?.text = getString(R.string.privacy_policy)
                loadContent(mConfiguration?.privacyPolicy)
            }
            WebViewEnum.TERMS_CONDITION.webViewType -> {
                mToolbarText?.text = getString(R.string.term_conditions)
                loadContent(mConfiguration?.tnc)
            }
            WebViewEnum.ABOUT.webViewType -> {
                mToolbarText?.text = getString(R.string.aboutMu)
                loadContent(mConfiguration?.about)
            }
            WebViewEnum.TORCH.webViewType -> {
                mToolbarText?.text = getString(R.string.theTorch)
                loadContent(mConfiguration?.torch)
            }
            WebViewEnum.HELPDESK.webViewType -> {
                // The owner host keeps the helpline as an uploaded file.
                mToolbarText?.text = getString(R.string.helpdesk)
                val mOwnerConfiguration = PrefData.getOwnerConfigurationModel(
                    this, "key_owner_configuration_model"
                )
                // A missing owner configuration or helpline does not fail. String concatenation
                // appends the text "null" to the base URL.
                loadContent(ApiUtils.BASE_OWNER_CONFIGURATION_URL + mOwnerConfiguration?.helpline)
            }
        }
    }

    /**
     * A web address is opened as a page; any other content is shown as HTML.
     */
    private fun loadContent(mContent: String?) {
        if (URLUtil.isNetworkUrl(mContent)) {
            mWebView?.loadUrl(mContent!!)
        } else {
            mWebView?.loadHtml(mContent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The web view is resumed after the activity and paused before it, so it follows the
        // activity lifecycle.
        mWebView?.onResume()
    }

    override fun onPause() {
        mWebView?.onPause()
        super.onPause()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Both the toolbar arrow and the system back key leave through CommonUtils.backPress
        // instead of the default behaviour.
        CommonUtils.backPress(this)
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        // Only a click in the internet dialog retries; other notifications are ignored.
        if (isEventClick) {
            getData()
        }
    }
}
