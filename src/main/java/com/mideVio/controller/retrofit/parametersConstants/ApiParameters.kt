/*
 * Collects the string keys that requests and responses use, such as field names, paging keys and
 * the Authorization header name. Several constants share one value.
 */
package com.mideVio.controller.retrofit.parametersConstants

class ApiParameters {
    companion object {

        const val EMAIL = "email"
        const val USER_PASSWORD = "password"
        /**
         * USERID holds "user_id", while USER_ID below holds "id", so the names do not follow the
         * values.
         */
        const val USERID = "user_id"
        const val ADVERTISEMENT_KEY = "key"
        const val LIMIT = "limit"
        const val PAGE = "page"
        const val RESPONSE = "LoginResponse"
        const val DATA = "data"
        const val CREATED_AT = "created_at"
        /**
         * This is the standard HTTP header name for credentials.
         */
        const val AUTHORIZATION_TOKEN = "Authorization"
        const val TYPE = "type"
        const val ID = "id"
        const val USER_ID = "id"
        const val IS_READ = "is_read"

        const val ATTACHMENT = "attachment"
        const val MESSAGE = "message"
        const val MESSAGE_ID = "message_id"
        const val LOCAL_MESSAGE_ID = "local_message_id"
        const val REPLY_ID = "reply_id"
        const val REPLY_COUNT = "reply_count"
        /**
         * ID, USER_ID and CHAT_ID all hold "id", and several password, message and email constants
         * likewise repeat one key, so changing one value leaves its twins unchanged.
         */
        const val CHAT_ID = "id"
        const val CHAT_TYPE = "type"
        const val CHAT_MESSAGE = "message"

        const val APLHA_ID = "alpha_id"
        const val EVENT_ID = "event_id"
        const val NAME = "name"
        const val CURRENT_PASSWORD = "current_password"
        const val PASSWORD = "password"
        /**
         * Two distinct confirmation keys exist, this one and C_PASSWORD ("c_password"), and they
         * are not interchangeable.
         */
        const val CONFIRM_PASSWORD = "password_confirmation"
        const val RECEIVER_ID = "receiver_id"
        const val SENDER_ID = "sender_id"
        const val RECEIEVER_NAME = "receiver_name"
        const val RECEIEVER_IMAGE = "receiver_image"
        const val SENDER_NAME = "sender_name"
        const val SENDER_IMAGE = "sender_image"
        const val UPLOADED_FILE_CHAT = "media"
        const val ORDER_BY = "order_by"
        const val SEARCH = "search"
        const val LOGIN_PASSWORD = "password"
        const val DEVICE_TOKEN = "device_token"
        const val DEVICE_ID = "device_id"
        const val DEVICE_TYPE = "device_type"
        const val NONCE = "nonce"
        const val C_PASSWORD = "c_password"
        const val CONTACT_USERNAME = "name"
        const val CONTACT_EMAIL = "email"
        const val CONTACT_PHONE = "phone"
        const val CONTACT_MESSAGE = "message"
        const val DOCUMENT_CATEGORY_ID = "category_id"
        /**
         * This is the same string as the ApiConstant.DELETE_ACCOUNT path.
         */
        const val DELETE_ACCOUNT = "delete_request"
        /**
         * Holds the same value as ATTACHMENT above.
         */
        const val ATTTACHMENT = "attachment"

    }
}
