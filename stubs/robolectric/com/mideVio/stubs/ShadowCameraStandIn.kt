// Stand-in for the phone's camera, for the scanner under Robolectric: there is no camera device, so
// nothing would ever reach ScannerActivity's preview callback. This shadow of android.hardware.Camera
// (Robolectric's ShadowCamera, plus a note of which camera is previewing) lets a test hold a QR code
// up to it: showQrCode(text) renders the code into an NV21 frame of the preview size, as the camera
// would deliver it, and hands that frame to the running preview callback.
// Use it with @Config(shadows = [ShadowCameraStandIn::class]), or list it in robolectric.properties.
package com.mideVio.stubs

import android.hardware.Camera
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera

@Implements(Camera::class)
class ShadowCameraStandIn : ShadowCamera() {
    @RealObject
    private lateinit var camera: Camera

    @Implementation
    override fun startPreview() {
        super.startPreview()
        previewing = camera
    }

    @Implementation
    override fun release() {
        super.release()
        if (previewing === camera) {
            previewing = null
        }
    }

    companion object {
        /** The camera whose preview runs now; null when none does. */
        @JvmStatic
        var previewing: Camera? = null

        /**
         * Shows a QR code holding text to the previewing camera: one frame goes to its preview
         * callback. Fails when no preview runs (no permission, or the scanner closed).
         */
        @JvmStatic
        fun showQrCode(text: String) {
            val camera = checkNotNull(previewing) { "no camera preview is running" }
            val size = camera.parameters.previewSize
            Shadow.extract<ShadowCamera>(camera).invokePreviewCallback(qrCodeFrame(text, size.width, size.height))
        }

        /**
         * An NV21 frame (luma plane, then interleaved chroma) of width x height: the QR code of
         * text in black on white, centred, three quarters of the shorter side wide.
         */
        @JvmStatic
        fun qrCodeFrame(text: String, width: Int, height: Int): ByteArray {
            val side = minOf(width, height) * 3 / 4
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
            val left = (width - matrix.width) / 2
            val top = (height - matrix.height) / 2
            val frame = ByteArray(width * height * 3 / 2)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val mx = x - left
                    val my = y - top
                    val dark = mx in 0 until matrix.width && my in 0 until matrix.height && matrix.get(mx, my)
                    frame[y * width + x] = (if (dark) 16 else 235).toByte()
                }
            }
            // Neutral chroma: a black-and-white picture.
            frame.fill(128.toByte(), width * height, frame.size)
            return frame
        }
    }
}
