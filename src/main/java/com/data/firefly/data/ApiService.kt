/*
 * Declares the HTTP contract the app uses to reach its backend. Every member is a suspend function
 * that sends a POST to a path relative to the Retrofit base URL and yields a BaseResponse wrapping
 * either a response bean or a String. Most calls send form-encoded fields, and Retrofit leaves out
 * any field whose value is null, so unset optional parameters never reach the server. The other
 * calls send one request bean as the body or, for image upload, multipart parts. The interface
 * holds no state and its methods do not depend on each other, so any required order of calls is
 * left to callers and the server.
 */
package com.data.firefly.data

import com.data.firefly.data.request.AddAddressRequestBean
import com.data.firefly.data.request.AddCommentRequestBean
import com.data.firefly.data.request.AddDrivingRequestBean
import com.data.firefly.data.request.AddEngineerRequestBean
import com.data.firefly.data.request.AddFeedRequestBean
import com.data.firefly.data.request.AddOrderItemRequestBean
import com.data.firefly.data.request.AddOrderRequestBean
import com.data.firefly.data.request.AddStoreItemOrderRequestBean
import com.data.firefly.data.request.ArriveOrderByIdRequestBean
import com.data.firefly.data.request.BatchUpdateOrderItemSelectedByIdsRequestBean
import com.data.firefly.data.request.CostDetailListRequestBean
import com.data.firefly.data.request.GetStoreItemTypePriceRequestBean
import com.data.firefly.data.request.UpdateDrivingFromLocationByOrderIdRequestBean
import com.data.firefly.data.request.UpdateDrivingToLocationByOrderIdRequestBean
import com.data.firefly.data.response.AddDriverOrderResponseBean
import com.data.firefly.data.response.AddEngineerResponseBean
import com.data.firefly.data.response.AddMessageChatResponseBean
import com.data.firefly.data.response.AddOrderCommentResponseBean
import com.data.firefly.data.response.AddOrderResponseBean
import com.data.firefly.data.response.AddStoreItemOrderResponseBean
import com.data.firefly.data.response.GetAddressByidResponseBean
import com.data.firefly.data.response.GetAddressListResponseBean
import com.data.firefly.data.response.GetAdvertListResponseBean
import com.data.firefly.data.response.GetAllCategoryListWithItemResponseBean
import com.data.firefly.data.response.GetAllStoreCategoryListResponseBean
import com.data.firefly.data.response.GetAllTopCategoryListResponseBean
import com.data.firefly.data.response.GetAppPayParamsResponseBean
import com.data.firefly.data.response.GetAreaListResponseBean
import com.data.firefly.data.response.GetCancelDrivingOrderResponseBean
import com.data.firefly.data.response.GetCategorySelectListResponseBean
import com.data.firefly.data.response.GetCommentByIdResponseBean
import com.data.firefly.data.response.GetCommentListResponseBean
import com.data.firefly.data.response.GetCouponListResponseBean
import com.data.firefly.data.response.GetCurrentDrivingOrderOfUserResponseBean
import com.data.firefly.data.response.GetDefaultAddressOfUserResponseBean
import com.data.firefly.data.response.GetDrivingCostDescriptionResponseBean
import com.data.firefly.data.response.GetDrivingCostDetailListResponseBean
import com.data.firefly.data.response.GetDrivingNearbyDriverResponseBean
import com.data.firefly.data.response.GetEngineerInfoResponseBean
import com.data.firefly.data.response.GetEngineerOnlineStatusResponseBean
import com.data.firefly.data.response.GetEngineerOrderListResponseBean
import com.data.firefly.data.response.GetEngineerOrderNavigationListResponseBean
import com.data.firefly.data.response.GetExtraServiceResponseBean
import com.data.firefly.data.response.GetFeedBackResponseBean
import com.data.firefly.data.response.GetFeedbackTypeOptionResponseBean
import com.data.firefly.data.response.GetItemByidResponseBean
import com.data.firefly.data.response.GetItemDateListResponseBean
import com.data.firefly.data.response.GetItemListResponseBean
import com.data.firefly.data.response.GetItemTimeListResponseBean
import com.data.firefly.data.response.GetMessageSystemListResponseBean
import com.data.firefly.data.response.GetMessageSystemStatusResponseBean
import com.data.firefly.data.response.GetMsgChatListResponseBean
import com.data.firefly.data.response.GetMsgChatSessionListResponseBean
import com.data.firefly.data.response.GetMsgStatusResponseBean
import com.data.firefly.data.response.GetNoticeByIdResponseBean
import com.data.firefly.data.response.GetNoticeResponseBean
import com.data.firefly.data.response.GetOrderItemCountResponseBean
import com.data.firefly.data.response.GetOrderItemListOfUserResponseBean
import com.data.firefly.data.response.GetOrderListResponseBean
import com.data.firefly.data.response.GetReasonListForAfterSaleOrderResponseBean
import com.data.firefly.data.response.GetReasonListForCancelOrderResponseBean
import com.data.firefly.data.response.GetScanPayParamsResponseBean
import com.data.firefly.data.response.GetStoreByIdResponseBean
import com.data.firefly.data.response.GetStoreCategoryByIdResponseBean
import com.data.firefly.data.response.GetStoreCategoryTreeResponseBean
import com.data.firefly.data.response.GetStoreItemByIdResponseBean
import com.data.firefly.data.response.GetStoreItemListResponseBean
import com.data.firefly.data.response.GetStoreItemTypeListByStoreItemIdResponseBean
import com.data.firefly.data.response.GetStoreItemTypePriceResponseBean
import com.data.firefly.data.response.GetTypeListResponseBean
import com.data.firefly.data.response.GetUserInfoResponseBean
import com.data.firefly.data.response.GetVersionResponseBean
import com.data.firefly.data.response.GetWalletInfoUserResponseBean
import com.data.firefly.data.response.GetWalletListResponseBean
import com.data.firefly.data.response.GetWxPayStatusResponseBean
import com.data.firefly.data.response.LoginByPhoneResponseBean
import com.data.firefly.data.response.PickFreeCouponResponseBean
import com.data.firefly.data.response.UploadImageResponseBean
import com.elsaro.baselib.model.BaseResponse

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit builds the implementation from these annotations. Because the methods are suspend, each
 * one returns the decoded body directly. A non-2xx status is thrown as an HttpException and a
 * transport failure as an IOException, so callers must catch around each call. The paths have no
 * leading slash, so they are appended to the base URL's path instead of replacing it.
 */
