package com.mideVio.controller.retrofit.retrofitClientUtils

import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Separate from RetrofitClient: it keeps its own Retrofit per instance and uses longer two-minute
 * timeouts.
 */
class ApiClient {
    private var retrofit: Retrofit? = null
    private fun okHttpClient(): OkHttpClient.Builder {
        val client = OkHttpClient.Builder()
        client.connectTimeout(2, TimeUnit.MINUTES)
        client.readTimeout(2, TimeUnit.MINUTES)
        client.writeTimeout(2, TimeUnit.MINUTES)
        // One request at a time, in the order sent: the delete request must be answered before the
        // logout sent after it ends the session.
        client.dispatcher(Dispatcher().apply { maxRequestsPerHost = 1 })
        return client
    }

    internal val client: Retrofit
    get() {
        // A new builder is created on every read, but it is used only on the first one, while
        // retrofit is still null.
        val mOkHttpClientBuilder = okHttpClient()
        if (retrofit == null) {
            retrofit = Retrofit.Builder().baseUrl(ApiUtils.resolve("https://chapter.host.example/public/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(mOkHttpClientBuilder.build())
                .build()
        }
        return retrofit!!
    }


}
