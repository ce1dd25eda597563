/*
 * Callbacks for the stages of a camera permission flow: asked, granted, or permanently denied.
 */
package com.mideVio.controller.interfaces

interface OnCameraPermissionListener {
    fun onRequest()
    fun onGranted()
    fun onPermissionPermanentlyDenied()
}