interface ApiService {
    /**
     * A null phone number drops the only field and leaves an empty form body, so nothing here
     * stops the request from being sent.
     */
    @FormUrlEncoded
    @POST("auth/sendVerifyCode")
    suspend fun sendVerifyCode(@Field("phone") phoneNumber: String?): BaseResponse<String>

    /**
     * Both values are nullable. If either is null, Retrofit omits that field but still sends the
     * request, so any check for a missing phone or code happens on the server.
     */
    @FormUrlEncoded
    @POST("auth/loginByPhoneAndVerifyCode")
    suspend fun loginByPhoneAndVerifyCode(
        @Field("phone") phoneNumber: String?,
        @Field("code") verifyCode: String?
    ): BaseResponse<LoginByPhoneResponseBean>

    @FormUrlEncoded
    @POST("user/getUserInfo")
    suspend fun getUserInfo(@Field("test") test: String? = null): BaseResponse<GetUserInfoResponseBean>

    /**
     * Each field is sent only when it is non-null. For example, updateUserInfo(nickName = "A")
     * produces a body containing only nick_name=A, and avatar_url is absent.
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    suspend fun updateUserInfo(
        @Field("nick_name") nickName: String? = null,
        @Field("avatar_url") avatarUrl: String? = null,
    ): BaseResponse<String>

    /**
     * Takes no real input. The defaulted "test" field only satisfies the form-encoding rule.
     */
    @FormUrlEncoded
    @POST("user/clearUserAccount")
    suspend fun clearUserAccount(@Field("test") test: String? = null): BaseResponse<String>

    /**
     * type is non-null, so this field is always present in the body. This call returns the same
     * response type as getHotCityList.
     */
    @FormUrlEncoded
    @POST("area/getAreaList")
    suspend fun getAreaList(@Field("type") type: String): BaseResponse<GetAreaListResponseBean>

    /**
     * Returns GetAreaListResponseBean, the same type as getAreaList, so the same parsing code can
     * handle both results.
     */
    @FormUrlEncoded
    @POST("area/getHotCityList")
    suspend fun getHotCityList(@Field("test") test: String? = null): BaseResponse<GetAreaListResponseBean>

    @FormUrlEncoded
    @POST("Advert/getIndexAdvertList")
    suspend fun getIndexAdvertList(@Field("test") test: String? = null): BaseResponse<GetAdvertListResponseBean>

    @FormUrlEncoded
    @POST("category/getCategorySelectList")
    suspend fun getCategorySelectList(@Field("test") test: String? = null):
        BaseResponse<GetCategorySelectListResponseBean>

