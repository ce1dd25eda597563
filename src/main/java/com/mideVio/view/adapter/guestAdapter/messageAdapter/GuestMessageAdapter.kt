/*
 * Shows message alerts as rows in a RecyclerView and opens a detail screen for the tapped one.
 * onCreateViewHolder inflates list_item_message_alert, and onBindViewHolder fills it from the
 * model at that position: name and details are rendered as HTML, and date and time are both
 * derived from createdAt through Utils. The adapter keeps no state beside mArrayList, which only
 * updateArraylist replaces before asking for a full rebind.
 */
package com.mideVio.view.adapter.guestAdapter.messageAdapter

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.R
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.messageModel.MessageAlertModel
import com.mideVio.view.activities.guest.message.GuestMessageDetailActivity
import java.util.ArrayList

class GuestMessageAdapter(
    private val mActivity: Activity,
    private var mArrayList: ArrayList<MessageAlertModel>
) :
    RecyclerView.Adapter<GuestMessageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_message_alert, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }

    /**
     * Each bind overwrites every text field and the click listener, so a recycled holder shows
     * nothing left over from its previous row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mArrayList[position]

        holder.mText.text = Html.fromHtml(model.name)
        holder.mMessageDetailText.text = Html.fromHtml(model.details)
        holder.mDateText.text = Utils.convertDateTime(model.createdAt.toString())
        holder.mTimeText.text = Utils.getTime(model.createdAt.toString())

        // The lambda captures this row's model and sends it, parcelled under the key "model", to
        // GuestMessageDetailActivity.
        holder.mMainLay.setOnClickListener{
            val bundle = Bundle()
            bundle.putParcelable("model", model)
            CommonUtils.performIntentWithBundle(mActivity, GuestMessageDetailActivity::class.java,bundle)
        }
    }

    @Throws(Exception::class)
    fun updateArraylist(mArraylist: ArrayList<MessageAlertModel>) {
        // The clear empties the list the adapter held until now, so any other code holding that
        // same reference sees it emptied too.
        if (mArrayList.size > 0) {
            mArrayList.clear()
        }
        this.mArrayList = mArraylist
        // A full refresh is requested because no per-item change ranges are computed.
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once per inflated row so binds do not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mMainLay: LinearLayout = itemView.findViewById(R.id.mMainLay)
        val mText: TextView = itemView.findViewById(R.id.mText)
        val mMessageDetailText: TextView = itemView.findViewById(R.id.mMessageDetailText)
        val mDateText: TextView = itemView.findViewById(R.id.mDateText)
        val mTimeText: TextView = itemView.findViewById(R.id.mTimeText)
    }
}
