/*
 * Lists social media links, binding each SocialLinksModel to a card that shows its name and an
 * icon fetched over the network. onBindViewHolder sets the text, starts the icon load through
 * getImageUrl and wires the card, so a tap opens CommonViewActivity with the social-media web view
 * type and the item's link. The package's separate ViewHolder supplies the cached views.
 */
package com.mideVio.view.adapter.drawerAdapters.socialLinkAdapter

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.enumClasses.WebViewEnum
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.socialLinkModel.SocialLinksModel
import com.mideVio.view.activities.commonWebViewActivity.CommonViewActivity

import java.util.ArrayList

class SocialLinkAdapter(private val mActivity: Activity, private var mArrayList: ArrayList<SocialLinksModel>) :
    RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mSocialView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_mu_social_media, parent, false)
        return ViewHolder(mSocialView)
    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mModel = mArrayList[position]
        // toString turns a null name into the visible text "null".
        holder.mSocialText.text = mModel.name.toString()
        // A null icon also passes through toString, so the request goes to a URL ending in "null".
        getImageUrl(holder, mModel.icon.toString())
        holder.mCardViewClick.setOnClickListener {
            var mBundle = Bundle()
            // Both values go into the bundle as strings; a null link is stored as null under
            // "url".
            mBundle.putString("webViewType", WebViewEnum.SOCIALMEDIA.webViewType)
            mBundle.putString("url", mModel.link)
            CommonUtils.performIntentWithBundle(mActivity, CommonViewActivity::class.java, mBundle)
        }
    }

    private fun getImageUrl(holder: ViewHolder, url: String) {
        val mUrl = "https://portal.example/public/uploads/social/" + url
        if (Utils.getImageLoader() != null) {
            // With a null loader no load starts, and the row's icon and spinner stay as the
            // previous bind left them.
            Utils.getImageLoader()?.displayImage(
                mUrl,
                holder.mSocialImg, Utils.getImgDisplayOptions(),
                object : ImageLoadingListener {
                    override fun onLoadingStarted(imageUri: String, view: View) {
                        holder.mProgressLay.visibility = View.VISIBLE
                        holder.mSocialImg.visibility = View.GONE
                    }

                    // Failure and cancel only hide the spinner and set no placeholder, so the icon
                    // hidden at start stays hidden; only onLoadingComplete makes it visible.
                    override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                        holder.mProgressLay.visibility = View.GONE
                    }

                    override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                        holder.mProgressLay.visibility = View.GONE
                        holder.mSocialImg.visibility = View.VISIBLE
                        holder.mSocialImg.setImageBitmap(loadedImage)
                    }

                    override fun onLoadingCancelled(imageUri: String, view: View) {
                        holder.mProgressLay.visibility = View.GONE
                    }
                })
        }
    }


}
