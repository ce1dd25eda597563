/*
 * Shows the signed-in user's profile, read from shared preferences, lets the user edit text
 * fields, date of birth and photo, and sends the changes through UserDetailServices. A photo goes
 * from the edit button through a permission check and a chooser sheet to the camera (request 1) or
 * the gallery (request 2). Both results go to a square crop, whose output is decoded, rotated by
 * its EXIF orientation and kept in mBitmapImage. The `file` field hands the target path from one
 * step to the next. The Update button sends a multipart request with or without that image, and
 * the service's callback reloads the stored user and redraws the form.
 */
package com.mideVio.view.activities.home.profile

import android.Manifest
import android.app.DatePickerDialog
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
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.soundcloud.android.crop.Crop
import com.mideVio.R
import com.mideVio.controller.interfaces.profileListener.GetProfileListener
import com.mideVio.controller.retrofit.apiServicesClass.userDetailService.UserDetailServices
import com.mideVio.controller.retrofit.retrofitModel.login.User
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.Utils
import com.mideVio.controller.utils.imageUtil.ExifUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Calendar

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * DEPRECATION is suppressed for the whole class because it uses
 * startActivityForResult/onActivityResult, MediaStore.Images.Media.getBitmap and
 * Environment.getExternalStorageDirectory.
 */
@Suppress("DEPRECATION")
class ProfileActivity : AppCompatActivity(), GetProfileListener {

