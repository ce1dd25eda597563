/*
 * Key names read from the push JSON and also reused as Intent extra names.
 */
package com.mideVio.controller.notification

object NotificationConstant {

    const val TARGET_ID = "target_id"
    const val TARGET_NAME = "target_name"
    const val TARGET_TYPE = "target_type"
    const val TITLE = "title"
    const val BODY = "body"
}
