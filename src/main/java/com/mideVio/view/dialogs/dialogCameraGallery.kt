/*
 * Offers a choice between picking an image from the gallery and taking a photo, launching the
 * matching system activity for a result from the host activity. Request codes 1 (camera) and 2
 * (gallery) let the host tell the two results apart. A camera photo goes to a MediaStore entry
 * created just before launch, whose Uri stays in mCapturedImageURI for the host to read
 * afterwards.
 */
package com.mideVio.view.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.mideVio.R

class dialogCameraGallery(var activity: Activity) {

    /**
     * Stays null until a camera handler is found; each camera launch replaces it, and it is null
     * again if the MediaStore insert fails.
     */
    var mCapturedImageURI: Uri? = null
    private val REQUEST_IMAGE_CAPTURE = 1
    private val RESULT_LOAD_IMAGE = 2
    @SuppressLint("ResourceType")
    fun dialogImageChooser() {
        val dialog = Dialog(activity)
        // Not cancelable: back presses and outside touches do nothing, so only the three options
        // close it.
        dialog.setCancelable(false)
        dialog.setTitle("Take Photo !")

        try {
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Exception) {
        }
        dialog.setContentView(R.layout.dialog_gallery_camera)

        val galleryText = dialog.findViewById<TextView>(R.id.text_gallery)
        val cameraText = dialog.findViewById<TextView>(R.id.text_camra)
        val cancelText = dialog.findViewById<TextView>(R.id.text_cancel1)

        val lay = dialog.findViewById<LinearLayout>(R.id.lay)
        lay.layoutParams.width = getWidth(activity)


        galleryText.setOnClickListener {

            activeGallery(activity)

            dialog.dismiss()

        }

        cameraText.setOnClickListener {

            dialog.dismiss()
            openCamera(activity)

        }

        cancelText.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()

    }

    /**
     * Returns 80 percent of the display width in pixels, truncated: a 1080-pixel-wide display
     * gives 864, and a 1079-pixel one gives 863 (863.2 truncated).
     */
    private fun getWidth(activity: Activity): Int {
        val size = Point()
        activity.windowManager.defaultDisplay.getSize(size)
        val width = size.x
        return (width * 0.8).toInt()
    }

    private fun activeGallery(activity: Activity) {

        activity.startActivityForResult(
            Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ), RESULT_LOAD_IMAGE
        )

    }

    private fun openCamera(activity: Activity) {

        val intent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(activity.packageManager) != null) {
            // The target URI is created before launch so the camera writes the full-size image
            // there; the caller finds it in mCapturedImageURI, as the camera returns no data.
            mCapturedImageURI = captureImageUri()
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI)
            activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
        }

    }

    /**
     * Inserts an empty image row titled Camera Photo.jpg into external MediaStore images and
     * returns its content Uri, or null when the resolver cannot create it.
     */
    fun captureImageUri(): Uri? {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "Camera Photo.jpg")
        return activity.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
    }

}
