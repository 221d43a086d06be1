/*
 * Supplies the shared Retrofit instance for the HR web service, with long timeouts, a bearer-token
 * header on every request, and converters for plain strings and JSON. getClient builds a fresh
 * OkHttpClient on each call, but Retrofit is created only while it is null, so the returned
 * instance keeps the client from the first call.
 */
package com.cylara.nhphris.network

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import com.cylara.nhphris.Utils.MyApplication
import com.cylara.nhphris.Utils.SharedPrefsUtils

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object WebServiceClient {
    private var retrofit: Retrofit? = null
    private lateinit var okHttpClient: OkHttpClient
    private var interceptor: HttpLoggingInterceptor? = null

    fun getClient(): Retrofit {
        okHttpClient =
            OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(Interceptor { chain ->
                    val original: Request = chain.request()
                    // Request customization: add request headers
                    val requestBuilder: Request.Builder = original.newBuilder()
                        .header(
                            "Authorization",
                            "Bearer " + SharedPrefsUtils.getSharedPrefString(MyApplication.context, "NhpInfo", "token", "")
                        ).header("Accept", "application/json")
                    val request: Request = requestBuilder.build()
                    chain.proceed(request)
                })
                .build()

        //GSON Builder
        val gson = GsonBuilder()
            .setLenient()
            .create()


        //Retrofit Instance
        if (retrofit == null) {
            //Retrofit Builder
            retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("hrmis.base.url", "https://api.example/hrmis/api/user/"))
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }

        return retrofit!!
    }
}
