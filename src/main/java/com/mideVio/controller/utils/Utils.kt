package com.mideVio.controller.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.text.format.DateUtils
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * App-wide helpers: the progress dialog, the shared image loader, date formatting of the server's
 * strings, and small intents.
 */
object Utils {

    /**
     * Server text is parsed in Locale.ENGLISH; the display patterns are formatted in the device
     * locale.
     */
    private const val SERVER_DATE = "yyyy-MM-dd"
    private const val SERVER_TIME = "HH:mm"
    private const val SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    private const val DISPLAY_DATE = "dd MMM yyyy"
    private const val DISPLAY_TIME = "hh:mm a"
    private const val DISPLAY_DOB = "dd-MM-yyyy"

    /**
     * At most one progress dialog exists, and it holds its activity until it is hidden.
     */
    private var mProgressDialog: Dialog? = null

    /**
     * Options for every displayImage call: images are cached in memory and on disk. Read as
     * `imgDisplayOptions` or through getImgDisplayOptions() / getDisplayImageOptions().
     */
    @JvmField
    val imgDisplayOptions: DisplayImageOptions = DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build()

    /** The same loader as getImageLoader(), for callers that read it as a property. */
    val imageLoader: ImageLoader?
        get() = getImageLoader()

    /**
     * The shared Universal Image Loader, initialised on first use. Its downloader passes each
     * network URI through ApiUtils.resolve, so images follow the app's server setting. Returns null
     * only when no Context is at hand to initialise it.
     */
    fun getImageLoader(activity: Activity? = null): ImageLoader? {
        val loader = ImageLoader.getInstance()
        // isInited guards init, so the configuration below is applied once per process.
        if (!loader.isInited) {
            // The application Context is taken rather than activity, so the loader does not keep a
            // screen alive.
            val context = activity?.applicationContext ?: applicationContext() ?: return null
            loader.init(
                ImageLoaderConfiguration.Builder(context)
                    .imageDownloader(object : BaseImageDownloader(context) {
                        // Only network URIs reach this method; file, content and drawable URIs
                        // load as given, without resolve.
                        override fun getStreamFromNetwork(imageUri: String, extra: Any?): InputStream =
                            super.getStreamFromNetwork(ApiUtils.resolve(imageUri), extra)
                    })
                    .defaultDisplayImageOptions(imgDisplayOptions)
                    .build()
            )
        }
        return loader
    }

    fun getImgDisplayOptions(): DisplayImageOptions = imgDisplayOptions

    fun getDisplayImageOptions(): DisplayImageOptions = imgDisplayOptions

    /**
     * The running application, for helpers that are called without a Context.
     */
    internal fun applicationContext(): Context? = try {
        // ActivityThread.currentApplication is a hidden API reached by reflection; the result is
        // null when the lookup fails.
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    } catch (e: ReflectiveOperationException) {
        null
    }

