/*
 * A single callback that hands a non-null User model to the implementer.
 */
package com.mideVio.controller.interfaces.homeListeners

import com.mideVio.controller.retrofit.retrofitModel.login.User

interface HomeListener {

    fun getHomeListener(mModel: User)


}
