/*
 * Lists directory entries with a name, a location and a remote profile image, and passes taps to
 * an optional listener. onBindViewHolder sets the texts and click handler, then either starts an
 * image load from a fixed upload path plus model.image or shows the dummy_user placeholder.
 * getImageUrl swaps between the progress layout and the image through the image loader's
 * callbacks. updateArraylist replaces the data and triggers a full rebind, and getDirectoryClick
 * sets the listener that taps read.
 */
package com.mideVio.view.adapter.homeAdapters

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.directory.DirectoryViewClickListener
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.directoryModel.DirectoryModel
import java.util.ArrayList

class DirectoryAdapter(
    private val mActivity: Activity,
    private var mArrayList: ArrayList<DirectoryModel>
) :
    RecyclerView.Adapter<DirectoryAdapter.ViewHolder>() {

    /**
     * Stays null until getDirectoryClick is called, and until then the ?. call makes row taps do
     * nothing.
     */
    private var mDirectoryClickListener: DirectoryViewClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_directory, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var model = mArrayList[position]

        // The listener field is read when the tap happens, not when the row is bound, so a
        // listener set after binding still gets taps on rows already shown.
        holder.mDirectoryLay.setOnClickListener {
            mDirectoryClickListener?.getDirectoryClick(model)
        }

        holder.mName.text = model.name
        holder.mAddress.text = model.location
        // For example, an image value of "a.jpg" loads from the base upload path with "a.jpg"
        // appended, while a null image skips the network entirely.
        if (model.image != null) {
            getImageUrl(
                holder, "https://members.example/public/uploads/user/profile_image/"
                        + model.image!!
            )
        } else {
            // Visibility is set explicitly because a recycled holder may still be showing the
            // progress layout from an earlier load.
            holder.mProgressLay.visibility = View.GONE
            holder.mImage.visibility = View.VISIBLE
            holder.mImage.setImageResource(R.drawable.dummy_user)
        }
    }

    /**
     * If Utils.getImageLoader() returns null, the ?. skips the load, no callback runs, and the
     * holder keeps whatever visibility and image it already had.
     */
    private fun getImageUrl(holder: ViewHolder, url: String) {
        Utils.getImageLoader()?.displayImage(
            url, holder.mImage,
            Utils.getImgDisplayOptions(),
            object : ImageLoadingListener {
                // While loading, only the progress layout is visible.
                override fun onLoadingStarted(imageUri: String, view: View) {
                    holder.mProgressLay.visibility = View.VISIBLE
                    holder.mImage.visibility = View.GONE
                }

                // Failure, like cancellation, falls back to the same placeholder drawable used for
                // a null image.
                override fun onLoadingFailed(
                    imageUri: String,
                    view: View,
                    failReason: FailReason
                ) {
                    holder.mProgressLay.visibility = View.GONE
                    holder.mImage.visibility = View.VISIBLE
                    holder.mImage.setImageResource(R.drawable.dummy_user)
                }

                // The image view is shown again only once the decoded bitmap is ready.
                override fun onLoadingComplete(
                    imageUri: String,
                    view: View,
                    loadedImage: Bitmap
                ) {
                    holder.mProgressLay.visibility = View.GONE
                    holder.mImage.visibility = View.VISIBLE
                    holder.mImage.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    holder.mProgressLay.visibility = View.GONE
                    holder.mImage.visibility = View.VISIBLE
                    holder.mImage.setImageResource(R.drawable.dummy_user)
                }

            }
        )
    }

    /**
     * Clears the old list in place, then adopts the caller's list and rebinds every row.
     */
    @Throws(Exception::class)
    fun updateArraylist(mArraylist: ArrayList<DirectoryModel>) {
        if (mArrayList.size > 0) {
            mArrayList.clear()
        }
        this.mArrayList = mArraylist
        notifyDataSetChanged()
    }

    /**
     * Acts as a setter despite its name: it stores the listener that every row's tap handler
     * consults.
     */
    fun getDirectoryClick(mDirectoryClickListener: DirectoryViewClickListener) {
        this.mDirectoryClickListener = mDirectoryClickListener
    }

    /**
     * Holds the views one directory row needs; mProgressLay and mImage are toggled so that only
     * one of them is visible at a time.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mDirectoryLay: LinearLayout = itemView.findViewById(R.id.mDirectoryLay)
        val mProgressLay: LinearLayout = itemView.findViewById(R.id.mProgressLay)
        val mName: TextView = itemView.findViewById(R.id.mName)
        val mAddress: TextView = itemView.findViewById(R.id.mAddress)
        val mImage: ImageView = itemView.findViewById(R.id.mImage)
    }
}
