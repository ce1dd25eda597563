/*
 * Runs a one-to-one chat screen: it loads the conversation with one partner through
 * ChatServicesClass, shows it in a RecyclerView, sends text and image messages as JSON through
 * Singleton.sendMessage, and appends matching messages that reach its socket listener. onCreate
 * registers this activity as the network, chat-list, upload and socket listener before initViews
 * builds the list and fires the list and mark-read requests. The refresh spinner is switched on at
 * start and off when the list arrives, and it also serves as the loading flag that blocks sending
 * and drives offline retries. Images go through camera or gallery, a square crop, EXIF rotation
 * and the attachment dialog; getUploadImageApi uploads the result, and the upload callback sends
 * the socket message. On back, the screen returns a result to its caller or, when opened from a
 * notification, goes to HomeActivity.
 */
package com.mideVio.view.activities.home.chat.oneToOne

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
import com.mideVio.controller.interfaces.homeListeners.chat.oneToOneChat.GetSocketOneToOneListener
import com.mideVio.controller.interfaces.homeListeners.chat.oneToOneChat.OneToOneListener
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
import com.mideVio.model.chatModel.ChatModel
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.adapter.homeAdapters.chatAdapter.oneToOneChatAdapter.OneToOneChatAdapter
import com.mideVio.view.dialogs.chat.AttachmentDialog

import hk.ids.gws.android.sclick.SClick

import java.io.File
import java.io.IOException
import java.util.ArrayList

import org.json.JSONObject

/**
 * Implements all five listener interfaces itself, so each service, network or socket callback
 * lands in one of the override methods below, and the fields carry state between those callbacks.
 */
