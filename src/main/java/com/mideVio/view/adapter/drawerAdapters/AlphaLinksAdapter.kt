/*
 * Lists alpha links as clickable cards showing each item's name. A card tap forwards the
 * AlphaLinkModel bound to that row to the listener registered through getAlphaClick.
 * updateArraylist replaces the backing list and redraws all rows.
 */
package com.mideVio.view.adapter.drawerAdapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.alphaLinks.AlphaViewClickListener
import com.mideVio.model.homeModel.alphaLinkModel.AlphaLinkModel

class AlphaLinksAdapter(private val mActivity:Activity, private var mArrayList:ArrayList<AlphaLinkModel>)
    :RecyclerView.Adapter<AlphaLinksAdapter.ViewHolder>(){

    /**
     * Stays null until getAlphaClick is called, and until then the safe call drops taps silently.
     */
    private var mAlphaViewClickListener: AlphaViewClickListener?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlphaLinksAdapter.ViewHolder {

        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_aplha_link, parent,false))
    }

    override fun getItemCount(): Int {
        return mArrayList.size
    }

    override fun onBindViewHolder(holder: AlphaLinksAdapter.ViewHolder, position: Int) {
        val model:AlphaLinkModel = mArrayList[position]
        holder.mText.text = model.name

        // The lambda captures this binding's model, so a recycled card reports the item it
        // currently shows.
        holder.mCardViewClick.setOnClickListener {
            mAlphaViewClickListener?.getAlphaClick(model)
        }

    }

    @Throws(Exception::class)
    fun updateArraylist(mArraylist:ArrayList<AlphaLinkModel>){
        // Clearing empties the old list object, so passing in the list already held results in an
        // empty adapter.
        if (mArrayList.size>0){
            mArrayList.clear()
        }
        mArrayList = mArraylist
        notifyDataSetChanged()
    }

    /**
     * Stores the listener, and a later call replaces the earlier one.
     */
    fun getAlphaClick(mAlphaViewClickListener: AlphaViewClickListener){
        this.mAlphaViewClickListener = mAlphaViewClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mText:TextView=itemView.findViewById(R.id.mText)
        var mCardViewClick:CardView=itemView.findViewById(R.id.mCardViewClick)
    }

}