    /**
     * Both filters are optional. Calling getItemList() with no arguments sends an empty body, and
     * each filter that is supplied is added independently of the other.
     */
    @FormUrlEncoded
    @POST("Item/getItemList")
    suspend fun getItemList(
        @Field("keyword") keyword: String? = null,
        @Field("area_code") areaCode: String? = null
    ): BaseResponse<GetItemListResponseBean>

    /**
     * The Int id is written as its decimal string, so 42 becomes id=42.
     */
    @FormUrlEncoded
    @POST("Item/getItemById")
    suspend fun getItemById(@Field("id") id: Int): BaseResponse<GetItemByidResponseBean>

    /**
     * size defaults to 10, so a caller that passes only itemId and page asks for pages of 10.
     * Passing null explicitly removes size from the body.
     */
    @FormUrlEncoded
    @POST("OrderComment/getItemCommentList")
    suspend fun getItemCommentList(
        @Field("item_id") itemId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int? = 10
    ): BaseResponse<GetCommentListResponseBean>

    /**
     * areaCode has no default, so every caller must pass it, even when the value is null.
     * categoryId defaults to null and is then omitted.
     */
    @FormUrlEncoded
    @POST("category/getAllCategoryListWithItem")
    suspend fun getAllCategoryListWithItem(
        @Field("area_code") areaCode: String?,
        @Field("category_id") categoryId: Int? = null
    ): BaseResponse<GetAllCategoryListWithItemResponseBean>

    /**
     * This listing pages with "num" instead of "size", as do getCouponList and
     * getOrderCouponListOfUser. enabled is a Boolean, which Retrofit writes through toString, so
     * the default sends enabled=true.
     */
    @FormUrlEncoded
    @POST("OrderCoupon/getItemOrderCouponListOfUser")
    suspend fun getItemOrderCouponList(
        @Field("page") page: Int,
        @Field("num") pageCount: Int,
        @Field("item_id") itemId: Int,
        @Field("enabled") enabled: Boolean = true,
    ): BaseResponse<GetCouponListResponseBean>

    /**
     * Shares GetCouponListResponseBean with the two OrderCoupon listing calls.
     */
    @FormUrlEncoded
    @POST("coupon/getCouponList")
    suspend fun getCouponList(
        @Field("page") page: Int,
        @Field("num") num: Int
    ): BaseResponse<GetCouponListResponseBean>

    /**
     * Unlike most calls that change data, this one returns a bean rather than a String.
     */
    @FormUrlEncoded
    @POST("OrderCoupon/pickFreeCoupon")
    suspend fun pickFreeCoupon(@Field("coupon_id") couponId: Int): BaseResponse<PickFreeCouponResponseBean>

    /**
     * Both fields are non-null, so item_id and county_code are always sent.
     */
    @FormUrlEncoded
    @POST("ItemType/getItemTypeList")
    suspend fun getItemTypeList(
        @Field("item_id") itemId: Int,
        @Field("county_code") countyCode: String,
    ): BaseResponse<GetTypeListResponseBean>

    @POST("Order/addOrder")
    suspend fun addOrder(@Body requestBean: AddOrderRequestBean): BaseResponse<AddOrderResponseBean>

    /**
     * cancel_reason is non-null and always sent. afterSaleOrderById uses the same field name for
     * its reason.
     */
    @FormUrlEncoded
    @POST("Order/cancelOrder")
    suspend fun cancelOrder(
        @Field("id") id: Int,
        @Field("cancel_reason") reason: String
    ): BaseResponse<String>

    /**
     * Sends only the order id, with no reason field, unlike cancelOrder and afterSaleOrderById.
     */
    @FormUrlEncoded
    @POST("Order/returnMoneyOrderById")
    suspend fun returnMoneyOrderById(@Field("id") id: Int): BaseResponse<String>

    /**
     * Has the same field layout as cancelOrder (id plus cancel_reason) but posts to a different
     * path.
     */
    @FormUrlEncoded
    @POST("Order/afterSaleOrderById")
    suspend fun afterSaleOrderById(
        @Field("id") id: Int,
        @Field("cancel_reason") reason: String
    ): BaseResponse<String>

    /**
     * The id is sent as order_id, the same field name that getScanPayParams uses.
     */
    @FormUrlEncoded
    @POST("Pay/getAppPayParams")
    suspend fun getAppPayParams(@Field("order_id") orderId: Int): BaseResponse<GetAppPayParamsResponseBean>

    /**
     * Takes no real input; it returns the navigation entries for the engineer order lists.
     */
    @FormUrlEncoded
    @POST("engineer.Order/getEngineerOrderNavigationList")
    suspend fun getEngineerOrderNavigationList(@Field("test") test: String? = null):
        BaseResponse<GetEngineerOrderNavigationListResponseBean>

