/*
 * Shows chat attachment images in a RecyclerView. notifyArraylist replaces the whole list. Each
 * bound row loads its image through the shared image loader from Utils, with a listener that swaps
 * a progress layout and the image view as loading moves along. Tapping an image with a non-empty
 * attachment opens it in the AttachmentDialog.
 */
package com.mideVio.view.adapter.homeAdapters.chatAdapter.groupChatAdapter

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.chat.groupChat.galllery.AttachmentModel
import com.mideVio.controller.utils.Utils
import com.mideVio.view.dialogs.chat.AttachmentDialog

class GalleryAdapter(private var mActivity: Activity?, private var attachmentDialog: AttachmentDialog?) : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {
    /**
     * Backing list for the rows. notifyArraylist refills it and getItemCount reports its size.
     */
    var dataList = ArrayList<AttachmentModel>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(mActivity).inflate(R.layout.list_item_gallery, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The image address is a fixed media path prefix followed by this item's attachment value.
        imageLoader("https://media.example/public/uploads/user/chat/media/" + dataList[position].attachment,holder)
        // The click listener reads dataList at the captured position when tapped, not when bound.
        holder.mImageview.setOnClickListener(View.OnClickListener {
            // An empty attachment skips the dialog, so the tap does nothing.
            if (dataList[position].attachment != "") {
                attachmentDialog?.viewAttachment(dataList[position].attachment.toString())
            }
        })

        Log.d("dasdadada","https://media.example/public/uploads/user/chat/media/" + dataList[position].attachment)
    }

    class ViewHolder(itemListView: View) : RecyclerView.ViewHolder(itemListView) {
        var mImageview: ImageView =
            itemListView.findViewById<ImageView>(R.id.imageView)
        val mProgressLay: LinearLayout = itemView.findViewById<LinearLayout>(R.id.mProgressLay)
    }

    /**
     * Copies mList's items into the adapter's own list, so later edits to mList are not seen here.
     * An empty mList leaves no rows. notifyDataSetChanged then redraws every row.
     */
    fun notifyArraylist(mList: ArrayList<AttachmentModel>) {
        if (dataList.size > 0)
            dataList.clear()
        dataList.addAll(mList)
        notifyDataSetChanged()
    }

    fun imageLoader(imageUrl: String?, holder: ViewHolder){
        // With the safe call, a null loader means no load starts and none of the listener
        // callbacks run.
        Utils.getImageLoader()?.displayImage(imageUrl,holder.mImageview,Utils.imgDisplayOptions,object: ImageLoadingListener {
            // While the image loads, the progress layout takes the image's place.
            override fun onLoadingStarted(imageUri: String, view: View) {
                holder.mProgressLay.visibility=View.VISIBLE
                holder.mImageview.visibility=View.GONE
            }

            // On failure the image comes back with the no_file_found drawable.
            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                holder.mProgressLay.visibility=View.GONE
                holder.mImageview.visibility=View.VISIBLE
                holder.mImageview.setImageResource(R.drawable.no_file_found)
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                holder.mProgressLay.visibility=View.GONE
                holder.mImageview.visibility=View.VISIBLE
                holder.mImageview.setImageBitmap(loadedImage)
            }

            // On cancel the image is hidden, and the progress layout's visibility is left
            // unchanged.
            override fun onLoadingCancelled(imageUri: String, view: View) {
                holder.mImageview.visibility=View.GONE
            }
        })
    }
}
