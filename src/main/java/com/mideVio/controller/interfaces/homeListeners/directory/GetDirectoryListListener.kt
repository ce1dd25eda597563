package com.mideVio.controller.interfaces.homeListeners.directory

import com.mideVio.model.homeModel.directoryModel.DirectoryModel

interface GetDirectoryListListener {

    /**
     * isNextPageUrl tells the caller whether more directory pages can be loaded.
     */
    fun getDirectoryList(arraylist: ArrayList<DirectoryModel>,isNextPageUrl:Boolean)
}