    /**
     * navigation_value, page and size are all non-null Ints, so every request carries all three
     * fields.
     */
    @FormUrlEncoded
    @POST("engineer.Order/getEngineerOrderList")
    suspend fun getEngineerOrderList(
        @Field("navigation_value") value: Int,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): BaseResponse<GetEngineerOrderListResponseBean>

    /**
     * Sends only the order id. The sibling calls for pick, complete and return use the same
     * single-field form.
     */
    @FormUrlEncoded
    @POST("engineer.Order/engineerAcceptOrderById")
    suspend fun engineerAcceptOrderById(@Field("id") id: Int): BaseResponse<String>

    /**
     * Among the engineer order status calls, this is the only one that sends a body bean instead
     * of a single id field, so it carries whatever fields ArriveOrderByIdRequestBean serialises.
     */
    @POST("engineer.Order/engineerArriveOrderById")
    suspend fun engineerArriveOrderById(@Body requestBean: ArriveOrderByIdRequestBean): BaseResponse<String>

    @FormUrlEncoded
    @POST("engineer.Order/engineerPickOrderById")
    suspend fun engineerPickOrderById(@Field("id") id: Int): BaseResponse<String>

    @FormUrlEncoded
    @POST("engineer.Order/engineerCompleteOrderById")
    suspend fun engineerCompleteOrderById(@Field("id") id: Int): BaseResponse<String>

    @FormUrlEncoded
    @POST("engineer.Order/engineerReturnOrderById")
    suspend fun engineerReturnOrderById(@Field("id") id: Int): BaseResponse<String>

    /**
     * money is sent exactly as passed, with no unit conversion here; for example, 1500 goes out as
     * money=1500.
     */
    @FormUrlEncoded
    @POST("engineer.Order/engineerAddExtraService")
    suspend fun engineerAddExtraService(
        @Field("order_id") id: Int,
        @Field("money") money: Int
    ): BaseResponse<String>

    /**
     * The comment id travels as order_comment_id, not id.
     */
    @FormUrlEncoded
    @POST("OrderComment/getOrderCommentById")
    suspend fun getOrderCommentById(@Field("order_comment_id") orderCommentId: Int):
        BaseResponse<GetCommentByIdResponseBean>

    /**
     * Sends the whole bean and receives only a String, so no item id comes back from this call.
     */
    @POST("OrderItem/addOrderItem")
    suspend fun addOrderItem(@Body requestBean: AddOrderItemRequestBean): BaseResponse<String>

    /**
     * Takes no real input and returns a count bean for the current session.
     */
    @FormUrlEncoded
    @POST("OrderItem/getOrderItemCountOfUser")
    suspend fun getOrderItemCountOfUser(@Field("test") test: String? = null): BaseResponse<GetOrderItemCountResponseBean>

    @FormUrlEncoded
    @POST("ItemTime/getItemDateList")
    suspend fun getItemDateList(@Field("test") test: String? = null): BaseResponse<GetItemDateListResponseBean>

    /**
     * date is sent as the caller formats it; no formatting or validation happens here.
     */
    @FormUrlEncoded
    @POST("ItemTime/getItemTimeList")
    suspend fun getItemTimeList(@Field("date") date: String): BaseResponse<GetItemTimeListResponseBean>

    @FormUrlEncoded
    @POST("OrderItem/getOrderItemListOfUser")
    suspend fun getOrderItemListOfUser(@Field("test") test: String? = null):
        BaseResponse<GetOrderItemListOfUserResponseBean>

    /**
     * count is sent unchanged, and nothing in this interface checks it for zero or negative
     * values.
     */
    @FormUrlEncoded
    @POST("OrderItem/updateOrderItemById")
    suspend fun updateOrderItemById(
        @Field("id") id: Int,
        @Field("count") count: Int
    ): BaseResponse<String>

    /**
     * isSelected is an Int, not a Boolean, so callers pass numeric flags; 1 is sent as
     * is_selected=1. For many items at once, batchUpdateOrderItemSelectedByIds takes a bean
     * instead.
     */
    @FormUrlEncoded
    @POST("OrderItem/updateOrderItemSelectedById")
    suspend fun updateOrderItemSelectedById(
        @Field("order_item_id") orderItemId: Int,
        @Field("is_selected") isSelected: Int
    ): BaseResponse<String>

    @FormUrlEncoded
    @POST("OrderItem/deleteOrderItemById")
    suspend fun deleteOrderItemById(@Field("id") id: Int): BaseResponse<String>

