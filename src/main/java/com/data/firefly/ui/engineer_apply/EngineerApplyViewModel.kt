package com.data.firefly.ui.engineer_apply

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.request.AddEngineerRequestBean
import com.data.firefly.data.response.GetCategorySelectListResponseBean
import com.data.firefly.data.response.GetEngineerInfoResponseBean
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class EngineerApplyViewModel(val apiService: ApiService) : BaseViewModel() {
    val selectDataState = MutableLiveData<GetCategorySelectListResponseBean>()
    val frontCard = MutableLiveData<String>()
    val backCard = MutableLiveData<String>()
    val picPath = MutableLiveData<String>()
    val addState = MutableLiveData<Boolean>()
    val engineerInfoState = MutableLiveData<GetEngineerInfoResponseBean>()
    fun getSelectData() {
        request(
            request = { apiService.getCategorySelectList() },
            onRequestSuccess = { selectDataState.postValue(it) },
            onRequestFail = { }
        )
    }

    fun addEngineer(bean: AddEngineerRequestBean) {
        // Without an id the engineer is new; otherwise the existing record is updated.
        if(bean.id == null){
            request(
                request = { apiService.addEngineer(bean) },
                onRequestSuccess = { addState.postValue(true) },
                onRequestFail = { },
                isLoading = true
            )
        }else{
            request(
                request = { apiService.updateEngineerById(bean) },
                onRequestSuccess = { addState.postValue(true) },
                onRequestFail = { },
                isLoading = true
            )
        }

    }

    fun uploadCard(path: String, isFront: Boolean) {
        val imageFile = File(path)
        // The part is always labelled image/jpg, whatever the file really is. The file is read
        // only when the body is written, so a bad path fails inside the request, not here.
        val fileBody = imageFile.asRequestBody("image/jpg".toMediaTypeOrNull())
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", imageFile.name, fileBody)
            .build()
        request(
            request = { apiService.uploadImage(body.parts) },
            onRequestSuccess = {
                if (isFront) {
                    frontCard.postValue(it.url)
                } else {
                    backCard.postValue(it.url)
                }
            },
            onRequestFail = { },
            isLoading = true
        )
    }

    fun uploadImage(path: String) {
        val imageFile = File(path)
        val fileBody = imageFile.asRequestBody("image/jpg".toMediaTypeOrNull())
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", imageFile.name, fileBody)
            .build()
        request(
            request = { apiService.uploadImage(body.parts) },
            onRequestSuccess = { picPath.postValue(it.url) },
            onRequestFail = { },
            isLoading = true
        )
    }

    fun getEngineerInfo() {
        request(
            request = { apiService.getEngineerInfoOfUser() },
            onRequestSuccess = { engineerInfoState.postValue(it) },
            onRequestFail = { },
            isLoading = true
        )
    }
}
