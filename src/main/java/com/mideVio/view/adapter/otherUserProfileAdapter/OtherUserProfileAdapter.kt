/*
 * Fills a RecyclerView with profile detail rows. Each row takes an icon drawable, a title and a
 * description straight from an OtherUserProfileModel in the given list. The adapter only reads
 * that list and never changes it. A private helper loads an image by URL through the shared image
 * loader and logs each stage of the load.
 */
package com.mideVio.view.adapter.otherUserProfileAdapter

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.utils.Utils
import com.mideVio.model.chatModel.OtherUserProfileModel

class OtherUserProfileAdapter(
    private val activity: Activity,
    private val otherUserList: ArrayList<OtherUserProfileModel>
) :
    RecyclerView.Adapter<OtherUserProfileAdapter.OtherUserProfileViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherUserProfileViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.directory_personal_info_rv_layout, parent, false)
        return OtherUserProfileViewHolder(v)
    }

    /**
     * The icon is set from a drawable the model already holds, so binding starts no image load.
     */
    override fun onBindViewHolder(holder: OtherUserProfileViewHolder, position: Int) {
        val model = otherUserList[position]
        holder.ivDetailInfoItems.setImageDrawable(model.image)
        holder.tvDetailInfoItems.text = model.name
        holder.mPhoneText.text = model.nameDescription

    }

    override fun getItemCount(): Int {
        return otherUserList.size
    }

    /**
     * Declared inner, so each holder keeps a reference to the enclosing adapter. Its views are
     * looked up once per inflated row.
     */
    inner class OtherUserProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvDetailInfoItems = view.findViewById<TextView>(R.id.tvDetailInfoItems)
        var mPhoneText = view.findViewById<TextView>(R.id.mPhoneText)
        val ivDetailInfoItems = view.findViewById<ImageView>(R.id.ivDetailInfoItems)

    }

    /**
     * Loads imageUrl into image with the shared display options. The listener only writes one
     * error-level log line per stage, using the URL as the tag, and leaves the view's visibility
     * and placeholder alone. If Utils.getImageLoader() returns null, nothing happens.
     */
    private fun imageLoader(image: ImageView, imageUrl: String) {
        Utils.getImageLoader()?.displayImage(imageUrl, image,
            Utils.imgDisplayOptions, object : ImageLoadingListener {
                override fun onLoadingStarted(
                    imageUri: String,
                    view: View
                ) {
                    Log.e(imageUri, "started")
                }

                override fun onLoadingFailed(
                    imageUri: String,
                    view: View,
                    failReason: FailReason
                ) {
                    Log.e(imageUri, "failed")
                }

                override fun onLoadingComplete(
                    imageUri: String,
                    view: View,
                    loadedImage: Bitmap
                ) {
                    Log.e(imageUri, "completed")

                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    Log.e(imageUri, "cancelled")
                }
            })
    }
}
