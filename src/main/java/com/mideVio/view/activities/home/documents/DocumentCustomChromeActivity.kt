/*
 * Opens a document in a Custom Tab, choosing its source by how the screen was started. When the
 * type extra is notificationService, it reads target_id, fetches the document through
 * HomeServiceClass, and builds the tab only when getDocumentListener delivers the result. Any
 * other start reads a parcelable model and builds the tab at once. getCustomChromeTabView turns
 * the file name into a URL: PDF and doc files go through a viewer prefix, and other files open
 * directly. When offline, the pending fetch is recorded in mApiType and retried from
 * getNetworkListener.
 */
package com.mideVio.view.activities.home.documents

import android.app.PendingIntent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.document.DocumentIdListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.model.homeModel.documentModel.DocumentIdModel
import com.mideVio.model.homeModel.documentModel.DocumentModel
import com.mideVio.view.activities.home.HomeActivity

class DocumentCustomChromeActivity : AppCompatActivity(), DocumentIdListener, NetworkListener {

    /**
     * Created only on the notificationService path, so it stays null otherwise.
     */
    private var mHomeService: HomeServiceClass? = null
    private var model: DocumentModel? = null
    /**
     * Filled by getDocumentListener; it is read only when mType is notificationService.
     */
    private var modelById: DocumentIdModel? = null
    private var mUrl: String = ""
    /**
     * Set to documentById only when a fetch is attempted offline. getNetworkListener retries only
     * for that value.
     */
    private var mApiType: String = ""
    /**
     * Becomes null when extras exist but have no type key, and that start is handled like any
     * non-notification start.
     */
    private var mType: String? = ""
    private var id: String? = ""
    /**
     * Viewer prefix for PDF and doc files. The file URL is appended as is, with no encoding.
     */
    private var openDocUrl: String = "http://docs.google.com/gview?embedded=true&url="

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_custom_chrome)

        try {
            getIntentData()
            // Registers this activity for network callbacks after the intent has been read.
            NetworkConnectionUtil.getNetworkListener(this)
        }catch (ex : Exception){
            ex.printStackTrace()
            // No document could be opened, so back is taken rather than leaving a blank screen.
            onBackPressed()
        }
    }

    private fun getIntentData() {
        if(intent?.extras != null){
            mType = intent?.extras?.getString("type")
        }

        if(mType != null){
            if(mType == "notificationService"){
                // With no extras, id stays null and getDocumentByIdApi starts its thread without
                // making the request.
                id = if(this.intent!= null && this.intent.extras != null)
                    this.intent.extras?.getString("target_id") else null
                mHomeService = HomeServiceClass(this)
                mHomeService?.getDocumentIdListener(this)
                getDocumentByIdApi()
                // Returning here skips building the tab, because modelById is not loaded yet.
                // getDocumentListener builds it later.
                return
            }else{
                // Both non-notification branches read the same model extra.
                model = if(this.intent!= null && this.intent.extras != null)
                    this.intent.extras?.getParcelable("model") else null
            }
        }else{
            model = if(this.intent!= null && this.intent.extras != null)
                this.intent.extras?.getParcelable("model") else null
        }

        getCustomChromeTabView()
    }

    fun getCustomChromeTabView() {
        if(mType == "notificationService"){
            // Extensions are checked in order, case-insensitively, and a match anywhere counts.
            // For example, a.pdf.html takes the PDF branch, and report.DOCX matches .doc. A bare
            // name such as report.pdf becomes prefix + upload path + report.pdf.
            if(modelById?.file?.contains(".pdf",true)!!){
                mUrl = if(modelById?.file?.contains("http")!!){
                    openDocUrl + modelById?.file
                }else{
                    openDocUrl + "https://app-server.example/public/uploads/document/" + modelById?.file
                }

            }else if(modelById?.file?.contains(".doc",true)!!){
                mUrl = if(modelById?.file?.contains("http")!!){
                    openDocUrl + modelById?.file
                }else{
                    openDocUrl + "https://app-server.example/public/uploads/document/" + modelById?.file
                }

            }else if(modelById?.file?.contains(".html",true)!!){
                mUrl = if(modelById?.file?.contains("http")!!){
                    // HTML files open directly, without the viewer prefix.
                    modelById?.file!!
                }else{
                    "https://app-server.example/public/uploads/document/" + modelById?.file!!
                }

            }else{
                // Any other file opens directly. Only this branch matches http case-insensitively.
                mUrl = if(modelById?.file?.contains("http", true)!!){
                    modelById?.file!!
                }else{
                    "https://app-server.example/public/uploads/document/" + modelById?.file
                }

            }
        }else{
            // The !! throws if model or its file is null. onCreate catches that through its try
            // block and leaves the screen.
            if(model?.file?.contains(".pdf",true)!!){
                mUrl = if(model?.file?.contains("http")!!){
                    openDocUrl + model?.file
                }else{
                    openDocUrl + "https://app-server.example/public/uploads/document/" + model?.file
                }

            }else if(model?.file?.contains(".doc",true)!!){
                mUrl = if(model?.file?.contains("http")!!){
                    openDocUrl + model?.file
                }else{
                    openDocUrl + "https://app-server.example/public/uploads/document/" + model?.file
                }

            }else if(model?.file?.contains(".html",true)!!){
                mUrl = if(model?.file?.contains("http")!!){
                    model?.file!!
                }else{
                    "https://app-server.example/public/uploads/document/" + model?.file!!
                }

            }else{
                mUrl = if(model?.file?.contains("http", true)!!){
                    model?.file!!
                }else{
                    "https://app-server.example/public/uploads/document/" + model?.file
                }

            }
        }

        // create custom tabs intent
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(this@DocumentCustomChromeActivity,
            R.color.colorAccent))
        builder.addDefaultShareMenuItem()

        // create custom menu item
        val customMenuBuilder = CustomTabsIntent.Builder()
        // This second builder is used only for its intent, which gets mUrl as data and backs the
        // extra menu item.
        val customMenuIntent = customMenuBuilder.build()
        val intent = customMenuIntent.intent
        intent.data = Uri.parse(mUrl)
        // On Android 12 and later a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // used there. Older versions use FLAG_UPDATE_CURRENT with request code 100.
        val pendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this@DocumentCustomChromeActivity,
                    100,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(this@DocumentCustomChromeActivity, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        // The menu item reopens the same mUrl.
        builder.addMenuItem("Sample item", pendingIntent)

        builder.setShowTitle(true)

        // animation url open
        builder.setStartAnimations(this@DocumentCustomChromeActivity,
            android.R.anim.fade_in, android.R.anim.fade_out)
        builder.setExitAnimations(this@DocumentCustomChromeActivity,
            android.R.anim.fade_in, android.R.anim.fade_out)

        // display document
        val customTabsIntent = builder.build()
        // Opens the built URL in the Custom Tab with the toolbar colour, share item, title and
        // fade animations set above.
        customTabsIntent.launchUrl(this@DocumentCustomChromeActivity, Uri.parse(mUrl))

    }

    override fun getDocumentListener(mMessage: String, mDocumentIdModel: DocumentIdModel) {
        // Any message other than success is ignored, so no tab opens.
        if(mMessage == "success"){
            modelById = mDocumentIdModel
            getCustomChromeTabView()
        }
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        if(isEventClick){
            // Retries only when the dialog event reports a click and a by-id fetch is pending.
            // mApiType is not cleared afterwards.
            if(mApiType == "documentById"){
                getDocumentByIdApi()
            }
        }
    }

    private fun getDocumentByIdApi() {
        NetworkConnectionUtil.checkConnection()
        if(NetworkConnectionUtil.isConnected()){
            // The request runs off the main thread, and its result comes back through
            // getDocumentListener.
            Thread {
                if(id!= null){
                    mHomeService?.getDocumentById(id!!)
                }

            }.start()
        }else{
            // remember the pending call so it can be retried once the network is back
            mApiType = "documentById"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    override fun onBackPressed() {
        // A notification start has no earlier screen of this app to return to, so it goes to
        // HomeActivity. Other starts use the ordinary back handling.
        if(mType == "notificationService"){
            CommonUtils.performIntentFinish(this@DocumentCustomChromeActivity, HomeActivity::class.java)
        }else{
            CommonUtils.backPress(this@DocumentCustomChromeActivity)
        }
    }

}
