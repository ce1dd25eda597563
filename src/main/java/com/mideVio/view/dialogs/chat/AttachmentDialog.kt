/*
 * Shows two full-screen, untitled dialogs over the given activity. One previews a picked bitmap
 * with a caption field before sending, and the other loads a chat image by file name from the
 * server and displays it. The send path closes the preview and passes only the caption text back
 * to the host activity, choosing the call by the activity's concrete type. The viewer uses the
 * shared image loader and display options from Utils, and its loading callbacks switch between a
 * progress layout and the image view.
 */
package com.mideVio.view.dialogs.chat

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.home.chat.groupChat.ChatRepliesActivity
import com.mideVio.view.activities.home.chat.groupChat.GroupChatActivity
import com.mideVio.view.activities.home.chat.oneToOne.OneToOneChatActivity

class AttachmentDialog(private val mActivity: Activity) {
    @Throws(Exception::class)
    fun attachmentDialog(mBitmap: Bitmap) {
        val dialog = Dialog(mActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_chat_attachment)
        // The window is set up only if it exists. The transparent background lets the layout's own
        // background show, and MATCH_PARENT in both directions makes the dialog cover the whole
        // screen.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val mBackImg = dialog.findViewById<ImageView>(R.id.mBackImg)
        val mImage = dialog.findViewById<ImageView>(R.id.imageView)
        mImage.setImageBitmap(mBitmap)
        val mAttachment = dialog.findViewById<ImageView>(R.id.mAttachment)
        // The attachment button is hidden in this preview, so no further image can be picked from
        // it.
        mAttachment.visibility = View.GONE
        val mEdit = dialog.findViewById<EditText>(R.id.mEdit)
        val mSendLay = dialog.findViewById<LinearLayout>(R.id.mSendLay)
        // Send closes the dialog before it reads the caption, and the EditText still holds its
        // text after dismissal. An empty field passes an empty string. The activity types are
        // checked in order: one-to-one, then replies, then group chat. Any other host just sees
        // the dialog close.
        mSendLay.setOnClickListener {
            dialog.dismiss()
            val msg = mEdit.text.toString()
            if (mActivity is OneToOneChatActivity) mActivity.getUploadImageApi(
                msg
            ) else if (mActivity is ChatRepliesActivity) mActivity.getUploadImageApi(
                msg
            ) else if (mActivity is GroupChatActivity) mActivity.sendDataToAllPostFragment(
                msg
            )
        }
        mBackImg.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    @Throws(Exception::class)
    fun viewAttachment(chatImageUrl: String) {
        val dialog = Dialog(mActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_view_chat_attachment)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        val mBackImg = dialog.findViewById<ImageView>(R.id.mBackImg)
        val mImageview = dialog.findViewById<ImageView>(R.id.mImageview)
        val mProgressLay = dialog.findViewById<LinearLayout>(R.id.mProgressLay)
        mBackImg.setOnClickListener { dialog.dismiss() }
        val imageLoader = Utils.imageLoader
        // If Utils.imageLoader is null, no load is started and the dialog opens showing whatever
        // the layout puts in the image view.
        if (imageLoader != null) {
            // The file name is appended as given to a fixed uploads path on the server, with no
            // encoding.
            imageLoader.displayImage(
                "https://app-backend.example/public/uploads/user/chat/media/$chatImageUrl",
                mImageview,
                Utils.imgDisplayOptions,
                object : ImageLoadingListener {
                    // While loading, the progress layout replaces the image. Every other callback
                    // reverses this, so the spinner is never left showing.
                    override fun onLoadingStarted(imageUri: String, view: View) {
                        mProgressLay.visibility = View.VISIBLE
                        mImageview.visibility = View.GONE
                    }

                    // On failure, the no_file_found placeholder is shown in place of the image.
                    // The cancel callback below does the same.
                    override fun onLoadingFailed(
                        imageUri: String,
                        view: View,
                        failReason: FailReason
                    ) {
                        mProgressLay.visibility = View.GONE
                        mImageview.visibility = View.VISIBLE
                        mImageview.setImageResource(R.drawable.no_file_found)
                    }

                    override fun onLoadingComplete(
                        imageUri: String,
                        view: View,
                        loadedImage: Bitmap
                    ) {
                        mProgressLay.visibility = View.GONE
                        mImageview.visibility = View.VISIBLE
                        mImageview.setImageBitmap(loadedImage)
                    }

                    override fun onLoadingCancelled(imageUri: String, view: View) {
                        mImageview.setImageResource(R.drawable.no_file_found)
                        mImageview.visibility = View.VISIBLE
                        mProgressLay.visibility = View.GONE
                    }
                })
        }
        // The dialog is shown only after the load is requested. The callbacks change the views
        // whether or not the dialog is already on screen.
        dialog.show()
    }
}
