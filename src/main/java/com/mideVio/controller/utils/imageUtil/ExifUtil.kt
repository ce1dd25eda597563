package com.mideVio.controller.utils.imageUtil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri

/**
 * Turns a picked or cropped photo upright by its EXIF orientation.
 */
object ExifUtil {

    /** The ExifInterface.ORIENTATION_* of the image at uri; throws IOException if it can't be read. */
    fun getExifOrientation(context: Context, uri: Uri): Int {
        // !! throws when the resolver gives no stream; use closes the stream whether or not the
        // EXIF parses.
        context.contentResolver.openInputStream(uri)!!.use {
            return ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }
    }

    /** bitmap rotated and flipped as orientation says; bitmap itself when it is already upright. */
    fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180f)
                // Rotating and then mirroring left-right: a 180° turn followed by a horizontal
                // flip equals a vertical flip.
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                // Transpose is a 90° clockwise turn followed by a left-right mirror.
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            else -> return bitmap
        }
        // filter=true smooths the resampled pixels; the result is a new bitmap, and the source is
        // not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