    /**
     * Uses page and size for paging, unlike the coupon listings, which use num.
     */
    @FormUrlEncoded
    @POST("Address/getAddressList")
    suspend fun getAddressList(
        @Field("page") page: Int,
        @Field("size") size: Int
    ): BaseResponse<GetAddressListResponseBean>

    /**
     * Uses the same AddAddressRequestBean as addAddress, so only the path separates an update from
     * an insert.
     */
    @POST("Address/updateAddressById")
    suspend fun updateAddressById(@Body requestBean: AddAddressRequestBean): BaseResponse<String>

    @POST("Address/addAddress")
    suspend fun addAddress(@Body requestBean: AddAddressRequestBean): BaseResponse<String>

    @FormUrlEncoded
    @POST("Address/getAddressById")
    suspend fun getAddressById(@Field("id") id: Int): BaseResponse<GetAddressByidResponseBean>

    @FormUrlEncoded
    @POST("Address/deleteAddressById")
    suspend fun deleteAddressById(@Field("id") id: Int): BaseResponse<String>

    /**
     * Takes no real input and returns the default address bean.
     */
    @FormUrlEncoded
    @POST("Address/getDefaultAddressOfUser")
    suspend fun getDefaultAddressOfUser(@Field("test") test: String? = null):
        BaseResponse<GetDefaultAddressOfUserResponseBean>

    /**
     * Sends only the id of the address to mark as default.
     */
    @FormUrlEncoded
    @POST("Address/setDefaultAddressById")
    suspend fun setDefaultAddressById(@Field("id") id: Int): BaseResponse<String>

    /**
     * addEngineer returns a bean, while updateEngineerById below takes the same request bean type
     * but returns only a String.
     */
    @POST("Engineer/addEngineer")
    suspend fun addEngineer(@Body requestBean: AddEngineerRequestBean):
        BaseResponse<AddEngineerResponseBean>

    @POST("Engineer/updateEngineerById")
    suspend fun updateEngineerById(@Body requestBean: AddEngineerRequestBean): BaseResponse<String>

    @FormUrlEncoded
    @POST("Engineer/getEngineerInfoOfUser")
    suspend fun getEngineerInfoOfUser(@Field("test") test: String? = null):
        BaseResponse<GetEngineerInfoResponseBean>

    @FormUrlEncoded
    @POST("Wallet/getWalletInfoOfUser")
    suspend fun getWalletInfoOfUser(@Field("test") test: String? = null): BaseResponse<GetWalletInfoUserResponseBean>

    /**
     * The amount is sent unchanged as money; no conversion or range check happens here.
     */
    @FormUrlEncoded
    @POST("Wallet/handleWalletWithdraw")
    suspend fun handleWalletWithdraw(@Field("money") withdrawMoney: Int): BaseResponse<String>

    /**
     * type, page and size are all required Ints and always sent.
     */
    @FormUrlEncoded
    @POST("Wallet/getWalletList")
    suspend fun getWalletList(
        @Field("type") type: Int,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): BaseResponse<GetWalletListResponseBean>

    /**
     * Returns GetCommentListResponseBean, the same type as getItemCommentList and
     * getStoreItemCommentList.
     */
    @FormUrlEncoded
    @POST("OrderComment/getCommentListOfUser")
    suspend fun getCommentListOfUser(
        @Field("page") page: Int,
        @Field("size") size: Int
    ): BaseResponse<GetCommentListResponseBean>

    /**
     * Sends the bean as the body and returns a comment response bean.
     */
    @POST("OrderComment/addOrderComment")
    suspend fun addOrderComment(@Body requestBean: AddCommentRequestBean):
        BaseResponse<AddOrderCommentResponseBean>

    /**
     * Takes the same order_id field as getAppPayParams but returns scan-pay parameters.
     */
    @FormUrlEncoded
    @POST("Pay/getScanPayParams")
    suspend fun getScanPayParams(@Field("order_id") id: Int): BaseResponse<GetScanPayParamsResponseBean>

    /**
     * This id is sent as order_wxpay_id, so it must be the id of that payment record, not the
     * order id.
     */
    @FormUrlEncoded
    @POST("Pay/getWxPayStatus")
    suspend fun getWxPayStatus(@Field("order_wxpay_id") id: Int): BaseResponse<GetWxPayStatusResponseBean>

    /**
     * typeKey is non-null and always sent. getFeedbackTypeOptions takes the same type_key field.
     */
    @FormUrlEncoded
    @POST("Feedback/getFeedbackListOfUser")
    suspend fun getFeedbackListOfUser(
        @Field("page") page: Int,
        @Field("size") size: Int,
        @Field("type_key") typeKey: String
    ): BaseResponse<GetFeedBackResponseBean>

