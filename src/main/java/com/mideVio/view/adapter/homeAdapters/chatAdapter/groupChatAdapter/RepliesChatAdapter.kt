/*
 * Shows a thread of group-chat replies in a RecyclerView, where the first row is drawn with the
 * reply layout and every later row with the sender layout. onBindViewHolder picks the layout by
 * position, decides from the message type and text whether the text, the attachment image or both
 * are visible, and then hands the image loading to one of four loader helpers. Each helper builds
 * a URL from a server path and a file name, and toggles its own progress container through loader
 * callbacks. Tapping an attachment opens it in the shared AttachmentDialog. Tapping an avatar
 * opens another user's profile. updateArraylist swaps in new data and scrolls to the newest row.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.login.User
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.model.chatModel.GroupChatModel
import com.mideVio.view.activities.home.profile.OtherUserProfileActivity
import com.mideVio.view.dialogs.chat.AttachmentDialog

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The adapter keeps the Activity for strings and navigation, and it keeps the AttachmentDialog so
 * that every row can open attachments through the same dialog instance.
 */
class RepliesChatAdapter(private val mActivity: Activity, private var mList: ArrayList<GroupChatModel>, private var attachmentDialog: AttachmentDialog) : RecyclerView.Adapter<RepliesChatAdapter.ViewHolder>() {
    /**
     * This is the signed-in user, read once when the adapter is built. The avatar tap handlers use
     * it so that tapping your own picture does not open a profile screen.
     */
    private var userModel: User? = null

    /**
     * The init block reads the stored user under a fixed preferences key. If the stored user
     * changes later, this adapter does not see the change.
     */
    init {
        userModel = PrefData.getUserDetailModel(mActivity, "key_user_detail_model")
    }

