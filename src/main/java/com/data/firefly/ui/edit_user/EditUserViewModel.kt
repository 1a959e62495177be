/*
 * Sends profile edits and avatar uploads through ApiService and reports results through LiveData.
 * uploadImage posts the image URL returned by the server to picPath. A caller can pass that URL as
 * avatar to saveMemData. When saveMemData succeeds, it stores the name and avatar in SpSetting and
 * posts true to saveState. Both methods use the base request helper with showDialog set to true.
 */
package com.data.firefly.ui.edit_user

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.SpSetting
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class EditUserViewModel(private val apiService: ApiService) : BaseViewModel() {
    val picPath = MutableLiveData<String>()
    val saveState = MutableLiveData<Boolean>()
    fun saveMemData(name:String,avatar:String?){
        request(
            block = {
                apiService.updateUserInfo(name,avatar)
            },
            success = {
                SpSetting.name = name
                SpSetting.icon = avatar!!
                saveState.postValue(true)
            },
            error = {
            },
            showDialog = true
        )
    }


    fun uploadImage(path:String){
        val file = File(path)
        // Builds a one-part form body: the file at path, sent as a part named file with the
        // image/jpg media type.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody("image/jpg".toMediaTypeOrNull()))
            .build()
        request(
            block = {
                apiService.uploadImage(body.parts)
            },
            success = {
                       picPath.postValue(it.url)
            },
            error = {

            },
            showDialog = true
        )
    }
}
