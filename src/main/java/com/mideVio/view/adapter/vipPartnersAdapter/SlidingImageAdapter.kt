/*
 * Shows one remote image per page of a ViewPager. Each instantiateItem inflates a page, finds its
 * ImageView and progress layout, and passes the list entry to getImageUrl. getImageUrl asks the
 * shared image loader to fetch the image, and the loader's callbacks switch between the progress
 * layout and the picture as loading starts, fails, completes or is cancelled. updateView clears
 * and refills the list given to the constructor in place and notifies the pager, so whoever passed
 * that list sees the change too. No pager state is saved, because saveState returns null.
 */
package com.mideVio.view.adapter.vipPartnersAdapter

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.utils.Utils

class SlidingImageAdapter(
    private val context: Context,
    private val imageArrayList: ArrayList<String>?
) : PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds the position passed to the latest instantiateItem call, which getCurrentPosition
     * returns; it is null until the first page is built.
     */
    private var mPosition: Int? = null


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // The page count follows the list size, so the list must not be null when the pager asks
        // for it.
        return imageArrayList!!.size
    }


    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        // attachToRoot is false because the page is added to the container explicitly at the end
        // of the try block, and only if every lookup before it succeeds.
        var imageLayout=inflater.inflate(R.layout.list_item_sub_vip_partners,view,false)
        val mPicture:ImageView?
        val mProgressLay:LinearLayout?
        mPosition=position
        try {
            mPicture=imageLayout?.findViewById(R.id.mViewImg) as ImageView
            mProgressLay=imageLayout.findViewById(R.id.mProgressBarLay)
            // A load starts only for a non-null entry; a null entry leaves the picture as the
            // layout defines it.
            imageArrayList?.get(position)?.let { getImageUrl(it,mPicture,mProgressLay) }
            view.addView(imageLayout)
        }catch (e:Exception){
            e.printStackTrace()
        }
        // The page is returned even when an exception stopped it being added, and isViewFromObject
        // matches pages against this same view object.
        return imageLayout
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // A page matches its key only when it is the very view that instantiateItem returned.
        return view == o
    }


    /* ************************************************************************
              * Method to get image url(Server)
              * **********************************************************************/
    private fun getImageUrl(url:String,mViewImg:ImageView?,mProgressLay:LinearLayout?) {
        // The list entry is appended to a fixed base URL, so an entry "a.png" becomes the base
        // followed by "a.png".
        val strB = StringBuilder()
        strB.append("https://app.example/uploads/partner/")
        strB.append(url)
        val imageUrl = strB.toString()
        // If the shared loader is null, no request is made and the progress layout keeps its
        // inflated visibility.
        val il = Utils.imageLoader
        il?.displayImage(imageUrl, mViewImg, Utils.imgDisplayOptions,object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View) {
                mProgressLay?.visibility = View.VISIBLE
                mViewImg?.visibility = View.GONE

            }

            // Only the progress layout is hidden, so the picture stays gone after onLoadingStarted
            // hid it.
            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                mProgressLay?.visibility = View.GONE
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                mProgressLay?.visibility = View.GONE
                mViewImg?.visibility = View.VISIBLE
                mViewImg?.setImageBitmap(loadedImage)
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                mViewImg?.visibility = View.GONE
                mProgressLay?.visibility = View.GONE
            }
        })
    }


    /**
     * Clears and notifies first, then shows the new count in a toast, copies each entry and
     * notifies again; three new entries show "3" and give three pages.
     */
    fun updateView(arrayList: ArrayList<String>) {
        /** clearing the array list */
        if (imageArrayList!!.size > 0) {
            imageArrayList.clear()
            notifyDataSetChanged()

        }
        Utils.showToast(context,arrayList.size.toString())

        /** adding the Array list */
        for(i in arrayList.indices){
            // Concatenating with "" stores each element's string form.
            imageArrayList.add("" + arrayList[i])
        }
        /** notify the change */
        notifyDataSetChanged()

    }

    fun getCurrentPosition(): Int? {
        return mPosition
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
    }

    /**
     * Returning null means the pager keeps no state for this adapter across restores.
     */
    override fun saveState(): Parcelable? {
        return null
    }

}
