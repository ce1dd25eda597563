/*
 * Lists past events as tappable rows showing date, time range, attendee count and name, using the
 * upcoming-events row layout. notifyArraylist replaces the rows. Binding formats the fields
 * through Utils and reports row taps to the optional listener by position. It also shares a
 * per-event document link built from the event id.
 */
package com.mideVio.view.adapter.eventsAdapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.events.event.EventList
import com.mideVio.controller.utils.Utils

class PastAdapter(var mActivity: Activity, var listener: OnItemClickListener?) : RecyclerView.Adapter<PastAdapter.ViewHolder>(){

    var mArrayList : ArrayList<EventList> = ArrayList<EventList>()

    override fun getItemCount(): Int {

        return mArrayList.size

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(mActivity)
            .inflate(R.layout.list_item_upcoming_events, parent, false)

        return ViewHolder(v)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = mArrayList[position]
        // date, fromTime and toTime must all be set, because a null in any of them throws here
        // during binding.
        holder.mDate.text = Utils.dateFormatter(list.date!!)
        holder.mStartEndTime.text = Utils.timeConversion(list.fromTime!!) + "-" + Utils.timeConversion(list.toTime!!)
        // The count is shown as it is, so attendeesCnt 5 gives "5 People Going".
        holder.mAttendees.text = (list.attendeesCnt).toString() + " People Going"
        holder.mName.text = list.name

        holder.mClickable.setOnClickListener {
            // Only the position captured at bind time is passed on. A null listener makes taps do
            // nothing.
            listener?.onItemClickListener(position)
        }

        holder.mShareLay.setOnClickListener {
            // The shared link is a fixed event-pdf path followed by the event id, so id 12 gives a
            // link ending in /12.
            Utils.shareUrl("https://events-app.example/public/event-pdf/" + mArrayList.get(position).id,mActivity)
        }
    }
    class ViewHolder(itemListView: View) : RecyclerView.ViewHolder(itemListView) {
        var mDate: TextView = itemListView.findViewById(R.id.mDate)
        var mName: TextView = itemListView.findViewById(R.id.mName)
        var mStartEndTime: TextView = itemListView.findViewById(R.id.mStartEndTime)
        var mAttendees: TextView = itemListView.findViewById(R.id.mAttendees)
        var mClickable: LinearLayout = itemListView.findViewById(R.id.mClickable)
        var mShareLay: LinearLayout = itemListView.findViewById(R.id.mShareLay)
    }

    /**
     * Callback for row taps. It receives the adapter position rather than the event itself.
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
    }

    fun notifyArraylist(list: ArrayList<EventList>) {
        // Clearing first means the rows always equal the last list passed in.
        mArrayList.clear()
        mArrayList.addAll(list)
        notifyDataSetChanged()
    }
}
