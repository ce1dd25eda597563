package com.mideVio.controller.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.View
import android.view.Window
import com.mideVio.R
import com.mideVio.controller.interfaces.networkListener.NetworkListener

/**
 * Connectivity state and the no-internet dialog. One NetworkListener is registered at a time (the
 * last registration wins); the dialog's retry hands it `true`.
 */
object NetworkConnectionUtil {

    /**
     * Result of the last checkConnection(). Read as a property or through isConnected().
     */
    @JvmField
    var isConnected = false

    private var mNetworkListener: NetworkListener? = null
    private var mInternetDialog: Dialog? = null

    fun getNetworkListener(networkListener: NetworkListener) {
        mNetworkListener = networkListener
    }

    /** Refreshes isConnected from the active network, synchronously. */
    fun checkConnection() {
        // Without an application Context the manager is null, so isConnected becomes false.
        val manager = Utils.applicationContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        isConnected = manager?.activeNetworkInfo?.isConnected == true
    }

    fun isConnected(): Boolean = isConnected

    /**
     * Shows the no-internet dialog on activity, in place of the progress dialog and of an earlier
     * no-internet dialog. isSetLayout makes the dialog cancelable; isFinish makes its retry call the
     * registered NetworkListener with true (otherwise retry only closes the dialog).
     */
    fun showInternetDialog(activity: Activity, isSetLayout: Boolean, isFinish: Boolean) {
        // The progress dialog goes first, so only one dialog covers the screen.
        Utils.hideProgressDialog()
        // A previous no-internet dialog is dismissed, so repeated failures do not stack dialogs.
        Utils.dismissDialog(mInternetDialog)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_no_internet_connection)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(isSetLayout)
        dialog.findViewById<View>(R.id.mOkClick).setOnClickListener {
            dialog.dismiss()
            if (isFinish) {
                mNetworkListener?.getNetworkListener(true)
            }
        }
        dialog.show()
        // Kept so the next call can dismiss it; this reference also holds activity until then.
        mInternetDialog = dialog
    }
}
