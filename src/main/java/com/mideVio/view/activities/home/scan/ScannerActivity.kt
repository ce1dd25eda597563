/*
 * Scans QR codes with the android.hardware.Camera API. The camera opens in onResume, or right
 * after permission is granted, and is released in onPause. The SurfaceView callbacks track the
 * preview surface separately, so either the camera or the surface can be ready first. Each preview
 * frame becomes a luminance source for one reused QRCodeReader. A ReaderException means scanning
 * continues, while a decoded result releases the camera and finishes with the code's text. The
 * permission button is shown only after a denial, and it asks for the camera again.
 */
package com.mideVio.view.activities.home.scan

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.mideVio.R
import com.mideVio.controller.utils.CommonUtils

/**
 * Reads a member's QR code from the camera preview. On the first code found it returns RESULT_OK
 * with the member id in the extra "id" (the request code, 400, is the caller's) and finishes.
 */
class ScannerActivity : AppCompatActivity(), View.OnClickListener, SurfaceHolder.Callback,
    Camera.PreviewCallback {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var scanner: SurfaceView? = null
    private var buttonPermission: Button? = null
    private var mCamera: Camera? = null
    /**
     * Captured when the camera opens; onPreviewFrame needs it to interpret the raw frame bytes.
     */
    private var mPreviewSize: Camera.Size? = null
    private var mSurfaceHolder: SurfaceHolder? = null
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private val mReader = QRCodeReader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanbarcode)
        try {
            initViews()
            // Without permission onResume skips startCamera, so the camera starts from
            // onRequestPermissionsResult instead.
            if (!hasCameraPermission()) {
                requestCameraPermission()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.text = getString(R.string.scan_qr)
        buttonPermission = findViewById(R.id.buttonPermission)
        buttonPermission?.setOnClickListener(this)
        scanner = findViewById(R.id.scanner)
        scanner?.holder?.addCallback(this)
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
    }

    override fun onResume() {
        super.onResume()
        // Covers returning to the screen when permission is already held.
        if (hasCameraPermission()) {
            startCamera()
        }
    }

    override fun onPause() {
        // Released before super so that no frame callbacks arrive while paused; onResume opens the
        // camera again.
        releaseCamera()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST) {
            // Without the camera the screen only offers to ask again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                buttonPermission?.visibility = View.GONE
                startCamera()
            } else {
                buttonPermission?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Opens the back camera and starts the preview, with every frame going to onPreviewFrame. The
     * preview surface is attached here if it already exists, else in surfaceCreated.
     */
    private fun startCamera() {
        // onResume and the permission result can both reach this method; a second Camera.open
        // while the camera is held would throw.
        if (mCamera != null) {
            return
        }
        try {
            // With no argument Camera.open picks the first back-facing camera and returns null if
            // there is none, in which case the calls below do nothing.
            mCamera = Camera.open()
            mPreviewSize = mCamera?.parameters?.previewSize
            // Rotates only the on-screen preview; the bytes passed to onPreviewFrame keep the
            // sensor's orientation.
            mCamera?.setDisplayOrientation(90)
            mCamera?.setPreviewCallback(this)
            // The surface may not exist yet; surfaceCreated attaches it when it appears.
            if (mSurfaceHolder != null) {
                mCamera?.setPreviewDisplay(mSurfaceHolder)
            }
            mCamera?.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun releaseCamera() {
        // The callback is cleared first so that no frame is delivered for a released camera.
        mCamera?.setPreviewCallback(null)
        mCamera?.stopPreview()
        mCamera?.release()
        mCamera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mSurfaceHolder = holder
        try {
            // If the camera is not open yet this does nothing, and startCamera attaches the saved
            // holder later.
            mCamera?.setPreviewDisplay(holder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Cleared so that a later startCamera does not attach a destroyed surface.
        mSurfaceHolder = null
    }

    /**
     * Decodes one NV21 frame: its first width x height bytes are the luminance plane.
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        // With no preview size the camera never opened, so there is nothing to decode.
        val size = mPreviewSize ?: return
        if (data == null) {
            return
        }
        // The crop is the whole frame, from offset 0,0 at full width and height, with no
        // mirroring. A 640x480 frame reads its first 307200 bytes.
        val source = PlanarYUVLuminanceSource(
            data, size.width, size.height, 0, 0, size.width, size.height, false
        )
        try {
            // HybridBinarizer turns the luminance into black and white. decode throws a
            // ReaderException when this frame holds no readable code.
            val result = mReader.decode(BinaryBitmap(HybridBinarizer(source)))
            // The camera is released first so that no further frames are decoded after a hit.
            releaseCamera()
            val intent = Intent()
            // The decoded text is returned unchanged; for codes made by QrCodeGeneratorActivity
            // that is the member id.
            intent.putExtra("id", result.text)
            setResult(RESULT_OK, intent)
            finish()
        } catch (e: ReaderException) {
            // No readable code in this frame; the next one is tried.
        } finally {
            // Runs after every attempt, successful or not, so the reused reader starts each frame
            // fresh.
            mReader.reset()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }
            R.id.buttonPermission -> {
                requestCameraPermission()
            }
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }

    companion object {
        /**
         * Request code for the camera permission, matched in onRequestPermissionsResult.
         */
        private const val CAMERA_REQUEST = 401
    }
}
