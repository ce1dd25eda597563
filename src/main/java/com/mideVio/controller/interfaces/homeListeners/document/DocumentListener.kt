package com.mideVio.controller.interfaces.homeListeners.document

import com.mideVio.model.homeModel.documentModel.DocumentModel

interface DocumentListener {

    /**
     * Pairs a message with a document page; isNextPageUrl signals more pages.
     */
    fun getDocumentListener(mMessage: String, arraylist: ArrayList<DocumentModel>, isNextPageUrl: Boolean)


}