    @FormUrlEncoded
    @POST("Feedback/getFeedbackTypeOptions")
    suspend fun getFeedbackTypeOptions(@Field("type_key") typeKey: String):
        BaseResponse<GetFeedbackTypeOptionResponseBean>

    /**
     * Sends the feedback bean as the body.
     */
    @POST("Feedback/addFeedback")
    suspend fun addFeedback(@Body requestBean: AddFeedRequestBean): BaseResponse<String>

    @FormUrlEncoded
    @POST("MessageChatSession/getMessageChatSessionList")
    suspend fun getMessageChatSessionList(
        @Field("page") page: Int,
        @Field("size") size: Int
    ): BaseResponse<GetMsgChatSessionListResponseBean>

    /**
     * chat_user_id selects the conversation partner; page and size are required.
     */
    @FormUrlEncoded
    @POST("MessageChat/getMessageChatList")
    suspend fun getMessageChatList(
        @Field("chat_user_id") chatUserId: Int,
        @Field("page") page: Int,
        @Field("size") size: Int
    ): BaseResponse<GetMsgChatListResponseBean>

    /**
     * content is non-null, so an empty string is still sent as content= with no value.
     */
    @FormUrlEncoded
    @POST("MessageChat/addMessageChat")
    suspend fun addMessageChat(
        @Field("receiver_user_id") receiverUserId: Int,
        @Field("content") content: String
    ): BaseResponse<AddMessageChatResponseBean>

    /**
     * Returns the status bean for a single chat partner; updateMessageChatStatusOfUser takes the
     * same id.
     */
    @FormUrlEncoded
    @POST("MessageChat/getMessageChatStatus")
    suspend fun getMessageChatStatus(@Field("chat_user_id") chatUserId: Int):
        BaseResponse<GetMsgStatusResponseBean>

    @FormUrlEncoded
    @POST("MessageChat/updateMessageChatStatusOfUser")
    suspend fun updateMessageChatStatusOfUser(@Field("chat_user_id") chatUserId: Int): BaseResponse<String>

    /**
     * Takes no real input; the dummy field only satisfies form encoding.
     */
    @FormUrlEncoded
    @POST("MessageSystem/updateMessageSystemStatusOfUser")
    suspend fun updateMessageSystemStatusOfUser(@Field("test") test: String? = null): BaseResponse<String>

    @FormUrlEncoded
    @POST("MessageSystem/getMessageSystemList")
    suspend fun getMessageSystemList(
        @Field("page") page: Int,
        @Field("size") size: Int
    ): BaseResponse<GetMessageSystemListResponseBean>

    /**
     * Takes no real input and returns the system-message status bean.
     */
    @FormUrlEncoded
    @POST("MessageSystem/getMessageSystemStatus")
    suspend fun getMessageSystemStatus(@Field("test") test: String? = null):
        BaseResponse<GetMessageSystemStatusResponseBean>

    /**
     * Uses page and size paging, like the other message and notice lists.
     */
    @FormUrlEncoded
    @POST("Notice/getNoticeList")
    suspend fun getNoticeList(
        @Field("page") page: Int,
        @Field("size") size: Int
    ): BaseResponse<GetNoticeResponseBean>

    @FormUrlEncoded
    @POST("Notice/getNoticeById")
    suspend fun getNoticeById(@Field("id") id: Int): BaseResponse<GetNoticeByIdResponseBean>

    @FormUrlEncoded
    @POST("Version/getVersion")
    suspend fun getVersion(@Field("test") test: String? = null): BaseResponse<GetVersionResponseBean>

    /**
     * The status is an Int flag sent as online_status.
     */
    @FormUrlEncoded
    @POST("engineer.Engineer/updateEngineerOnlineStatus")
    suspend fun updateEngineerOnlineStatus(@Field("online_status") onLineStatus: Int):
        BaseResponse<String>

    @FormUrlEncoded
    @POST("engineer.Engineer/getEngineerOnlineStatus")
    suspend fun getEngineerOnlineStatus(@Field("test") test: String? = null):
        BaseResponse<GetEngineerOnlineStatusResponseBean>

    /**
     * Category calls whose path segment is written "category" in lowercase share this form; this
     * one takes no real input.
     */
    @FormUrlEncoded
    @POST("category/getAllTopCategoryList")
    suspend fun getAllTopCategoryList(@Field("test") test: String? = null):
            BaseResponse<GetAllTopCategoryListResponseBean>

