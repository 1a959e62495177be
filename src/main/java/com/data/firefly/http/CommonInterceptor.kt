/*
 * Rewrites each outgoing request before it proceeds. A POST whose body is a form is rebuilt with a
 * JSON body made from the form fields. Every request, whatever its method or body, gets platform,
 * version and token headers; other bodies pass through unchanged.
 */
package com.data.firefly.http

import com.data.firefly.data.SpSetting
import java.io.IOException
import kotlin.text.toIntOrNull
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class CommonInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest: Request = chain.request()
        // 表单 POST 请求转为 JSON 请求体
        val authorised = oldRequest.newBuilder()
        if (oldRequest.method == "POST") {
            if (oldRequest.body is FormBody) {
                val formBody = oldRequest.body as FormBody?
                val jsonObject = JSONObject()
                if (formBody != null) {
                    for (i in 0 until formBody.size) {
                        // The type is chosen from the encoded text. "true" or "false" become
                        // booleans, text that parses as an Int becomes a number, and anything else
                        // stays a string. For example, age=12 gives 12, but 12.5 or 3000000000
                        // (which overflows Int) stay strings.
                        if (formBody.encodedValue(i) == "true" || formBody.encodedValue(i) == "false"){
                            jsonObject.put(formBody.name(i), formBody.value(i).toBoolean())
                        }else  if (formBody.encodedValue(i).toIntOrNull() == null){
                            jsonObject.put(formBody.name(i), formBody.value(i))
                        }else {
                            jsonObject.put(formBody.name(i), formBody.value(i).toInt())
                        }
                    }
                }
                authorised.post(
                    jsonObject.toString().toRequestBody("application/json".toMediaType())
                )
            }
        }
        // Headers are added after any body swap, so converted and untouched requests carry the
        // same three.
        authorised
            .addHeader("X-Platform", "Android")
            .addHeader("X-Version", "1.2.2")
            .addHeader("X-Token", SpSetting.token)
        // 继续执行请求
        return chain.proceed(authorised.build())
    }
}
