/*
 * Shows recent one-to-one chats in a RecyclerView, one row per ChatModel. The signed-in user is
 * read from PrefData when the adapter is built. That user decides, for each row, whether the other
 * party is the receiver or the sender, whether the unread dot shows, and which name and id go into
 * the Bundle when the row is tapped. Avatars load asynchronously through setSenderImage, which
 * swaps the row's progress layout and image. updateArraylist replaces the list's contents in place
 * and redraws every row.
 */
package com.mideVio.view.adapter.homeAdapters.chatAdapter.oneToOneChatAdapter

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.login.User
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.model.chatModel.ChatModel
import com.mideVio.view.activities.home.chat.oneToOne.OneToOneChatActivity
import de.hdodenhof.circleimageview.CircleImageView

class RecentChatAdapter(private val mActivity: Activity, private var mList: ArrayList<ChatModel>) :
    RecyclerView.Adapter<RecentChatAdapter.ViewHolder>() {

    /**
     * Read only once, here, so a stored user saved after the adapter is built is not seen by later
     * binds.
     */
    private var userModel: User? =
        PrefData.getUserDetailModel(mActivity, "key_user_detail_model")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_recent_chat, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mList[position]
        // name and id stay empty when the signed-in user's id matches both receiverId and
        // senderId, because neither branch below then runs.
        var name = ""
        var id = ""

        // Shows whichever party is not the signed-in user: the receiver if it is someone else,
        // otherwise the sender. The string template turns a null name into the text "null", and
        // the click handler checks for that text.
        if (userModel?.id != model.receiverId) {
            name = "${model.receiverName}"
            id = "${model.receiverId}"
            if (model.receiverName == "null") {
                holder.mUserName.text = mActivity.getString(R.string.wboro_brother_str)
            } else {
                holder.mUserName.text = model.receiverName
            }
            setSenderImage(model.receiverImage, holder)
        } else if (userModel?.id != model.senderId) {
            name = "${model.senderName}"
            id = "${model.senderId}"
            if (model.senderName == "null") {
                holder.mUserName.text = mActivity.getString(R.string.wboro_brother_str)
            } else {
                holder.mUserName.text = model.senderName
            }
            setSenderImage(model.senderImage, holder)
        }

        // The unread dot appears only on chats the signed-in user received. isRead is compared by
        // its text form, so it shows exactly when that text is "0".
        if (userModel?.id == model.receiverId) {
            if ("${model.isRead}" == "0") {
                holder.mIsNewMessage.visibility = View.VISIBLE
            } else {
                holder.mIsNewMessage.visibility = View.GONE
            }
        } else {
            holder.mIsNewMessage.visibility = View.GONE
        }

        // An empty message text is shown as the word "photo".
        if (model.message != "") {
            holder.mMessage.text = model.message
        } else {
            holder.mMessage.text = "photo"
        }
        // createdAt goes in as text, so a null value arrives as the string "null".
        holder.mTime.text = Utils.convertTimeToMoments("${model.createdAt}")

        // The listener keeps the name, id and position from this bind. It passes them in a Bundle,
        // together with the number 3, to open OneToOneChatActivity.
        holder.mMainLay.setOnClickListener {
            val bundle = Bundle()
            if (name != "null") {
                bundle.putString("target_name", name)
            } else {
                name = mActivity.getString(R.string.wboro_brother_str)
            }

            bundle.putString("target_id", id)
            bundle.putInt("position", position)
            CommonUtils.performIntentActivityResultBundle(

                mActivity,
                OneToOneChatActivity::class.java, 3, bundle
            )
        }
    }

    /**
     * Builds the avatar URL by appending the image name to a fixed upload path, so a null name
     * ends the URL in "null". If Utils.getImageLoader() returns null, nothing loads and the row
     * keeps whatever image it had.
     */
    private fun setSenderImage(receiverImage: String?, holder: RecentChatAdapter.ViewHolder) {
        val imageURL =
            "https://app.example/public/uploads/user/profile_image/" + "${receiverImage}"
        Utils.getImageLoader()?.displayImage(imageURL, holder.mUserImage,
            Utils.imgDisplayOptions, object : ImageLoadingListener {
                // While the image loads, the progress layout takes the image's place.
                override fun onLoadingStarted(
                    imageUri: String,
                    view: View) {
                    holder.mProgressBarUserLay.visibility = View.VISIBLE
                    holder.mUserImage.visibility = View.GONE
                }

                // On failure the dummy_user placeholder is shown.
                override fun onLoadingFailed(
                    imageUri: String,
                    view: View,
                    failReason: FailReason) {
                    holder.mProgressBarUserLay.visibility = View.GONE
                    holder.mUserImage.visibility = View.VISIBLE
                    holder.mUserImage.setImageResource(R.drawable.dummy_user)
                }

                override fun onLoadingComplete(
                    imageUri: String,
                    view: View,
                    loadedImage: Bitmap
                ) {
                    holder.mProgressBarUserLay.visibility = View.GONE
                    holder.mUserImage.visibility = View.VISIBLE
                    holder.mUserImage.setImageBitmap(loadedImage)
                }

                // A cancelled load also falls back to the placeholder and hides the progress
                // layout.
                override fun onLoadingCancelled(imageUri: String, view: View) {
                    holder.mUserImage.setImageResource(R.drawable.dummy_user)
                    holder.mUserImage.visibility = View.VISIBLE
                    holder.mProgressBarUserLay.visibility = View.GONE
                }
            })
    }

    /**
     * Empties the existing list and copies the new rows into it, so the adapter keeps the same
     * list object. notifyDataSetChanged then rebinds every visible row.
     */
    fun updateArraylist(tempArrayList: ArrayList<ChatModel>) {
        if (this.mList.size > 0) {
            this.mList.clear()
        }
        this.mList.addAll(tempArrayList)
        notifyDataSetChanged()
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    class ViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v) {
        val mUserImage = v.findViewById<CircleImageView>(R.id.mUserImage)
        val mIsNewMessage = v.findViewById<View>(R.id.mIsNewMessage)
        val mUserName = v.findViewById<TextView>(R.id.mUserName)
        val mTime = v.findViewById<TextView>(R.id.mTime)
        val mMessage = v.findViewById<TextView>(R.id.mMessage)
        val mProgressBarUserLay = v.findViewById<LinearLayout>(R.id.mProgressBarUserLay)
        val mMainLay = v.findViewById<LinearLayout>(R.id.mMainLay)

    }
}
