/*
 * Shows upcoming events as rows with a formatted date, a time range, an attendee count and a name.
 * Each bind sets the texts and wires three click targets. Tapping the row passes its position to
 * the optional listener. The share button passes an event-PDF URL ending in the event id to
 * Utils.shareUrl. The calendar button turns the event's date and times into epoch millis and opens
 * the system insert-event screen. The list starts empty and is filled only through
 * notifyArraylist.
 */
package com.mideVio.view.adapter.eventsAdapters

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.events.event.EventList
import com.mideVio.controller.utils.Utils
import java.util.Calendar

class UpcomingAdapter(var mActivity: Activity,var listener :OnItemClickListener?): RecyclerView.Adapter<UpcomingAdapter.ViewHolder>() {
    /**
     * Backing list read by getItemCount and onBindViewHolder; it is replaced through
     * notifyArraylist.
     */
    var mArrayList: ArrayList<EventList> = ArrayList()
    interface OnItemClickListener{
        fun onItemClickListener(position: Int)
    }

    class ViewHolder(itemListView: View) : RecyclerView.ViewHolder(itemListView) {
        var mDate: TextView = itemListView.findViewById(R.id.mDate)
        var mName: TextView = itemListView.findViewById(R.id.mName)
        var mStartEndTime: TextView = itemListView.findViewById(R.id.mStartEndTime)
        var mAttendees: TextView = itemListView.findViewById(R.id.mAttendees)
        var mClickable: LinearLayout = itemListView.findViewById(R.id.mClickable)
        var mShareLay: LinearLayout = itemListView.findViewById(R.id.mShareLay)
        var calendarLay: LinearLayout = itemListView.findViewById(R.id.calendarLay)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpcomingAdapter.ViewHolder {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_upcoming_events, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }
    override fun onBindViewHolder(holder: UpcomingAdapter.ViewHolder, position: Int) {
        val model =mArrayList[position]
        // date, fromTime and toTime are force-unwrapped, so any of them being null throws at bind
        // time and the row is never shown.
        holder.mDate.text= Utils.dateFormatter(model.date!!)
        holder.mStartEndTime.text= Utils.timeConversion(model.fromTime!!)+"-"+ Utils.timeConversion(model.toTime!!)
        holder.mAttendees.text=model.attendeesCnt.toString()+" People Going"
        holder.mName.text=model.name

        // Expects three dash-separated numbers, year first, and times as "hour:minute", e.g.
        // "14:30" splits to 14 and 30; the parts are parsed only when the calendar button is
        // tapped, so a malformed value throws then.
        val splitDate = model.date.toString().split("-")
        val splitStartTime = model.fromTime.toString().split(":")
        val splitEndTime = model.toTime.toString().split(":")

        holder.mClickable.setOnClickListener {
            // Reports the position this row was bound with, not a value read at click time.
            listener?.onItemClickListener(position)
        }
        holder.mShareLay.setOnClickListener {
            Utils.shareUrl("https://chapter-portal.example/public/event-pdf/"+mArrayList[position].id.toString(),mActivity)
        }
        holder.calendarLay.setOnClickListener {
            val cal: Calendar = Calendar.getInstance()

            // Month is made zero-based for Calendar, so month 3 becomes 2; seconds and
            // milliseconds keep the current clock values from getInstance.
            cal.set(
                splitDate[0].toInt(),
                splitDate[1].toInt()-1,
                splitDate[2].toInt(),
                splitStartTime[0].toInt(),
                splitStartTime[1].toInt()
            )
            val startMillis: Long = cal.timeInMillis

            val cal1: Calendar = Calendar.getInstance()
            // End uses the same day as the start, with only the hour and minute taken from toTime.
            cal1.set(
                splitDate[0].toInt(),
                splitDate[1].toInt()-1,
                splitDate[2].toInt(),
                splitEndTime[0].toInt(),
                splitEndTime[1].toInt()
            )
            val endMillis: Long = cal1.timeInMillis

            // The "id" extra is a custom key beside the standard CalendarContract begin, end and
            // title extras.
            val intent: Intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                .putExtra("id", model.id.toString())
                .putExtra(CalendarContract.Events.TITLE, model.name)
            mActivity.startActivity(intent)
        }
    }
    /**
     * Copies the items into the adapter's own list and rebinds every row.
     */
    fun notifyArraylist(list: ArrayList<EventList>) {
        mArrayList.clear()
        mArrayList.addAll(list)
        notifyDataSetChanged()
    }
}
