/*
 * Reports the DirectoryModel behind a click as one non-null value.
 */
package com.mideVio.controller.interfaces.homeListeners.directory

import com.mideVio.model.homeModel.directoryModel.DirectoryModel

interface DirectoryViewClickListener {

    fun getDirectoryClick(mDirectoryModel: DirectoryModel)

}
