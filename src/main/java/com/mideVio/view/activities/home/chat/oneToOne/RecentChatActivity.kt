/*
 * Lists one-to-one conversations. They are fetched on a background thread through
 * ChatServicesClass, which reports back through the RecentChatListener callback getRecentChatList.
 * onCreate registers the activity with the service and with NetworkConnectionUtil before
 * initViews, because setAdapter starts the first request at once. Every reload path shows the
 * refresh spinner first and then goes through getRecentChatApi: first load, pull-to-refresh,
 * return from a conversation and the network retry. The callback clears the spinner and switches
 * between the list and the empty-state text.
 */
package com.mideVio.view.activities.home.chat.oneToOne

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.chat.oneToOneChat.RecentChatListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.chatServiceClass.ChatServicesClass
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.model.chatModel.ChatModel
import com.mideVio.view.adapter.homeAdapters.chatAdapter.oneToOneChatAdapter.RecentChatAdapter

/**
 * The member's one-to-one conversations, each with its latest message. A row opens
 * OneToOneChatActivity for request 3; coming back from it reloads the list.
 */
class RecentChatActivity : AppCompatActivity(), View.OnClickListener, RecentChatListener,
    NetworkListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var noDataFoundText: TextView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerview: RecyclerView? = null
    private var mAdapter: RecentChatAdapter? = null
    private var mChatServicesClass: ChatServicesClass? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recent_chat)
        try {
            // The service and its listener are set up before initViews, whose setAdapter starts
            // the first request.
            mChatServicesClass = ChatServicesClass(this)
            mChatServicesClass?.getRecentChatListener(this)
            // Registers this activity so that NetworkConnectionUtil can call getNetworkListener
            // below.
            NetworkConnectionUtil.getNetworkListener(this)
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.text = getString(R.string.inbox)
        noDataFoundText = findViewById(R.id.noDataFoundText)
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        // The spinner is on before the first load, and only getRecentChatList turns it off.
        mSwipeRefreshLayout?.isRefreshing = true
        mSwipeRefreshLayout?.setOnRefreshListener {
            mSwipeRefreshLayout?.isRefreshing = true
            getRecentChatApi()
        }
        mRecyclerview = findViewById(R.id.mRecyclerview)
        setAdapter()
    }

    private fun setAdapter() {
        // The adapter starts with an empty list, and updateArraylist fills it once results arrive.
        mAdapter = RecentChatAdapter(this, ArrayList())
        mRecyclerview?.layoutManager = LinearLayoutManager(this)
        mRecyclerview?.adapter = mAdapter
        getRecentChatApi()
    }

    private fun getRecentChatApi() {
        // The connection state is refreshed before isConnected reads it.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            // The request runs on a plain Thread so the network call stays off the main thread;
            // its result comes back through getRecentChatList.
            Thread {
                mChatServicesClass?.getRecentChatList()
            }.start()
        } else {
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    override fun getRecentChatList(mArraylist: ArrayList<ChatModel>) {
        // The request was started on a background thread, so views are changed only inside
        // runOnUiThread.
        runOnUiThread {
            mSwipeRefreshLayout?.isRefreshing = false
            mAdapter?.updateArraylist(mArraylist)
            // With zero conversations the list is hidden and the "no message found" text is shown;
            // with one or more it is the other way round.
            if (mArraylist.size == 0) {
                noDataFoundText?.visibility = View.VISIBLE
                noDataFoundText?.text = getString(R.string.no_message_found)
                mRecyclerview?.visibility = View.GONE
            } else {
                noDataFoundText?.visibility = View.GONE
                mRecyclerview?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * OneToOneChatActivity answers its back press with result code 3; the conversation may have
     * new or read messages, so the list is loaded again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other pair, such as a cancelled return with RESULT_CANCELED (0), leaves the list as
        // it is.
        if (requestCode == 3 && resultCode == 3) {
            mSwipeRefreshLayout?.isRefreshing = true
            getRecentChatApi()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        // Only a call with isEventClick true reloads; a call with false does nothing here.
        if (isEventClick) {
            mSwipeRefreshLayout?.isRefreshing = true
            getRecentChatApi()
        }
    }
}
