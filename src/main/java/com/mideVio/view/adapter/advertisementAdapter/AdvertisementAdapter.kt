/*
 * Shows one advertisement image per row: when an item has an image name, a URL is built from a
 * fixed prefix and passed to the shared Utils image loader, whose listener callbacks switch
 * between the progress layout and the image view. Tapping the image hands the item's url to
 * Utils.openUrl with the activity. updateArraylist swaps the backing list and redraws every row.
 * The list is asserted non-null when counting and updating, so it must be set before the
 * RecyclerView asks for a count.
 */
package com.mideVio.view.adapter.advertisementAdapter

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.advertisement.DataItem
import com.mideVio.controller.utils.Utils

class AdvertisementAdapter(private val mActivity:Activity,private var mArrayList:ArrayList<DataItem>?):RecyclerView.Adapter<AdvertisementAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvertisementAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).
                inflate(R.layout.list_item_advertisement, parent,false))
    }

    override fun getItemCount(): Int {
        // The !! throws a NullPointerException if the adapter holds a null list.
        return mArrayList!!.size
    }

    override fun onBindViewHolder(holder: AdvertisementAdapter.ViewHolder, position: Int) {

        var mModel: DataItem? = mArrayList?.get(position)
        var mImageUrl: String=""

        // Items without an image name start no load, so the click listener below is the only thing
        // set on the row.
        if (mModel?.image != null){
            mImageUrl="https://ads.example/uploads/adds/"+mModel.image
            getImageUrl(holder,mImageUrl)
        }

        holder.mImageview.setOnClickListener {
            // When the model or its url is null, toString() produces the text "null", and that
            // text is what openUrl receives.
            Utils.openUrl(mModel?.url.toString(),mActivity)
        }

    }



    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mImageview:ImageView=itemView.findViewById(R.id.mImageview)
        val mProgressLay: LinearLayout =itemView.findViewById(R.id.mProgressLay)

    }

    fun updateArraylist(mList:ArrayList<DataItem>?){

        // The old list is emptied in place before the reference is replaced, so passing in the
        // list already held leaves zero items.
        if (mArrayList!!.size> 0){
            mArrayList?.clear()
        }
        mArrayList=mList
        notifyDataSetChanged()

    }

    /**
     * Loading runs only when Utils.imageLoader is non-null. On start the progress shows and the
     * image hides. On failure only the progress hides, so the image stays GONE. On completion the
     * bitmap is set and shown. On cancel the image is hidden.
     */
    private fun getImageUrl(holder: ViewHolder, mImgUrl: String) {
        Utils.imageLoader?.displayImage(mImgUrl, holder.mImageview, Utils.imgDisplayOptions, object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View) {
                holder.mProgressLay.visibility = View.VISIBLE
                holder.mImageview.visibility = View.GONE
            }

            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                holder.mProgressLay.visibility = View.GONE
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                holder.mProgressLay.visibility = View.GONE
                holder.mImageview.visibility = View.VISIBLE
                holder.mImageview.setImageBitmap(loadedImage)
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                holder.mImageview.visibility = View.GONE
            }
        })
    }

}
