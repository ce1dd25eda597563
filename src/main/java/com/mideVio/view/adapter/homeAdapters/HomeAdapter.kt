/*
 * Shows the home screen's permission tiles in a RecyclerView: each PermissionItem gets a row from
 * list_item_home_new with its name and an icon, and a tap opens the screen for that permission.
 * Both the icon and the target screen are chosen by comparing the item's id with numeric ids
 * stored as string resources, so an id with no matching resource gets neither an icon nor an
 * action. The row data lives in mArrayList, which is the very list passed to the constructor;
 * notifyArraylist refills it in place and redraws every row.
 */
package com.mideVio.view.adapter.homeAdapters

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mideVio.R
import com.mideVio.controller.enumClasses.WebViewEnum
import com.mideVio.controller.retrofit.retrofitModel.login.PermissionItem
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.view.activities.commonWebViewActivity.CommonViewActivity
import com.mideVio.view.activities.home.chat.groupChat.GroupChatActivity
import com.mideVio.view.activities.home.directories.DirectoryActivity
import com.mideVio.view.activities.home.documents.DocumentActivity
import com.mideVio.view.activities.home.events.EventsActivity
import com.mideVio.view.activities.home.payment.PaymentActivity
import com.mideVio.view.activities.home.scan.ScannerActivity
import com.mideVio.view.activities.home.vipPartners.VipPartnerActivity

/**
 * Needs the Activity both for resource lookups and as the starting point for every screen it
 * launches.
 */
class HomeAdapter : RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private val mActivity: Activity
    /**
     * Same object as the constructor argument, not a copy, so refills through notifyArraylist also
     * change the caller's list.
     */
    private val mArrayList: ArrayList<PermissionItem>
    var list: ArrayList<PermissionItem> = ArrayList()

    constructor(mActivity: Activity, mArrayList: ArrayList<PermissionItem>) {
        this.mActivity = mActivity
        this.mArrayList = mArrayList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_home_new, parent, false)
        return ViewHolder(view)
    }

    /**
     * The row count follows mArrayList alone; the public list field plays no part in it.
     */
    override fun getItemCount(): Int {
        return mArrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mArrayList[position]
        holder.mText.text = model.name
        // Each branch parses a string resource with toInt on every bind, so a resource that is not
        // a whole number throws NumberFormatException; an id that matches no branch leaves
        // mHomeImg as it is.
        when (model.id) {
            mActivity.resources.getString(R.string.permission_id_directory).toInt() -> {
                holder.mHomeImg.setImageResource(R.drawable.svg_directory)
            }
            mActivity.resources.getString(R.string.permission_id_group_chat).toInt() -> {
                holder.mHomeImg.setImageResource(R.drawable.svg_group_chat)
            }
            mActivity.resources.getString(R.string.permission_id_events).toInt() -> {
                holder.mHomeImg.setImageResource(R.drawable.svg_events)
            }
            mActivity.resources.getString(R.string.permission_id_documents).toInt() -> {
                holder.mHomeImg.setImageResource(R.drawable.svg_documents)
            }
            mActivity.resources.getString(R.string.permission_id_payments).toInt() -> {
                holder.mHomeImg.setImageResource(R.drawable.svg_payments)
            }
            mActivity.resources.getString(R.string.permission_id_voting).toInt() -> {
                holder.mHomeImg.setImageResource(R.drawable.svg_voting_n)
            }
            mActivity.resources.getString(R.string.permission_id_scan).toInt() -> {
                holder.mHomeImg.setImageResource(R.drawable.svg_scan)
            }
            mActivity.resources.getString(R.string.permission_id_vip_partners).toInt() -> {
                holder.mHomeImg.setImageResource(R.drawable.svg_vip_partners)
            }
        }

        // A new listener is set on each bind and captures this position's model, so a recycled row
        // acts for the item it currently shows.
        holder.mCardViewClick.setOnClickListener {
            // Uses the same id-to-resource mapping as the icon switch above, so a new permission
            // needs a branch in both.
            when (model.id) {
                mActivity.resources.getString(R.string.permission_id_directory).toInt() -> {
                    CommonUtils.performIntent(mActivity, DirectoryActivity::class.java)
                }
                mActivity.resources.getString(R.string.permission_id_group_chat).toInt() -> {
                    CommonUtils.performIntent(mActivity, GroupChatActivity::class.java)
                }
                mActivity.resources.getString(R.string.permission_id_events).toInt() -> {
                    CommonUtils.performIntent(mActivity, EventsActivity::class.java)
                }
                mActivity.resources.getString(R.string.permission_id_documents).toInt() -> {
                    CommonUtils.performIntent(mActivity, DocumentActivity::class.java)
                }
                mActivity.resources.getString(R.string.permission_id_payments).toInt() -> {
                    CommonUtils.performIntent(mActivity, PaymentActivity::class.java)
                }
                mActivity.resources.getString(R.string.permission_id_voting).toInt() -> {
                    // Voting has no screen of its own: it goes to CommonViewActivity with
                    // WebViewEnum.VOTING's type stored under the webViewType key.
                    val mBundle = Bundle()
                    mBundle.putString(
                        "webViewType",
                        WebViewEnum.VOTING.webViewType
                    )
                    CommonUtils.performIntentWithBundle(
                        mActivity,
                        CommonViewActivity::class.java,
                        mBundle
                    )
                }
                mActivity.resources.getString(R.string.permission_id_scan).toInt() -> {
                    // The scanner is the only target started through performIntentActivityResult,
                    // with 400 as the request code.
                    CommonUtils.performIntentActivityResult(
                        mActivity,
                        ScannerActivity::class.java,
                        400
                    )
                }
                mActivity.resources.getString(R.string.permission_id_vip_partners).toInt() -> {
                    CommonUtils.performIntent(mActivity, VipPartnerActivity::class.java)
                }
            }
        }
    }

    /**
     * Empties mArrayList first, then copies in the new items; null leaves the adapter empty, so
     * passing null while three rows are showing drops the count to zero.
     */
    fun notifyArraylist(arraylist: ArrayList<PermissionItem>?) {
        mArrayList.clear()
        if (arraylist != null) {
            mArrayList.addAll(arraylist)
        }
        // notifyDataSetChanged rebinds every row because old and new contents are not compared.
        notifyDataSetChanged()
        Log.d("asdasdasd", mArrayList.size.toString())
    }

    /**
     * Looks up the three views once per inflated row so that binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var mHomeImg: ImageView = itemView.findViewById(R.id.mHomeImg)
        var mText: TextView = itemView.findViewById(R.id.mText)
        var mCardViewClick: LinearLayout = itemView.findViewById(R.id.mCardViewClick)
    }
}
