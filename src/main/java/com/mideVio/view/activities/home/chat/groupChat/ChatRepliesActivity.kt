/*
 * Shows the replies of one chat thread and lets the user add text or picture replies to it. The
 * reply list is fetched by ChatServicesClass on a background thread and comes back in
 * getGroupChatListener, which fills mArraylist, the list the adapter draws. New messages arrive
 * from the socket in getGetSocketChatListener and are kept only when their replyId equals
 * threadId. A text reply goes straight to Singleton.sendMessage as JSON. A picture reply runs
 * through these steps in order: permission check, chooser sheet, camera or gallery, square crop,
 * EXIF rotation, attachment dialog, upload, and finally a socket message in
 * getUploadMediaListener. Across these activity-result round trips the fields file, mBitmapImage,
 * imageName and mMessage carry the picture and its caption.
 */
package com.mideVio.view.activities.home.chat.groupChat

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
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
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
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.controller.utils.imageUtil.ExifUtil
import com.mideVio.model.chatModel.GroupChatModel
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.adapter.homeAdapters.chatAdapter.groupChatAdapter.RepliesChatAdapter
import com.mideVio.view.dialogs.chat.AttachmentDialog

import hk.ids.gws.android.sclick.SClick

import java.io.File
import java.io.IOException

import org.json.JSONObject

/**
 * Acts as the listener for its own chat service, upload, network and socket callbacks; onCreate
 * registers each one with its source.
 */
