package com.mideVio.controller.interfaces.homeListeners.directory

import com.mideVio.model.homeModel.directoryModel.DirectoryModel

interface GetDirectoryListListener {

    /**
     * isLastPage tells the caller that no more directory pages can be loaded.
     */
    fun getDirectoryList(arraylist: ArrayList<DirectoryModel>,isLastPage:Boolean)
}
