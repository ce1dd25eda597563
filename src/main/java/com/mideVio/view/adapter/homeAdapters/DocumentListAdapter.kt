/*
 * Shows document entries by name and, on tap, opens DocumentCustomChromeActivity with the tapped
 * entry parcelled under "model". It shares the list_item_document layout and view ids with
 * DocumentAdapter and differs only in the screen it opens. updateArraylist swaps the backing list
 * and triggers a full rebind.
 */
package com.mideVio.view.adapter.homeAdapters

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.mideVio.R
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.model.homeModel.documentModel.DocumentModel
import com.mideVio.view.activities.home.documents.DocumentCustomChromeActivity
import java.util.ArrayList

class DocumentListAdapter(
    private val mActivity: Activity,
    private var mArrayList: ArrayList<DocumentModel>
) :
    RecyclerView.Adapter<DocumentListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_document, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }

    /**
     * The position indexes mArrayList directly, so getItemCount must reflect the same list for
     * this to stay in range.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mArrayList[position]

        holder.mText.text = model.name
        // Each bind replaces the card's listener, so a recycled card always opens the model of its
        // current row.
        holder.mCardViewClick.setOnClickListener{
            val bundle = Bundle()
            bundle.putParcelable("model", model)
            CommonUtils.performIntentWithBundle(mActivity, DocumentCustomChromeActivity::class.java,bundle)
        }
    }

    /**
     * Clears the previous list, then takes the caller's list as the backing list and refreshes
     * every row.
     */
    @Throws(Exception::class)
    fun updateArraylist(mArraylist: ArrayList<DocumentModel>) {
        if (mArrayList.size > 0) {
            mArrayList.clear()
        }
        this.mArrayList = mArraylist
        notifyDataSetChanged()
    }

    /**
     * The view ids match DocumentAdapter's because both inflate the same row layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mText: TextView = itemView.findViewById(R.id.mText)
        var mCardViewClick: CardView = itemView.findViewById(R.id.mCardViewClick)
    }
}
