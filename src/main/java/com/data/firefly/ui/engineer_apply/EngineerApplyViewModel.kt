/*
 * Backs an engineer application form by running each server call through the inherited request
 * helper and publishing results to LiveData that the screen observes. Category options and
 * existing engineer info are fetched, image files are uploaded as multipart form parts with the
 * returned URL posted to one of three fields, and the form bean is submitted as an add or an
 * update. Every error callback here is empty, so a failed call changes none of these LiveData
 * fields.
 */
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
    /**
     * Only ever posted as true, after a successful add or update.
     */
    val addState = MutableLiveData<Boolean>()
    val engineerInfoState = MutableLiveData<GetEngineerInfoResponseBean>()
    /**
     * Unlike the other calls in this class, this one passes no showDialog flag.
     */
    fun getSelectData() {
        request(
            block = { apiService.getCategorySelectList() },
            success = { selectDataState.postValue(it) },
            error = { }
        )
    }

    fun addEngineer(bean: AddEngineerRequestBean) {
        // Without an id the engineer is new; otherwise the existing record is updated.
        if(bean.id == null){
            request(
                block = { apiService.addEngineer(bean) },
                success = { addState.postValue(true) },
                error = { },
                showDialog = true
            )
        }else{
            request(
                block = { apiService.updateEngineerById(bean) },
                success = { addState.postValue(true) },
                error = { },
                showDialog = true
            )
        }

    }

    fun uploadCard(path: String, isFront: Boolean) {
        val imageFile = File(path)
        // The file is labelled image/jpg whatever its real format is.
        val fileBody = imageFile.asRequestBody("image/jpg".toMediaTypeOrNull())
        // Only this form's parts list reaches the API, so the builder serves to wrap the file as
        // one form-data part named "file" carrying the file's name.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", imageFile.name, fileBody)
            .build()
        // The returned URL goes to frontCard when isFront is true and to backCard when it is
        // false.
        request(
            block = { apiService.uploadImage(body.parts) },
            success = {
                if (isFront) {
                    frontCard.postValue(it.url)
                } else {
                    backCard.postValue(it.url)
                }
            },
            error = { },
            showDialog = true
        )
    }

    /**
     * Same upload as uploadCard, but the returned URL is posted to picPath.
     */
    fun uploadImage(path: String) {
        val imageFile = File(path)
        val fileBody = imageFile.asRequestBody("image/jpg".toMediaTypeOrNull())
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", imageFile.name, fileBody)
            .build()
        request(
            block = { apiService.uploadImage(body.parts) },
            success = { picPath.postValue(it.url) },
            error = { },
            showDialog = true
        )
    }

    fun getEngineerInfo() {
        request(
            block = { apiService.getEngineerInfoOfUser() },
            success = { engineerInfoState.postValue(it) },
            error = { },
            showDialog = true
        )
    }
}
