/*
 * Gathers the server base URLs for the chapter API, owner API, socket and upload folders. It
 * builds ApiServiceInterface proxies on the cached Retrofit clients from RetrofitClient. Every
 * read of apiService or chapterOwnerService calls create again on the same Retrofit. resolve lets
 * a system property redirect requests to another server.
 */
package com.mideVio.controller.retrofit.retrofitClientUtils

import com.mideVio.controller.retrofit.retrofitInterface.ApiServiceInterface

class ApiUtils {
    companion object {
        const val BASE_URL = "https://chapter.host.example/public/api/"
        const val SINGELTON_WEBSOCKET_URL = "ws://203.0.113.10:8108"
        /**
         * Private, so the owner API is reached only through chapterOwnerService.
         */
        private const val BASE_OWNER_URL = "https://host.example/api/"
        const val BASE_EVENTS_URL = "https://chapter.host.example/public/uploads/events/"
        const val BASE_DOCUMENT_URL = "https://chapter.host.example/public/uploads/document/"
        const val BASE_NEWS_TICKER_URL = "https://chapter.host.example/public/uploads/news/"
        const val BASE_SOCIAL_MEDIA_URL = "https://chapter.host.example/public/uploads/social/"
        const val BASE_USER_IMAGE_URL = "https://chapter.host.example/public/uploads/user/profile_image/"
        const val BASE_CHAT_IMAGE_URL = "https://chapter.host.example/public/uploads/user/chat/media/"
        const val BASE_GUEST_USER_URL = "https://chapter.host.example/public/uploads/guest-user/"
        const val BASE_NEWS_TICKER_SHARE_URL = "https://chapter.host.example/public/news-pdf/"
        const val BASE_EVENT_SHARE_URL = "https://chapter.host.example/public/event-pdf/"
        const val BASE_MESSAGE_URL = "https://chapter.host.example/public/uploads/message/"
        const val BASE_DIRECTORY_URL = "https://chapter.host.example/public/uploads/directory/"
        const val BASE_GUEST_MESSAGE_URL = "https://chapter.host.example/public/uploads/guest-message/"
        const val BASE_OWNER_CONFIGURATION_URL = "https://host.example/uploads/helpline/"
        const val BASE_ADVERTISEMENT_URL = "https://host.example/uploads/adds/"
        const val BASE_VIP_PARTNER_URL = "https://host.example/uploads/partner/"


        /**
         * RetrofitClient keeps the first client it builds, so the URL passed here counts only on
         * that first call.
         */
        val apiService: ApiServiceInterface
            get() = RetrofitClient.getClient(BASE_URL)!!.create(
                ApiServiceInterface::class.java
            )

        val chapterOwnerService: ApiServiceInterface
            get() = RetrofitClient.getOwnerClient(BASE_OWNER_URL)!!
                .create(ApiServiceInterface::class.java)

        /**
         * When the system property "mideVio.server" is set (e.g. "http://127.0.0.1:8080"), the
         * host of url (any of the app's *.example hosts, or the socket address) is replaced by that
         * server (in its ws:// form for the socket), keeping the path. Unset, url is returned as it is.
         */
        fun resolve(url: String): String {
            // Resolution happens when a Retrofit client is first built; because RetrofitClient
            // caches its clients, setting the property afterwards does not move them.
            val server = System.getProperty("mideVio.server") ?: return url
            // The match covers only the scheme and host; for BASE_URL it ends at .example and
            // leaves "/public/api/" to be appended. A URL that matches neither form comes back
            // unchanged.
            val host = Regex("^(https?://[^/]+\\.example|ws://203\\.0\\.113\\.10:8108)").find(url) ?: return url
            // Only the first "http" of server is replaced, so an https server becomes wss for the
            // socket. Because the kept path starts with a slash, server needs no trailing slash.
            return (if (url.startsWith("ws")) server.replaceFirst("http", "ws") else server) +
                url.substring(host.value.length)
        }
    }
}
