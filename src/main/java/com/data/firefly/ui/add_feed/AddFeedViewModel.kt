/*
 * Sends feedback-related calls through ApiService with the base request helper and posts each
 * successful result to a LiveData field: the feedback type options, a true flag after adding
 * feedback, and the uploaded image's URL. Callers observe these fields instead of getting return
 * values.
 */
package com.data.firefly.ui.add_feed

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.request.AddFeedRequestBean
import com.data.firefly.data.response.GetFeedbackTypeOptionResponseBean
import com.data.firefly.data.response.UploadImageResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class AddFeedViewModel(val apiService: ApiService) : BaseViewModel() {

    val optionsState = MutableLiveData<GetFeedbackTypeOptionResponseBean>()

    //获取反馈类型选项
    fun getOptions(typeKey: String) {
        request({
            apiService.getFeedbackTypeOptions(typeKey)
        }, {
            // postValue lets this success callback run off the main thread.
            optionsState.postValue(it)
        }, { })
    }

    val addState = MutableLiveData<Boolean>()

    //添加反馈
    fun addFeedback(requestBean: AddFeedRequestBean) {
        request({
            apiService.addFeedback(requestBean)
        }, {
            // The response body is not read, so every success posts true.
            addState.postValue(true)
        }, { }, true)
    }

    val picPath = MutableLiveData<String>()

    //上传图片
    fun uploadImage(path: String) {

        val file = File(path)

        // Builds a one-part form named "file" under the file's own name, and only its parts list
        // is sent.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)//表单类型
            .addFormDataPart(
                "file",
                file.name,
                file.asRequestBody("image/jpg".toMediaTypeOrNull())
            )
            .build()

        request({
            apiService.uploadImage(body.parts)
        }, {
            picPath.postValue(it.url)
        }, { }, true)
    }
}
