package com.example.data.remote

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Holds the signed-in user's credentials and the Retrofit service built on them. Every request
 * carries `Authorization: Bearer <token>` while a token is set, unless it sets its own header.
 */
object ApiClient {
    /** Set at start from the `api_base_url` string resource; must end in "/". */
    @Volatile
    var baseUrl: String = ""
        set(value) {
            // Dropping the service makes the next access to api rebuild Retrofit with the new base
            // URL.
            field = value
            service = null
        }

    @JvmField
    @Volatile
    var currentAuthToken: String? = null

    @JvmField
    @Volatile
    var currentUserId: String? = null

    fun setCurrentAuthToken(token: String?) {
        currentAuthToken = token
    }

    fun setCurrentUserId(userId: String?) {
        currentUserId = userId
    }

    /** Plain client, also used for presigned uploads, which must not carry the auth header. */
    val httpClient: OkHttpClient = OkHttpClient()

    @Volatile
    private var service: FlikataApiService? = null

    val api: FlikataApiService
        get() = service ?: synchronized(this) {
            // The second check inside the lock means concurrent first callers build only one
            // service.
            service ?: Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.newBuilder().addInterceptor { chain ->
                    val request = chain.request()
                    // The token is read on every request, so a login or logout after the service
                    // was built still applies.
                    val token = currentAuthToken
                    // A null or blank token leaves the request unchanged.
                    chain.proceed(
                        if (token.isNullOrBlank() || request.header("Authorization") != null) request
                        else request.newBuilder().header("Authorization", "Bearer $token").build()
                    )
                }.build())
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
                .build()
                .create(FlikataApiService::class.java)
                .also { service = it }
        }
}
