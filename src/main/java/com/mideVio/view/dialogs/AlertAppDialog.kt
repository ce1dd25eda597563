/*
 * Builds full-screen message dialogs, each created fresh from the dialog_alert_app layout with a
 * message and an OK button, so nothing carries over between calls. All three methods share the
 * same window setup and differ in which image they show and what OK does: plain dismissal, or
 * clearing the host's fields and handing off to LoginActivity. The constructor's activity is the
 * dialog context and, in the sign-up and forgot-password variants, is cast to that concrete
 * screen.
 */
package com.mideVio.view.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mideVio.R
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.view.activities.userDetail.ForgotPasswordActivity
import com.mideVio.view.activities.userDetail.LoginActivity
import com.mideVio.view.activities.userDetail.SignupActivity

class AlertAppDialog(private val mActivity: Activity) {

    /**
     * Shows mStr with an OK button that only dismisses; the two image views are left as the layout
     * declares them.
     */
    fun alertAppDialog(mStr: String) {

        val dialog = Dialog(mActivity)
        // The no-title feature must be requested before setContentView, since window features
        // cannot be added once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_alert_app)
        // A transparent background drops the default dialog frame, and MATCH_PARENT on both axes
        // makes the window cover the screen.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }


        val button = dialog.findViewById<Button>(R.id.mOkClick)

        val textMsg = dialog.findViewById<TextView>(R.id.mText)
        textMsg.text = "$mStr"


        button!!.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Always shows the success image and hides the error one.
     */
    fun signUpAlertDialog(mStr: String) {

        val dialog = Dialog(mActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_alert_app)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }


        val button = dialog.findViewById<Button>(R.id.mOkClick)
        val textMsg = dialog.findViewById<TextView>(R.id.mText)
        val mImage: ImageView = dialog.findViewById<View>(R.id.mAlertImage) as ImageView
        val mErrorImage : ImageView = dialog.findViewById<View>(R.id.mAlertErrorImage) as ImageView
        mErrorImage.visibility = View.GONE
        mImage.visibility = View.VISIBLE
        textMsg.text = "$mStr"


        button!!.setOnClickListener {

            // Precondition: this method must be called from a SignupActivity, because the cast
            // throws ClassCastException for any other host when OK is pressed.
            val activity: SignupActivity = mActivity as SignupActivity
            activity.clearFields()
            dialog.dismiss()

            // Fields are cleared and the dialog dismissed first; only then is
            // CommonUtils.performIntentFinish called with LoginActivity as the target.
            CommonUtils.performIntentFinish(mActivity,LoginActivity::class.java)

        }

        dialog.show()
    }

    /**
     * resultType selects the variant: exactly "success" (case-sensitive) shows the success image and
     * moves to login; any other value shows the error image and only dismisses.
     */
    fun forgotAlertDialog(mStr: String, resultType: String) {

        val dialog = Dialog(mActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_alert_app)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val mImage: ImageView = dialog.findViewById<View>(R.id.mAlertImage) as ImageView
        val mErrorImage : ImageView = dialog.findViewById<View>(R.id.mAlertErrorImage) as ImageView
        if (resultType.equals("success")){
            mErrorImage.visibility = View.GONE
            mImage.visibility = View.VISIBLE
        }
        else
        {
            mErrorImage.visibility = View.VISIBLE
            mImage.visibility = View.GONE
        }
        val button = dialog.findViewById<Button>(R.id.mOkClick)

        val textMsg = dialog.findViewById<TextView>(R.id.mText)
        textMsg.text = "$mStr"
        button!!.setOnClickListener {
            dialog.dismiss()
            // The same exact check is made again at click time: for "failure" or "Success" the OK
            // button only dismisses, and the host is never cast.
            if (resultType.equals("success")){
                val activity: ForgotPasswordActivity = mActivity as ForgotPasswordActivity
                activity.clearFields()
                CommonUtils.performIntentFinish(mActivity,LoginActivity::class.java)
            }
        }

        dialog.show()
    }

}
