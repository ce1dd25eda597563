/*
 * Builds the home drawer's rows from a list of PermissionItem objects. Each row's label and icon
 * are chosen by comparing the item's id with integer ids stored as string resources. A tap marks
 * that item as checked and every other item as unchecked, directly in the list that was passed in.
 * It then redraws all rows so each row's selected state follows isChecked, and passes the position
 * and item name to the listener set through homeDrawerAdapterListener. Without a listener, a tap
 * still moves the selection.
 */
package com.mideVio.view.adapter.drawerAdapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.HomeDrawerAdapterListener
import com.mideVio.controller.retrofit.retrofitModel.login.PermissionItem

/**
 * mDrawerList is changed in place when a row is clicked, so a caller holding the same ArrayList
 * sees the new isChecked values.
 */
class HomeDrawerAdapter(private val mActivity: Activity,
                        private var mDrawerList: ArrayList<PermissionItem>) :
        RecyclerView.Adapter<HomeDrawerAdapter.ViewHolder>() {

    /**
     * Stays null until homeDrawerAdapterListener is called, and the ?. call skips notifying while
     * it is null.
     */
    private var mListener: HomeDrawerAdapterListener? = null
    /**
     * Starts at -1 before any click and is only read by the click loop below.
     */
    private var selectedposition = -1
    private var mArrayList: ArrayList<PermissionItem> = arrayListOf()

    /**
     * Looks up the row's three views once per inflated layout, so binding a recycled row needs no
     * further findViewById calls.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mDrawerLay: RelativeLayout = itemView.findViewById(R.id.mDrawerLay)
        var mDrawerImg: ImageView = itemView.findViewById(R.id.mDrawerImg)
        var mText: TextView = itemView.findViewById(R.id.mText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_home_drawer, parent, false)
        return HomeDrawerAdapter.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDrawerList.size
    }

    override fun onBindViewHolder(holder: HomeDrawerAdapter.ViewHolder, position: Int) {
        val item = mDrawerList[position]

        // Each branch below parses its resource string with Integer.parseInt, which throws
        // NumberFormatException if the string is not numeric. An id that matches no branch sets
        // neither text nor icon, so the row keeps whatever it showed last.
        val permission_id = item.id

        /* ======================== DRAWER IMAGE PATH ======================== */
        // about_us
        if (permission_id == Integer.parseInt(mActivity.resources.getString(R.string.permission_id_about_us))) {
            holder.mText.text = mActivity.getString(R.string.aboutMu)
            holder.mDrawerImg.setImageResource(R.drawable.svg_about_mu)
        }

        // message_alert
        else if (permission_id == Integer.parseInt(mActivity.resources.getString(R.string.permission_id_message_Alert))) {
            holder.mText.text = mActivity.getString(R.string.messageAlert)
            holder.mDrawerImg.setImageResource(R.drawable.svg_message_alert)
        }

        // mu_social_media
        else if (permission_id == Integer.parseInt(mActivity.resources.getString(R.string.permission_id_mu_social_media))) {
            holder.mText.text = mActivity.getString(R.string.muSocial)
            holder.mDrawerImg.setImageResource(R.drawable.svg_network)
        }

        // alpha_links
        else if (permission_id == Integer.parseInt(mActivity.resources.getString(R.string.permission_id_alpha_links))) {
            holder.mText.text = mActivity.getString(R.string.alphaLinks)
            holder.mDrawerImg.setImageResource(R.drawable.svg_alpha_links)
        }

        // news_ticker
        else if (permission_id == Integer.parseInt(mActivity.resources.getString(R.string.permission_id_news_ticker))) {
            holder.mText.text = mActivity.getString(R.string.newsTicker)
            holder.mDrawerImg.setImageResource(R.drawable.svg_news_ticker)
        }

        // torch
        else if (permission_id == Integer.parseInt(mActivity.resources.getString(R.string.permission_id_torch))) {
            holder.mText.text = mActivity.getString(R.string.theTorch)
            holder.mDrawerImg.setImageResource(R.drawable.svg_torch)
        }

        // setting
        else if (permission_id == Integer.parseInt(mActivity.resources.getString(R.string.permission_id_setting))) {
            holder.mText.text = mActivity.getString(R.string.settings)
            holder.mDrawerImg.setImageResource(R.drawable.svg_setting)
        }

        // helpline
        else if (permission_id == Integer.parseInt(mActivity.resources.getString(R.string.permission_id_helpline))) {
            holder.mText.text = mActivity.getString(R.string.helpdesk)
            holder.mDrawerImg.setImageResource(R.drawable.svg_helpdesk)
        }

        // delete account
        else if (permission_id == Integer.parseInt(mActivity.resources.getString(R.string.permission_id_delete_account))) {
            holder.mText.text = mActivity.getString(R.string.deleteaccount)
            holder.mDrawerImg.setImageResource(R.drawable.svg_helpdesk)
        }
        /* ======================== END DRAWER IMAGE PATH ======================== */

        if (item.isChecked) {
            // The flag is set on both paths because the holder may be recycled from a row that was
            // selected.
            holder.mDrawerLay.isSelected = true
        } else {
            holder.mDrawerLay.isSelected = false
        }

        // Uses the position captured at bind time. With three items and row 1 tapped, the loop
        // sets isChecked to false, true, false.
        holder.mDrawerLay.setOnClickListener {
            selectedposition = position
            for (i in 0 until mDrawerList.size) {
                val itemNew = mDrawerList[i]
                if (i == selectedposition) {
                    itemNew.isChecked = true
                    mDrawerList[i] = itemNew
                } else {
                    itemNew.isChecked = false
                    mDrawerList[i] = itemNew
                }
            }
            // Rebinds every row, not only the tapped one, so the highlight is cleared from the
            // previously selected row.
            notifyDataSetChanged()

            //notify click listener
            mListener?.homeDrawerAdapterListener(position, item.name)
        }
    }

    /**
     * Replaces any earlier listener. Only one listener is kept.
     */
    fun homeDrawerAdapterListener(listener: HomeDrawerAdapterListener) {
        mListener = listener
    }
}
