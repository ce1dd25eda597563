/*
 * Shows a group chat feed inside GroupChatActivity and sends new posts through
 * Singleton.sendMessage as JSON text. History is fetched by ChatServicesClass on a worker thread
 * and comes back through getGroupChatListener, which also unblocks sending; live posts arrive from
 * the shared web socket and are appended on the UI thread. An image post passes through several
 * steps in order: attachment click, permission check, bottom sheet, camera or gallery result,
 * square crop, bitmap decode, AttachmentDialog, then upload and a socket message. The fields file,
 * mBitmapImage, imageName and mMessage carry state between these steps, so each step relies on the
 * one before it.
 */
package com.mideVio.view.fragments.groupChat

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.soundcloud.android.crop.Crop
import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.chat.groupChat.GetGroupChatListener
import com.mideVio.controller.interfaces.homeListeners.chat.groupChat.GetSocketChatListener
import com.mideVio.controller.interfaces.homeListeners.chat.uploadMedia.UploadMediaListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.chatServiceClass.ChatServicesClass
import com.mideVio.controller.retrofit.retrofitModel.login.User
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.singleton.Singleton
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.controller.utils.imageUtil.ExifUtil
import com.mideVio.model.chatModel.GroupChatModel
import com.mideVio.view.activities.home.chat.groupChat.GroupChatActivity
import com.mideVio.view.adapter.homeAdapters.chatAdapter.groupChatAdapter.GroupChatAdapter
import com.mideVio.view.dialogs.chat.AttachmentDialog

import hk.ids.gws.android.sclick.SClick

import java.io.File
import java.io.IOException
import java.util.ArrayList

import org.json.JSONObject

/**
 * Acts as the listener for network changes, the history fetch, socket posts and media uploads, all
 * registered on itself in onCreateView.
 */
