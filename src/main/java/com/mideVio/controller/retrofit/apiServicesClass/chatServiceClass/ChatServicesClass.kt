/*
 * Sends the chat requests and turns each answer into a plain list for the chat screens. Each
 * public request method builds its Retrofit call with a bearer header read from preferences, then
 * enqueues it. A received answer counts only when it has code 200 and status true; any other
 * answer becomes an empty list, or an "error" for uploads. Four listeners live in fields, set
 * through the get...Listener setters, and must be set before the matching request starts. The
 * attachment list instead takes its listener with the call. Every transport failure goes through
 * onCallFailure.
 */
package com.mideVio.controller.retrofit.apiServicesClass.chatServiceClass

import android.app.Activity
import android.graphics.Bitmap

import com.mideVio.controller.interfaces.homeListeners.chat.groupChat.GetGalleryAttachmentListener
import com.mideVio.controller.interfaces.homeListeners.chat.groupChat.GetGroupChatListener
import com.mideVio.controller.interfaces.homeListeners.chat.oneToOneChat.OneToOneListener
import com.mideVio.controller.interfaces.homeListeners.chat.oneToOneChat.RecentChatListener
import com.mideVio.controller.interfaces.homeListeners.chat.uploadMedia.UploadMediaListener
import com.mideVio.controller.retrofit.parametersConstants.ApiParameters
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitInterface.ApiServiceInterface
import com.mideVio.controller.retrofit.retrofitModel.chat.groupChat.GroupChatResponse
import com.mideVio.controller.retrofit.retrofitModel.chat.groupChat.galllery.AttachmentResponse
import com.mideVio.controller.retrofit.retrofitModel.chat.oneToOne.OneToOneChatResponse
import com.mideVio.controller.retrofit.retrofitModel.chat.readChat.ReadChatResponse
import com.mideVio.controller.retrofit.retrofitModel.chat.uploadMedia.UploadMediaResponse
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.NetworkConnectionUtil

import java.io.ByteArrayOutputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Chat requests of the group feed, the replies, the gallery, the one-to-one chat and the recent
 * chats. Results reach the listeners on the UI thread. It does not register as the
 * NetworkListener: the chat screens check the connection and keep their own retry.
 */
class ChatServicesClass(val mActivity: Activity) {

    /**
     * Taken once at construction. If ApiUtils.apiService is null, every request method below does
     * nothing: each call goes through ?., so there is no listener call and no dialog.
     */
    private val mAPIServiceInterface: ApiServiceInterface? = ApiUtils.apiService
    /**
     * Each listener stays null until its setter runs. A result that arrives while its listener is
     * null is dropped, so a screen sets its listener before starting the request.
     */
    private var mGetGroupChatListener: GetGroupChatListener? = null
    private var mOneToOneListener: OneToOneListener? = null
    private var mUploadMediaListener: UploadMediaListener? = null
    private var mRecentChatListener: RecentChatListener? = null

    /**
     * Read from the stored preferences at each request rather than kept in a field, so a token
     * saved after this object was made is still used.
     */
    private fun authHeader() =
        "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"

    /**
     * Every failure stops here with the internet dialog; the request is not sent again.
     */
    private fun onCallFailure() {
        // checkConnection runs before the dialog is put up. The dialog goes through runOnUiThread
        // because Android dialogs are built only on the UI thread.
        NetworkConnectionUtil.checkConnection()
        mActivity.runOnUiThread {
            NetworkConnectionUtil.showInternetDialog(mActivity, false, false)
        }
    }

    // group posts; an unsuccessful answer gives an empty list
    fun getGroupChatList() {
        mAPIServiceInterface?.getGroupChatApi(authHeader())?.enqueue(groupChatCallback())
    }

    // the post with this id first, then its replies, to the same listener as the group posts
    fun getChatReplyList(id: String) {
        // The replies go to mGetGroupChatListener, the same listener as the group posts. The list
        // alone cannot show which request produced it, so the screen has to remember which one it
        // asked for.
        mAPIServiceInterface?.getChatReplyApi(authHeader(), id)?.enqueue(groupChatCallback())
    }

    /**
     * A new callback object is made for each request and is shared by both group requests. In
     * onFailure, cancel is called on the call that already failed, before the shared failure path.
     */
    private fun groupChatCallback() = object : Callback<GroupChatResponse> {
        override fun onResponse(
            mCall: Call<GroupChatResponse>,
            mResponse: Response<GroupChatResponse>
        ) {
            val mChatResponse = mResponse.body()
            // Once mChatResponse?.code == 200 holds, Kotlin smart-casts the body to non-null, so
            // status needs no ?. A null body, a code such as 401, or a status of false or null all
            // give an empty list. So the listener hears back on every answer that arrives.
            val mList = if (mChatResponse?.code == 200 && mChatResponse.status == true)
                mChatResponse.data?.data ?: ArrayList() else ArrayList()
            mActivity.runOnUiThread { mGetGroupChatListener?.getGroupChatListener(mList) }
        }

        override fun onFailure(mCall: Call<GroupChatResponse>, mT: Throwable) {
            mCall.cancel()
            onCallFailure()
        }
    }

    // messages between the user and the member with this id
    fun getOneToOneChatList(id: String, limit: Int, page: Int) {
        // limit and page go out as strings; for example, limit 20 and page 3 are sent as "20" and
        // "3". Each page is delivered on its own and nothing is kept here, so joining pages is the
        // screen's work.
        val mCall = mAPIServiceInterface?.getOneToOneChatApi(
            authHeader(), id, limit.toString(), page.toString()
        )
        mCall?.enqueue(object : Callback<OneToOneChatResponse> {
            override fun onResponse(
                mCall: Call<OneToOneChatResponse>,
                mResponse: Response<OneToOneChatResponse>
            ) {
                val mChatResponse = mResponse.body()
                val mList = if (mChatResponse?.code == 200 && mChatResponse.status == true)
                    mChatResponse.data?.data ?: ArrayList() else ArrayList()
                mActivity.runOnUiThread { mOneToOneListener?.getOneToOneListener(mList) }
            }

            override fun onFailure(mCall: Call<OneToOneChatResponse>, mT: Throwable) {
                mCall.cancel()
                onCallFailure()
            }
        })
    }

