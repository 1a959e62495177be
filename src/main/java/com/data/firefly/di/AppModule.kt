package com.data.firefly.di

import com.data.firefly.data.ApiService
import com.data.firefly.http.CommonInterceptor
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The server every ApiService path is relative to; it must end with "/". Taken from the system
 * property firefly.baseUrl when set. It is read once, when Retrofit is first made (the first time
 * a view model needs the ApiService), so it must be set before that.
 */
var baseUrl: String = System.getProperty("firefly.baseUrl") ?: "http://127.0.0.1:8080/"

/**
 * Everything InitKoinTask loads: the network layer and the screen view models.
 * CommonInterceptor turns form bodies into JSON and adds the token header to every request.
 */
val appModule = listOf(
    module {
        single { OkHttpClient.Builder().addInterceptor(CommonInterceptor()).build() }
        single {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(get<OkHttpClient>())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        single { get<Retrofit>().create(ApiService::class.java) }
    },
    viewModelModule
)