class ChatRepliesActivity : AppCompatActivity(), View.OnClickListener,GetGroupChatListener, NetworkListener,
                            GetSocketChatListener, UploadMediaListener {

    /**
     * Read from shared preferences in onCreate; its name and id become sender_name and sender_id
     * in every outgoing payload.
     */
    private var userModel                               : User?                         = null
    /**
     * The parcelled thread message when opened from a list; it stays null on the notification
     * path, where threadId alone identifies the thread.
     */
    private var model                                   : GroupChatModel?               = null
    private var mBottomSheetDialog                      : BottomSheetDialog?            = null
    /**
     * Source image for the crop: the camera output file or the picked gallery item.
     */
    private var uri                                     : Uri?                          = null
    private var mChatServicesClass                      : ChatServicesClass?            = null
    /**
     * Decoded and rotated cropped picture, set in cropImage; getUploadImageApi dereferences it
     * with !!, so it must be set before an upload starts.
     */
    private var mBitmapImage                            : Bitmap?                       = null
    private var attachmentDialog                        : AttachmentDialog?             = null
    /**
     * Path shared across activity results: first the camera output target, then the crop
     * destination, which handleCrop decodes and deletes.
     */
    private var file                                    : File?                         = null
    private var destinationRoot                         : File?                         = null
    /**
     * Same instance is handed to the adapter, so the list is only ever cleared and refilled, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private var mArraylist                              : ArrayList<GroupChatModel>      = ArrayList()

    private var mToolbarText                            : TextView?                     = null
    private var mBackImg                                : ImageView?                    = null
    private var mMessageEdit                            : EditText?                     = null
    private var mSendLay                                : LinearLayout?                 = null
    private var mRecyclerview                           : RecyclerView?                 = null
    private var mAdapter                                : RepliesChatAdapter?           = null
    private var mRefreshLayout                          : SwipeRefreshLayout?           = null
    private var mAttachment                             : ImageView?                    = null
    private var isMessageActive                         : Boolean                       = false
    /**
     * Set to "list" when the fetch is skipped offline, so that getNetworkListener knows to retry
     * it.
     */
    private var mApiType                                                                = ""
    private var threadId                                                                    = ""
    /**
     * "notificationService" selects the threadId source, the reply_id source and the back
     * behaviour; any other value takes the model path.
     */
    private var mScreenType                                                             = ""
    /**
     * Caption saved by getUploadImageApi until the upload callback sends it with the attachment.
     */
    private var mMessage                                                                = ""
    /**
     * Name handed to uploadMediaApi, made in handleCrop from the current milliseconds plus ".jpg".
     */
    private var imageName                                                               = ""

    /**
     * Request code that onRequestPermissionsResult matches to reopen the chooser.
     */
    private val PERMISSION_ALL                                                          = 1
    /**
     * hasPermissions requires all three to be granted before the chooser opens directly.
     */
    private val PERMISSIONS                                                             = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_replies)

        // All setup sits in one try; if any step throws, only a stack trace is printed and the
        // later steps, such as registering the socket listener, are skipped.
        try {
            attachmentDialog        = AttachmentDialog(this)
            userModel               = PrefData.getUserDetailModel(this, "key_user_detail_model")

            // Intent data must be read before initViews, because setAdapter starts the fetch with
            // threadId.
            getIntentData()

            // Listeners are registered before initViews because setAdapter already starts the
            // fetch, and its answer comes back through getGroupChatListener.
            mChatServicesClass      = ChatServicesClass(this)
            mChatServicesClass!!.getGroupChatListener(this)
            mChatServicesClass?.getUploadMediaListener(this)

            NetworkConnectionUtil.getNetworkListener(this)

            initViews()

            // With no socket object yet the safe call does nothing, and no live replies are
            // delivered to this screen.
            Singleton.webSocketClass?.getReplyChatListener(this)

        }catch (exception : Exception) {
            exception.printStackTrace()
        }
    }

    /* Get Intent Data */
    private fun getIntentData() {
        // Without extras, threadId and mScreenType both stay empty strings.
        if (intent?.extras != null) {
            // toString on a missing extra gives the text "null", which then simply fails the
            // comparison below.
            mScreenType = intent?.extras?.getString("type").toString()
            if (mScreenType == "notificationService") {
                threadId = intent?.extras?.getString("target_id").toString()
                // When opened from a notification the socket is connected here unless it is
                // already open; a closed socket, or none yet (null), is connected.
                if (Singleton.isSocketClosed != null) {
                    if (Singleton.isSocketClosed == false) {
                        return
                    }
                }
                Singleton.connectSocket()
            } else {
                // For example, a model with id 42 yields threadId "42", while a null model yields
                // "null".
                model = intent.extras?.getParcelable("model")
                // threadId is the thread id used both for fetching replies and for filtering socket
                // messages, so both launch paths must set it before initViews triggers the fetch.
                threadId = model?.id.toString()
            }
        }
    }

    /* Init Widgets  */
    private fun initViews() {
        mBackImg                    = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)

        mAttachment                 = findViewById(R.id.mAttachment)
        mAttachment?.setOnClickListener(this)

        mToolbarText                = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility    = View.VISIBLE
        mToolbarText?.text          = getString(R.string.Replies)

        mMessageEdit                = findViewById(R.id.mEdit)

        mSendLay                    = findViewById(R.id.mSendLay)
        mSendLay?.setOnClickListener(this)

        mRefreshLayout              = findViewById(R.id.mRefreshLayout)
        // The spinner starts on and stays on until the list arrives, which also gates sending.
        mRefreshLayout?.isRefreshing= true
        setRefreshListener()

        mRecyclerview               = findViewById(R.id.mRecyclerview)
        setAdapter()
    }

    /* Refresh layout Listener */
    private fun setRefreshListener() {
        mRefreshLayout?.setOnRefreshListener {
        }
    }

    /* Set Adapter  */
    private fun setAdapter() {
        // attachmentDialog must already exist, which onCreate guarantees by building it before
        // initViews.
        mAdapter                = RepliesChatAdapter(this, mArraylist, attachmentDialog!!)

        mRecyclerview!!.layoutManager   = LinearLayoutManager(this)
        mRecyclerview!!.adapter         = mAdapter

        // The fetch is started only once the adapter is attached, so its result has a list to
        // render into.
        getGroupChatList()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg       -> { onBackPressed() }
            R.id.mAttachment    -> {
                try {
                    // If any one of the three permissions is missing, the request is made and the
                    // chooser is opened later from onRequestPermissionsResult.
                    if (!hasPermissions(this, *PERMISSIONS)) {
                        ActivityCompat.requestPermissions(
                            this@ChatRepliesActivity,
                            PERMISSIONS, PERMISSION_ALL)
                    } else {
                        bottomSheetDialog()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            R.id.mSendLay       -> {

                // When SClick rejects the click under this key, nothing is sent.
                if(SClick.check("sclick:button-click") == false ) {
                    return
                }

                // The text is sent as typed; only an exactly empty string is skipped, so
                // whitespace-only text still goes out.
                var message : String = mMessageEdit?.text.toString()

                if(message != "") {

                    if (mRecyclerview != null && mAdapter != null) {
                        if (mArraylist.size > 0) {
                            // Scrolls to the last item before sending, and only when the list has
                            // entries, so itemCount - 1 is never -1.
                            mRecyclerview!!.smoothScrollToPosition(mAdapter!!.itemCount - 1)
                        }
                    }

                    // Sending is blocked while the first fetch is still refreshing, because the
                    // fetched list would clear and replace mArraylist and could drop a message
                    // appended by the socket in the meantime; the typed text stays until it is sent.
                    if (mRefreshLayout!!.isRefreshing == false) {

                        // The field is cleared only when the send goes ahead; a blocked send keeps
                        // the text.
                        mMessageEdit?.setText("")
                        val jsonObject = JSONObject()

                        jsonObject.put("sender_name", userModel?.name)
                        jsonObject.put("sender_id", userModel?.id)
                        jsonObject.put("device_type", "android")
                        jsonObject.put("type", "text")
                        jsonObject.put("attachment", "")
                        jsonObject.put("receiver_id", "")
                        // The current time in milliseconds serves as this message's local id.
                        jsonObject.put("local_message_id", System.currentTimeMillis())

                        // A notification launch has no model, so the reply id comes from threadId
                        // instead of model.
                        if(mScreenType=="notificationService")
                        jsonObject.put("reply_id", threadId)
                        else
                        jsonObject.put("reply_id", model?.id.toString())

                        jsonObject.put("message", message)
                        // Nothing is added to mArraylist here; the list grows only when the socket
                        // delivers a message in getGetSocketChatListener.
                        Singleton.sendMessage(jsonObject.toString())
                    } else {
                        Utils.showToast(this, "Please wait chat data is fetching")
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // On the notification path, back opens HomeActivity through performIntentFinish and
        // reconnects the socket; otherwise the shared backPress helper runs.
        if(mScreenType=="notificationService"){
            CommonUtils.performIntentFinish(this, HomeActivity::class.java)
            Singleton.reConnectSocket()
        }else{
            CommonUtils.backPress(this)
        }
    }

    /* To Fetch group chat API  */
    fun getGroupChatList() {
        // The connection is checked first so that isConnected is current for the branch below.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected) {
            // The service call runs on a plain new Thread; its result arrives later through
            // getGroupChatListener.
            Thread{
                mChatServicesClass?.getChatReplyList(threadId)
            }.start()
        } else {
            // Remembered so that the internet dialog's retry event can rerun this fetch.
            mApiType                    = "list"
            NetworkConnectionUtil.showInternetDialog(this, false,true)
        }
    }

    /**
     * Needs mBitmapImage from a finished crop and imageName from handleCrop; the caption is stored
     * first so the asynchronous callback can read it.
     */
    fun getUploadImageApi(mMessage : String) {
        this.mMessage   = mMessage
        mChatServicesClass?.uploadMediaApi(mBitmapImage!!, imageName)
    }

    override fun getUploadMediaListener(mMediaName: String, msg: String) {
        // Only the result "success" continues; for any other msg the picture is not sent and
        // nothing is shown to the user.
        if (msg == "success") {

            if (mRecyclerview != null && mAdapter != null) {
                if (mArraylist.size > 0) {
                    mRecyclerview!!.smoothScrollToPosition(mAdapter!!.itemCount - 1)

                }
            }

            val jsonObject = JSONObject()

            jsonObject.put("sender_name", userModel?.name)
            jsonObject.put("sender_id", userModel?.id)
            jsonObject.put("device_type", "android")
            // Unlike the text path, the type is "attachment", the uploaded name fills attachment,
            // and receiver_id is the number 0 rather than an empty string.
            jsonObject.put("type", "attachment")
            jsonObject.put("attachment", mMediaName)
            jsonObject.put("receiver_id", 0)
            jsonObject.put("local_message_id", System.currentTimeMillis())

            if(mScreenType=="notificationService")
            jsonObject.put("reply_id", threadId)
            else
            jsonObject.put("reply_id", model?.id.toString())

            // The caption saved by getUploadImageApi goes into the message field.
            jsonObject.put("message", mMessage)
            Singleton.sendMessage(jsonObject.toString())
        }
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        // Reloads only for a dialog event that follows a skipped list fetch; any other event is
        // ignored.
        if(isEventClick && mApiType == "list"){
            getGroupChatList()
        }
    }

    override fun getGroupChatListener(dataList: ArrayList<GroupChatModel>?) {
        // Any answer stops the spinner and so lets text be sent, an empty one too (the post may be
        // gone); only a null result leaves it running.
        if(dataList!=null){
            mRefreshLayout?.isRefreshing    = false
            mRefreshLayout?.isEnabled       = false

            // The list is cleared in place rather than replaced, because the adapter holds this
            // same instance.
            if(mArraylist.size>0){
                mArraylist.clear()
            }

            mArraylist.addAll(dataList)
            mAdapter?.notifyDataSetChanged()

            if(mRecyclerview!=null){
                if(mArraylist.size>0) {
                    // Jumps without animation to the newest reply once the full list is shown.
                    mRecyclerview?.scrollToPosition(mAdapter!!.itemCount-1)
                }
            }
        }
    }

    /**
     * Socket callbacks can arrive off the main thread, so the list and adapter are touched only
     * inside runOnUiThread; a message is kept only when its replyId matches threadId, so replies to
     * other threads never show here.
     */
    override fun getGetSocketChatListener(groupChatModel: GroupChatModel) {
        runOnUiThread{
            // For example, a message with replyId 42 is shown only when threadId is "42"; messages
            // for any other thread are dropped.
            if(groupChatModel.replyId.toString() == threadId){
                mArraylist.add(groupChatModel)
                mAdapter?.notifyDataSetChanged()

                if(mRecyclerview!=null && mAdapter!=null) {
                    if (mArraylist.size > 0) {
                        mRecyclerview?.scrollToPosition(mAdapter!!.itemCount - 1)
                    }
                }
            }
        }
    }

    /* Camera and Gallery bottom sheet Dialog  */
    private fun bottomSheetDialog() {
        // A new sheet is built on every call; the field keeps the latest one so that handleCrop
        // can dismiss it.
        mBottomSheetDialog          = BottomSheetDialog(this)
        val view                    = layoutInflater.inflate(R.layout.bottom_sheet_dialog_file_chooser, null)

        mBottomSheetDialog!!.setContentView(view)

        // The views are looked up through the dialog after setContentView; any that are missing
        // stay null and their listener is skipped.
        val mCancelBtn : TextView?          = mBottomSheetDialog?.findViewById(R.id.mCancelClick)
        val mCameraLay : LinearLayout?      = mBottomSheetDialog?.findViewById(R.id.mCameraLay)
        val mGalleryLay : LinearLayout?     = mBottomSheetDialog?.findViewById(R.id.mGalleryLay)

        mCameraLay?.setOnClickListener {
            try {
                // If openCamera throws, the dismiss after it is skipped and the sheet stays open.
                openCamera()
                mBottomSheetDialog?.dismiss()
            } catch(exception : java.lang.Exception) {
                exception.printStackTrace()
            }
        }

        mGalleryLay?.setOnClickListener {
            openGallery()
            mBottomSheetDialog?.dismiss()
        }

        mCancelBtn?.setOnClickListener {
            mBottomSheetDialog?.dismiss()
        }

        mBottomSheetDialog!!.show()
    }

    //Gallery
    private fun openGallery() {
        // Request code 2 marks the gallery result in onActivityResult.
        startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            2
        )
    }

    // from camera
    private fun openCamera() {
        // makeDirectory assigns file before any early return, so file is non-null for
        // getUriForFile below.
        makeDirectory()
        val takePictureIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app can handle the capture intent, the method returns silently.
        if (takePictureIntent.resolveActivity(packageManager) == null) {
            return
        } else {
            // The authority, package name plus ".provider", has to match a FileProvider declared
            // for the app, or getUriForFile throws.
            val photoURI: Uri = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".provider",
                file!!
            )
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            // The camera writes the photo into file through EXTRA_OUTPUT; request code 1 marks
            // this result.
            startActivityForResult(takePictureIntent, 1)
        }
    }

    //Create a directory for camera and  gallery
    private fun makeDirectory() {
        // The public external storage root is tried first, in a folder named XAL.
        val root = Environment.getExternalStorageDirectory().toString()
        destinationRoot = File(root + "/XAL")
        // Both branches build a timestamp-named jpg path; this one also creates the folder first.
        if (!destinationRoot!!.exists()) {
            destinationRoot!!.mkdirs()
            val name = System.currentTimeMillis().toString()
            val outFile =
                File(destinationRoot.toString() + "/" + name + ".jpg")
            file = outFile
            // A freshly named path does not exist yet, so isFile is normally false, and the file
            // moves to an XAL folder under the app's external files directory.
            if (!file!!.isFile) {
                val rootDir = this.getExternalFilesDir(null)
                if (rootDir == null) {
                    // Uh-oh, looks like we don't have an external storage!
                    return
                }
                val root = rootDir.absolutePath + "/XAL"
                // Get current time for the file name.
                val name = System.currentTimeMillis().toString()

                val destinationRoot = File(root)
                // mkdirs returns false when the folder already exists, and that case is only
                // logged.
                if (!destinationRoot.mkdirs()) {
                    Log.i("Test", "This path is already exist: " + destinationRoot.absolutePath)
                }

                // This local shadows the field; the field takes its value only at the assignment
                // below.
                val file = File(root + "/" + name + ".jpg")
                try {
                    // The empty file is created only when write permission is granted; without it
                    // the path is still stored and the camera is left to create it.
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        if (!file.createNewFile()) {
                            Log.i("Test", "This file is already exist: " + file.absolutePath)
                        }
                    }
                    this.file = file
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        } else {
            // The folder already exists here, so the same timestamp path and fallback steps run
            // without creating the folder.
            val name = System.currentTimeMillis().toString()
            val outFile =
                File(destinationRoot.toString() + "/" + name + ".jpg")

            file = outFile
            if (!file!!.isFile) {
                val rootDir = this.getExternalFilesDir(null)
                if (rootDir == null) {
                    // Uh-oh, looks like we don't have an external storage!
                    return
                }
                val root = rootDir.absolutePath + "/XAL"
                // Get current time for the file name.
                val name = System.currentTimeMillis().toString()

                val destinationRoot = File(root)
                if (!destinationRoot.mkdirs()) {
                    Log.i("Test", "This path is already exist: " + destinationRoot.absolutePath)
                }

                val file = File(root + "/" + name + ".jpg")
                try {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        if (!file.createNewFile()) {
                            Log.i("Test", "This file is already exist: " + file.absolutePath)
                        }
                    }
                    this.file = file
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

    // getting calling back here
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For the camera, the picture is in file, so the crop source is built from that path; a
        // cancelled capture is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                uri         = Uri.fromFile(file!!)
                beginCrop(uri)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        } else if (requestCode == 2) {
            if (data != null) {
                uri         = data.data
                beginCrop(uri)
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            // Crop.REQUEST_CROP is the library's own request code for the crop screen started in
            // beginCrop.
            handleCrop(resultCode, data)
        }
    }

    // crop the selected image
    private fun beginCrop(source: Uri?) {
        // Picks a new destination for the cropped image and overwrites file; for camera input the
        // source Uri still points at the original photo.
        val root = Environment.getExternalStorageDirectory().absolutePath
        destinationRoot = File(root + "/XAL")
        if (!destinationRoot!!.exists()) {
            destinationRoot!!.mkdirs()
            val name = System.currentTimeMillis().toString()+".jpg"
            val outFile = File(destinationRoot.toString() + "/" + name)
            file = outFile
            // The crop writes straight to the public path only when a file with that timestamp
            // name already exists.
            if (file!!.isFile) {
                Crop.of(source, Uri.fromFile(file))
                    .asSquare().start(this@ChatRepliesActivity)
            } else {
                val rootDir = this.getExternalFilesDir(null)
                if (rootDir == null) {
                    // Uh-oh, looks like we don't have an external storage!
                    return
                }
                val root = rootDir.absolutePath + "/XAL"
                // Get current time for the file name.
                val name = System.currentTimeMillis().toString()

                val destinationRoot = File(root)
                if (!destinationRoot.mkdirs()) {
                    Log.i("Test", "This path is already exist: " + destinationRoot.absolutePath)
                }

                val file = File(root + "/" + name + ".jpg")
                try {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        if (!file.createNewFile()) {
                            Log.i("Test", "This file is already exist: " + file.absolutePath)
                        }
                    }
                    this.file = file

                    // asSquare fixes the crop box to a square; the outcome returns to
                    // onActivityResult with Crop.REQUEST_CROP.
                    Crop.of(source, Uri.fromFile(file))
                        .asSquare().start(this@ChatRepliesActivity)

                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        } else {
            // Same choice as above, made when the public XAL folder already exists.
            val name = System.currentTimeMillis().toString()+".jpg"
            val outFile = File(destinationRoot.toString() + "/" + name)

            file = outFile
            if (!file!!.isFile) {
                val rootDir = this.getExternalFilesDir(null)
                if (rootDir == null) {
                    // Uh-oh, looks like we don't have an external storage!
                    return
                }
                val root = rootDir.absolutePath + "/XAL"
                // Get current time for the file name.
                val name = System.currentTimeMillis().toString()

                val destinationRoot = File(root)
                if (!destinationRoot.mkdirs()) {
                    Log.i("Test", "This path is already exist: " + destinationRoot.absolutePath)
                }

                val file = File(root + "/" + name + ".jpg")
                try {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        if (!file.createNewFile()) {
                            Log.i("Test", "This file is already exist: " + file.absolutePath)
                        }
                    }
                    this.file = file

                    Crop.of(source, Uri.fromFile(file))
                        .asSquare().start(this@ChatRepliesActivity)

                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            } else {
                // Here the existing public file itself receives the cropped image.
                Crop.of(source, Uri.fromFile(file))
                    .asSquare().start(this@ChatRepliesActivity)
            }
        }
    }

    /**
     * Reads the cropped file into a bitmap and rotates it by its EXIF orientation, so the preview
     * and the upload are upright.
     */
    private fun cropImage(mImagePath: String) {
        try {
            mBitmapImage            = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(mImagePath))
            val orientation         = ExifUtil.getExifOrientation(this, Uri.parse(mImagePath))
            mBitmapImage            = ExifUtil.rotateBitmap(mBitmapImage!!, orientation)
        }catch (exception: IOException) {
            exception.printStackTrace()
        }
    }

    // image crop
    private fun handleCrop(resultCode: Int, result: Intent?) {
        if (resultCode == Activity.RESULT_OK) {

            // handleCrop dismisses the chooser sheet again, relying on mBottomSheetDialog still
            // being set from bottomSheetDialog.
            mBottomSheetDialog!!.dismiss()

            // file holds the crop destination that beginCrop set.
            val mImagePath  = Uri.fromFile(file).toString()

            cropImage(mImagePath)

            // The file is deleted once decoded, so after this point the picture exists only as
            // mBitmapImage until it is uploaded.
            if (file!!.exists()) {
                file!!.delete()
            }

            // Each crop gets a fresh upload name: the current milliseconds plus ".jpg".
            imageName       = System.currentTimeMillis().toString()+".jpg"

            // The attachment dialog previews the bitmap and collects the caption, which later
            // reaches getUploadImageApi; a picture that could not be decoded opens no dialog.
            mBitmapImage?.let { attachmentDialog?.attachmentDialog(it) }

        } else if (resultCode == Crop.RESULT_ERROR) {
            // On a crop error, the library's error message from the result intent is shown as a
            // toast.
            Toast.makeText(
                this@ChatRepliesActivity,
                Crop.getError(result!!).message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The sheet opens whatever grantResults holds, so it also appears after a denial.
        if (requestCode == PERMISSION_ALL) {
            try {
                bottomSheetDialog()
            } catch (exception : Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Stops at the first missing permission; for example, camera granted but storage denied gives
     * false, and a null context gives true.
     */
    private fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }

        return true
    }
}
