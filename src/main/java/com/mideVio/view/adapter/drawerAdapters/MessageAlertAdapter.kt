/*
 * Shows message alerts as rows with the name rendered from HTML and createdAt split into date and
 * time text by Utils. A tap packs the whole MessageAlertModel into a Bundle under "model" and
 * opens MessageAlertDetailActivity through CommonUtils.performIntentWithBundle, which is why the
 * model is put as a Parcelable. updateArraylist swaps in a new backing list and redraws every row.
 */
package com.mideVio.view.adapter.drawerAdapters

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
import com.mideVio.view.activities.drawer.messageAlert.MessageAlertDetailActivity

class MessageAlertAdapter(private val mActivity: Activity, private var mArrayList: ArrayList<MessageAlertModel>) :
        RecyclerView.Adapter<MessageAlertAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mMainLay: LinearLayout = itemView.findViewById(R.id.mMainLay)
        val mText: TextView = itemView.findViewById(R.id.mText)
        val mMessageDetailText: TextView = itemView.findViewById(R.id.mMessageDetailText)
        val mDateText: TextView = itemView.findViewById(R.id.mDateText)
        val mTimeText: TextView = itemView.findViewById(R.id.mTimeText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_message_alert, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model: MessageAlertModel = mArrayList[position]

        // Html.fromHtml turns markup in name into styled text instead of showing the raw tags.
        holder.mText.text = Html.fromHtml(model.name)
        holder.mDateText.text = Utils.convertDateTime(model.createdAt.toString())
        holder.mTimeText.text = Utils.getTime(model.createdAt.toString())

        holder.mMainLay.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("model", model)
            CommonUtils.performIntentWithBundle(mActivity, MessageAlertDetailActivity::class.java, bundle)
        }
    }

    @Throws(Exception::class)
    fun updateArraylist(mArraylist: ArrayList<MessageAlertModel>) {
        // clear() empties the old list object in place before the field is pointed at the new one,
        // so any other holder of the old list sees it empty.
        if (mArrayList.size > 0) {
            mArrayList.clear()
        }
        mArrayList = mArraylist
        // No item-level diff is computed, so every visible row is rebound from the new list.
        notifyDataSetChanged()
    }
}