    /**
     * Current photo path. makeDirectory sets it as the camera output, beginCrop replaces it with
     * the crop destination, and handleCrop deletes that file once it has been decoded.
     */
    var file: File? = null
    private var mEditProfile: RelativeLayout? = null
    private var mUpdate: TextView? = null
    private var mBack: ImageView? = null
    private var mUserProfile: ImageView? = null
    private var mQRCode: ImageView? = null
    private var mIdNoText: TextView? = null
    private var mIdNoLay: RelativeLayout? = null
    private var mLifeTimeLay: RelativeLayout? = null
    private var mProgressLay: LinearLayout? = null
    private var mLifeTimeText: TextView? = null
    private var mBottomSheetDialog: BottomSheetDialog? = null
    private var destinationRoot: File? = null
    /**
     * Source image most recently passed to beginCrop: the camera file or the gallery content URI.
     */
    var uri: Uri? = null
    /**
     * Cropped image after EXIF rotation. It stays null until a crop succeeds, and the Update
     * button uses it to choose which request to send.
     */
    private var mBitmapImage: Bitmap? = null
    private var mName: EditText? = null
    private var mEmail: EditText? = null
    private var mDob: TextView? = null
    private var mAlphaIDEdit: EditText? = null
    private var mPhone: EditText? = null
    private var mCity: EditText? = null
    private var mState: EditText? = null
    private var mWebsite: EditText? = null
    private var mDescription: EditText? = null
    private var mJobTitle: EditText? = null
    private var mPlacementEmployment: EditText? = null
    private var mCollegeAttended: EditText? = null
    private var userModel: User? = null
    private var userDetailService: UserDetailServices? = null
    /**
     * Request code for the runtime permission prompt, handled in onRequestPermissionsResult. It is
     * separate from the activity-result codes 1 and 2.
     */
    private val PERMISSION_ALL = 1
    /**
     * All three permissions must be granted before the photo chooser opens directly. If any is
     * missing, all are requested together.
     */
    private val PERMISSIONS = arrayOf(
        android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Filename of the multipart image part. It is empty until handleCrop gives it a fresh
     * `<millis>.jpg` name.
     */
    private var imageName=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // setContentView runs outside the try. An exception in initView is only printed, and
        // onClickListener is then skipped, so no buttons respond.
        try {
            userDetailService = UserDetailServices(this)
            initView()
            onClickListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initView() {
        mQRCode = findViewById<ImageView>(R.id.mQRCode)
        mBack = findViewById<ImageView>(R.id.mBackImg)
        mUserProfile = findViewById<ImageView>(R.id.mUserProfile)
        mEditProfile = findViewById<RelativeLayout>(R.id.mEditProfile)
        mProgressLay = findViewById<LinearLayout>(R.id.mProgressLay)
        mIdNoLay = findViewById<RelativeLayout>(R.id.mIdNoLay)
        mLifeTimeLay = findViewById<RelativeLayout>(R.id.mLifeTimeLay)
        mUpdate = findViewById<TextView>(R.id.mUpdate)
        mIdNoText = findViewById<TextView>(R.id.mIdNoText)
        mLifeTimeText = findViewById<TextView>(R.id.mLifeTimeText)
        mName = findViewById<EditText>(R.id.mName)
        mEmail = findViewById<EditText>(R.id.mEmail)
        mDob = findViewById<TextView>(R.id.mDob)
        mPhone = findViewById<EditText>(R.id.mPhone)
        mCity = findViewById<EditText>(R.id.mCity)
        mState = findViewById<EditText>(R.id.mState)
        mWebsite = findViewById<EditText>(R.id.mWebsite)
        mJobTitle = findViewById<EditText>(R.id.mJobTitle)
        mPlacementEmployment = findViewById<EditText>(R.id.mPlacementEmployment)
        mCollegeAttended = findViewById<EditText>(R.id.mCollegeAttended)
        mDescription = findViewById<EditText>(R.id.mDescription)
        mAlphaIDEdit = findViewById<EditText>(R.id.mAlphaIDEdit)
        // The stored user under this key is the only data source for the form. setData reads it
        // right after.
        userModel = PrefData.getUserDetailModel(this, "key_user_detail_model")
        setData()

    }

    private fun setData() {
        // The image URL is the server's upload folder plus the stored image name.
        val url = "https://app-server.example/public/uploads/user/profile_image/" + userModel?.profileImage
        // Only the literal text "null" shows the placeholder directly. Any other value, a Kotlin
        // null included, goes to the loader, whose failure and cancel callbacks also fall back to
        // dummy_user.
        if (userModel?.profileImage == "null") {
            mUserProfile?.setImageResource(R.drawable.dummy_user)
            mUserProfile?.visibility = VISIBLE
            mProgressLay?.visibility= GONE
        } else {
            // If Utils returns no loader, the photo view is left as the layout drew it.
            val imageLoader: ImageLoader? = Utils.getImageLoader()
            if (imageLoader != null) {
                imageLoader.displayImage(url, mUserProfile, Utils.getImgDisplayOptions(),
                    object : ImageLoadingListener {
                        // The spinner replaces the photo while loading, and each later callback
                        // reverses that swap.
                        override fun onLoadingStarted(imageUri: String, view: View) {
                            mProgressLay?.visibility= VISIBLE
                            mUserProfile?.visibility = GONE
                            mUserProfile?.setImageResource(R.drawable.dummy_user)
                        }

                        override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                            mProgressLay?.visibility= GONE
                            mUserProfile?.visibility = VISIBLE
                            mUserProfile?.setImageResource(R.drawable.dummy_user)
                        }

                        override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                            mProgressLay?.visibility= GONE
                            mUserProfile?.visibility = VISIBLE
                            mUserProfile?.setImageBitmap(loadedImage)
                        }

                        override fun onLoadingCancelled(imageUri: String, view: View) {
                            mUserProfile?.setImageResource(R.drawable.dummy_user)
                            mUserProfile?.visibility = VISIBLE
                            mProgressLay?.visibility= GONE
                        }
                    }
                )
            }

        }
        if (userModel?.alphaId != null) {
            mAlphaIDEdit?.setText(userModel?.alphaId)
        }
        if (userModel?.name != null) {
            mName?.setText(userModel?.name)
        }
        // Moves the cursor to the end of the prefilled name, so typing appends. On an empty name
        // the length is 0.
        val length = mName?.text?.toString()?.length
        if (length != null) {
            mName?.setSelection(length)
        }
        if (userModel?.email != null) {
            mEmail?.setText(userModel?.email)
        }
        // Email is shown read-only. Neither update request includes it.
        mEmail?.isEnabled = false
        // An empty dob is skipped like null, so Utils.convertDob only receives a non-empty string
        // and mDob keeps its layout text.
        if (userModel?.dob != null && userModel?.dob != "") {
            val dob = Utils.convertDob(userModel?.dob.toString())
            mDob?.text = dob

        }
        if (userModel?.mobile != null) {
            mPhone?.setText(userModel?.mobile)
        }
        if (userModel?.city != null) {
            mCity?.setText(userModel?.city)
        }
        if (userModel?.state != null) {
            mState?.setText(userModel?.state)
        }
        if (userModel?.website != null) {
            mWebsite?.setText(userModel?.website)
        }
        if (userModel?.description != null) {
            mDescription?.setText(userModel?.description.toString())
        }
        if (userModel?.jobTitle != null) {
            mJobTitle?.setText(userModel?.jobTitle.toString())
        }
        if (userModel?.universityCollegeAttended != null) {
            mCollegeAttended?.setText(userModel?.universityCollegeAttended.toString())
        }
        if (userModel?.placeOfEmployment != null) {
            mPlacementEmployment?.setText(userModel?.placeOfEmployment.toString())
        }
        // The lifetime number and ID number rows are shown only when the stored user has those
        // values, and are hidden otherwise.
        if (userModel?.lifetimeNumber != null) {
            mLifeTimeLay?.visibility = VISIBLE
            mLifeTimeText?.text = userModel?.lifetimeNumber
        } else {
            mLifeTimeLay?.visibility = GONE
        }
        if (userModel?.idNumber != null) {
            mIdNoLay?.visibility = VISIBLE
            mIdNoText?.text = userModel?.idNumber
        } else {
            mIdNoLay?.visibility = GONE
        }


    }

