/*
 * Shows one document in an AdvancedWebView. The document comes either from a parcelled
 * DocumentModel in the launching intent or, when the intent type is "notificationService", from a
 * DocumentIdModel fetched by target_id through HomeServiceClass. onCreate reads the intent,
 * registers for connectivity retries and builds the views, which start either the direct load or
 * the fetch. The fetch result arrives in getDocumentListener, which stores modelById and loads the
 * page. When offline, mApiType records which step to repeat once the connection dialog reports a
 * click.
 */
package com.mideVio.view.activities.home.documents

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.document.DocumentIdListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.documentModel.DocumentIdModel
import com.mideVio.model.homeModel.documentModel.DocumentModel
import com.mideVio.view.activities.home.HomeActivity

import im.delight.android.webview.AdvancedWebView

class DocumentWebViewActivity : AppCompatActivity(), NetworkListener , View.OnClickListener ,
    DocumentIdListener {

    private var model: DocumentModel? = null
    /**
     * Filled only on the notification path, by getDocumentListener; until then loadUrlInWebView
     * and fileUrl cannot resolve a file there.
     */
    private var modelById: DocumentIdModel? = null
    private var mBackImg : ImageView? = null
    private var mToolbarText : TextView? = null
    private var mShareImg : ImageView? = null
    private var mWebView : AdvancedWebView? = null
    private var mHomeService : HomeServiceClass? = null
    /**
     * Ends with "url=" so a document address can be appended directly to open it in the embedded
     * viewer.
     */
    private var openDocUrl = "https://docs.google.com/gview?embedded=true&url="
    /**
     * Either "webview" or "documentById", set just before the offline dialog is shown; empty means
     * getNetworkListener has nothing to retry.
     */
    private var mApiType = ""
    /**
     * Only the value "notificationService" selects the fetch-by-id path; null or any other value
     * uses the parcelled model.
     */
    private var mType : String? = ""
    private var targetId : String? = ""
    /**
     * The document's address: a file given as a full web address as it is, a bare file name in the
     * upload folder. It throws when no document (or no file) is loaded yet.
     */
    private val fileUrl: String
        get() = (model?.file ?: modelById?.file)!!.let { if (it.contains("http", true)) it else DOC_BASE_URL + it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_webview)
        try {
            getDataFromIntent()
            // Registered before initViews, because initViews may already show the internet dialog
            // whose click is reported back to getNetworkListener.
            NetworkConnectionUtil.getNetworkListener(this)
            initViews()
        } catch (e : Exception ){
            e.printStackTrace()
        }
    }

    private fun getDataFromIntent() {
        if (intent!=null && intent?.extras != null) {
            mType = intent?.extras?.getString("type")
        }
        // mType is still "" or null when the intent has no extras, which falls through to the
        // model branch.
        if (mType != null && mType == "notificationService") {
            targetId = if(intent!=null && intent.extras!=null){
                intent.extras?.getString("target_id")
            } else{
                null
            }
            mHomeService = HomeServiceClass(this)
            // The listener is registered here, before initViews starts the request, so the result
            // can reach getDocumentListener.
            mHomeService?.getDocumentIdListener(this)
        } else {
            model = if (intent != null && intent.extras != null) {
                intent.extras?.getParcelable("model")
            } else {
                null
            }
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mShareImg = findViewById(R.id.mShareImg)
        mShareImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.setVisibility(View.VISIBLE)
        // On the notification path model is null at this point, so the title is set from null.
        mToolbarText?.setText(model?.name)
        mToolbarText?.setAllCaps(false)
        mWebView = findViewById(R.id.mWebView)
        if (mType == "notificationService") {
            getDocumentByIdApi()
        } else {
            getData()
        }
    }

    private fun getDocumentByIdApi() {
        // The connection state is refreshed before it is read, so the choice reflects the current
        // network.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            Thread {
                // Reads targetId only after the thread starts; when it is null the request is skipped
                // and the page stays empty, because nothing else calls loadUrlInWebView on this
                // path.
                val id = this@DocumentWebViewActivity.targetId
                id?.let { mHomeService?.getDocumentById(it) }
            }.start()
        } else {
            mApiType = "documentById"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    private fun getData() {
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            Thread {
                // The load is posted back to the UI thread, where WebView calls must run.
                runOnUiThread {
                    loadUrlInWebView()
                }
            }.start()
        } else {
            mApiType = "webview"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    private fun loadUrlInWebView() {
        // Settings are applied before any loadUrl below, so the first page already has JavaScript,
        // DOM storage and cookies.
        mWebView?.setDesktopMode(false)
        mWebView?.getSettings()?.setSupportMultipleWindows(true)
        mWebView?.setMixedContentAllowed(true)
        mWebView?.setCookiesEnabled(true)
        mWebView?.setThirdPartyCookiesEnabled(true)
        mWebView?.getSettings()?.domStorageEnabled = true
        mWebView?.getSettings()?.cacheMode = WebSettings.LOAD_DEFAULT;
        mWebView?.getSettings()?.javaScriptEnabled = true;
        mWebView?.getSettings()?.setJavaScriptCanOpenWindowsAutomatically(true);
        if (mType == "notificationService") {
            if (modelById?.type == "text") {
                if (modelById?.file!!.contains("pdf", true)) {
                    // The viewer prefix takes the full URL after "url=", e.g. "a.pdf" gives
                    // openDocUrl + DOC_BASE_URL + "a.pdf"; the address is appended without
                    // encoding.
                    mWebView?.loadUrl(openDocUrl + fileUrl)
                } else if (modelById?.file!!.contains("doc", true)) {
                    mWebView?.loadUrl(openDocUrl + fileUrl)
                } else if (modelById?.file!!.contains("html", true)) {
                    mWebView?.loadUrl(fileUrl)
                } else {
                    // For type "text", an unmatched name such as "notes.txt" is loaded exactly as
                    // stored, while the other branch would load DOC_BASE_URL + "notes.txt".
                    mWebView?.loadUrl(modelById?.file!!)
                }
            } else {
                if (modelById?.file!!.contains("pdf", true)) {
                    mWebView?.loadUrl(openDocUrl + fileUrl)
                } else if (modelById?.file!!.contains("doc", true)) {
                    mWebView?.loadUrl(openDocUrl + fileUrl)
                } else if (modelById?.file!!.contains("html", true)) {
                    mWebView?.loadUrl(fileUrl)
                } else {
                    mWebView?.loadUrl(fileUrl)
                }
            }
        } else {
            // A file containing "http" is loaded as an absolute URL, through the viewer for a PDF or
            // Word file; every other unmatched name gets DOC_BASE_URL in front.
            if (model?.file!!.contains("pdf", true)) {
                mWebView?.loadUrl(openDocUrl + fileUrl)
            } else if (model?.file!!.contains("doc", true)) {
                mWebView?.loadUrl(openDocUrl + fileUrl)
            } else if (model?.file!!.contains("html", true)) {
                mWebView?.loadUrl(fileUrl)
            } else if (model?.file!!.contains("http", true)) {
                mWebView?.loadUrl(model?.file!!)
            } else {
                // Here the name has no "http", so this is the same address fileUrl would give.
                mWebView?.loadUrl(DOC_BASE_URL + model?.file)
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }
            R.id.mShareImg -> {
                try {
                    // Shares the loaded document's address, from model or, when opened from a
                    // notification, from the fetched modelById.
                    Utils.shareUrl(
                        fileUrl,
                        this@DocumentWebViewActivity
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onBackPressed() {
        // A document opened from a notification returns to HomeActivity through
        // CommonUtils.performIntentFinish instead of the normal back handling.
        if (mType == "notificationService") {
            CommonUtils.performIntentFinish(
                this,
                HomeActivity::class.java
            )
        } else {
            CommonUtils.backPress(this)
        }
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        // Acts only when the dialog reports a click. A "webview" retry loads immediately without
        // rechecking the connection, while "documentById" rechecks it through getDocumentByIdApi.
        if(isEventClick){
            if(mApiType == "webview"){
                loadUrlInWebView()
            }
            else if(mApiType == "documentById"){
                getDocumentByIdApi()
            }
        }
    }

    override fun getDocumentListener(mMessage: String, mDocumentIdModel: DocumentIdModel) {
        // Any other message leaves modelById unset and the page empty.
        if (mMessage == "success") {
            modelById = mDocumentIdModel
            loadUrlInWebView()
        }
    }

    companion object {
        // Base location of uploaded document files
        private const val DOC_BASE_URL = "https://portal.example/public/uploads/document/"
    }
}
