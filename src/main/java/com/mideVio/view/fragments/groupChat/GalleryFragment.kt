/*
 * Shows a group chat's attachments in a three-column grid. onCreateView inflates the layout once
 * and caches it. It builds the attachment dialog and the grid adapter, then asks ChatServicesClass
 * for the "attachment" list, passing this fragment as the listener. The result comes back through
 * getAttachmentListener, which hands it to the adapter. The adapter is set up before the request
 * is sent, so the callback has something to fill.
 */
package com.mideVio.view.fragments.groupChat

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.chat.groupChat.GetGalleryAttachmentListener
import com.mideVio.controller.retrofit.apiServicesClass.chatServiceClass.ChatServicesClass
import com.mideVio.controller.retrofit.retrofitModel.chat.groupChat.galllery.AttachmentModel
import com.mideVio.view.activities.home.chat.groupChat.GroupChatActivity
import com.mideVio.view.adapter.homeAdapters.chatAdapter.groupChatAdapter.GalleryAdapter
import com.mideVio.view.dialogs.chat.AttachmentDialog

class GalleryFragment : Fragment(), GetGalleryAttachmentListener {
    private var mRootView: View? = null
    private var mAdapter: GalleryAdapter? = null
    private var mRecyclerview: RecyclerView? = null
    private var chatServiceClass: ChatServicesClass? = null
    private var attachmentDialog: AttachmentDialog? = null

    //*********************************************** On Create Of Fragment Method ****************************************//
//*********************************************** On Create Of Fragment Method ****************************************//
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cached root view is returned as is on later calls, so the views are not inflated
        // again and the list is not requested again.
        if (mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.fragment_gallery, container, false)
            try
            {
                // The dialog is created before initViews because setupAdapter passes it into the
                // adapter. A host that is not a GroupChatActivity throws here, and the catch below
                // handles it.
                attachmentDialog = AttachmentDialog(activity as GroupChatActivity)
                initViews()
                chatServiceClass = ChatServicesClass(requireActivity())
                // This runs last, once mAdapter exists, so getAttachmentListener has an adapter to
                // update.
                chatServiceClass?.getAttachmentsList("attachment",this)

            }catch (e : Exception)
            {
                // A failure here still leaves mRootView set. The request is not retried on a later
                // onCreateView.
                e.printStackTrace()
            }
        }
        return mRootView
    }

    //***************************************************** Method For Initializing Views ***************************************************//
//***************************************************** Method For Initializing Views ***************************************************//
    private fun initViews()
    {
        mRecyclerview = mRootView?.findViewById(R.id.mRecyclerview)
        setupAdapter()
    }

    //**************************************************** Method For Setup Adapter Of RecyclerView ********************************************//
//**************************************************** Method For Setup Adapter Of RecyclerView ********************************************//
    private fun setupAdapter()
    {
        mAdapter = GalleryAdapter(activity as Activity, attachmentDialog)
        // Each row holds three attachment cells.
        mRecyclerview?.layoutManager = GridLayoutManager(activity as Context, 3)
        mRecyclerview?.adapter = mAdapter
    }

    //**************************************************** Interface Call Method For Getting Attachment List *********************************//
//**************************************************** Interface Call Method For Getting Attachment List *********************************//
    override fun getAttachmentListener(dataList: ArrayList<AttachmentModel>?)
    {
        // The adapter receives the whole list from the service callback.
        mAdapter?.notifyArraylist(dataList!!)
    }
}
