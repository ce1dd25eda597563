/*
 * Hands two strings to the implementer: a media name and a message.
 */
package com.mideVio.controller.interfaces.homeListeners.chat.uploadMedia

interface UploadMediaListener {
    fun getUploadMediaListener( mMediaName: String,msg:String)
}
