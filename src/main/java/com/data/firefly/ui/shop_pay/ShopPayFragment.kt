/*
 * Drives the order confirmation flow around one shared request bean. The address and remark
 * screens return results that are written into the bean, and submitting sends the bean through the
 * view model. Three observers chain the later steps: a default address fills the bean, a placed
 * order's id triggers a pay-parameter request, and those parameters become a WeChat payment
 * request.
 */
package com.data.firefly.ui.shop_pay

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.request.AddStoreItemOrderRequestBean
import com.data.firefly.data.response.GetAddressListResponseBean
import com.data.firefly.ui.address_manager.ADDRESS_MANAGER_REQUEST_CODE
import com.data.firefly.ui.address_manager.ADDRESS_MANAGER_RESULT_CODE
import com.data.firefly.ui.address_manager.AddressManagerActivity
import com.data.firefly.ui.order_remark.ORDER_REMARK_REQUEST
import com.data.firefly.ui.order_remark.ORDER_REMARK_RESPONSE
import com.data.firefly.ui.order_remark.OrderRemarkActivity
import com.data.firefly.utils.WeChatUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import com.elsaro.baselib.view.CustomTextView
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.widget.LinearLayout

class ShopPayFragment : BaseFragment() {

    private val mViewModel: ShopPayViewModel by viewModel()

    private lateinit var mAdapter: ShopPayAdapter

    /**
     * Assigned only by newInstance. Address, remark and submit all read or write this one object,
     * so it must be set before initView runs.
     */
    private lateinit var requestBean: AddStoreItemOrderRequestBean

    /**
     * Last remark returned from OrderRemarkActivity, sent back so the editor opens with the
     * current text; becomes null after a result without the extra.
     */
    private var remarkString: String? = ""

    private var orderWxId = -1

    companion object {
        fun newInstance(requestBean: AddStoreItemOrderRequestBean) =
            ShopPayFragment().apply {
                this.requestBean = requestBean
            }
    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutId(): Int = R.layout.fragment_shop_pay

    override fun initView() {

        // Both the address and remark screens report back through onActivityResult, matched by
        // their request codes.
        view!!.findViewById<LinearLayout>(R.id.pay_address).setOnClickListener {
            startActivityForResult(
                Intent(_mActivity, AddressManagerActivity::class.java),
                ADDRESS_MANAGER_REQUEST_CODE
            )
        }

        view!!.findViewById<LinearLayout>(R.id.pay_remark).setOnClickListener {

            val intent = Intent(_mActivity, OrderRemarkActivity::class.java)

            intent.putExtra("order_remark_content", remarkString)

            startActivityForResult(intent, ORDER_REMARK_REQUEST)
        }

        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(_mActivity)

        initAdapter()

        // U+FFE5 is the fullwidth yen sign, so a total of 12.5 shows as ￥12.5 after the label.
        view!!.findViewById<CustomTextView>(R.id.pay_money).text = SpannableStringBuilder()
            .append("总额：")
            .append("\uffe5${requestBean.moneyTotal}")

        view!!.findViewById<CustomTextView>(R.id.pay_apply).setOnClickListener {

            // An addressId of 0 means neither the default address nor the address manager has
            // supplied one yet.
            if (requestBean.addressId == 0) {
                shortToast("请选择地址", _mActivity)
                return@setOnClickListener
            }

            // The outcome returns through orderIdState in createObserver.
            mViewModel.addStoreItemOrder(requestBean)

        }

    }

    private fun initAdapter() {
        mAdapter = ShopPayAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->

            mAdapter.position = position
            // Rebinding all rows unchecks the previously selected one, since each checkbox
            // compares its own position with this value.
            mAdapter.notifyDataSetChanged()
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only ADDRESS_MANAGER_RESULT_CODE carries an address; any other result keeps the current one.
        if (requestCode == ADDRESS_MANAGER_REQUEST_CODE && resultCode == ADDRESS_MANAGER_RESULT_CODE) {

            val addressManagerData: GetAddressListResponseBean.ListBean? =
                data?.getParcelableExtra("address_manager_data")

            // Replaces whatever address the default-address observer wrote earlier.
            requestBean.addressId = addressManagerData!!.id

            view!!.findViewById<CustomTextView>(R.id.address_name).text =
                addressManagerData.location

        }

        if (requestCode == ORDER_REMARK_REQUEST && resultCode == ORDER_REMARK_RESPONSE) {

            remarkString = data?.getStringExtra("order_remark_content")
            // The bean never holds null, because a missing remark is stored as an empty string.
            // The label shows the placeholder for blank text as well.
            requestBean.remarks = remarkString ?: ""

            if (remarkString.isNullOrBlank()) {
                view!!.findViewById<CustomTextView>(R.id.remark_content).text = "请输入订单备注"
            } else {
                view!!.findViewById<CustomTextView>(R.id.remark_content).text = remarkString
            }


        }

    }

    /**
     * Relies on initAdapter having already created mAdapter. The list holds a single payment
     * option, so row 0 matches the adapter's default position and starts checked.
     */
    override fun initData() {

        //设置地址
        mViewModel.getAddress()

        mAdapter.setList(arrayListOf("微信"))

    }

    override fun createObserver() {

        // Receives the default address requested in initData and writes its id into the bean,
        // which lets the 0 check at submit pass.
        mViewModel.defaultAddressState.observe(this, {
            requestBean.addressId = it.id
            view!!.findViewById<CustomTextView>(R.id.address_name).text = it.location
        })


        mViewModel.orderIdState.observe(this, {
            // null: the order was not placed, and the screen stays for another try.
            if (it == null) {
                shortToast("下单失败，请稍后重试", _mActivity)
                return@observe
            }
            // Requests pay parameters for the new order id; they arrive through prePayState.
            mViewModel.getWxPayParams(it)

        })


        mViewModel.prePayState.observe(this, {
            // null: the order is placed but its pay parameters failed; it waits unpaid in the
            // order list.
            if (it == null) {
                shortToast("支付失败，请在订单中重新支付", _mActivity)
                return@observe
            }

            // Copies the returned parameters field by field into the WeChat SDK request, then
            // hands it to WeChatUtils to start payment.
            val request = PayReq()

            request.appId = it.appId
            request.timeStamp = it.timeStamp
            request.nonceStr = it.nonceStr
            request.prepayId = it.prepayId
            request.sign = it.sign
            request.packageValue = it.packageValue
            request.partnerId = it.partnerId

            WeChatUtils.getWechatUtils().payToWeChat(mView!!.context, request)

        })

    }


    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {

        }
    }

    fun AliPay(activity: AppCompatActivity, orderInfo: String) {
    }

}