    /**
     * Takes no real input and returns the top-level store categories.
     */
    @FormUrlEncoded
    @POST("StoreCategory/getAllTopStoreCategoryList")
    suspend fun getAllTopStoreCategoryList(@Field("test") test: String? = null):
            BaseResponse<GetAllStoreCategoryListResponseBean>

    @FormUrlEncoded
    @POST("StoreCategory/getStoreCategoryById")
    suspend fun getStoreCategoryById(@Field("id") id: Int): BaseResponse<GetStoreCategoryByIdResponseBean>

    /**
     * parent_id is always sent, so the caller has to choose which subtree to request.
     */
    @FormUrlEncoded
    @POST("StoreCategory/getStoreCategoryTree")
    suspend fun getStoreCategoryTree(@Field("parent_id") parentId: Int): BaseResponse<GetStoreCategoryTreeResponseBean>

    @FormUrlEncoded
    @POST("Store/getStoreById")
    suspend fun getStoreById(@Field("id") id: Int): BaseResponse<GetStoreByIdResponseBean>

    /**
     * Every filter is nullable and defaults to null. Calling with no arguments sends an empty
     * body, and setting only storeId sends just store_id.
     */
    @FormUrlEncoded
    @POST("StoreItem/getStoreItemList")
    suspend fun getStoreItemList(
        @Field("page") page: Int? = null,
        @Field("size") size: Int? = null,
        @Field("category_id") categoryId: Int? = null,
        @Field("store_id") storeId: Int? = null,
        @Field("keyword") keyword: String? = null
    ): BaseResponse<GetStoreItemListResponseBean>

    /**
     * The Kotlin name storeItemId is sent under the field name id.
     */
    @FormUrlEncoded
    @POST("StoreItem/getStoreItemById")
    suspend fun getStoreItemById(@Field("id") storeItemId: Int):
        BaseResponse<GetStoreItemByIdResponseBean>

    /**
     * This call uses store_item_id, not id, for the same kind of value.
     */
    @FormUrlEncoded
    @POST("StoreItemType/getStoreItemTypeListByStoreItemId")
    suspend fun getStoreItemTypeListByStoreItemId(@Field("store_item_id") storeItemId: Int):
        BaseResponse<GetStoreItemTypeListByStoreItemIdResponseBean>

    /**
     * Sends a body bean instead of form fields, so the selection for many order items goes out in
     * a single request.
     */
    @POST("OrderItem/batchUpdateOrderItemSelectedByIds")
    suspend fun batchUpdateOrderItemSelectedByIds(
        @Body requestBean: BatchUpdateOrderItemSelectedByIdsRequestBean
    ): BaseResponse<String>

    /**
     * The price lookup sends its criteria as a body bean rather than as form fields.
     */
    @POST("StoreItemTypePrice/getStoreItemTypePrice")
    suspend fun getStoreItemTypePrice(@Body requestBean: GetStoreItemTypePriceRequestBean):
        BaseResponse<GetStoreItemTypePriceResponseBean>

    /**
     * Takes the same request and response types as addStoreItemOrderOfOrderItem but posts to a
     * different path.
     */
    @POST("Order/addStoreItemOrder")
    suspend fun addStoreItemOrder(
        @Body requestBean: AddStoreItemOrderRequestBean
    ): BaseResponse<AddStoreItemOrderResponseBean>

    /**
     * Sends the driving order bean as the body and returns the created order bean.
     */
    @POST("Driving/addDrivingOrder")
    suspend fun addDrivingOrder(
        @Body requestBean: AddDrivingRequestBean
    ): BaseResponse<AddDriverOrderResponseBean>

    /**
     * Sends only the driving order id as id.
     */
    @FormUrlEncoded
    @POST("Driving/cancelDrivingOrder")
    suspend fun cancelDrivingOrder(@Field("id") driverOrderId: Int): BaseResponse<String>

    /**
     * Takes the same id field as cancelDrivingOrder and returns a bean instead of a String.
     */
    @FormUrlEncoded
    @POST("Driving/getCancelDrivingOrderWaitPayMoney")
    suspend fun getCancelDrivingOrderWaitPayMoney(@Field("id") id: Int):
        BaseResponse<GetCancelDrivingOrderResponseBean>

    /**
     * Takes no real input and returns the current driving order bean.
     */
    @FormUrlEncoded
    @POST("Driving/getCurrentDrivingOrderOfUser")
    suspend fun getCurrentDrivingOrderOfUser(@Field("test") test: String? = null):
        BaseResponse<GetCurrentDrivingOrderOfUserResponseBean>

