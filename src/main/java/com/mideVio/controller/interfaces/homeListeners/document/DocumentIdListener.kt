/*
 * Passes a message string together with one non-null DocumentIdModel on each call.
 */
package com.mideVio.controller.interfaces.homeListeners.document

import com.mideVio.model.homeModel.documentModel.DocumentIdModel

interface DocumentIdListener {

    fun getDocumentListener(mMessage: String, mDocumentIdModel: DocumentIdModel)


}
