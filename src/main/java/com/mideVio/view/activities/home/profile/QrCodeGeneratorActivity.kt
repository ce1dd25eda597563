/*
 * Turns the "userId" extra into a square QR bitmap with ZXing's QRCodeWriter and shows it in the
 * image view. The work happens once in onCreate, after the views are found.
 */
package com.mideVio.view.activities.home.profile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mideVio.R
import com.mideVio.controller.utils.CommonUtils

/**
 * Shows the member's QR code. It holds the member id from the "userId" extra, which is what
 * ScannerActivity reads back.
 */
class QrCodeGeneratorActivity : AppCompatActivity(), View.OnClickListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mImageview: ImageView? = null
    private var mUserId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_generator)
        try {
            // A missing extra becomes the text "null" through toString, and that text is what gets
            // encoded.
            mUserId = intent?.extras?.getString("userId").toString()
            initViews()
            // Encoding runs on the main thread. An exception here is caught below and leaves the
            // image view empty.
            mImageview?.setImageBitmap(generateQrCode(mUserId, QR_SIZE))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.text = getString(R.string.qrcode)
        mImageview = findViewById(R.id.mImageview)
    }

    /**
     * Encodes content as a QR code, one black or white pixel per point of a size x size bitmap.
     */
    private fun generateQrCode(content: String, size: Int): Bitmap {
        // The matrix is requested at size x size, so it can be indexed over the same range as the
        // pixel array.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                // Pixels are stored row by row. For example, with size 512 the point x=3, y=2 goes
                // to index 2*512+3 = 1027.
                pixels[y * size + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }

    companion object {
        /**
         * Side length of the QR bitmap in pixels, used for both width and height.
         */
        private const val QR_SIZE = 512
    }
}
