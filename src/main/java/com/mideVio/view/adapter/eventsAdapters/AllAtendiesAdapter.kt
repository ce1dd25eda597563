/*
 * Shows event attendees as rows, each with a name and a round profile picture, using the
 * all-attendees row layout. Rows come from mArrayList, which notifyArraylist grows before
 * redrawing every row. onBindViewHolder reads each row's user and fills in the name. It then
 * either starts a remote image load through the shared loader from Utils or shows the placeholder.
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

class AllAtendiesAdapter(var mActivity: Activity) : RecyclerView.Adapter<AllAtendiesAdapter.ViewHolder>() {

    /**
     * Rows in display order. getItemCount and every bind read this list by position, so it should
     * only change together with a notify call.
     */
    var mArrayList: ArrayList<AttendiesList> = ArrayList<AttendiesList>()


    class ViewHolder(itemListView: View) : RecyclerView.ViewHolder(itemListView) {
        var mName: TextView = itemListView.findViewById(R.id.mName)
        var ivProfile: CircleImageView = itemListView.findViewById(R.id.ivProfile)
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        val v = LayoutInflater.from( mActivity)
            .inflate(R.layout.list_item_all_attendies_list, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A row with no user gets a null name, which blanks any text left over from the recycled
        // row.
        holder.mName.text = mArrayList[position].user?.name
        // With no image name a recycled holder drops any load still running for its previous
        // row and shows the placeholder instead of that row's picture.
        if (mArrayList[position].user?.profile_image != null) {
            // The null check is already done, so let only passes the non-null image name on to
            // imageLoader.
            mArrayList[position].user?.profile_image?.let { imageLoader(holder.ivProfile, it) }
        } else {
            Utils.getImageLoader()?.cancelDisplayTask(holder.ivProfile)
            holder.ivProfile.setImageResource(R.drawable.dummy_user)
        }



    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }


    // Appends the given items to the current list
    fun notifyArraylist(list: ArrayList<AttendiesList>) {
        // Nothing is removed or deduplicated, so passing the same page twice lists each attendee
        // twice.
        mArrayList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Builds the address by appending imageUrl to a fixed upload path, so "a.jpg" becomes that
     * path ending in /a.jpg. It hands the address to the loader with the shared display options.
     * If Utils returns no loader, nothing is started. The listener callbacks are empty, so the
     * loader and its options alone decide what the view shows on success or failure.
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