    /**
     * Every row inflates the same layout, which holds both the reply and the sender sub-layouts,
     * so getItemViewType is not needed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_chat_replies,
            parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mList[position]
        // This value is computed before the listeners are set, so each tap handler captures the
        // attachment of the row it was bound to.
        val chatImageUrl = model.attachment.toString()
        // The first item uses the reply layout, later items the sender layout
        if (position == 0) {
            // An attachment with an empty message shows only the image. With text it shows both. A
            // message of any other type shows only text and hides the image container.
            if (model.type == "attachment") {
                if (model.message == "") {
                    holder.mMessageText.visibility = View.GONE
                    holder.mChatImage.visibility = View.VISIBLE
                    holder.mChatImageLay.visibility = View.VISIBLE
                    setChatUserImage(model.attachment, holder)
                } else {
                    holder.mMessageText.text = model.message
                    holder.mMessageText.visibility = View.VISIBLE
                    holder.mChatImage.visibility = View.VISIBLE
                    holder.mChatImageLay.visibility = View.VISIBLE
                    setChatUserImage(model.attachment, holder)
                }
            } else {
                holder.mMessageText.text = model.message
                holder.mChatImageLay.visibility = View.GONE
                holder.mChatImage.visibility = View.GONE
                holder.mMessageText.visibility = View.VISIBLE
            }
            // Rows are recycled, so both sub-layouts are set on every bind. Without this, a row
            // that moves to or from position 0 could show the wrong layout.
            holder.mReplyChatLay.visibility = View.VISIBLE
            holder.mSenderLay.visibility = View.GONE
            // The creation time goes through Utils.convertTimeToMoments and is shown as relative
            // text next to the name.
            holder.mMessageTimeText.text = Utils.convertTimeToMoments(model.createdAt.toString())
            // The check is against the text "null", not a Kotlin null. A row whose senderName is
            // "null" shows the fallback string resource, and its avatar taps do nothing.
            if (model.senderName != "null") {
                holder.mUserName.text = model.senderName
            } else {
                holder.mUserName.text = mActivity.getString(R.string.wboro_brother_str)
            }
            setUserImage(model.senderImage, holder)
        } else {
            // This branch mirrors the position-0 branch but writes only to the sender-side views.
            // For a list of three items, items 1 and 2 pass through here.
            if (model.type == "attachment") {
                if (model.message == "") {
                    holder.mSenderMessage.visibility = View.GONE
                    holder.mSenderChatImage.visibility = View.VISIBLE
                    holder.mSenderChatImageLay.visibility = View.VISIBLE
                    setSenderChatImage(model.attachment, holder)
                } else {
                    holder.mSenderMessage.text = model.message
                    holder.mSenderMessage.visibility = View.VISIBLE
                    holder.mSenderChatImage.visibility = View.VISIBLE
                    holder.mSenderChatImageLay.visibility = View.VISIBLE
                    setSenderChatImage(model.attachment, holder)
                }
            } else {
                holder.mSenderMessage.text = model.message
                holder.mSenderChatImageLay.visibility = View.GONE
                holder.mSenderChatImage.visibility = View.GONE
                holder.mSenderMessage.visibility = View.VISIBLE
            }
            // The reply layout is hidden and the sender layout is shown. The reply-side views keep
            // whatever state they had, but they stay invisible inside their hidden parent.
            holder.mReplyChatLay.visibility = View.GONE
            holder.mSenderLay.visibility = View.VISIBLE
            holder.mSenderTimeText.text =
                Utils.convertTimeToMoments(model.createdAt.toString())
            if (model.senderName != "null") {
                holder.mSenderNameText.text = model.senderName
            } else {
                holder.mSenderNameText.text = mActivity.getString(R.string.wboro_brother_str)
            }
            setSenderImage(model.senderImage, holder)
        }

        // Both image listeners are attached on every row, even though only the visible layout can
        // be tapped. They are replaced on each bind, so a recycled row never opens an older
        // attachment. An empty attachment string does nothing when tapped.
        holder.mSenderChatImage.setOnClickListener {
            if (chatImageUrl != "") attachmentDialog.viewAttachment(chatImageUrl)
        }
        holder.mChatImage.setOnClickListener {
            if (chatImageUrl != "") attachmentDialog.viewAttachment(chatImageUrl)
        }

        // The avatar in the reply layout opens OtherUserProfileActivity with the sender id in the
        // bundle under "id".
        holder.mUserImage.setOnClickListener {
            if (model.senderName != "null") {
                // If userModel is null, its id reads as null, so the profile opens unless senderId
                // is also null.
                if (userModel?.id != model.senderId) {
                    val bundle = Bundle()
                    bundle.putString("id", model.senderId.toString())
                    CommonUtils.performIntentWithBundle(
                            mActivity, OtherUserProfileActivity::class.java, bundle)
                }
            }
        }
        // This handler is the same as the reply-avatar handler, except that it also puts "type" =
        // "chat" in the bundle, which the profile screen receives.
        holder.mSenderImage.setOnClickListener {
            if (model.senderName != "null") {
                if (userModel?.id != model.senderId) {
                    val bundle = Bundle()
                    bundle.putString("id", model.senderId.toString())
                    bundle.putString("type", "chat")
                    CommonUtils.performIntentWithBundle(
                            mActivity, OtherUserProfileActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * The profile-image URL is the fixed profile path followed by senderImage. The image is loaded
     * into mUserImage, and mProgressBarUserLay is shown while loading.
     */
    private fun setUserImage(senderImage: String?, holder: ViewHolder) {
        holder.apply {
            val imageUrl: String = "https://chat-host.example/public/uploads/user/profile_image/" + senderImage
            val imageLoader = Utils.getImageLoader()
            // The loader is reached through a safe call. If Utils.getImageLoader returns null,
            // nothing is loaded and the visibilities stay as they were.
            imageLoader?.displayImage(imageUrl, mUserImage, Utils.imgDisplayOptions, object :
                ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String, view: View) {
                    mProgressBarUserLay.visibility = View.VISIBLE
                    mUserImage.visibility = View.GONE
                }

                // When loading fails or is cancelled, the progress container is hidden and the
                // dummy_user drawable is shown, so the avatar never stays blank.
                override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                    mProgressBarUserLay.visibility = View.GONE
                    mUserImage.visibility = View.VISIBLE
                    mUserImage.setImageResource(R.drawable.dummy_user)
                }

                override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                    mProgressBarUserLay.visibility = View.GONE
                    mUserImage.visibility = View.VISIBLE
                    mUserImage.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    mUserImage.setImageResource(R.drawable.dummy_user)
                    holder.mUserImage.visibility = View.VISIBLE
                    holder.mProgressBarUserLay.visibility = View.GONE
                }
            })
        }
    }

    /**
     * The attachment URL is the chat-media path followed by the attachment name. The result goes
     * into mChatImage in the reply layout, with mChatProgressLay as its spinner.
     */
    private fun setChatUserImage(attachment: String?, holder: ViewHolder) {
        holder.apply {
            val imageUrl: String = "https://chat-host.example/public/uploads/user/chat/media/" + attachment
            val imageLoader = Utils.getImageLoader()
            imageLoader?.displayImage(imageUrl, mChatImage, Utils.imgDisplayOptions, object :
                ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String, view: View) {
                    mChatProgressLay.visibility = View.VISIBLE
                    mChatImage.visibility = View.GONE
                }

                // Attachment failures show the no_file_found drawable instead of the user
                // placeholder, so users can tell a missing file apart from a missing avatar.
                override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                    mChatProgressLay.visibility = View.GONE
                    mChatImage.visibility = View.VISIBLE
                    mChatImage.setImageResource(R.drawable.no_file_found)
                }

                override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                    mChatProgressLay.visibility = View.GONE
                    mChatImage.visibility = View.VISIBLE
                    mChatImage.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    mChatImage.setImageResource(R.drawable.no_file_found)
                    holder.mChatImage.visibility = View.VISIBLE
                    holder.mChatProgressLay.visibility = View.GONE
                }
            })
        }
    }

    /**
     * This is the sender-layout version of setUserImage. It uses the same profile path and the
     * same dummy_user fallback, but it targets mSenderImage and mProgressBarLay.
     */
    private fun setSenderImage(senderImage: String?, holder: ViewHolder) {
        holder.apply {
            val imageUrl: String = "https://chat-host.example/public/uploads/user/profile_image/" + senderImage
            val imageLoader = Utils.getImageLoader()
            imageLoader?.displayImage(imageUrl, mSenderImage, Utils.imgDisplayOptions, object :
                ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String, view: View) {
                    mProgressBarLay.visibility = View.VISIBLE
                    mSenderImage.visibility = View.GONE
                }

                override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                    mProgressBarLay.visibility = View.GONE
                    mSenderImage.visibility = View.VISIBLE
                    mSenderImage.setImageResource(R.drawable.dummy_user)
                }

                override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                    mProgressBarLay.visibility = View.GONE
                    mSenderImage.visibility = View.VISIBLE
                    mSenderImage.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    mSenderImage.setImageResource(R.drawable.dummy_user)
                    holder.mSenderImage.visibility = View.VISIBLE
                    holder.mProgressBarLay.visibility = View.GONE
                }
            })
        }
    }

    /**
     * This is the sender-layout version of setChatUserImage. It uses the same media path and the
     * same no_file_found fallback, but it targets mSenderChatImage and mSenderProgressLay.
     */
    private fun setSenderChatImage(attachment: String?, holder: ViewHolder) {
        holder.apply {
            val imageUrl: String = "https://chat-host.example/public/uploads/user/chat/media/" + attachment
            val imageLoader = Utils.getImageLoader()
            imageLoader?.displayImage(imageUrl, mSenderChatImage, Utils.imgDisplayOptions, object :
                ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String, view: View) {
                    mSenderProgressLay.visibility = View.VISIBLE
                    mSenderChatImage.visibility = View.GONE
                }

                override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                    mSenderProgressLay.visibility = View.GONE
                    mSenderChatImage.visibility = View.VISIBLE
                    mSenderChatImage.setImageResource(R.drawable.no_file_found)
                }

                override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                    mSenderProgressLay.visibility = View.GONE
                    mSenderChatImage.visibility = View.VISIBLE
                    mSenderChatImage.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    mSenderChatImage.setImageResource(R.drawable.no_file_found)
                    holder.mSenderChatImage.visibility = View.VISIBLE
                    holder.mSenderProgressLay.visibility = View.GONE
                }
            })
        }
    }

    /**
     * The count is read from mList each time, so it follows the list that updateArraylist last
     * assigned.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The holder looks up the views of both sub-layouts once per inflated row, so binding can
     * switch between the layouts without calling findViewById again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mReplyChatLay: RelativeLayout = itemView.findViewById(R.id.mReplyChatLay)
        var mSenderLay: RelativeLayout = itemView.findViewById(R.id.mSenderLay)
        var mUserImage: CircleImageView = itemView.findViewById(R.id.mUserImage)
        var mSenderImage: CircleImageView = itemView.findViewById(R.id.mSenderImage)
        var mChatImage: ImageView = itemView.findViewById(R.id.mChatImage)
        var mSenderChatImage: ImageView = itemView.findViewById(R.id.mSenderChatImage)
        var mMessageText: TextView = itemView.findViewById(R.id.mMessageText)
        var mMessageTimeText: TextView = itemView.findViewById(R.id.mMessageTimeText)
        var mUserName: TextView = itemView.findViewById(R.id.mUserName)
        var mSenderNameText: TextView = itemView.findViewById(R.id.mSenderNameText)
        var mSenderTimeText: TextView = itemView.findViewById(R.id.mSenderTimeText)
        var mSenderMessage: TextView = itemView.findViewById(R.id.mSenderMessage)
        val mProgressBarUserLay: LinearLayout = itemView.findViewById(R.id.mProgressBarUserLay)
        val mProgressBarLay: LinearLayout = itemView.findViewById(R.id.mProgressBarLay)
        val mChatImageLay: LinearLayout = itemView.findViewById(R.id.mChatImageLay)
        val mChatProgressLay: LinearLayout = itemView.findViewById(R.id.mChatProgressLay)
        val mSenderChatImageLay: LinearLayout = itemView.findViewById(R.id.mSenderChatImageLay)
        val mSenderProgressLay: LinearLayout = itemView.findViewById(R.id.mSenderProgressLay)
    }

    /**
     * This replaces the data, redraws every row, and optionally jumps to the end of the list.
     * Callers pass the RecyclerView only when they want that scroll.
     */
    fun updateArraylist(chatList: ArrayList<GroupChatModel>, mRecyclerview: RecyclerView?) {
        // The current list is emptied before the field is pointed at chatList. From then on,
        // getItemCount and onBindViewHolder read only the new list.
        if (mList.size > 0) mList.clear()
        mList = chatList
        notifyDataSetChanged()
        // The scroll target is the last index, so a list of five items scrolls to position 4. The
        // size check prevents scrolling to position -1 when the list is empty.
        if (mRecyclerview != null && mList.size > 0) mRecyclerview.scrollToPosition(itemCount - 1)
    }
}
