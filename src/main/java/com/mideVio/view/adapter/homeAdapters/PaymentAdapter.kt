/*
 * Lists payment options in a RecyclerView, with one list_item_payment row per PaymentModel showing
 * its name. Tapping a row passes the model's link and the activity to Utils.openUrl.
 * updateArraylist swaps in a new list and redraws all rows.
 */
package com.mideVio.view.adapter.homeAdapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.mideVio.R
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.donationPaymentModel.PaymentModel

class PaymentAdapter(
    private val mActivity: Activity,
    private var mArraylist: ArrayList<PaymentModel>
) :
    RecyclerView.Adapter<PaymentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mArraylist.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mArraylist[position]
        holder.mText.text = model.name
        holder.mCardViewClick.setOnClickListener {
           // link goes through toString before being opened, so the URL is the string form of
           // whatever link holds.
           Utils.openUrl(model.link.toString(),mActivity)
        }
    }

    /**
     * Clears the list held so far, then adopts the given list object itself rather than a copy;
     * later changes the caller makes to it show up after the next notify.
     */
    @Throws(Exception::class)
    fun updateArraylist(list: ArrayList<PaymentModel>) {
        if (mArraylist.size > 0) {
            mArraylist.clear()
        }
        mArraylist = list
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var mText: TextView = itemView.findViewById(R.id.mText)
        var mCardViewClick: CardView = itemView.findViewById(R.id.mCardViewClick)
    }

}
