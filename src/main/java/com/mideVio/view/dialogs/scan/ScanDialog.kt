/*
 * Shows a full-screen dialog with a scanned user's profile taken from a Data model. Each call to
 * scanDialog builds a new Dialog, fills the text fields, starts an asynchronous profile-image load
 * and then shows the dialog, so nothing is kept between calls. The image listener's callbacks
 * switch between the progress layout and the circular image, and every ending except success falls
 * back to the placeholder drawable.
 */
package com.mideVio.view.dialogs.scan

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.otherUserProfile.Data
import com.mideVio.controller.utils.Utils

import de.hdodenhof.circleimageview.CircleImageView

class ScanDialog(val activity: Activity) {

    /**
     * mModel may be null, in which case the ID and lifetime rows are hidden and the email and name
     * fields are given null text.
     */
    fun scanDialog(
        mModel: Data?,
    ) {

        /***Dialog***/
        val mDialog = Dialog(activity)
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dialog_scan_success)
        if (mDialog.window != null) {
            // A transparent window background lets only the layout's own drawing show, and
            // MATCH_PARENT in both dimensions stretches the dialog over the whole screen.
            mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }

        /***Initialization***/
        val mUserImage = mDialog.findViewById<CircleImageView>(R.id.mUserImage)
        val mIdNoText = mDialog.findViewById<TextView>(R.id.mIdNoText)
        val mLifeTimeNo = mDialog.findViewById<TextView>(R.id.mLifeTimeNo)
        val mEmailText = mDialog.findViewById<TextView>(R.id.mEmailText)
        val mNameText = mDialog.findViewById<TextView>(R.id.mNameText)
        val mOkClick = mDialog.findViewById<TextView>(R.id.mOkClick)
        val mProgressBarLay = mDialog.findViewById<LinearLayout>(R.id.mProgressBarLay)

        /***Listener**/
        mOkClick.setOnClickListener { mDialog.dismiss() }

        /***ID***/
        if (mModel?.idNumber == null || mModel?.idNumber == "") {
            mIdNoText.visibility = View.GONE
        } else {
            mIdNoText.visibility = View.VISIBLE
            mIdNoText.text = mModel?.idNumber
        }

        /**Lifetime***/
        if (mModel?.lifetimeNumber == null || mModel?.lifetimeNumber == "") {
            mLifeTimeNo.visibility = View.GONE
        } else {
            mLifeTimeNo.visibility = View.VISIBLE
            mLifeTimeNo.text = mModel?.lifetimeNumber
        }

        /**Email***/
        mEmailText.text = mModel?.email

        /***Name***/
        mNameText.text = mModel?.name

        /***Loading user image**/
        val mImage = "https://app-server.example/public/uploads/user/profile_image/${mModel?.profileImage}"
        // Utils.imageLoader is nullable, and when it is null no load starts and none of the
        // callbacks below run.
        Utils.imageLoader?.displayImage(mImage, mUserImage, Utils.imgDisplayOptions, object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View) {
                // While loading, the progress layout replaces the image, which is reset to the
                // placeholder so no earlier picture can flash.
                mProgressBarLay.visibility = View.VISIBLE
                mUserImage.visibility = View.GONE
                mUserImage.setImageResource(R.drawable.dummy_user)
            }

            // The failure and cancel paths end in the same state: progress hidden and placeholder
            // visible.
            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                mProgressBarLay.visibility = View.GONE
                mUserImage.visibility = View.VISIBLE
                mUserImage.setImageResource(R.drawable.dummy_user)
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                mProgressBarLay.visibility = View.GONE
                mUserImage.visibility = View.VISIBLE
                mUserImage.setImageBitmap(loadedImage)

            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                mUserImage.setImageResource(R.drawable.dummy_user)
                mUserImage.visibility = View.VISIBLE
                mProgressBarLay.visibility = View.GONE
            }

        })
        // show runs after the load is started, so the image callbacks may arrive before or after
        // the dialog appears.
        mDialog.show()
    }

}