    // marks read what the member with this id sent to the user; nothing is reported back
    fun getReadChatNotification(id: String) {
        // onResponse is empty, so an unsuccessful answer is never reported. A transport failure
        // still shows the internet dialog.
        val mCall = mAPIServiceInterface?.getReadChatApi(authHeader(), id)
        mCall?.enqueue(object : Callback<ReadChatResponse> {
            override fun onResponse(
                mCall: Call<ReadChatResponse>,
                mResponse: Response<ReadChatResponse>
            ) {
            }

            override fun onFailure(mCall: Call<ReadChatResponse>, mT: Throwable) {
                mCall.cancel()
                onCallFailure()
            }
        })
    }

    // the latest message of each one-to-one conversation
    fun getRecentChatList() {
        // Parsed with the same OneToOneChatResponse type as a conversation page, but delivered to
        // mRecentChatListener instead of mOneToOneListener.
        val mCall = mAPIServiceInterface?.getRecentChatApi(authHeader())
        mCall?.enqueue(object : Callback<OneToOneChatResponse> {
            override fun onResponse(
                mCall: Call<OneToOneChatResponse>,
                mResponse: Response<OneToOneChatResponse>
            ) {
                val mChatResponse = mResponse.body()
                val mList = if (mChatResponse?.code == 200 && mChatResponse.status == true)
                    mChatResponse.data?.data ?: ArrayList() else ArrayList()
                mActivity.runOnUiThread { mRecentChatListener?.getRecentChatList(mList) }
            }

            override fun onFailure(mCall: Call<OneToOneChatResponse>, mT: Throwable) {
                mCall.cancel()
                onCallFailure()
            }
        })
    }

    /**
     * Sends the picture as a JPEG in the multipart part "media" under imageName. On success the
     * listener gets the stored file name and "success", which the screen then sends over the
     * socket as the attachment.
     */
    fun uploadMediaApi(mBitmap: Bitmap, imageName: String) {
        val mStream = ByteArrayOutputStream()
        // The whole picture is compressed in memory to JPEG at quality 90, on the 0 to 100 scale.
        // The byte array is held until the request body is built, so memory use grows with the
        // compressed size.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, mStream)
        val mBody = mStream.toByteArray().toRequestBody("image/jpg".toMediaTypeOrNull())
        // The form-data part carries both the field name and imageName as its file name.
        val mPart =
            MultipartBody.Part.createFormData(ApiParameters.UPLOADED_FILE_CHAT, imageName, mBody)
        val mCall = mAPIServiceInterface?.uploadMediaApi(authHeader(), mPart)
        mCall?.enqueue(object : Callback<UploadMediaResponse> {
            override fun onResponse(
                mCall: Call<UploadMediaResponse>,
                mResponse: Response<UploadMediaResponse>
            ) {
                val mUploadResponse = mResponse.body()
                // Both outcomes of a received answer reach the listener in one runOnUiThread
                // block: the media name with "success", or an empty name with "error". A transport
                // failure goes to onFailure instead, and the upload listener is not called.
                mActivity.runOnUiThread {
                    if (mUploadResponse?.code == 200 && mUploadResponse.status == true)
                        mUploadMediaListener?.getUploadMediaListener(
                            mUploadResponse.data?.media.toString(), "success"
                        )
                    else mUploadMediaListener?.getUploadMediaListener("", "error")
                }
            }

            override fun onFailure(mCall: Call<UploadMediaResponse>, mT: Throwable) {
                mCall.cancel()
                onCallFailure()
            }
        })
    }

    /**
     * The type is sent as it is ("attachment"); the list reaches this listener, not the setters'.
     */
    fun getAttachmentsList(type: String, listener: GetGalleryAttachmentListener) {
        // The listener travels with the call, so two attachment requests in flight each deliver to
        // their own listener.
        val mCall = mAPIServiceInterface?.getAttachmentsApi(authHeader(), type)
        mCall?.enqueue(object : Callback<AttachmentResponse> {
            override fun onResponse(
                mCall: Call<AttachmentResponse>,
                mResponse: Response<AttachmentResponse>
            ) {
                val mAttachmentResponse = mResponse.body()
                val mList = if (mAttachmentResponse?.code == 200 && mAttachmentResponse.status == true)
                    mAttachmentResponse.data?.data ?: ArrayList() else ArrayList()
                mActivity.runOnUiThread { listener.getAttachmentListener(mList) }
            }

            override fun onFailure(mCall: Call<AttachmentResponse>, mT: Throwable) {
                mCall.cancel()
                onCallFailure()
            }
        })
    }

    // listeners
    fun getGroupChatListener(mGetGroupChatListener: GetGroupChatListener?) {
        // Passing null detaches the listener, and results of requests still in flight are then
        // dropped. The same holds for the three setters below.
        this.mGetGroupChatListener = mGetGroupChatListener
    }

    fun getOneToOneListener(mOneToOneListener: OneToOneListener?) {
        this.mOneToOneListener = mOneToOneListener
    }

    fun getUploadMediaListener(mUploadMediaListener: UploadMediaListener?) {
        this.mUploadMediaListener = mUploadMediaListener
    }

    fun getRecentChatListener(mRecentChatListener: RecentChatListener?) {
        this.mRecentChatListener = mRecentChatListener
    }
}