class OneToOneChatActivity : AppCompatActivity(), View.OnClickListener, NetworkListener, OneToOneListener,
    GetSocketOneToOneListener, UploadMediaListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mRefreshLayout: SwipeRefreshLayout? = null
    private var mAttachment: ImageView? = null
    private var mMessageEdit: EditText? = null
    private var mRecyclerview: RecyclerView? = null
    private var mSendLay: LinearLayout? = null
    private var mChatServicesClass: ChatServicesClass? = null
    /**
     * The adapter is given this same list instance in setAdapter; the code changes it in place and
     * calls notifyDataSetChanged rather than replacing it, so the adapter keeps seeing the current
     * contents.
     */
    private var mArrayList: ArrayList<ChatModel>? = null
    private var mOneToOneChatAdapter: OneToOneChatAdapter? = null
    private var userModel: User? = null
    /**
     * Set from the "type" extra; "notificationService" changes socket handling and back
     * navigation, and any value other than that and "chat" also reads the "position" extra.
     */
    private var mScreenType: String = ""
    /**
     * Extras are read through toString(), so a missing value becomes the text "null"; targetId may
     * then hold "null", and name is checked against that text in initViews.
     */
    private var targetId: String = ""
    private var name: String = ""

    //load more variable
    private var limit: Int = 50
    /**
     * limit and page are passed unchanged to getOneToOneChatList and are only read in this class,
     * so each load asks for page 1 with a limit of 50.
     */
    private var page: Int = 1

    //bottomSheet
    private var mBottomSheetDialog: BottomSheetDialog? = null
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult;
     * hasPermissions checks all three permissions together before the attachment sheet opens.
     */
    private val PERMISSION_ALL = 1
    private val PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private var uri:Uri?=null
    /**
     * Holds the camera photo path and then the crop output path; makeDirectory and beginCrop each
     * replace it with a new timestamped path, and handleCrop reads and deletes it.
     */
    private var file:File? = null
    private var destinationRoot: File? = null
    /**
     * Set to <millis>.jpg in handleCrop and used as the upload name in getUploadImageApi.
     */
    private var imageName:String = ""
    /**
     * Only filled in the third intent branch, where Bundle.getInt gives 0 if the extra is missing;
     * returned to the caller in onBackPressed.
     */
    private var position:Int? = null
    /**
     * Caption kept from getUploadImageApi until the upload callback puts it in the socket message.
     */
    private var mMessage: String = ""
    /**
     * Key of the last request that failed offline; getNetworkListener reads it to choose what to
     * retry.
     */
    private var mApiType: String = ""
    /**
     * Cropped, EXIF-rotated image; it must be set before getUploadImageApi runs, because that
     * method dereferences it with !!.
     */
    private var mBitmapImage:Bitmap? = null
    private var mChatModel: ChatModel? = null
    /**
     * Set once any matching socket message arrives; onBackPressed then returns the last such
     * message, marked read, to the caller.
     */
    private var isMessageActive:Boolean = false
    private var attachmentDialog:AttachmentDialog? = null

    /**
     * All setup runs inside one try, so an exception in any step skips the rest, initViews
     * included, and leaves the layout without listeners or data. The service and its listeners are
     * created before initViews because initViews ends in setAdapter, which fires the list and read
     * requests through mChatServicesClass; while it is still null, those ?. calls do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_to_one_chat)
        try {
            // Stores false under "key_is_notification" each time this screen is created.
            PrefData.setBooleanPrefs(this, "key_is_notification",false)
            attachmentDialog = AttachmentDialog(this)
            // userModel supplies sender_name and sender_id for outgoing messages and the id that
            // incoming socket messages are matched against.
            userModel = PrefData.getUserDetailModel(this, "key_user_detail_model")
            getIntentData()
            NetworkConnectionUtil.getNetworkListener(this)
            mChatServicesClass = ChatServicesClass(this)
            mChatServicesClass!!.getOneToOneListener(this)
            mChatServicesClass?.getUploadMediaListener(this)
            attachmentDialog = AttachmentDialog(this)
            // Registers for incoming socket messages; if Singleton.webSocketClass is null, no
            // messages reach getGetSocketChatListener.
            Singleton.webSocketClass?.getOneToOneChatListener(this)
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the chat partner from the launch extras; with no extras at all, targetId and name stay
     * empty strings and position stays null. Example: extras type="chat" and target_id="42" with
     * no target_name give targetId "42" and name "null".
     */
    private fun getIntentData() {
        if (intent?.extras != null) {
            mScreenType = intent?.extras?.getString("type").toString()
            if (mScreenType == "notificationService") {
                targetId = intent?.extras?.getString("target_id").toString()
                name = intent?.extras?.getString("target_name").toString()
                // When launched from a notification, the socket is connected here unless Singleton
                // marks it as already open; a closed socket, or none yet (null), is connected.
                if (Singleton.isSocketClosed == false) {
                    // The socket is already open, and the extras were read above, so nothing is
                    // left to do.
                    return
                } else {
                    Singleton.connectSocket()
                }
            } else if (mScreenType == "chat") {
                targetId = intent?.extras?.getString("target_id").toString()
                name = intent?.extras?.getString("target_name").toString()
            } else {
                name = intent?.extras?.getString("target_name").toString()
                targetId = intent?.extras?.getString("target_id").toString()
                position = intent?.extras?.getInt("position")
            }
        }
    }

    /**
     * Wires the views and turns the refresh spinner on before setAdapter starts loading, so the
     * spinner marks the load as pending until getOneToOneListener turns it off.
     */
    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)

        mAttachment = findViewById(R.id.mAttachment)
        mAttachment?.setOnClickListener(this)

        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        // "null" comes from toString() on a missing target_name extra; in that case a fixed string
        // resource is shown instead.
        if (name == "null") {
            mToolbarText?.text = getString(R.string.wboro_brother_str)
        } else {
            mToolbarText?.text = name
        }
        mToolbarText?.isAllCaps = false

        mRefreshLayout = findViewById(R.id.mRefreshLayout)
        mRefreshLayout?.isRefreshing = true
        setRefreshListener()

        mMessageEdit = findViewById(R.id.mEdit)
        mSendLay = findViewById(R.id.mSendLay)
        mSendLay?.setOnClickListener(this)
        mRecyclerview = findViewById(R.id.mRecyclerview)
        setAdapter()
    }

    /**
     * Starts with an empty list, attaches the adapter, then fires the chat-list and mark-read
     * requests; both results arrive later through listener callbacks.
     */
    private fun setAdapter() {
        mArrayList = arrayListOf()
        mOneToOneChatAdapter = OneToOneChatAdapter(this, mArrayList!!,attachmentDialog)
        val mLayoutManager = LinearLayoutManager(this)
        mRecyclerview!!.layoutManager = mLayoutManager
        mRecyclerview!!.adapter = mOneToOneChatAdapter
        getChatList()
        getReadNotification()
    }

    private fun setRefreshListener() {
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }
            R.id.mAttachment -> {
                try {
                    if (!hasPermissions(this, *PERMISSIONS)) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL)
                    } else {
                        bottomSheetDialog()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.mSendLay -> {
                // When SClick.check returns false, the tap is dropped before the text is read.
                if (!SClick.check("sclick:button-click")) return
                val chatMessage = mMessageEdit?.text.toString()
                // Only the empty string is skipped; whitespace-only text is sent as typed.
                if (chatMessage != "") {
                    if (mRecyclerview != null && mOneToOneChatAdapter != null) {
                        if (mArrayList!!.size > 0) {
                            mRecyclerview!!.smoothScrollToPosition(mOneToOneChatAdapter!!.itemCount - 1)
                        }
                    }
                    // While the list is still loading, the typed text stays until it can be sent.
                    if (!mRefreshLayout!!.isRefreshing) {
                        // The message is not added to mArrayList here; it enters the list only if
                        // a matching message later arrives through getGetSocketChatListener.
                        mMessageEdit?.setText("")
                        val jsonObject = JSONObject()
                        jsonObject.put("sender_name", userModel?.name)
                        jsonObject.put("sender_id", userModel?.id)
                        jsonObject.put("device_type", "android")
                        jsonObject.put("type", "text")
                        jsonObject.put("attachment", "")
                        jsonObject.put("receiver_id", targetId)
                        // local_message_id is the send time in milliseconds.
                        jsonObject.put("local_message_id", System.currentTimeMillis())
                        jsonObject.put("message", chatMessage)
                        Singleton.sendMessage(jsonObject.toString())
                    } else {
                        Utils.showToast(this,"Please wait chat data is fetching")
                    }
                }
            }
        }
    }

   /**
    * Builds a new sheet on each call and keeps it in mBottomSheetDialog, which handleCrop
    * dismisses again later. The camera and gallery actions each launch their picker and then close
    * the sheet; if openCamera throws, dismiss is skipped and the sheet stays open.
    */
   private fun bottomSheetDialog() {
        mBottomSheetDialog = BottomSheetDialog(this)
        val sheetView: View = layoutInflater.inflate(R.layout.bottom_sheet_dialog_file_chooser, null)
        mBottomSheetDialog!!.setContentView(sheetView)

        val cancelView = mBottomSheetDialog!!.findViewById<TextView>(R.id.mCancelClick)
        val cameraLay = mBottomSheetDialog!!.findViewById<LinearLayout>(R.id.mCameraLay)
        val galleryLay = mBottomSheetDialog!!.findViewById<LinearLayout>(R.id.mGalleryLay)

        cameraLay?.setOnClickListener {
           try {
               openCamera()
               mBottomSheetDialog!!.dismiss()
           }
           catch (e:Exception) {
               e.printStackTrace()
           }
        }

        galleryLay?.setOnClickListener {
            openGallery()
            mBottomSheetDialog!!.dismiss()
        }

        cancelView?.setOnClickListener {
            mBottomSheetDialog!!.dismiss()
        }
        mBottomSheetDialog!!.show()
    }

    /**
     * Request code 2; onActivityResult takes the picked image from the result's data URI.
     */
    private fun openGallery() {
           val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
           startActivityForResult(intent, 2)
    }

    /**
     * makeDirectory runs first because it sets file, which is dereferenced with !! when the
     * content URI is built. If no app handles the capture intent, the method returns after
     * makeDirectory without launching anything. The photo is written to file through a
     * FileProvider URI whose authority is the package name plus ".provider"; FileProvider throws
     * if the path is outside its configuration, and the camera click handler catches that.
     */
    private fun openCamera() {
        makeDirectory()
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) == null) {
            return
        }
        val authority: String = applicationContext.packageName + ".provider"
        val cameraImageCaptureUri: Uri = FileProvider.getUriForFile(this, authority, file!!)
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageCaptureUri)
        startActivityForResult(takePictureIntent, 1)
    }

    /**
     * Chooses a file path for the camera photo. The first choice is <external storage
     * root>/XAL/<millis>.jpg; the directory is created if it is missing, but the file itself is
     * not created here.
     */
    private fun makeDirectory() {
        destinationRoot = File(Environment.getExternalStorageDirectory().toString() + "/XAL")
        if (!destinationRoot!!.exists()) {
            destinationRoot!!.mkdirs()
            val timeStamp = System.currentTimeMillis()
            file = File(destinationRoot.toString() + "/" + timeStamp + ".jpg")
        } else {
            val timeStamp = System.currentTimeMillis()
            file = File(destinationRoot.toString() + "/" + timeStamp + ".jpg")
        }

        val isFileCreated: Boolean
        // fall back to the app-specific external storage
        if (!file!!.isFile) {

            // If the app-specific directory is unavailable, the method returns and file keeps the
            // first-choice path.
            val mediaStorageDir: File = this.getExternalFilesDir(null) ?: return
            val mediaPath = mediaStorageDir.absolutePath + "/XAL"
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val dir = File(mediaPath)
            // mkdirs also returns false when the directory already exists, which is the case the
            // log line reports.
            val pathIsCreated = dir.mkdirs()
            if (!pathIsCreated) Log.i("Test", "This path is already exist: " + dir.absolutePath)

            val fileTemp = File(mediaPath + "/" + fileName)
            try {
                // The empty file is created only when WRITE_EXTERNAL_STORAGE is granted, but file
                // is switched to fileTemp either way; an exception from createNewFile skips that
                // switch.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    isFileCreated = fileTemp.createNewFile()
                    if (!isFileCreated) Log.i("Test", "This file is already exist: " + fileTemp.absolutePath)
                }
                file = fileTemp
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Routes three request codes: 1 (camera) crops the photo at file, 2 (gallery) crops the chosen
     * URI, and the crop library's code goes to handleCrop. The camera branch requires RESULT_OK,
     * while the gallery branch only checks that data is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // file is still the path makeDirectory chose before the camera started; beginCrop
                // reassigns file, so the source URI is taken here first.
                uri = Uri.fromFile(file)
                beginCrop(uri)
            }
            catch (e:Exception) {
                e.printStackTrace()
            }
        }
        else if (requestCode == 2) {
            if (data != null) {
                uri = data.data
                beginCrop(uri)
            }
        }
        else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data)
        }
    }

    /**
     * Chooses the crop output the same way makeDirectory does. The first-choice file under the
     * storage root's XAL folder is used only if it already exists as a file; otherwise a file
     * under the app-specific XAL folder is used. The square crop then starts with file as its
     * destination, and the result comes back under Crop.REQUEST_CROP. If getExternalFilesDir
     * returns null, or an exception is caught, no crop starts.
     */
    private fun beginCrop(source: Uri?) {
        destinationRoot = File(Environment.getExternalStorageDirectory().absolutePath + "/XAL")
        if (!destinationRoot!!.exists()) {
            destinationRoot!!.mkdirs()
            val timeStamp = System.currentTimeMillis().toString() + ".jpg"
            file = File(destinationRoot.toString() + "/" + timeStamp)
        } else {
            val timeStamp = System.currentTimeMillis().toString() + ".jpg"
            file = File(destinationRoot.toString() + "/" + timeStamp)
        }
        if (file!!.isFile) {
            Crop.of(source, Uri.fromFile(file)).asSquare().start(this)
        }
        else {
            val mediaStorageDir: File = this.getExternalFilesDir(null) ?: return
            val mediaPath = mediaStorageDir.absolutePath + "/XAL"
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val dir = File(mediaPath)
            val pathIsCreated = dir.mkdirs()
            if (!pathIsCreated) Log.i("Test", "This path is already exist: " + dir.absolutePath)

            val fileTemp = File(mediaPath + "/" + fileName)
            try {
                val isFileCreated: Boolean
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    isFileCreated = fileTemp.createNewFile()
                    if (!isFileCreated) Log.i("Test", "This file is already exist: " + fileTemp.absolutePath)
                }
                file = fileTemp
                // fileTemp becomes file before the crop starts, so handleCrop reads the same path
                // the crop writes to.
                Crop.of(source, Uri.fromFile(fileTemp)).asSquare().start(this)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes the image at source into a bitmap, reads its EXIF orientation and replaces
     * mBitmapImage with ExifUtil.rotateBitmap's result for that orientation. An IOException leaves
     * mBitmapImage as it was before this call.
     */
    private fun cropImage(source: String) {
        try {
            mBitmapImage = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(source))
            val uri: Uri? = Uri.parse(source)
            val orientation = ExifUtil.getExifOrientation(this, uri!!)
            mBitmapImage = ExifUtil.rotateBitmap(mBitmapImage!!, orientation)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * On RESULT_OK it decodes the crop output and then deletes the file, leaving only the bitmap
     * in memory, names the image <millis>.jpg and hands the bitmap to the attachment dialog;
     * decoding must come before deleting. mBottomSheetDialog is dereferenced with !!, so
     * bottomSheetDialog must already have run in this instance. On Crop.RESULT_ERROR the error
     * text is shown; other result codes do nothing.
     */
    private fun handleCrop(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            mBottomSheetDialog!!.dismiss()
            val mCroppedImagePath: Uri? = Uri.fromFile(file)
            val path: String = mCroppedImagePath!!.toString()
            cropImage(path)
            if (file!!.exists()) {
                file!!.delete()
            }
            imageName = System.currentTimeMillis().toString() + ".jpg"
            mBitmapImage?.let { attachmentDialog?.attachmentDialog(it) }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // data!! expects the crop screen to have returned an Intent carrying its error.
            Toast.makeText(this, Crop.getError(data!!).message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the sheet for PERMISSION_ALL based on the request code alone; grantResults are not
     * read.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_ALL -> {
               try {
                   bottomSheetDialog()
               }
               catch (e:Exception) {
                   e.printStackTrace()
               }
            }
        }
    }

    /**
     * Returns true only if every listed permission is granted, stopping at the first one that is
     * not. A null context or an empty list also gives true, because the loop is skipped.
     */
    private fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Stores the caption for the upload callback, then uploads the bitmap under imageName. Must
     * follow handleCrop, because mBitmapImage!! throws if no image was prepared.
     */
    fun getUploadImageApi(mMessage: String) {
        this.mMessage = mMessage
        mChatServicesClass?.uploadMediaApi(mBitmapImage!!,imageName)
    }

    //get one to one chat list api
    private fun getChatList() {
        // checkConnection is called before isConnected is read. Online, the request runs on a new
        // thread; offline, the key "list" is stored for getNetworkListener and the internet dialog
        // is shown.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected) {
                Thread {
                    mChatServicesClass?.getOneToOneChatList(targetId, limit, page)
                }.start()
        } else {
            mApiType = "list"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    //mark chat notifications as read api
    private fun getReadNotification() {
        // Same pattern as getChatList with the key "readNotification"; it runs once at start and
        // again for each socket message sent by the partner.
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected) {
                Thread {
                    mChatServicesClass?.getReadChatNotification(targetId)
                }.start()
        } else {
            mApiType = "readNotification"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    /**
     * Only one pending retry key is kept: if both calls fail offline, "readNotification" overwrites
     * "list", so the list is also fetched again while it has not arrived (the spinner still on).
     */
    override fun getNetworkListener(isEventClick: Boolean) {
        if (isEventClick) {
            val failed = mApiType
            // Example: the list loaded but the read call failed offline; mApiType is
            // "readNotification" and the spinner is off, so only getReadNotification runs again.
            if (failed == "list" || mRefreshLayout?.isRefreshing == true) {
                getChatList()
            }
            if (failed == "readNotification") {
                getReadNotification()
            }
        }
    }

    /**
     * Called with the loaded list. The spinner is stopped and pull-to-refresh disabled first, so
     * sending is unblocked even when the list is empty. An empty list keeps whatever is already
     * shown, a null list throws at dataList!!, and a non-empty one replaces the contents and jumps
     * to the last item without animation.
     */
    override fun getOneToOneListener(dataList: ArrayList<ChatModel>?) {
        mRefreshLayout?.isRefreshing = false
        mRefreshLayout?.isEnabled = false
        if (dataList!!.size > 0) {
            if (mArrayList!!.size > 0) {
                mArrayList?.clear()
            }
            mArrayList?.addAll(dataList)
            mOneToOneChatAdapter?.notifyDataSetChanged()
            if (mRecyclerview != null && mOneToOneChatAdapter != null) {
                if (mArrayList!!.size > 0) {
                    mRecyclerview!!.scrollToPosition(mOneToOneChatAdapter!!.itemCount - 1)
                }
            }
        }
    }

    /**
     * Posts to the UI thread because changes to the list, adapter and views must happen there.
     * Example: with user id 7 and targetId "42", a message from 42 to 7 or from 7 to 42 is added,
     * while one from 42 to 9 is dropped.
     */
    override fun getGetSocketChatListener(chatModel: ChatModel) {
        runOnUiThread {
            if (mArrayList != null) {
                // Only messages between the current user and this chat's partner are kept; the read
                // call below runs only when the sender is the partner.
                if ((chatModel.receiverId == userModel?.id && chatModel.senderId.toString() == targetId)
                    || (chatModel.senderId == userModel?.id && chatModel.receiverId.toString() == targetId)) {
                    // isMessageActive and mChatModel feed the result built in onBackPressed.
                    isMessageActive = true
                    mChatModel = chatModel
                    mArrayList?.add(chatModel)
                    mOneToOneChatAdapter?.notifyDataSetChanged()
                    if (mRecyclerview != null && mOneToOneChatAdapter != null) {
                        if (mArrayList!!.size > 0) {
                            mRecyclerview!!.scrollToPosition(mOneToOneChatAdapter!!.itemCount - 1)
                        }
                    }
                    if (chatModel.senderId.toString() == targetId) {
                        getReadNotification()
                    }
                }
            }
        }
    }

    /**
     * Any msg other than "success" is ignored. On success it sends an attachment message that
     * names the uploaded media and carries the caption stored by getUploadImageApi; like a text
     * message, it is not added to the list here.
     */
    override fun getUploadMediaListener(mMediaName: String, msg: String) {
        if (msg == "success") {
            if (mRecyclerview != null && mOneToOneChatAdapter != null) {
                if (mArrayList!!.size > 0) {
                    mRecyclerview!!.smoothScrollToPosition(mOneToOneChatAdapter!!.itemCount - 1)
                }
            }
            val jsonObject = JSONObject()
            jsonObject.put("sender_name", userModel?.name)
            jsonObject.put("sender_id", userModel?.id)
            jsonObject.put("device_type", "android")
            jsonObject.put("type", "attachment")
            jsonObject.put("attachment", mMediaName)
            jsonObject.put("receiver_id", targetId)
            jsonObject.put("local_message_id", System.currentTimeMillis())
            jsonObject.put("message", mMessage)
            Singleton.sendMessage(jsonObject.toString())
        }
    }

    /**
     * From a notification, it goes to HomeActivity through CommonUtils and calls
     * Singleton.reConnectSocket. Otherwise it returns result code 3 with isMessageActive, position
     * and, when active, the last matching socket message with read set to "1", and then calls
     * CommonUtils.backPress.
     */
    override fun onBackPressed() {
        if (mScreenType == "notificationService") {
            CommonUtils.performIntentFinish(this, HomeActivity::class.java)
            Singleton.reConnectSocket()
        } else {
            val intent = Intent()
            intent.putExtra("isMessageActive", isMessageActive)
            if (isMessageActive) {
                mChatModel?.read = "1"
                intent.putExtra("model", mChatModel)
            }
            intent.putExtra("position", position)
            setResult(3, intent)
            CommonUtils.backPress(this)
        }
    }
}
