// Stand-in for im.delight.android.webview.AdvancedWebView, which no registry serves here:
// a WebView with only the members this app calls, written from its callers.
package im.delight.android.webview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class AdvancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    interface Listener {
        fun onPageStarted(url: String?, favicon: Bitmap?)
        fun onPageFinished(url: String?)
        fun onPageError(errorCode: Int, description: String?, failingUrl: String?)
        fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?,
                                contentLength: Long, contentDisposition: String?, userAgent: String?)
        fun onExternalPageRequest(url: String?)
    }

    /**
     * The activity argument is unused in this stub and onExternalPageRequest is never called,
     * while the library's view keeps the activity for its file-upload chooser and reports
     * non-permitted links through that callback.
     */
    fun setListener(activity: Activity, listener: Listener) {
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = listener.onPageStarted(url, favicon)
            override fun onPageFinished(view: WebView?, url: String?) = listener.onPageFinished(url)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) =
                listener.onPageError(error?.errorCode ?: 0, error?.description?.toString(), request?.url?.toString())
        }
        setDownloadListener { url, userAgent, disposition, mimeType, length ->
            listener.onDownloadRequested(url, URLUtil.guessFileName(url, disposition, mimeType), mimeType, length, disposition, userAgent)
        }
    }

    fun loadHtml(html: String?) = loadDataWithBaseURL(null, html ?: "", "text/html", "utf-8", null)

    fun setMixedContentAllowed(allowed: Boolean) {
        settings.mixedContentMode =
            if (allowed) WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    fun setCookiesEnabled(enabled: Boolean) = CookieManager.getInstance().setAcceptCookie(enabled)

    fun setThirdPartyCookiesEnabled(enabled: Boolean) = CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled)

    fun setDesktopMode(enabled: Boolean) {
        settings.useWideViewPort = enabled
        settings.loadWithOverviewMode = enabled
    }
}
