// The app's missing network client (not in the first commit): the Retrofit ApiDefiner and the rich editor's pending span.
package com.torvelia.network

import com.torvelia.editor.model.SpanModel
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetClient {

    /**
     * System property jihe.api.base (e.g. http://127.0.0.1:8080/, ending in "/") points every
     * request at that server; unset, the API goes to the production host.
     */
    private val local: HttpUrl? = System.getProperty("jihe.api.base")?.let { HttpUrl.get(it) }

    val apiDefiner: ApiDefiner = Retrofit.Builder()
            .baseUrl(local ?: HttpUrl.get("https://api.app.example/"))
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                // Calls with an absolute @Url (the upload hosts) follow the setting too, path kept.
                val request = chain.request()
                chain.proceed(if (local == null) request else request.newBuilder().url(request.url().newBuilder()
                        .scheme(local.scheme()).host(local.host()).port(local.port()).build()).build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiDefiner::class.java)

    /**
     * The span SpanStep1Filter carries from one filter pass to the next.
     */
    var spanModel: SpanModel? = null
}
