/*
 * Renders a one-to-one chat as a RecyclerView list, one row per ChatModel. Each row's layout holds
 * two halves: one for messages the stored logged-in user sent and one for messages from the other
 * side. onBindViewHolder picks the half by comparing the sender id with the user model read once
 * from PrefData at construction. It fills that half's text, time and name, and hands image loading
 * to four helpers that build a URL and toggle a progress layout through load callbacks. Attachment
 * clicks go to the optional AttachmentDialog, a click on the other side's avatar opens
 * OtherUserProfileActivity, and updateArraylist swaps in a new list and scrolls to its end.
 */
package com.mideVio.view.adapter.homeAdapters.chatAdapter.oneToOneChatAdapter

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

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.login.User
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.model.chatModel.ChatModel
import com.mideVio.view.activities.home.profile.OtherUserProfileActivity
import com.mideVio.view.dialogs.chat.AttachmentDialog

import de.hdodenhof.circleimageview.CircleImageView

/**
 * mActivity supplies the string resource for missing names and is the context for starting the
 * profile screen; attachmentDialog may be null, in which case attachment clicks do nothing.
 */
class OneToOneChatAdapter(private var mActivity: Activity, private var mList: ArrayList<ChatModel>,
                          private var attachmentDialog: AttachmentDialog?):
    RecyclerView.Adapter<OneToOneChatAdapter.ViewHolder>() {

    /**
     * The shared loader and options from Utils, used for the current user's own avatar.
     */
    private var imageLoader: ImageLoader? = Utils.getImageLoader(mActivity)
    private var imgDisplayOptions: DisplayImageOptions? = Utils.getDisplayImageOptions()
    /**
     * Read once in init and never refreshed, so rows are split by whichever user was stored when
     * the adapter was built.
     */
    private var userModel: User? = null


    init {
        userModel= PrefData.getUserDetailModel(mActivity, "key_user_detail_model")

    }

    /**
     * Every row inflates the same layout whatever the viewType; the choice between the two halves
     * happens later, in onBindViewHolder, through visibility.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_one_to_one_chat, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Because holders are recycled, every branch sets the visibility of each view it owns
     * explicitly. Dropping one of these assignments would let a row inherit an image or a hidden
     * text from the message it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = mList[position]

        // Stays empty for the user's own messages; only the other-side branch fills it, and the
        // avatar click listener below captures it.
        var id:String=""
        // Holds the raw attachment value, not the full URL built in setChatUserImage or
        // setSenderChatImage; this raw value is what the dialog receives on click.
        val chatImageUrl=model.getAttachment().toString()
        // With no stored user the left side is null, so the row counts as the user's own only if
        // the sender id is null too; otherwise it falls to the other-side half.
        if (userModel?.getId()  == model.getSenderId()) {

            if (model.getType() == "attachment"){

                // An attachment with an empty message shows the image alone; the text view is
                // hidden and its old text is left as it was, which does not show because the view
                // is gone.
                if (model.getMessage() == "") {
                    holder.mMessageText.visibility=View.GONE
                    holder.mChatImage.visibility = View.VISIBLE
                    holder.mChatImageLay.visibility = View.VISIBLE
                    setChatUserImage(model.getAttachment(), holder)

                } else {
                    holder.mMessageText.text = model.getMessage()
                    holder.mMessageText.visibility = View.VISIBLE
                    holder.mChatImage.visibility = View.VISIBLE
                    holder.mChatImageLay.visibility = View.VISIBLE
                    setChatUserImage(model.getAttachment(), holder)

                }
            }else{

                // Plain text messages hide both the image and the layout that wraps it.
                holder.mMessageText.text = model.getMessage()
                holder.mChatImageLay.visibility = View.GONE
                holder.mChatImage.visibility = View.GONE
                holder.mMessageText.visibility = View.VISIBLE

            }

            // Only one half of the row is visible at a time: here the user's own half is shown and
            // the other side's half hidden, and the else branch does the reverse.
            holder.mReplyChatLay.visibility=View.VISIBLE
            holder.mSenderLay.visibility=View.GONE
            holder.mMessageTimeText.text= Utils.convertTimeToMoments(model.getCreatedAt().toString())
            // The name is compared against the literal text "null", not a Kotlin null, so a
            // missing name that arrives as that text gets the fallback string resource instead.
            if (model.getSenderName() != "null"){
                holder.mUserName.text=model.getSenderName()
            }else{
                holder.mUserName.text =mActivity.getString(R.string.wboro_brother_str)
            }
            setUserImage(model.getSenderImage(), holder)

        }else {

            // For example, a message from the other side with sender id 42 stores "42" here, which
            // the avatar click then passes as the "id" extra.
            id = model.getSenderId().toString()

            if (model.getType() == "attachment"){

                if (model.getMessage() == "") {
                    holder.mSenderMessage.visibility=View.GONE
                    holder.mSenderChatImage.visibility = View.VISIBLE
                    holder.mSenderChatImageLay.visibility = View.VISIBLE
                    setSenderChatImage(model.getAttachment(), holder)


                } else {
                    holder.mSenderMessage.text = model.getMessage()
                    holder.mSenderMessage.visibility = View.VISIBLE
                    holder.mSenderChatImage.visibility = View.VISIBLE
                    holder.mSenderChatImageLay.visibility = View.VISIBLE
                    setSenderChatImage(model.getAttachment(), holder)

                }
            }else{

                holder.mSenderMessage.text = model.getMessage()
                holder.mSenderChatImageLay.visibility = View.GONE
                holder.mSenderChatImage.visibility = View.GONE
                holder.mSenderMessage.visibility = View.VISIBLE

            }
            holder.mReplyChatLay.visibility=View.GONE
            holder.mSenderLay.visibility=View.VISIBLE
            holder.mSenderTimeText.text= Utils.convertTimeToMoments(model.getCreatedAt().toString())
            if (model.getSenderName() != "null"){
                holder.mSenderNameText.text=model.getSenderName()
            }else{
                holder.mSenderNameText.text =mActivity.getString(R.string.wboro_brother_str)
            }
            setSenderImage(model.getSenderImage(), holder)

        }

       // A new listener replaces the old one on each bind, so it always sees this row's model and
       // id. mSenderImage sits in the other side's half, which is GONE on the user's own rows, so
       // the empty id is not sent from there. Rows whose name is the text "null" open nothing.
       holder.mSenderImage.setOnClickListener {
            if (model.getSenderName() != "null"){

            val bundle=Bundle()
            bundle.putString("id",id)
            bundle.putString("type","oneToOneChat")

            CommonUtils.performIntentWithBundle(mActivity,OtherUserProfileActivity::class.java,bundle)

               }
        }

        // Both image click handlers share the same raw attachment value and skip the dialog when
        // it is an empty string; the call is also skipped when no dialog was passed in.
        holder.mChatImage.setOnClickListener {
            if (chatImageUrl != ""){
                attachmentDialog?.viewAttachment(chatImageUrl)
            }
        }

        holder.mSenderChatImage.setOnClickListener {
            if (chatImageUrl != ""){
            attachmentDialog?.viewAttachment(chatImageUrl)
            }
        }

    }


    /**
     * Loads the avatar for the user's own half with the loader and options held in this adapter's
     * fields. The other three helpers use Utils.imageLoader and Utils.imgDisplayOptions instead,
     * but all four follow the same callback pattern.
     */
    private fun setUserImage(senderImage: String?, holder: ViewHolder) {

        // The file name is appended to a fixed profile image path; a null name is appended as the
        // text "null".
        val imageUrl= "https://chat-host.example/public/uploads/user/profile_image/"+senderImage

        imageLoader?.displayImage(imageUrl, holder.mUserImage,
            imgDisplayOptions, object : ImageLoadingListener {
                // While loading, the progress layout takes the image's place. Each later callback
                // hides it again and shows the image, so the pair does not stay in the loading
                // state after a finish, failure or cancel.
                override fun onLoadingStarted(imageUri: String, view: View) {
                    holder.mProgressBarUserLay.visibility = View.VISIBLE
                    holder.mUserImage.visibility = View.GONE
                }

                override fun onLoadingFailed(
                    imageUri: String, view: View,
                    failReason: FailReason
                ) {
                    holder.mProgressBarUserLay.visibility = View.GONE
                    holder.mUserImage.visibility = View.VISIBLE
                    // Failed and cancelled loads both fall back to the dummy_user placeholder, so
                    // the avatar is not left blank.
                    holder.mUserImage.setImageResource(R.drawable.dummy_user)

                }

                override fun onLoadingComplete(
                    imageUri: String, view: View,
                    loadedImage: Bitmap
                ) {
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
     * Loads a chat attachment into the user's own half. Apart from the path, it differs from the
     * avatar helpers only in showing no_file_found on failure or cancel.
     */
    private fun setChatUserImage(attachment: String?, holder: ViewHolder) {

        val imageUrl= "https://chat-host.example/public/uploads/user/chat/media/"+attachment

        // If Utils.imageLoader is null, the ?. call skips loading and no callback runs, so the
        // progress layout and image keep the visibility set by onBindViewHolder.
        Utils.imageLoader?.displayImage(imageUrl, holder.mChatImage,
            Utils.imgDisplayOptions, object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String, view: View) {
                    holder.mChatProgressLay.visibility = View.VISIBLE
                    holder.mChatImage.visibility = View.GONE
                }

                override fun onLoadingFailed(
                    imageUri: String, view: View,
                    failReason: FailReason
                ) {
                    holder.mChatProgressLay.visibility = View.GONE
                    holder.mChatImage.visibility = View.VISIBLE
                    holder.mChatImage.setImageResource(R.drawable.no_file_found)
                }

                override fun onLoadingComplete(
                    imageUri: String, view: View,
                    loadedImage: Bitmap
                ) {
                    holder.mChatProgressLay.visibility = View.GONE
                    holder.mChatImage.visibility = View.VISIBLE
                    holder.mChatImage.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    holder.mChatImage.setImageResource(R.drawable.no_file_found)
                    holder.mChatImage.visibility = View.VISIBLE
                    holder.mChatProgressLay.visibility = View.GONE
                }
            })

    }


    /**
     * Mirrors setUserImage for the other side's avatar, toggling mProgressBarLay instead of
     * mProgressBarUserLay and loading through Utils.imageLoader.
     */
    private fun setSenderImage(senderImage: String?, holder: ViewHolder) {

        val imageUrl= "https://chat-host.example/public/uploads/user/profile_image/"+senderImage

        Utils.imageLoader?.displayImage(imageUrl, holder.mSenderImage,
            Utils.imgDisplayOptions, object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String, view: View) {
                    holder.mProgressBarLay.visibility = View.VISIBLE
                    holder.mSenderImage.visibility = View.GONE
                }

                override fun onLoadingFailed(
                    imageUri: String, view: View,
                    failReason: FailReason
                ) {
                    holder.mProgressBarLay.visibility = View.GONE
                    holder.mSenderImage.visibility = View.VISIBLE
                    holder.mSenderImage.setImageResource(R.drawable.dummy_user)

                }

                override fun onLoadingComplete(
                    imageUri: String, view: View,
                    loadedImage: Bitmap
                ) {
                    holder.mProgressBarLay.visibility = View.GONE
                    holder.mSenderImage.visibility = View.VISIBLE
                    holder.mSenderImage.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    holder.mSenderImage.setImageResource(R.drawable.dummy_user)
                    holder.mSenderImage.visibility = View.VISIBLE
                    holder.mProgressBarLay.visibility = View.GONE
                }
            })

    }

    /**
     * Mirrors setChatUserImage for attachments in the other side's half, using mSenderChatImage
     * and mSenderProgressLay.
     */
    private fun setSenderChatImage(attachment: String?, holder: ViewHolder) {

        val imageUrl= "https://chat-host.example/public/uploads/user/chat/media/"+attachment

        Utils.imageLoader?.displayImage(imageUrl, holder.mSenderChatImage,
            Utils.imgDisplayOptions, object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String, view: View) {
                    holder.mSenderProgressLay.visibility = View.VISIBLE
                    holder.mSenderChatImage.visibility = View.GONE

                }

                override fun onLoadingFailed(
                    imageUri: String, view: View,
                    failReason: FailReason
                ) {
                    holder.mSenderProgressLay.visibility = View.GONE
                    holder.mSenderChatImage.visibility = View.VISIBLE
                    holder.mSenderChatImage.setImageResource(R.drawable.no_file_found)
                }

                override fun onLoadingComplete(
                    imageUri: String, view: View,
                    loadedImage: Bitmap
                ) {
                    holder.mSenderProgressLay.visibility = View.GONE
                    holder.mSenderChatImage.visibility = View.VISIBLE
                    holder.mSenderChatImage.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    holder.mSenderChatImage.setImageResource(R.drawable.no_file_found)
                    holder.mSenderChatImage.visibility = View.VISIBLE
                    holder.mSenderProgressLay.visibility = View.GONE
                }
            })

    }

    /**
     * Replaces the displayed list and, when a RecyclerView is given, jumps to the newest row. For
     * example, with 5 old items and a new list of 7, the old list is cleared, 7 rows are shown and
     * the view scrolls to position 6. The clear also empties the old list object for any caller
     * that still holds it.
     */
    fun updateArraylist(chatList: ArrayList<ChatModel>, mRecyclerview: RecyclerView?) {
        // This clears the list held before the swap, unless the caller passes that same list back
        // in, which is then kept as it is.
        if (mList.size > 0 && mList !== chatList){
            mList.clear()
        }

        mList=chatList
        // Redraws all rows, since the whole list changed at once.
        notifyDataSetChanged()

        // The size check keeps an empty list from scrolling to position -1.
        if (mRecyclerview!= null && mList.size > 0){
            mRecyclerview.scrollToPosition(this.itemCount - 1)
        }

    }



    /**
     * Finds every view of both halves once, when the holder is created, so binding only changes
     * text, images and visibility.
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

        val mChatImageLay: LinearLayout =itemView.findViewById(R.id.mChatImageLay)
        val mChatProgressLay: LinearLayout =itemView.findViewById(R.id.mChatProgressLay)
        val mSenderChatImageLay: LinearLayout =itemView.findViewById(R.id.mSenderChatImageLay)
        val mSenderProgressLay: LinearLayout =itemView.findViewById(R.id.mSenderProgressLay)

    }

}