    //region progress dialog
    /** Shows the modal "please wait" dialog on activity, replacing any one still showing. */
    fun showProgressDialog(activity: Activity) {
        // Hiding first means a second call never leaves an earlier dialog showing with nothing to
        // dismiss it.
        hideProgressDialog()
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_progress_bar)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back does not close it, so hideProgressDialog has to be called on every path.
        dialog.setCancelable(false)
        dialog.show()
        mProgressDialog = dialog
    }

    /** Hides the progress dialog; does nothing when none is showing. */
    fun hideProgressDialog() {
        dismissDialog(mProgressDialog)
        // Cleared even when dismiss was skipped, so a dialog of a destroyed activity is dropped,
        // not kept.
        mProgressDialog = null
    }

    /** Dismisses dialog if it is showing and its activity still has a window. */
    internal fun dismissDialog(dialog: Dialog?) {
        // Dismissing a dialog whose activity is destroyed throws, so that case is skipped.
        if (dialog != null && dialog.isShowing && dialog.ownerActivity?.isDestroyed != true) {
            dialog.dismiss()
        }
    }
    //endregion

    /** Sent as device_id on sign-up, login and logout. */
    fun getDeviceID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Full screen; must be called before setContentView. */
    fun hideStatusBar(activity: Activity) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    fun requestFocus(view: View, activity: Activity) {
        if (view.requestFocus()) {
            // The keyboard is shown only when the view actually took focus.
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /** False for an empty or malformed address, after setting the field's error and focusing it. */
    fun validateEmail(editText: EditText, activity: Activity): Boolean {
        val email = editText.text.toString().trim()
        // An empty string fails this pattern too, so no separate empty check is needed.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editText.error = activity.getString(R.string.error_invalid_email)
            requestFocus(editText, activity)
            return false
        }
        return true
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** A message with an OK button. */
    fun showDialog(activity: Activity, message: String) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    //region intents
    fun shareUrl(url: String, activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, url)
        // The chooser asks each time, even when a default share app is set.
        activity.startActivity(Intent.createChooser(intent, "Share"))
    }

    /** Opens url in the browser. */
    fun openUrl(url: String, activity: Activity) {
        // Throws ActivityNotFoundException when no app can open url.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openInWeb(url: String, activity: Activity) {
        openUrl(url, activity)
    }

    /** Opens the dialer with phone filled in. */
    fun intentPhone(phone: String, activity: Activity) {
        // ACTION_DIAL needs no call permission; the user still presses call.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
    //endregion

    //region dates: each takes the server's text ("null" when absent) and gives "" when it is no date
    private fun formatDate(value: String, from: String, to: String): String = try {
        // Parsing is lenient, so out-of-range parts roll over: "2020-02-30" becomes 1 March 2020.
        // Trailing text is ignored, which is why "HH:mm:ss" parses with "HH:mm". Text that cannot
        // be parsed, such as "null", gives "".
        SimpleDateFormat(to, Locale.getDefault()).format(SimpleDateFormat(from, Locale.ENGLISH).parse(value)!!)
    } catch (e: ParseException) {
        ""
    }

    /** Event date "yyyy-MM-dd" to "dd MMM yyyy". */
    fun dateFormatter(date: String): String = formatDate(date, SERVER_DATE, DISPLAY_DATE)

    /** "HH:mm" or "HH:mm:ss" to "hh:mm a". */
    fun timeConversion(time: String): String = formatDate(time, SERVER_TIME, DISPLAY_TIME)

    /** Date part of a created_at "yyyy-MM-dd HH:mm:ss". */
    fun convertDateTime(dateTime: String): String = formatDate(dateTime, SERVER_DATE_TIME, DISPLAY_DATE)

    /** Time part of a created_at "yyyy-MM-dd HH:mm:ss". */
    fun getTime(dateTime: String): String = formatDate(dateTime, SERVER_DATE_TIME, DISPLAY_TIME)

    /** News date "yyyy-MM-dd" to "dd MMM yyyy". */
    fun convertDateToParticularFormat(date: String): String = formatDate(date, SERVER_DATE, DISPLAY_DATE)

    /** A created_at "yyyy-MM-dd HH:mm:ss" as time before now, e.g. "5 minutes ago". */
    fun convertTimeToMoments(dateTime: String): String = try {
        // The text carries no zone, so it is read in the device's time zone.
        val time = SimpleDateFormat(SERVER_DATE_TIME, Locale.ENGLISH).parse(dateTime)!!.time
        // With minute resolution, anything under a minute reads as "0 minutes ago", and a time
        // after now reads as "In 5 minutes".
        DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
    } catch (e: ParseException) {
        ""
    }

    /** Date of birth "yyyy-MM-dd" (also unpadded, as the date picker gives it) to "dd-MM-yyyy". */
    fun convertDob(dob: String): String = formatDate(dob, SERVER_DATE, DISPLAY_DOB)

    /** The inverse of convertDob. */
    fun convertDobToServer(dob: String): String = formatDate(dob, DISPLAY_DOB, SERVER_DATE)
    //endregion

    fun convertHtmlToString(html: String): Spanned = Html.fromHtml(html)
}