    @FormUrlEncoded
    @POST("Driving/getDrivingCostDescription")
    suspend fun getDrivingCostDescription(@Field("test") test: String? = null):
        BaseResponse<GetDrivingCostDescriptionResponseBean>

    /**
     * Sends the cost query as a body bean.
     */
    @POST("Driving/getDrivingCostDetailList")
    suspend fun getDrivingCostDetailList(
        @Body requestBean: CostDetailListRequestBean
    ): BaseResponse<GetDrivingCostDetailListResponseBean>

    /**
     * county_code is non-null and always sent.
     */
    @FormUrlEncoded
    @POST("Driving/getDrivingNearbyDriver")
    suspend fun getDrivingNearbyDriver(@Field("county_code") countyCode: String):
        BaseResponse<GetDrivingNearbyDriverResponseBean>

    /**
     * Sends the new start location as a body bean; updateDrivingToLocationByOrderId has the same
     * shape.
     */
    @POST("Driving/updateDrivingFromLocationByOrderId")
    suspend fun updateDrivingFromLocationByOrderId(
        @Body requestBean: UpdateDrivingFromLocationByOrderIdRequestBean
    ): BaseResponse<String>

    @POST("Driving/updateDrivingToLocationByOrderId")
    suspend fun updateDrivingToLocationByOrderId(
        @Body requestBean: UpdateDrivingToLocationByOrderIdRequestBean
    ): BaseResponse<String>

    /**
     * The id is sent as order_extra_service_id, the same field name the update call below uses.
     */
    @FormUrlEncoded
    @POST("engineer.Order/getExtraServiceByOrderExtraServiceId")
    suspend fun getExtraServiceByOrderExtraServiceId(@Field("order_extra_service_id") id: Int):
        BaseResponse<GetExtraServiceResponseBean>

    /**
     * Sends the id together with money. As with engineerAddExtraService, the amount reaches the
     * server unchanged.
     */
    @FormUrlEncoded
    @POST("engineer.Order/UpdateExtraServiceByOrderExtraServiceId")
    suspend fun updateExtraServiceByOrderExtraServiceId(
        @Field("order_extra_service_id") id: Int,
        @Field("money") money: Int
    ): BaseResponse<String>

    /**
     * user_coupon_status is a required Int, so every request names one coupon status.
     */
    @FormUrlEncoded
    @POST("OrderCoupon/getOrderCouponListOfUser")
    suspend fun getOrderCouponListOfUser(
        @Field("page") page: Int,
        @Field("num") num: Int,
        @Field("user_coupon_status") userCouponStatus: Int
    ): BaseResponse<GetCouponListResponseBean>

    @Multipart
    @POST("Common/uploadImage")
    suspend fun uploadImage(
        @Part image: List<MultipartBody.Part>
    ): BaseResponse<UploadImageResponseBean>

    /**
     * Shares AddStoreItemOrderRequestBean and its response type with addStoreItemOrder.
     */
    @POST("Order/addStoreItemOrderOfOrderItem")
    suspend fun addStoreItemOrderOfOrderItem(
        @Body requestBean: AddStoreItemOrderRequestBean
    ): BaseResponse<AddStoreItemOrderResponseBean>

    /**
     * The Kotlin name differs from the path it posts to. status has no default, so callers must
     * pass it; passing null leaves only page and size in the body.
     */
    @FormUrlEncoded
    @POST("Order/getOrderListV3")
    suspend fun getOrderList(
        @Field("page") page: Int,
        @Field("size") size: Int,
        @Field("status") status: Int?
    ): BaseResponse<GetOrderListResponseBean>

    /**
     * page and size are nullable with no defaults. Passing null drops them from the body, while
     * store_item_id is always sent.
     */
    @FormUrlEncoded
    @POST("OrderComment/getStoreItemCommentList")
    suspend fun getStoreItemCommentList(
        @Field("store_item_id") storeItemId: Int,
        @Field("page") page: Int?,
        @Field("size") size: Int?
    ): BaseResponse<GetCommentListResponseBean>

    /**
     * Takes no real input and returns the list of after-sale reasons.
     */
    @FormUrlEncoded
    @POST("Order/getReasonListForAfterSaleOrder")
    suspend fun getReasonListForAfterSaleOrder(@Field("test") test: String? = null):
        BaseResponse<GetReasonListForAfterSaleOrderResponseBean>

    /**
     * Takes no real input and returns the list of cancel reasons.
     */
    @FormUrlEncoded
    @POST("Order/getReasonListForCancelOrder")
    suspend fun getReasonListForCancelOrder(@Field("test") test: String? = null):
        BaseResponse<GetReasonListForCancelOrderResponseBean>
}
