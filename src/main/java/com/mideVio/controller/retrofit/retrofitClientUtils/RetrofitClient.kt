/*
 * Lazily builds and caches two Retrofit instances, one for the chapter API and one for the owner
 * API. Each uses its own OkHttpClient with 60-second connect and write timeouts, an 80-second read
 * timeout and a Gson converter.
 */
package com.mideVio.controller.retrofit.retrofitClientUtils

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitClient {
    companion object {

        private var retrofit: Retrofit? = null
        private var mRetrofitOwner: Retrofit? = null
        private val retrofitNotification: Retrofit? = null
        private val m_client: OkHttpClient? = null

        /**
         * baseUrl counts only on the first call; later calls return the cached client whatever URL
         * they pass, so the result is never null once built.
         */
        fun getClient(baseUrl: String): Retrofit? {
            if (retrofit == null) {

                val httpClient = OkHttpClient.Builder()
                    .connectTimeout(
                        60, TimeUnit.SECONDS
                    )
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(
                        80, TimeUnit.SECONDS
                    ).build()

                retrofit = Retrofit.Builder().baseUrl(ApiUtils.resolve(baseUrl))
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create()).build()
            }
            return retrofit
        }



        /**
         * Caches the same way as getClient but in a separate field, so the owner and chapter
         * clients never share a base URL.
         */
        fun getOwnerClient(baseUrl: String): Retrofit? {
            if (mRetrofitOwner == null) {
                val httpClient = OkHttpClient.Builder()
                    .connectTimeout(
                        60, TimeUnit.SECONDS
                    )
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(
                        80, TimeUnit.SECONDS
                    ).build()

                mRetrofitOwner =
                    Retrofit.Builder().baseUrl(ApiUtils.resolve(baseUrl))
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create()).build()
            }
            return mRetrofitOwner
        }
    }
}
