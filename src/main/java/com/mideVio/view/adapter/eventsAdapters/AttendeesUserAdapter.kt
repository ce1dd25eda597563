/*
 * Lists the users attending an event, with each row showing a name and a round profile picture
 * from the attendee-user row layout. notifyArraylist replaces mArrayList wholesale, so each call
 * shows exactly the items passed. Binding reads the row's user and fills in the name. It then
 * either requests the picture through the shared image loader in Utils, or cancels any pending
 * load and shows the placeholder.
 */
package com.mideVio.view.adapter.eventsAdapters

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.events.eventAttendiesList.AttendiesList
import com.mideVio.controller.utils.Utils
import de.hdodenhof.circleimageview.CircleImageView

class AttendeesUserAdapter(var mActivity: Activity) : RecyclerView.Adapter<AttendeesUserAdapter.ViewHolder>() {

    /**
     * Backing rows read by position in getItemCount and onBindViewHolder.
     */
    var mArrayList: ArrayList<AttendiesList> = ArrayList<AttendiesList>()


    class ViewHolder(itemListView: View) : RecyclerView.ViewHolder(itemListView) {
        var mName: TextView = itemListView.findViewById(R.id.mName)
        var ivProfile: CircleImageView = itemListView.findViewById(R.id.ivProfile)
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        val v = LayoutInflater.from( mActivity)
            .inflate(R.layout.list_item_attendies_user, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A missing user gives a null name, which blanks whatever text the recycled row held.
        holder.mName.text = mArrayList[position].user?.name
        // With no image name a recycled holder drops any load still running for its previous
        // row and shows the placeholder instead of that row's picture.
        if (mArrayList[position].user?.profile_image != null) {
            // let runs only with a non-null image name and passes it on as the path suffix.
            mArrayList[position].user?.profile_image?.let { imageLoader(holder.ivProfile, it) }
        } else {
            Utils.getImageLoader()?.cancelDisplayTask(holder.ivProfile)
            holder.ivProfile.setImageResource(R.drawable.dummy_user)
        }
    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }


    fun notifyArraylist(list: ArrayList<AttendiesList>) {
        // Clearing first makes the list match the argument exactly, and an empty argument leaves
        // no rows.
        mArrayList.clear()
        mArrayList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The address is a fixed profile-image upload path followed by imageUrl. If Utils has a
     * loader, it fetches the image into mEventImage using the common display options. The four
     * listener callbacks do nothing, so progress and errors are handled only by the loader.
     */
    private fun imageLoader(mEventImage: ImageView, imageUrl: String) {
        val imageLoader: ImageLoader? = Utils.getImageLoader(
            )
        if (imageLoader != null) {
            imageLoader.displayImage("https://events-app.example/public/uploads/user/profile_image/" + imageUrl, mEventImage,Utils.getImgDisplayOptions(),
                object : ImageLoadingListener {
                    override fun onLoadingStarted(imageUri: String, view: View) {

                    }

                    override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {

                    }

                    override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {

                    }

                    override fun onLoadingCancelled(imageUri: String, view: View) {

                    }

                })
        }
    }
}
