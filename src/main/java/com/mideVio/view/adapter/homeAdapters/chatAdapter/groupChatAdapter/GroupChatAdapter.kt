/*
 * Binds each GroupChatModel in the list to a chat row, showing the sender name, the text, an
 * optional attachment picture, the sender avatar, a reply count and a relative time. Both pictures
 * load asynchronously through an ImageLoader. Its listener swaps a progress layout with the image
 * view and falls back to a placeholder drawable when loading fails or is cancelled. Tapping the
 * row opens the replies screen, tapping the picture opens the attachment dialog, and tapping the
 * avatar opens another user's profile. updateArraylist replaces the backing list, redraws every
 * row and scrolls to the last one.
 */
package com.mideVio.view.adapter.homeAdapters.chatAdapter.groupChatAdapter

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.model.chatModel.GroupChatModel
import com.mideVio.view.activities.home.chat.groupChat.ChatRepliesActivity
import com.mideVio.view.activities.home.profile.OtherUserProfileActivity
import com.mideVio.view.dialogs.chat.AttachmentDialog

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

/**
 * With a null attachmentDialog, tapping an attachment picture does nothing.
 */
class GroupChatAdapter(private val mActivity: Activity, private var mArraylist: ArrayList<GroupChatModel>, private val attachmentDialog: AttachmentDialog?) : RecyclerView.Adapter<GroupChatAdapter.ViewHolder>() {
    /**
     * Read once when the adapter is built, and used only to stop an avatar tap from opening the
     * signed-in user's own profile.
     */
    private var userModel = PrefData.getUserDetailModel(mActivity, "key_user_detail_model")
    /**
     * This loader serves every avatar load, and the no-image branch of binding calls its
     * cancelDisplayTask to stop a pending avatar load on a reused holder.
     */
    private var imageLoader: ImageLoader? = Utils.getImageLoader(mActivity)
    private var imgDisplayOptions = Utils.getDisplayImageOptions()
    private var imageLoader1: ImageLoader? = Utils.getImageLoader(mActivity)
    private var imgDisplayOptions1 = Utils.getDisplayImageOptions()

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mChatImageLay = itemView.findViewById<LinearLayout>(R.id.mChatImageLay)
        val mProgressLay = itemView.findViewById<LinearLayout>(R.id.mProgressLay)
        val mProgressBarUserLay = itemView.findViewById<LinearLayout>(R.id.mProgressBarUserLay)
        val mUserImage = itemView.findViewById<CircleImageView>(R.id.mUserImage)
        val mChatImage = itemView.findViewById<ImageView>(R.id.mChatImage)
        val mUsernameText = itemView.findViewById<TextView>(R.id.mUsernameText)
        val mDateTimeText = itemView.findViewById<TextView>(R.id.mDateTimeText)
        val mMessageText = itemView.findViewById<TextView>(R.id.mMessageText)
        val noOfReplyText = itemView.findViewById<TextView>(R.id.noOfReplyText)
        val mMainLay = itemView.findViewById<LinearLayout>(R.id.mMainLay)
    }

    override fun getItemCount(): Int = mArraylist.size
    /**
     * Every row inflates the same layout, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_group_chat, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mArraylist[position]
        // The string resource replaces the sender name only when the name equals the text "null".
        // Any other value is shown as it is.
        if (model.senderName == "null") holder.mUsernameText.text = mActivity.getString(R.string.wboro_brother_str)
        else holder.mUsernameText.text = model.senderName.toString()
        val attachmentName = model.attachment.toString()
        // Holders are reused, so each branch sets the visibility of the text and picture views
        // itself instead of relying on the layout's defaults.
        if(model.type == "attachment"){
            // An attachment with an empty message shows the picture alone. The previous row's text
            // is hidden but not cleared.
            if(model.message == "") {
                    holder.mMessageText.visibility = View.GONE
                    holder.mChatImage.visibility = View.VISIBLE
                    holder.mChatImageLay.visibility = View.VISIBLE
                    setChatImage(model.attachment,holder)
            }
            else {
                    holder.mMessageText.text = model.message.toString()
                    holder.mMessageText.visibility = View.VISIBLE
                    holder.mChatImage.visibility = View.VISIBLE
                    holder.mChatImageLay.visibility = View.VISIBLE
                    setChatImage(model.attachment,holder)
            }
        }else{
                // A plain message hides the picture container, which an earlier attachment row
                // bound to this holder may have left visible.
                holder.mMessageText.text = model.message.toString()
                holder.mChatImageLay.visibility = View.GONE
                holder.mChatImage.visibility = View.GONE
                holder.mMessageText.visibility = View.VISIBLE
        }

        // With no sender image, a recycled holder drops any load still running for its previous
        // row and shows the placeholder avatar.
        if (model.senderImage != "" && model.senderImage != null) setUserImage(model.senderImage,holder)
        else {
            imageLoader?.cancelDisplayTask(holder.mUserImage)
            holder.mProgressBarUserLay.visibility = View.GONE
            holder.mUserImage.visibility = View.VISIBLE
            holder.mUserImage.setImageResource(R.drawable.dummy_user)
        }

        // Counts of 0 and 1 use the singular label
        if (model.replyCount != 0 && model.replyCount != 1) holder.noOfReplyText.text = "${model.replyCount} replies"
        else holder.noOfReplyText.text = "${model.replyCount} reply"

        holder.mDateTimeText.text = Utils.convertTimeToMoments(model.createdAt.toString())

        // The whole model is parceled under "model", so the replies screen receives the message
        // that was tapped.
        holder.mMainLay.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("model", model)
            CommonUtils.performIntentWithBundle(mActivity, ChatRepliesActivity::class.java, bundle)
        }

        holder.mChatImage.setOnClickListener {
            // attachmentName is captured at bind time, so a tap shows the attachment of the row as
            // it was last bound.
            if (attachmentName != "") attachmentDialog?.viewAttachment(attachmentName)
        }

        holder.mUserImage.setOnClickListener {
            // An avatar tap does nothing on rows that show the placeholder name or on messages
            // sent by the current user. Otherwise the profile screen gets the sender id and the
            // type "chat".
            if(model.senderName != "null")  {
                if(userModel?.id != model.senderId){
                    val bundle = Bundle()
                    bundle.putString("id",model.senderId.toString())
                    bundle.putString("type","chat")
                    CommonUtils.performIntentWithBundle(mActivity, OtherUserProfileActivity::class.java, bundle)
                }
            }
        }
    }
    /**
     * Builds the avatar URL from the profile image upload folder, using senderImage as the file
     * name. While the image loads, the progress layout takes the avatar's place, and a failed or
     * cancelled load restores the avatar with the dummy_user drawable.
     */
    private fun setUserImage(senderImage: String?, holder: ViewHolder) {
        val path = "https://media-host.example/public/uploads/user/profile_image/${senderImage}"
        imageLoader?.displayImage(path, holder.mUserImage, imgDisplayOptions, object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View) {
                holder.mProgressBarUserLay.visibility = View.VISIBLE
                holder.mUserImage.visibility = View.GONE
            }

            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                holder.mProgressBarUserLay.visibility = View.GONE
                holder.mUserImage.visibility = View.VISIBLE
                holder.mUserImage.setImageResource(R.drawable.dummy_user)
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                holder.mProgressBarUserLay.visibility = View.GONE
                holder.mUserImage.visibility = View.VISIBLE
                holder.mUserImage.setImageBitmap(loadedImage)
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                holder.mUserImage.setImageResource(R.drawable.dummy_user)
                holder.mUserImage.visibility = View.VISIBLE
                holder.mProgressBarUserLay.visibility = View.GONE
            }
        })
    }

    /**
     * Loads the attachment picture the same way but from the chat media folder. It uses the loader
     * and options returned by Utils.getImageLoader() and Utils.getImgDisplayOptions(), not the
     * adapter's own fields, and a failed or cancelled load shows no_file_found.
     */
    private fun setChatImage(attachment: String?, holder: ViewHolder) {
        val path = "https://media-host.example/public/uploads/user/chat/media/${attachment}"
        Utils.getImageLoader()?.displayImage(path, holder.mChatImage, Utils.getImgDisplayOptions(), object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View) {
                holder.mProgressLay.visibility = View.VISIBLE
                holder.mChatImage.visibility = View.GONE
            }

            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                holder.mProgressLay.visibility = View.GONE
                holder.mChatImage.visibility = View.VISIBLE
                holder.mChatImage.setImageResource(R.drawable.no_file_found)
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                holder.mProgressLay.visibility = View.GONE
                holder.mChatImage.visibility = View.VISIBLE
                holder.mChatImage.setImageBitmap(loadedImage)
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                holder.mProgressLay.visibility = View.GONE
                holder.mChatImage.visibility = View.VISIBLE
                holder.mChatImage.setImageResource(R.drawable.no_file_found)
            }
        })
    }
    /**
     * Swaps in a new list and redraws all rows. When a RecyclerView is passed and the new list is
     * not empty, it also scrolls to the newest row.
     */
    fun updateArraylist(chatList: ArrayList<GroupChatModel>, mRecyclerview: RecyclerView?) {
        // Clearing empties the old list object in place, which also empties it for any caller
        // still holding it; the list passed in is never cleared, even when it is that same object.
        if (mArraylist.size > 0 && mArraylist !== chatList) mArraylist.clear()
        this.mArraylist = chatList
        notifyDataSetChanged()
        // itemCount reads the new list, so with 5 messages this scrolls to index 4. The size check
        // keeps the call from ever asking for position -1.
        if (mRecyclerview != null && mArraylist.size > 0) mRecyclerview.scrollToPosition(itemCount - 1)
    }
}
