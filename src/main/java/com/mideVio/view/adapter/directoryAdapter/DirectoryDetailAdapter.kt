/*
 * Renders directory detail rows, each with an icon, a title and a value text, from the list given
 * at construction. The adapter has no way to replace that list, so the row count is fixed at its
 * size.
 */
package com.mideVio.view.adapter.directoryAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mideVio.R
import com.mideVio.model.homeModel.directoryModel.DirectoryRecyclerViewModel

class DirectoryDetailAdapter(private val directoryList: ArrayList<DirectoryRecyclerViewModel>)
    : RecyclerView.Adapter<DirectoryDetailAdapter.DirectoryDetailsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectoryDetailsViewHolder {

        return DirectoryDetailsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.directory_personal_info_rv_layout,parent,false))
    }

    override fun onBindViewHolder(holder: DirectoryDetailsViewHolder, position: Int) {

        // Position maps straight to the same index, and titleValue is what fills the mPhoneText
        // view.
        val model = directoryList[position]
        holder.ivDetailInfoItems.setImageDrawable(model.image)
        holder.tvDetailInfoItems.text = model.title
        holder.mPhoneText.text = model.titleValue
    }

    override fun getItemCount(): Int {
        return directoryList.size
    }

    /**
     * Finds the three views once per inflated row, so each bind only sets their content.
     */
    inner class DirectoryDetailsViewHolder(view: View):RecyclerView.ViewHolder(view) {
        var tvDetailInfoItems: TextView = view.findViewById(R.id.tvDetailInfoItems)
        var mPhoneText: TextView = view.findViewById(R.id.mPhoneText)
        val ivDetailInfoItems: ImageView = view.findViewById(R.id.ivDetailInfoItems)
    }
}
