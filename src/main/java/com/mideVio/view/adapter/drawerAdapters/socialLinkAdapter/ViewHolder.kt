/*
 * Holds the views of one social-link row, looked up once on inflation so SocialLinkAdapter can
 * bind without repeated lookups; the ids must exist in the inflated layout, since these non-null
 * properties cannot hold a missing view.
 */
package com.mideVio.view.adapter.drawerAdapters.socialLinkAdapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.mideVio.R

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal var mCardViewClick: CardView = itemView.findViewById(R.id.mCardViewClick)
    internal var mSocialText: TextView = itemView.findViewById(R.id.mSocialText)
    internal var mSocialImg: ImageView = itemView.findViewById(R.id.mSocialImg)
    internal var mProgressLay: LinearLayout = itemView.findViewById(R.id.mProgressLay)
}
