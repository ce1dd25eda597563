package com.mideVio.controller.interfaces.homeListeners.document

import com.mideVio.model.homeModel.documentModel.DocumentModel

interface DocumentListener {

    /**
     * Pairs a message with a document page; isLastPage is true on the last page.
     */
    fun getDocumentListener(mMessage: String, arraylist: ArrayList<DocumentModel>, isLastPage: Boolean)


}