class AllPostFragment : Fragment(), View.OnClickListener, NetworkListener, GetGroupChatListener,
    GetSocketChatListener, UploadMediaListener {

    /**
     * Cached so onCreateView inflates and registers listeners only on the first call and returns
     * the same view tree afterwards.
     */
    private var mRootView: View? = null

    private var mRecyclerview: RecyclerView? = null
    private var mRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Backing list handed to the adapter; it is replaced by the fetched history and extended by
     * socket posts.
     */
    private var mArraylist: ArrayList<GroupChatModel>? = null
    private var mAdapter: GroupChatAdapter? = null

    private var userModel: User? = null
    private var mChatServiceClass: ChatServicesClass? = null
    /**
     * Remembers which call failed for lack of network so getNetworkListener can retry it;
     * "groupChatList" is the only value set.
     */
    private var mApiType = ""
    /**
     * Caption stored by getUploadImageApi and read when the upload succeeds, because the upload
     * result arrives in a separate callback.
     */
    private var mMessage = ""

    /**
     * Request code for the permission request, matched again in onRequestPermissionsResult.
     */
    private val PERMISSION_ALL = 1
    private val PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private var attachmentDialog: AttachmentDialog? = null
    private var mSendLay: LinearLayout? = null
    private var mEdit: EditText? = null
    private var mAttachment: ImageView? = null
    /**
     * Set by cropImage, then read with !! by handleCrop and getUploadImageApi, so a crop must
     * finish before either runs.
     */
    private var mBitmapImage: Bitmap? = null

    //----------------- Start: Image crop related variables -------------------
    var uri: Uri? = null
    /**
     * Target file for the camera capture and later for the crop output; makeDirectory and
     * beginCrop reassign it on every use.
     */
    var file: File? = null
    private var destinationRoot: File? = null
    /**
     * Upload file name set in handleCrop from the current milliseconds, giving for example
     * "12345.jpg".
     */
    private var imageName = ""

    /**
     * Kept in a field so handleCrop can dismiss it after the crop returns.
     */
    private var mBottomSheetDialog: BottomSheetDialog? = null

    // --- End: Image crop related variables ---------------

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_all_post, container, false)
            try {
                // If the host is not a GroupChatActivity, the cast throws and the catch below
                // swallows it, so the view is returned without listeners or adapter.
                val mContext = activity as GroupChatActivity
                attachmentDialog = AttachmentDialog(mContext)
                //-------- Register Network Listener ---------
                NetworkConnectionUtil.getNetworkListener(this)
                //--------- Get Logged user details -----------
                userModel = PrefData.getUserDetailModel(mContext, "key_user_detail_model")
                // Listeners are registered before initViews because initViews leads to setAdapter
                // and getGroupChatList, whose result is delivered to this fragment.
                mChatServiceClass = ChatServicesClass(mContext).apply {
                    getGroupChatListener(this@AllPostFragment)
                }
                mChatServiceClass?.getUploadMediaListener(this)
                initViews()
                //---------- get Group Chat Listener for socket ------
                Singleton.webSocketClass?.getGroupChatListener(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return mRootView
    }

    override fun onDestroy() {
        // The socket outlives this screen, so it stops handing posts to it.
        Singleton.webSocketClass?.getGroupChatListener(null)
        super.onDestroy()
    }

    private fun initViews() {
        // Both the send area and the attachment icon route to onClick, which tells them apart by
        // view id.
        mSendLay = mRootView?.findViewById(R.id.mSendLay)
        mSendLay?.setOnClickListener(this)
        mEdit = mRootView?.findViewById(R.id.mEdit)
        mAttachment = mRootView?.findViewById<ImageView>(R.id.mAttachment)
        mAttachment?.setOnClickListener(this)

        mRefreshLayout = mRootView?.findViewById(R.id.mRefreshLayout)
        mRefreshLayout?.isRefreshing = true
        setRefreshListener()
        // Must be found before setAdapter, which dereferences it with !!.
        mRecyclerview = mRootView?.findViewById(R.id.mRecyclerview)
        setAdapter()
    }

    private fun setRefreshListener() {
        mRefreshLayout?.setOnRefreshListener {

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mAttachment -> {
                try {
                    val mContext = activity as GroupChatActivity
                    // ------------- Check permission for Android 6.0 Above ---
                    if (!hasPermissions(mContext, *PERMISSIONS)) {
                        ActivityCompat.requestPermissions(mContext, PERMISSIONS, PERMISSION_ALL)
                    } else {
                        bottomSheetDialog()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.mSendLay -> {
                //----------------- Checking double click -------
                if (!SClick.check("sclick:button-click")) {
                    return
                }
                val mChatMsg = mEdit?.text.toString()
                // Empty input sends nothing and leaves the field unchanged.
                if (mChatMsg != "") {
                    // Scrolls to the last post before sending; the guard skips an empty list,
                    // where itemCount - 1 would be -1.
                    if(mRecyclerview != null && mAdapter != null && mArraylist!!.size > 0) {
                        mRecyclerview?.smoothScrollToPosition(mAdapter!!.itemCount - 1)
                    }
                    // The refresh indicator doubles as a "history still loading" flag. It is
                    // switched on in initViews and switched off once the chat list arrives, empty
                    // or not, so until then a typed message is kept in the field, not sent, and
                    // only a toast is shown.
                    if(!mRefreshLayout!!.isRefreshing) {
                        // The field is cleared before the payload is built, but the text was
                        // already copied into mChatMsg.
                        mEdit?.setText("")
                        /** -------------- socket start  --------------------- */
                        val mObj = JSONObject()
                        mObj.put("sender_name", userModel?.name)
                        mObj.put("sender_id", userModel?.id)
                        mObj.put("device_type", "android")
                        mObj.put("type", "text")
                        mObj.put("attachment", "")
                        mObj.put("receiver_id", 0)
                        mObj.put("local_message_id", System.currentTimeMillis())
                        mObj.put("reply_id", "0")
                        mObj.put("message", mChatMsg)
                        val mMessageJson = mObj.toString()
                        // The list is not changed here; new posts enter mArraylist only through
                        // getGetSocketChatListener.
                        Singleton.sendMessage(mMessageJson)
                    }else{
                        val mContext = activity as GroupChatActivity
                        Utils.showToast(mContext, "Please wait chat data is fetching")
                    }
                }
            }
        }
    }


    // set adapter
    private fun setAdapter() {
        // A fresh empty list shared with the adapter, so later appends to it show up after a
        // notify call.
        mArraylist = ArrayList()
        val mContext = activity as GroupChatActivity
        mAdapter = GroupChatAdapter(mContext, mArraylist!!, attachmentDialog)
        val mLayout = LinearLayoutManager(mContext)
        mRecyclerview!!.layoutManager = mLayout
        mRecyclerview!!.adapter = mAdapter

        // Reacts when the list's bottom edge moves up, such as when the soft keyboard opens: with
        // bottom 1100 and oldBottom 1800 it scrolls to the last post after 100 ms, while a growing
        // view does nothing.
        mRecyclerview?.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (mArraylist!!.size > 0 && bottom < oldBottom) {
                mRecyclerview!!.postDelayed({
                    mRecyclerview!!.smoothScrollToPosition(mAdapter!!.itemCount - 1)
                }, 100)
            }
        }

        // Starts the history fetch once the adapter is ready to receive it.
        getGroupChatList()

    }

    // get Group Chat List
    fun getGroupChatList() {
        // Refreshes the connection state before isConnected is read.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected) {
            // The fetch runs off the main thread; its result comes back through
            // getGroupChatListener.
            Thread {
                mChatServiceClass?.getGroupChatList()
            }.start()
        } else {
            // Stored so the same fetch is retried from getNetworkListener once the connection
            // returns.
            mApiType = "groupChatList"
            val mContext = activity as GroupChatActivity
            NetworkConnectionUtil.showInternetDialog(mContext, false, true)
        }
    }

    /**
     * Needs mBitmapImage and imageName set by handleCrop first; the caption is kept for the
     * success callback.
     */
    fun getUploadImageApi(mMessage: String) {
        this.mMessage = mMessage
        mChatServiceClass?.uploadMediaApi(mBitmapImage!!, imageName)
    }

    override fun getUploadMediaListener(mMediaName: String, msg: String) {
        // Only "success" sends a message; any other status is ignored.
        when (msg) {
            "success" -> {
                if(mRecyclerview != null && mAdapter != null && mArraylist!!.size > 0) {
                    mRecyclerview?.smoothScrollToPosition(mAdapter!!.itemCount - 1)
                }

                // Attachment payload: type "attachment", the media name returned by the upload,
                // receiver_id as an empty string and the stored caption as the message.
                val mObj = JSONObject()
                mObj.put("sender_name", userModel?.name)
                mObj.put("sender_id", userModel?.id)
                mObj.put("device_type", "android")
                mObj.put("type", "attachment")
                mObj.put("attachment", mMediaName)
                mObj.put("receiver_id", "")
                mObj.put("reply_id", "0")
                mObj.put("local_message_id", System.currentTimeMillis())
                mObj.put("message", mMessage)

                val mMessageJson = mObj.toString()
                Singleton.sendMessage(mMessageJson)
            }
        }
    }

    // get Network connection status Call back
    override fun getNetworkListener(isEventClick: Boolean) {
        // Retries only when the callback reports the event as a click and a failed call was
        // recorded.
        if (isEventClick) {
            // Internet available call that particular api
            if (mApiType == "groupChatList") {
                getGroupChatList()
            }
        }
    }

    // group chat list callback
    override fun getGroupChatListener(dataList: ArrayList<GroupChatModel>?) {
        // Any result, even an empty one (a group with no posts yet, or a failed fetch), turns the
        // indicator off, so sending is no longer blocked.
        mRefreshLayout?.isRefreshing = false
        // Swipe-to-refresh is disabled after the first load, so the empty refresh listener can no
        // longer be triggered and turn the indicator back on.
        mRefreshLayout?.isEnabled = false
        // dataList must not be null here; an empty result keeps the current list and adapter
        // contents.
        if (dataList!!.size > 0) {
            if (mArraylist!!.size > 0) {
                mArraylist?.clear()
            }
            // After this assignment mArraylist refers to the fetched list, so later socket posts
            // are appended to the same list the adapter was given.
            mArraylist = dataList
            mAdapter?.updateArraylist(dataList, mRecyclerview)
        }
    }

    // socket chat message listener
    override fun getGetSocketChatListener(groupChatModel: GroupChatModel) {

        // Socket posts may arrive off the main thread, so the list and adapter are changed on the
        // UI thread; if the fragment has no activity the post is dropped.
        activity?.runOnUiThread {
            mArraylist?.let {
                it.add(groupChatModel)
                // A full refresh, then an immediate jump (not a smooth scroll) to the newest post.
                mAdapter?.notifyDataSetChanged()
                if(mRecyclerview != null && mAdapter != null && mArraylist!!.size > 0) {
                    mRecyclerview?.scrollToPosition(mAdapter!!.itemCount - 1)
                }


            }
        }
    }

    /**
     * Opens the file chooser once the permission request has been answered.
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Any answer to this request opens the bottom sheet; grantResults are not checked.
        when (requestCode) {
            PERMISSION_ALL -> {
                try {

                    bottomSheetDialog()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // check Permission requires
    private fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        // A null context skips the loop and counts as all permissions granted.
        if (context != null) {
            for (permission in permissions) {
                // Stops at the first permission not granted.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     *
     * ---------------- Start: Functions related to capture image from camera or gallery --------------
     *
     * */
    private fun bottomSheetDialog() {
        // A new bottom sheet is built on every call and replaces the stored one.
        val mContext = activity as GroupChatActivity
        // BottomSheet Dialog
        mBottomSheetDialog = BottomSheetDialog(mContext)
        val mView = layoutInflater.inflate(R.layout.bottom_sheet_dialog_file_chooser, null)
        mBottomSheetDialog!!.setContentView(mView)

        val mCancelClick = mBottomSheetDialog!!.findViewById<TextView?>(R.id.mCancelClick)
        val mCameraLay = mBottomSheetDialog!!.findViewById<LinearLayout>(R.id.mCameraLay)
        val mGalleryLay = mBottomSheetDialog!!.findViewById<LinearLayout>(R.id.mGalleryLay)

        // Each option closes the sheet after starting its activity; a failure in the camera path
        // is logged and the sheet stays open.
        mCameraLay?.setOnClickListener {
            try {
                openCamera()
                mBottomSheetDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mGalleryLay?.setOnClickListener {
            openGallery()
            mBottomSheetDialog!!.dismiss()
        }
        mCancelClick?.setOnClickListener {
            mBottomSheetDialog!!.dismiss()
        }

        if (mBottomSheetDialog != null) {
            mBottomSheetDialog!!.show()
        }
    }

    private fun openGallery() {
        val mIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        // Request code 2 marks the gallery result in onActivityResult.
        startActivityForResult(mIntent, 2)
    }

    private fun openCamera() {
        // Prepares file first, since the camera intent needs its content Uri.
        makeDirectory()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without an app able to capture, nothing starts; makeDirectory has already run by then.
        if (intent.resolveActivity(requireActivity().packageManager) == null) {
            return
        }
        // The camera writes into file through a FileProvider Uri whose authority is the package
        // name plus ".provider".
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                requireActivity(),
                requireActivity().packageName + ".provider",
                file!!
            )
        )
        // Request code 1 marks the camera result in onActivityResult.
        startActivityForResult(intent, 1)
    }

    private fun makeDirectory() {
        // The first choice is an XAL folder on external storage named by the current milliseconds;
        // both branches build the same kind of path and neither creates the file.
        destinationRoot = File(Environment.getExternalStorageDirectory().toString() + "/XAL")
        if (!destinationRoot!!.exists()) {
            destinationRoot!!.mkdirs()
            val imageName = System.currentTimeMillis().toString()
            file = File(destinationRoot.toString() + "/" + imageName + ".jpg")
        } else {
            val imageName = System.currentTimeMillis().toString()
            file = File(destinationRoot.toString() + "/" + imageName + ".jpg")
        }
        // Since the file above is not created, this branch runs unless a file of that name already
        // exists, falling back to an XAL folder in the app's external files dir.
        if (!file!!.isFile) {
            val dir = requireActivity().getExternalFilesDir(null)
            if (dir == null) {
                return
            }
            val root = dir.absolutePath + "/XAL"
            val imageName = "${System.currentTimeMillis()}.jpg"
            //create folder
            val myDir2 = File(root)
            // mkdirs also returns false when the folder already exists, so this only logs.
            if (!myDir2.mkdirs()) {
                Log.i(
                    "Test",
                    "This path is already exist: " + myDir2.absolutePath
                )
            } //create image file
            val imgFile = File(root + "/" + imageName)
            try {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The empty file is created only with write permission, yet file is reassigned
                    // to imgFile either way.
                    if (!imgFile.createNewFile()) {
                        Log.i(
                            "Test",
                            "This file is already exist: " + imgFile.absolutePath
                        )
                    }
                }
                file = imgFile
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * -----------------start:  Image capture and crop --------------------
     * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera: only RESULT_OK starts a crop, reading the image the camera wrote into file.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                //send file to crop
                uri = Uri.fromFile(file)
                beginCrop(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == 2) {
            if (data != null) {
                uri = data.data
                //send file to crop
                beginCrop(uri)
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data)
        }
    }

    /**
     * Picks a crop output file using the same primary and fallback folders as makeDirectory, then
     * starts a square crop writing into it; file ends up pointing at that output.
     */
    private fun beginCrop(source: Uri?) {
        destinationRoot = File(Environment.getExternalStorageDirectory().absolutePath + "/XAL")

        if (!destinationRoot!!.exists()) {
            destinationRoot!!.mkdirs()
            val imageName = System.currentTimeMillis().toString() + ".jpg"
            file = File(destinationRoot.toString() + "/" + imageName)
        } else {
            val imageName = System.currentTimeMillis().toString() + ".jpg"
            file = File(destinationRoot.toString() + "/" + imageName)
        }
        // The crop starts directly only if the primary file already exists; otherwise the fallback
        // path below is used.
        if (file!!.isFile) {
            startActivityForResult(Crop.of(source, Uri.fromFile(file)).asSquare()
                .getIntent(requireContext()), Crop.REQUEST_CROP)
        } else {
            //else get file from android data folder
            val dir = requireActivity().getExternalFilesDir(null)
            if (dir == null) {
                return
            }
            val root = dir.absolutePath + "/XAL"
            val imageName = "${System.currentTimeMillis()}.jpg"
            //create folder
            val myDir2 = File(root)
            if (!myDir2.mkdirs()) {
                Log.i(
                    "Test",
                    "This path is already exist: " + myDir2.absolutePath
                )
            } //create image file
            val imgFile = File(root + "/" + imageName)
            try {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (!imgFile.createNewFile()) {
                        Log.i(
                            "Test",
                            "This file is already exist: " + imgFile.absolutePath
                        )
                    }
                }
                file = imgFile

                // start crop mode
                startActivityForResult(Crop.of(source, Uri.fromFile(imgFile)).asSquare()
                    .getIntent(requireContext()), Crop.REQUEST_CROP)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes the image at uri and rotates it by its EXIF orientation; on IOException mBitmapImage
     * keeps its earlier value.
     */
    private fun cropImage(uri: String) {
        try {
            mBitmapImage = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, Uri.parse(uri))
            val orientation = ExifUtil.getExifOrientation(requireContext(), Uri.parse(uri))
            mBitmapImage = ExifUtil.rotateBitmap(mBitmapImage!!, orientation)

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * RESULT_OK loads the crop, RESULT_ERROR shows the crop error, and any other code, such as a
     * cancel, does nothing.
     */
    private fun handleCrop(resultCode: Int, result: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                mBottomSheetDialog!!.dismiss()
                // Reads the crop output through file, which beginCrop set.
                val uri = Uri.fromFile(file).toString()
                cropImage(uri)
                if (file!!.exists()) {
                    // The cropped file is deleted once decoded, because the bitmap held in memory
                    // is what gets uploaded.
                    file!!.delete()
                }
                imageName = "${System.currentTimeMillis()}.jpg"

                // Shows the cropped bitmap in the attachment dialog; the upload itself starts from
                // getUploadImageApi.
                attachmentDialog?.attachmentDialog(mBitmapImage!!)
            }
            Crop.RESULT_ERROR -> Toast.makeText(
                requireActivity(),
                Crop.getError(result!!).message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
