/*
 * Holds the relative endpoint paths of the app's REST calls, plus the word that prefixes the
 * bearer token value.
 */
package com.mideVio.controller.retrofit.parametersConstants

/**
 * Paths have no leading slash, so as Retrofit relative URLs they resolve below the base URL's own
 * path, such as public/api/; a leading slash would resolve from the host root and drop that path.
 */
class ApiConstant {
    companion object {

        const val SIGN_UP_API = "register"
        const val LOGIN_API = "login"
        const val ONE_TO_ONE_CHAT = "user/chat/receiver/reply"
        const val RECENT_CHAT_LIST = "user/chat/receiver/reply/list"
        const val CHAT = "user/chat"
        const val CHAT_REPLY_LIST = "user/chat/reply"
        const val MARK_READ_CHAT = "user/chat/reply/read"
        const val FORGOT_PASSWORD_API = "forget-password"
        const val LOGOUT_API = "logout"
        const val MESSAGE_ALERT_API = "message/list"
        const val MESSAGE_ALERT_DETAIL_API = "message"
        const val SOCIAL = "social"
        /**
         * This is the same path as OTHER_USER_PROFILE below; the two constants differ only in
         * name.
         */
        const val HOME_API = "user/get"
        const val EVENTS = "events"
        const val NEWS_TICKER_LIST = "news/list"
        const val NEWS_TICKER_DETAIL = "news"
        const val DONATION_API = "charge-donation"
        const val UPDATE_PROFILE = "user/update"
        const val CHANGE_PASSWORD_API = "user/update/password"
        const val ADVERTISEMENT_API = "adds"
        const val EVENT_ATTENDIES = "event/attendies"
        const val EVENT_ATTEND = "event/attend"
        const val IS_EVENT_ATTENDED = "event/attended"
        const val NOTIFICATION = "notify"
        const val OTHER_USER_PROFILE = "user/get"
        const val DIRECTORIES_API = "getDirectories"
        const val ALPHA_LINKS_API = "getAlphaLinks"
        const val DONATION_LIST_API = "donations"
        const val DELETE_ACCOUNT = "delete_request"
        const val DOCUMENT = "documents"
        const val DOCUMENT_CATEGORIES = "document/categories"
        const val CONTACT_US = "contact/store"
        const val CONTACT_US_FOR_HOME = "user-contact/store"
        /**
         * This is not a path: VipPartnerServiceClass joins it with a space and the stored token to
         * build the token header value.
         */
        const val BEARER_TOKEN = "Bearer"
        const val GUEST_FCM_TOKEN = "register-guest"
        const val EVENT_DETAIL = "event"
        const val GUEST_FEATURES = "guest-users/list"
        const val GET_DOCUMENT_BY_ID = "document"
        const val DONATION_API_NEW = "donation-links"
        const val GUEST_MESSAGE_LIST = "guest-message/list"
        const val GUEST_MESSAGE_DETAIL = "guest-message"
        const val CHAT_UPLOAD_MEDIA = "user/chat/upload-media"
        const val VIP_PARTNER = "partner/list"
        /**
         * Both configuration constants hold the same path, so the server that answers depends on
         * whether the call goes through the owner client or the chapter client.
         */
        const val GET_OWNER_CONFIGURATION = "configuration"
        const val GET_CONFIGURATION = "configuration"
    }
}
