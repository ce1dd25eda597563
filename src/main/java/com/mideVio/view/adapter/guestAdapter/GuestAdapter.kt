/*
 * Shows guest home tiles, each with a name, an image and a click action. Tiles are chosen by id:
 * -1 and -2 get fixed icons and open fixed screens. Every other tile loads its media from the
 * guest-user uploads path through the shared Utils.imageLoader and opens its link in
 * CommonViewActivity. The image loader's callbacks toggle the spinner and the image, and they fall
 * back to the splash logo when loading fails or is cancelled. The list comes in through the
 * constructor and is never replaced here.
 */
package com.mideVio.view.adapter.guestAdapter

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
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.enumClasses.WebViewEnum
import com.mideVio.controller.retrofit.retrofitModel.guest.GuestHomeModel
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.commonWebViewActivity.CommonViewActivity
import com.mideVio.view.activities.guest.contactUs.ContactUsActivity
import com.mideVio.view.activities.home.vipPartners.VipPartnerActivity

/**
 * mArrayList is nullable, but getItemCount and onBindViewHolder force-unwrap it, so a null list
 * throws as soon as the RecyclerView asks for its count.
 */
class GuestAdapter(private val mActivity: Activity, private val mArrayList: ArrayList<GuestHomeModel>?) :
    RecyclerView.Adapter<GuestAdapter.ViewHolder>() {


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mText: TextView = itemView.findViewById(R.id.mText)
        var mHomeImg: ImageView = itemView.findViewById(R.id.mHomeImg)
        var mProgressBarLay: LinearLayout = itemView.findViewById(R.id.mProgressBarLay)
        var mCardViewClick: LinearLayout = itemView.findViewById(R.id.mCardViewClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_guest_home, parent, false))
    }

    override fun getItemCount(): Int {
       return mArrayList?.size!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model=mArrayList?.get(position)!!
        holder.mText.text=model.name

        // Id -1 is the VIP partners tile, -2 the contact tile; others load their media. A recycled
        // holder first drops its previous tile's spinner, and a tile without media shows the logo.
        holder.mProgressBarLay.visibility = View.GONE
        holder.mHomeImg.visibility= View.VISIBLE
        if (model.id==-1){
            holder.mHomeImg.setImageResource(R.drawable.svg_vip_partners)
        }
        else if (model.id==-2){
            holder.mHomeImg.setImageResource(R.drawable.svg_phone_contact)
        }else if(model.media!=null){
            // The URL is the uploads prefix followed by the raw media value, e.g. media "a.png"
            // becomes ".../guest-user/a.png".
            getImageUrl(holder, "https://chapter-portal.example/public/uploads/guest-user/"+model.media)
        }else{
            holder.mHomeImg.setImageResource(R.drawable.bg_splash_logo)
        }

        // The click routing repeats the id tests used for the image, so a special tile always
        // opens the screen that matches its icon.
        holder.mCardViewClick.setOnClickListener {
            if (model.id==-1){
                CommonUtils.performIntent(mActivity, VipPartnerActivity::class.java)
            }
            else if (model.id==-2){
                // ContactUsActivity gets type "guest" so it can tell which caller opened it.
                val bundle = Bundle()
                bundle.putString("type", "guest")
                CommonUtils.performIntentWithBundle(mActivity, ContactUsActivity::class.java, bundle)
            }else{
                // model.link is passed as given, even if it is null, and GUEST_FEATURE tells
                // CommonViewActivity what kind of page it is showing.
                val bundle = Bundle()
                bundle.putString("url",model.link)
                bundle.putString("webViewType",WebViewEnum.GUEST_FEATURE.webViewType)
                CommonUtils.performIntentWithBundle(mActivity, CommonViewActivity::class.java ,bundle)
            }
        }
    }
    /**
     * Does nothing if Utils.imageLoader is null: no load starts, and the image keeps whatever
     * drawable it already had.
     */
    private fun getImageUrl(holder: ViewHolder, url: String) {
        if (Utils.imageLoader != null){
            Utils.imageLoader!!.displayImage(url, holder.mHomeImg, Utils.imgDisplayOptions, object  : ImageLoadingListener {
                // Swaps the image for the spinner while the download runs; each of the three end
                // callbacks below swaps them back.
                override fun onLoadingStarted(imageUri: String, view: View) {
                    holder.mProgressBarLay.visibility = View.VISIBLE
                    holder.mHomeImg.visibility= View.GONE
                }

                // Failure uses the same logo as a tile with no media.
                override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                    holder.mProgressBarLay.visibility = View.GONE
                    holder.mHomeImg.visibility= View.VISIBLE
                    holder.mHomeImg.setImageResource(R.drawable.bg_splash_logo)
                }

                // The bitmap is set directly on the holder's view, which is the same view that was
                // passed to displayImage.
                override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                    holder.mProgressBarLay.visibility = View.GONE
                    holder.mHomeImg.visibility= View.VISIBLE
                    holder.mHomeImg.setImageBitmap(loadedImage)
                }

                // Cancellation is handled like a failure, so the spinner never stays visible.
                override fun onLoadingCancelled(imageUri: String, view: View) {
                    holder.mProgressBarLay.visibility = View.GONE
                    holder.mHomeImg.visibility= View.VISIBLE
                    holder.mHomeImg.setImageResource(R.drawable.bg_splash_logo)
                }
            })
        }
    }
}
