/*
 * Shows news items in a RecyclerView, one row per NewsListModel, each with an HTML-rendered title,
 * a reformatted date, a thumbnail and two tap targets. onBindViewHolder fills a row from the model
 * at that position and hands the thumbnail URL to getImageUrl, whose loader callbacks switch the
 * row between its progress layout and its image. Tapping the detail area opens
 * NewsTickerDetailActivity with the item id under the key "id", and tapping share passes a PDF
 * link built from the id to Utils.shareUrl. updateArraylist swaps in a new backing list and
 * redraws every row.
 */
package com.mideVio.view.adapter.drawerAdapters

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Html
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
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.newsModel.NewsListModel
import com.mideVio.view.activities.drawer.newsTicker.NewsTickerDetailActivity

import java.util.ArrayList

/**
 * mArraylist is a var so updateArraylist can replace it; getItemCount and onBindViewHolder always
 * read whichever list is current.
 */
class NewsTickerAdapter(private val mActivity: Activity, private var mArraylist: ArrayList<NewsListModel>) :
    RecyclerView.Adapter<NewsTickerAdapter.ViewHolder>() {

    /**
     * Looks up each row's views once, when the row is inflated, so later binds reuse them; the two
     * !! properties throw at creation if the layout lacks those ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mText: TextView = itemView.findViewById(R.id.mText)
        var mTextDate: TextView = itemView.findViewById(R.id.mTextDate)
        var mTimeText: TextView = itemView.findViewById(R.id.mTimeText)
        var mDetailLay: LinearLayout = itemView.findViewById(R.id.mDetailLay)
        var mShareLay: LinearLayout = itemView.findViewById(R.id.mShareLay)
        val mProgressLay = itemView.findViewById<LinearLayout>(R.id.mProgressLay)!!
        val mImage = itemView.findViewById<ImageView>(R.id.mImage)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_news_ticker, parent, false)
        return ViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return mArraylist.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The click lambdas below capture this model, and they are set again on every bind, so a
        // recycled row always acts on the item it currently shows.
        var mModel = mArraylist[position]

        holder.mText.text = Html.fromHtml(mModel.name)
        // The date must be non-null, because !! throws NullPointerException and aborts the bind.
        val mOutPutDate = Utils.convertDateToParticularFormat(mModel.date!!)
        holder.mTextDate.text = mOutPutDate
        holder.mDetailLay.setOnClickListener {
            var mBundle = Bundle()
            // The id is sent as a string, so a null id would arrive as the text "null".
            mBundle.putString("id", mModel.id.toString())
            CommonUtils.performIntentWithBundle(
                mActivity,
                NewsTickerDetailActivity::class.java,
                mBundle
            )
        }
        holder.mShareLay.setOnClickListener {
            // Any exception from building or sharing the link is only printed, so the tap then has
            // no visible effect.
            try {
                val link: String = "https://portal.example/public/news-pdf/" + mModel.id
                Utils.shareUrl(link, mActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The else branch resets visibility and sets the placeholder, so a recycled row whose item
        // has no image never keeps the previous item's thumbnail.
        if (mModel.image != null) {
            val mUrl = "https://portal.example/public/uploads/news/" + mModel.image!!
            getImageUrl(holder, mUrl)
        } else {
            holder.mProgressLay.visibility = View.GONE
            holder.mImage.visibility = View.VISIBLE
            holder.mImage.setImageResource(R.drawable.no_file_found)
        }



    }
    /**
     * If getImageLoader returns null, no request is made and the row keeps its earlier progress
     * and image state. Otherwise the start callback shows the spinner, and complete, failed and
     * cancelled all hide it again, with failure and cancel showing no_file_found.
     */
    private fun getImageUrl(holder: ViewHolder, mImageUrl: String) {
        if (Utils.getImageLoader() != null) {
            Utils.getImageLoader()!!.displayImage(
                mImageUrl,
                holder.mImage, Utils.getImgDisplayOptions(),
                object : ImageLoadingListener {
                    override fun onLoadingStarted(imageUri: String, view: View) {
                        holder.mProgressLay.visibility = View.VISIBLE
                        holder.mImage.visibility = View.GONE
                    }

                    override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                        holder.mProgressLay.visibility = View.GONE
                        holder.mImage.visibility = View.VISIBLE
                        holder.mImage.setImageResource(R.drawable.no_file_found)
                    }

                    override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                        holder.mProgressLay.visibility = View.GONE
                        holder.mImage.visibility = View.VISIBLE
                        holder.mImage.setImageBitmap(loadedImage)
                    }

                    override fun onLoadingCancelled(imageUri: String, view: View) {
                        holder.mProgressLay.visibility = View.GONE
                        holder.mImage.visibility = View.VISIBLE
                        holder.mImage.setImageResource(R.drawable.no_file_found)
                    }
                })
        }
    }

    @Throws(Exception::class)
    fun updateArraylist(mArraylistObject: ArrayList<NewsListModel>) {
        // Both branches end with the new list in place and every row rebound. The first branch
        // also empties the old list object, so any other holder of that object sees it empty
        // afterwards.
        if (mArraylist.size > 0) {
            mArraylist.clear()
            mArraylist = mArraylistObject
            notifyDataSetChanged()
        } else {
            mArraylist = mArraylistObject
            notifyDataSetChanged()
        }
    }
}
