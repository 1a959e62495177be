/*
 * Backs an order list: it loads pages of orders filtered by an optional status, and it makes the
 * add-comment, fetch-comment, image-upload and payment-parameter calls through the inherited
 * request helper. Results leave only through the LiveData fields. Of these, only the order list
 * posts something when a call fails.
 */
package com.data.firefly.ui.order.child

import androidx.lifecycle.MutableLiveData
import com.data.firefly.data.ApiService
import com.data.firefly.data.request.AddCommentRequestBean
import com.data.firefly.data.response.GetAppPayParamsResponseBean
import com.data.firefly.data.response.GetCommentByIdResponseBean
import com.data.firefly.data.response.GetOrderListResponseBean.ListBean
import com.data.firefly.data.state.ListDataUiState
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import java.io.File
import kotlin.properties.Delegates
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class OrderChildViewModel(val apiService: ApiService) : BaseViewModel() {

    val uiState = MutableLiveData<ListDataUiState<ListBean>>()
    val addCommentState = MutableLiveData<Boolean>()
    val picPath = MutableLiveData<String>()
    val commentState = MutableLiveData<GetCommentByIdResponseBean>()
    val prePayState = MutableLiveData<GetAppPayParamsResponseBean>()

    /**
     * Only a refresh sets this value. As a notNull delegate, it throws if it is read before it is
     * set, so the first getData call must pass isRefresh = true.
     */
    private var page by Delegates.notNull<Int>()

    fun getData(isRefresh: Boolean, status: Int?) {
        if (isRefresh) page = 0
        request({
            // Incremented before the call, so the first request after a refresh asks for page 1;
            // a failed call takes it back, so the next load-more asks for the same page again.
            page++
            apiService.getOrderList(page, 20, status)
        }, {
            // hasMore treats a full page of 20 as a sign that more may follow. For example, 20
            // items gives true and 13 gives false.
            val uiModel = ListDataUiState(
                isSuccess = true,
                isRefresh = isRefresh,
                isEmpty = it.list.isEmpty(),
                hasMore = it.list.size == 20,
                listData = it.list
            )
            uiState.postValue(uiModel)
        }, {
            page--
            val uiModel =
                ListDataUiState(false, isRefresh, true, false, arrayListOf<ListBean>())
            uiState.postValue(uiModel)
        })
    }

    fun addComment(requestBean: AddCommentRequestBean) {
        request({
            apiService.addOrderComment(requestBean)
        }, {
            // Only success posts here, and it posts true. A failed call leaves addCommentState as
            // it was.
            addCommentState.postValue(true)
        }, {
        }, true)
    }

    fun getComment(commentId: Int) {
        request({
            apiService.getOrderCommentById(commentId)
        }, {
            commentState.postValue(it)
        }, {
        }, true)
    }

    fun uploadImage(path: String) {
        val file = File(path)
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The form part is always named "file" and typed image/jpg, whatever the real format of
        // the file. Only the parts list is passed on to the service.
        builder.addFormDataPart(
            "file", file.name, file.asRequestBody("image/jpg".toMediaTypeOrNull())
        )
        val requestBody = builder.build()
        request({
            apiService.uploadImage(requestBody.parts)
        }, {
            picPath.postValue(it.url)
        }, {
        }, true)
    }

    fun getAppPayParams(orderId: Int) {
        request({
            apiService.getAppPayParams(orderId)
        }, {
            prePayState.postValue(it)
        }, {
        }, true)
    }

}
