/*
 * Shows a full-screen, frameless dialog greeting the stored user by name, with a cross icon that
 * dismisses it.
 */
package com.mideVio.view.dialogs.birthday

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.login.User
import com.mideVio.controller.sharedPreferences.PrefData

class DialogBirthday(var activity: Activity) {

    fun dialogBirthday() {

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_birthday)
        // The transparent background and MATCH_PARENT size let the dialog_birthday layout fill the
        // screen without the default dialog frame.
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

        val userName = dialog.findViewById<TextView>(R.id.mUserName)
        val cross = dialog.findViewById<ImageView>(R.id.mCross)

        cross.setOnClickListener {

            dialog.dismiss()
        }

        // The user model is read from PrefData under the key key_user_detail_model; if none comes
        // back, the safe call yields null and the name field shows empty text.
        val userDetailModel : User? = PrefData.getUserDetailModel(activity,"key_user_detail_model")
        userName.text = userDetailModel?.name
        dialog.show()

    }
}