    private fun onClickListener() {
        mUpdate?.setOnClickListener {
            // mBitmapImage is set only by a finished crop, so a non-null value means a new image
            // was chosen and the multipart image part must be sent; a cancelled crop sends none.
            if (mBitmapImage != null) {
                updateProfile()
            } else {
                updateProfileWithoutImage()
            }
        }
        mBack?.setOnClickListener {
            finish()
        }
        mEditProfile?.setOnClickListener {
            try {
                // If any permission is missing, the chooser opens from onRequestPermissionsResult
                // after the prompt.
                if (!this.hasPermissions(this, *PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL)
                } else {
                    bottomSheetDialog()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        mQRCode?.setOnClickListener {
            val intent = Intent(this, QrCodeGeneratorActivity::class.java)
            // The QR screen gets the user id as a string extra. With no stored user, toString()
            // turns the null id into the text "null".
            intent.putExtra("userId", userModel?.id.toString())
            startActivity(intent)
        }
        // Opens a picker preset to today's date, not to the stored birth date.
        mDob?.setOnClickListener {
            // Get Current Date
            val c = Calendar.getInstance()
            val mYear = c.get(Calendar.YEAR)
            val mMonth = c.get(Calendar.MONTH)
            val mDay = c.get(Calendar.DAY_OF_MONTH)
            val datePickerDialog = DatePickerDialog(
                this,
                { view, year, monthOfYear, dayOfMonth ->
                    val selectedDate = "$year-${monthOfYear + 1}-$dayOfMonth"
                    val date = Utils.convertDob(selectedDate)
                    mDob?.text = date
                }, mYear, mMonth, mDay
            )

            datePickerDialog.show()
        }
    }

    /**
     * Sends every editable field as a plain text part. Each value is trimmed, and
     * `?.text.toString()` would send the text "null" if a view were missing.
     */
    private fun updateProfileWithoutImage() {
        val name = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mName?.text.toString().trim()
        )
        // mDob holds the display format, so it is converted back for the server. An unset picker
        // sends whatever text the layout put in mDob.
        val serverDob = Utils.convertDobToServer(mDob?.text.toString().trim())
        val dob = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), serverDob
        )
        val phone = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mPhone?.text.toString().trim()
        )
        val city = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mCity?.text.toString().trim()
        )
        val states = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mState?.text.toString().trim()
        )

        val website = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mWebsite?.text.toString().trim()
        )
        val description = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mDescription?.text.toString().trim()
        )
        val alphaId = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mAlphaIDEdit?.text.toString().trim()
        )
        val jobTitle = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mJobTitle?.text.toString().trim()
        )
        val placeOfEmployment = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mPlacementEmployment?.text.toString().trim()
        )
        val collegeAttended = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mCollegeAttended?.text.toString().trim()
        )
        // The progress dialog opens before the call. Hiding it is left to code outside this class.
        Utils.showProgressDialog(this)
        userDetailService?.getUpdateProfileWithoutImageApi(
            name, dob, alphaId, phone, city, states, this,
            website, description, jobTitle, collegeAttended, placeOfEmployment
        )

    }

    /**
     * Builds the same text parts as updateProfileWithoutImage, plus one image part, and calls the
     * image variant of the API.
     */
    private fun updateProfile() {
        val stream = ByteArrayOutputStream()
        // Quality 100 keeps the cropped bitmap at full JPEG quality. It is called only once a crop
        // has set mBitmapImage.
        mBitmapImage?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        // The JPEG bytes are held in memory. Nothing reads the cropped file from disk, because
        // handleCrop has already deleted it.
        val byteArray: ByteArray = stream.toByteArray()
        val requestFile: RequestBody = RequestBody.create("image/jpg".toMediaTypeOrNull(), byteArray, 0, byteArray.size)
        // The form field is "profile_image", and its filename is the imageName set when the crop
        // finished.
        val image: MultipartBody.Part = MultipartBody.Part.createFormData("profile_image", imageName, requestFile)
        val name = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mName?.text.toString().trim()
        )
        val serverDob = Utils.convertDobToServer(mDob?.text.toString().trim())
        val dob = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), serverDob
        )
        val phone = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mPhone?.text.toString().trim()
        )
        val city = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mCity?.text.toString().trim()
        )
        val states = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mState?.text.toString().trim()
        )

        val website = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mWebsite?.text.toString().trim()
        )
        val description = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mDescription?.text.toString().trim()
        )
        val alphaId = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mAlphaIDEdit?.text.toString().trim()
        )
        val jobTitle = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mJobTitle?.text.toString().trim()
        )
        val placeOfEmployment = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mPlacementEmployment?.text.toString().trim()
        )
        val collegeAttended = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), mCollegeAttended?.text.toString().trim()
        )


        Utils.showProgressDialog(this)
        userDetailService?.getUpdateProfileApi(
            image,
            name, dob, alphaId, phone, city, states, this, website, description, jobTitle,
            collegeAttended, placeOfEmployment
        )
    }

    /**
     * Callback from UserDetailServices after an update. It re-reads the user under the same key
     * and reruns setData, so the form and photo show what is stored there. The message argument is
     * not used.
     */
    override fun getProfileListener(message: String) {
        userModel = PrefData.getUserDetailModel(this, "key_user_detail_model")
        setData()
        Utils.showToast(this, "Your profile has been successfully updated")
    }

    /**
     * Builds a new sheet on each call and keeps it in mBottomSheetDialog, so handleCrop can
     * dismiss it too.
     */
    private fun bottomSheetDialog() {
        mBottomSheetDialog = BottomSheetDialog(this)
        val dialogView: View = layoutInflater.inflate(R.layout.bottom_sheet_dialog_file_chooser, null)
        mBottomSheetDialog?.setContentView(dialogView)
        val mCancelClick = mBottomSheetDialog?.findViewById<TextView>(R.id.mCancelClick)
        val mCameraLay = mBottomSheetDialog?.findViewById<LinearLayout>(R.id.mCameraLay)
        val mGalleryLay = mBottomSheetDialog?.findViewById<LinearLayout>(R.id.mGalleryLay)
        mCameraLay?.setOnClickListener {
            try {
                // The sheet is closed before the camera starts. An exception from openCamera, such
                // as a missing `file`, is only printed.
                mBottomSheetDialog?.dismiss()
                openCamera()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mGalleryLay?.setOnClickListener {
            mBottomSheetDialog?.dismiss()
            openGallery()
        }
        mCancelClick?.setOnClickListener {
            mBottomSheetDialog?.dismiss()
        }
        mBottomSheetDialog?.show()
    }

    private fun openGallery() {
        // Request code 2 marks a gallery pick in onActivityResult.
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2)
    }

    /**
     * Requires makeDirectory to set `file` first, since the FileProvider URI is built from it. The
     * authority is the package name plus ".provider".
     */
    private fun openCamera() {
        makeDirectory()
        // This string is the standard image-capture action, and "output" is the extra the camera
        // writes the full-size photo to.
        val captureIntent = Intent("android.media.action.IMAGE_CAPTURE")
        // If no app can handle the capture intent, nothing happens and no result arrives.
        if (captureIntent.resolveActivity(packageManager) != null) {
            val photoUri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file!!)
            captureIntent.putExtra("output", photoUri)
            startActivityForResult(captureIntent, 1)
        }
    }

    /**
     * First tries `<external storage>/XAL/<millis>.jpg`. isFile is true only when a file already
     * exists at that path, so the method returns early only then.
     */
    private fun makeDirectory() {
        destinationRoot = File(Environment.getExternalStorageDirectory().toString() + "/XAL")
        file = if (!destinationRoot!!.exists()) {
            destinationRoot!!.mkdirs()
            var millis = System.currentTimeMillis().toString()
            File("$destinationRoot/$millis.jpg")
        } else {
            var millis = System.currentTimeMillis().toString()
            File("$destinationRoot/$millis.jpg")
        }
        if (this.file!!.isFile) {
            return
        }
        // Otherwise it switches to the app's own external files folder, with the same XAL
        // subfolder and a new `<millis>.jpg` name. If that folder is unavailable, `file` keeps the
        // first path.
        val externalFilesDir = this.getExternalFilesDir(null) ?: return
        val dirPath = externalFilesDir.absolutePath + "/XAL"
        val photoName = "${System.currentTimeMillis()}.jpg"
        val dir = File(dirPath)
        // mkdirs returns false both when the folder already exists and when it cannot be made.
        // Both cases are only logged.
        if (!dir.mkdirs()) {
            Log.i("Test", "This path is already exist: ${dir.absolutePath}")
        }
        val photoFile = File("$dirPath/$photoName")

        try {
            // The empty file is created only when write permission is granted. Either way, `file`
            // points at photoFile afterwards.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && !photoFile.createNewFile()) {
                Log.i("Test", "This file is already exist: ${photoFile.absolutePath}")
            }

            this.file = photoFile
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera returns no URI, so the path chosen in makeDirectory is used as the crop
        // source.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                uri = Uri.fromFile(file)
                beginCrop(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (requestCode == 2) {
            if (data != null) {
                uri = data.data
                beginCrop(uri)
            }

        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data)
        }
    }

    /**
     * Picks a crop destination the same way makeDirectory picks a camera target. This overwrites
     * `file`, so from here on it names the crop output, not the camera photo.
     */
    private fun beginCrop(source: Uri?) {
        destinationRoot = File(Environment.getExternalStorageDirectory().absolutePath + "/XAL")
        file = if (!destinationRoot!!.exists()) {
            destinationRoot!!.mkdirs()
            val millis = "${System.currentTimeMillis()}.jpg"
            File("$destinationRoot/$millis")
        } else {
            val millis = "${System.currentTimeMillis()}.jpg"
            File("$destinationRoot/$millis")
        }
        if (this.file!!.isFile) {
            // asSquare fixes the crop to a 1:1 ratio. start launches the crop screen for a result
            // under Crop.REQUEST_CROP.
            Crop.of(source, Uri.fromFile(this.file)).asSquare().start(this)
        } else {
            // If app storage is unavailable, the method returns and no crop starts, so
            // mBitmapImage keeps its previous value.
            val externalFilesDir = this.getExternalFilesDir(null) ?: return
            val dirPath = externalFilesDir.absolutePath + "/XAL"
            val photoName = "${System.currentTimeMillis()}.jpg"
            val dir = File(dirPath)
            if (!dir.mkdirs()) {
                Log.i("Test", "This path is already exist: ${dir.absolutePath}")
            }
            val photoFile = File("$dirPath/$photoName")
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && !photoFile.createNewFile()) {
                    Log.i("Test", "This file is already exist: ${photoFile.absolutePath}")
                }
                this.file = photoFile
                Crop.of(source, Uri.fromFile(this.file)).asSquare().start(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Decodes the image at the given URI string and rotates it by its EXIF orientation, so the
     * preview and upload match the photo's upright view.
     */
    private fun cropImage(uri: String) {
        try {
            mBitmapImage = MediaStore.Images.Media.getBitmap(
                contentResolver,
                Uri.parse(uri)
            )

            val parsedUri = Uri.parse(uri)
            val exifOrientation = ExifUtil.getExifOrientation(this, parsedUri)
            // This rotation runs only if decoding succeeded. An IOException leaves mBitmapImage as
            // it was before this call.
            mBitmapImage = ExifUtil.rotateBitmap(mBitmapImage!!, exifOrientation)

        } catch (e: IOException) {
            e.printStackTrace()
        }


    }

    /**
     * Handles the crop screen's result. A cancel changes nothing, so an earlier crop, if any, is
     * still sent.
     */
    private fun handleCrop(resultCode: Int, result: Intent?) {
        if (resultCode == RESULT_OK) {
            mBottomSheetDialog?.dismiss()
            // `file` is the crop destination set in beginCrop, which the crop library has written
            // to.
            val uri = Uri.fromFile(file).toString()
            cropImage(uri)
            // The file is deleted after decoding, so the bitmap in memory is the only copy of the
            // crop.
            if (this.file!!.exists()) {
                file!!.delete()
            }
            // Gets a new name on each successful crop, so repeated crops upload under different
            // filenames.
            imageName="${System.currentTimeMillis()}.jpg"
            mUserProfile?.setImageBitmap(mBitmapImage)

        } else {
            // On an error, the library's error message is shown. This relies on the result intent
            // being present.
            if (resultCode == Crop.RESULT_ERROR) {
                Toast.makeText(this, Crop.getError(result!!).message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For PERMISSION_ALL, the chooser opens once the prompt returns. grantResults is not
        // inspected here.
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

    /**
     * Returns false at the first permission not granted. An empty list or a null context returns
     * true.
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
