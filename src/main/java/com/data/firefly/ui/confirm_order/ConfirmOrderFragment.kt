/*
 * Shows the order summary for a prepared AddOrderRequestBean, lets the user choose a payment
 * method and edit a remark, then places the order and hands its pay parameters to WeChat. initView
 * computes the discounted price once, fills the summary, and wires the price-detail sheet, the
 * pay-method dialog, the cancellation-rules dialog and the remark screen. The pay button calls the
 * view model's addOrder. createObserver chains its result: an order id from orderState leads to
 * getAppPayParams, and prePayState then starts WeChat pay and finishes the activity. The remark
 * comes back through onActivityResult and is written into the same request bean that is later
 * submitted.
 */
package com.data.firefly.ui.confirm_order

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.request.AddOrderRequestBean
import com.data.firefly.ui.order_remark.ORDER_REMARK_REQUEST
import com.data.firefly.ui.order_remark.ORDER_REMARK_RESPONSE
import com.data.firefly.ui.order_remark.OrderRemarkActivity
import com.data.firefly.utils.WeChatUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import com.elsaro.baselib.util.DensityUtils
import com.elsaro.baselib.view.CustomTextView
import kotlinx.android.synthetic.main.fragment_confirm_order.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.math.BigDecimal

class ConfirmOrderFragment : BaseFragment() {

    /**
     * Set only by newInstance and read from initView onward, so the fragment must be created
     * through newInstance.
     */
    private lateinit var mRequestBean: AddOrderRequestBean

    companion object {
        fun newInstance(requestBean: AddOrderRequestBean) = ConfirmOrderFragment().apply {
            mRequestBean = requestBean
        }
    }

    private val mViewModel: ConfirmOrderViewModel by viewModel()

    override fun getViewModel(): BaseViewModel? = mViewModel

    /**
     * Price after discount, in hundredths of the shown currency unit; computed in initView and
     * reused by the hint text and the detail sheet.
     */
    private var discountMoney: Int = 0

    override fun initView() {
        // Integer arithmetic truncates, with discount taken as a percentage of the total: 5000 +
        // 1000 at discount 80 gives 6000 * 80 / 100 = 4800, shown as ¥48.00.
        discountMoney =
            (mRequestBean.serviceMoney + mRequestBean.timeMoney) * mRequestBean.discount / 100

        requireView().confirm_order_name.text = mRequestBean.goodsName
        requireView().confirm_order_content.text = mRequestBean.serviceName
        requireView().confirm_service_location.text = mRequestBean.serviceAddress
        requireView().confirm_service_msg.text = mRequestBean.serviceContent
        requireView().confirm_time_content.text = mRequestBean.serviceTime
        // movePointLeft(2) turns hundredths into a two-decimal amount: 4800 becomes 48.00. The
        // detail sheet later reuses this value as its total.
        decimal = BigDecimal(discountMoney).movePointLeft(2)
        requireView().confirm_order_money.text = "¥$decimal"

        draDown = ContextCompat.getDrawable(_mActivity, R.drawable.ic_order_down)
        draUp = ContextCompat.getDrawable(_mActivity, R.drawable.ic_order_up)

        requireView().confirm_remark.setOnClickListener {
            val intent = Intent(_mActivity, OrderRemarkActivity::class.java)
            intent.putExtra("order_remark_content", remarkString)
            startActivityForResult(intent, ORDER_REMARK_REQUEST)
        }

        // setCompoundDrawables draws using each drawable's own bounds, so both arrows need an 8dp
        // box before any of them is attached.
        draDown?.setBounds(
            0,
            0,
            DensityUtils.dp2px(8f).toInt(),
            DensityUtils.dp2px(8f).toInt()
        )
        draUp?.setBounds(
            0,
            0,
            DensityUtils.dp2px(8f).toInt(),
            DensityUtils.dp2px(8f).toInt()
        )

        requireView().confirm_order_detail.setCompoundDrawables(null, null, draDown, null)
        requireView().confirm_order_detail.compoundDrawablePadding =
            (DensityUtils.dp2px(3f).toInt())
        requireView().confirm_order_detail.setOnClickListener {
            showDetailDialog()
        }

        // A struck-through undiscounted total followed by the saved amount in orange: with 6000
        // and a paid price of 4800, this reads ¥60.00 and then 已优惠¥12.00.
        val hintMsg =
            SpannableStringBuilder().append("¥${BigDecimal(mRequestBean.serviceMoney).add(BigDecimal(mRequestBean.timeMoney)).movePointLeft(2)}"
            , StrikethroughSpan(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(
                    "   已优惠¥${BigDecimal(mRequestBean.serviceMoney).add(BigDecimal(mRequestBean.timeMoney)).subtract(BigDecimal(discountMoney)).movePointLeft(2)}",
                    ForegroundColorSpan(Color.parseColor("#ff6600")),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
        requireView().confirm_order_desc.text = hintMsg

        requireView().confirm_pay_cl.setOnClickListener {
            // The dialog and its inflated view are built on the first tap only. Later taps reuse
            // them and just replace the listeners below.
            if (!::payDialog.isInitialized) {

                val bottomSheet =
                    LayoutInflater.from(_mActivity).inflate(R.layout.pay_order_dialog, null)
                payDialog = MaterialDialog(_mActivity, BottomSheet(LayoutMode.WRAP_CONTENT))
                    .customView(null, view = bottomSheet, false, true, false, false)
            }
            val dialogClose = payDialog.getCustomView().findViewById<ImageView>(R.id.pay_dialog_close)
            val dialogAli = payDialog.getCustomView().findViewById<LinearLayout>(R.id.pay_dialog_ali)
            val dialogAliLogo = payDialog.getCustomView().findViewById<ImageView>(R.id.pay_dialog_ali_logo)
            val dialogWechat =
                payDialog.getCustomView().findViewById<LinearLayout>(R.id.pay_dialog_wechat)
            val dialogWechatLogo =
                payDialog.getCustomView().findViewById<ImageView>(R.id.pay_dialog_wechat_logo)
            val dialogBottom = payDialog.getCustomView().findViewById<TextView>(R.id.pay_dialog_bottom)
            dialogClose.setOnClickListener {
                if (payDialog.isShowing) {
                    payDialog.dismiss()
                }
            }

            // selection in the dialog, applied to isWechat only on confirm
            var isCurrent = isWechat

            // Each time the dialog opens, its check marks are reset to the confirmed choice, not
            // to any unconfirmed tap from an earlier opening.
            dialogAliLogo.setImageResource(if (isWechat) R.drawable.ic_pay_uncheck else R.drawable.ic_pay_check)
            dialogWechatLogo.setImageResource(if (isWechat) R.drawable.ic_pay_check else R.drawable.ic_pay_uncheck)

            dialogAli.setOnClickListener {
                isCurrent = false
                dialogAliLogo.setImageResource(R.drawable.ic_pay_check)
                dialogWechatLogo.setImageResource(R.drawable.ic_pay_uncheck)
            }

            dialogWechat.setOnClickListener {
                isCurrent = true
                dialogAliLogo.setImageResource(R.drawable.ic_pay_uncheck)
                dialogWechatLogo.setImageResource(R.drawable.ic_pay_check)
            }

            dialogBottom.setOnClickListener {
                // Only the bottom button commits the choice and updates the label; closing the
                // dialog with the close icon discards isCurrent.
                isWechat = isCurrent

                payDialog.dismiss()
                requireView().confirm_pay_content.text = if (isWechat) "微信支付" else "支付宝支付"
            }
            payDialog.show()
        }

        requireView().confirm_hint.setOnClickListener {
            showHintDialog()
        }

        requireView().confirm_order_pay.setOnClickListener {
            // Submits the bean as it stands, including any remark set in onActivityResult. What
            // follows is driven by the observers in createObserver.
            mViewModel.addOrder(mRequestBean)
        }

    }

    /**
     * Created lazily in the confirm_pay_cl listener and checked with isInitialized before use.
     */
    private lateinit var payDialog: MaterialDialog
    /**
     * Confirmed payment method: true for WeChat, false for Alipay. It changes only when the pay
     * dialog's bottom button is pressed.
     */
    private var isWechat = true

    private fun showHintDialog() {
        // A new dialog is built on every call, so the text below is rebuilt each time.
        val dialog =
            MaterialDialog(
                _mActivity
            )
                .customView(
                    R.layout.goods_detail_hint,
                    null,
                    false,
                    true,
                    false,
                    true
                )
        // Touching outside does not close it; the bottom button's listener is the way to dismiss.
        dialog.cancelOnTouchOutside(false)
        val detailMsg = SpannableStringBuilder()
            .append("亲爱的用户，欢迎预定萤火虫服务，为保障服务人员的时间效益，")
            .append(
                "如果在服务开始前60分钟内取消订单，将扣除您订单金额的一定比例数额，",
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        _mActivity,
                        R.color.text_color_orange
                    )
                ),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            .append("如订单使用了优惠券，取消后优惠券将退还您的帐户。恳请您谅解！\n具体规则如下：\n1、服务前60分钟之外取消，退还100%支付金额。\n2、服务前0-60分钟取消，将会扣除您支付金额的20%(最多扣除30元)，退还剩余支付金额。")
        dialog.findViewById<TextView>(R.id.detail_hint_content).text = detailMsg
        dialog.findViewById<CustomTextView>(R.id.detail_hint_bottom).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Inflated once on the first call to showDetailDialog; later calls reuse the same view and its
     * texts.
     */
    private var bottomSheet: View? = null
    private lateinit var decimal: BigDecimal
    private var draDown: Drawable? = null
    private var draUp: Drawable? = null

    private fun showDetailDialog() {
        // The texts are filled only here, at first inflation. Later changes to mRequestBean's
        // price fields would not appear in the sheet.
        if (bottomSheet == null) {
            bottomSheet =
                LayoutInflater.from(_mActivity).inflate(R.layout.detail_order_dialog, null)
            val dialogClose = bottomSheet!!.findViewById<ImageView>(R.id.detail_dialog_close)

            val installTitle = bottomSheet!!.findViewById<TextView>(R.id.detail_install_title)
            val installContent = bottomSheet!!.findViewById<TextView>(R.id.detail_install_value)

            val nightTitle = bottomSheet!!.findViewById<TextView>(R.id.detail_night_title)
            val nightContent = bottomSheet!!.findViewById<TextView>(R.id.detail_night_value)

            val allContent = bottomSheet!!.findViewById<TextView>(R.id.detail_all_value)

            val discountTitle = bottomSheet!!.findViewById<TextView>(R.id.detail_discount_title)
            val discountContent = bottomSheet!!.findViewById<TextView>(R.id.detail_discount_value)

            discountTitle.text = mRequestBean.couponDesc

            // Same saved amount as the orange hint in initView, shown as a negative line item.
            discountContent.text =
                "-¥${(BigDecimal(mRequestBean.serviceMoney).add(BigDecimal(mRequestBean.timeMoney))
                    .subtract(BigDecimal(discountMoney))).movePointLeft(2)}"
            installTitle.text = mRequestBean.serviceName
            installContent.text = "¥${mRequestBean.serviceMoneyLabel}"

            nightContent.text = "¥${mRequestBean.timeMoneyLabel}"

            allContent.text = "¥$decimal"
            // Resets the arrow to down before dismissing, so the arrow stays in step with the
            // sheet when it is closed from inside.
            dialogClose.setOnClickListener {
                requireView().confirm_order_detail.setCompoundDrawables(null, null, draDown, null)
                requireView().confirm_order_detail.compoundDrawablePadding =
                    (DensityUtils.dp2px(3f).toInt())
                requireView().confirm_order.dismissSheet()
            }
        }
        // Acts as a toggle: a second tap on confirm_order_detail closes the sheet, and the arrow
        // flips to match the new state.
        if (requireView().confirm_order.isSheetShowing) {
            requireView().confirm_order.dismissSheet()
            requireView().confirm_order_detail.setCompoundDrawables(null, null, draDown, null)
            requireView().confirm_order_detail
                .compoundDrawablePadding =
                (DensityUtils.dp2px(3f).toInt())
        } else {
            requireView().confirm_order.showWithSheetView(
                bottomSheet!!
            )
            requireView().confirm_order_detail.setCompoundDrawables(null, null, draUp, null)
            requireView().confirm_order_detail
                .compoundDrawablePadding =
                (DensityUtils.dp2px(3f).toInt())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A remark is applied only for ORDER_REMARK_RESPONSE; any other result keeps the current
        // remark.
        if (requestCode == ORDER_REMARK_REQUEST && resultCode == ORDER_REMARK_RESPONSE) {
            // A missing extra yields null. The bean then gets an empty remark, and the placeholder
            // text is shown.
            remarkString = data?.getStringExtra("order_remark_content")
            mRequestBean.remarks = remarkString ?: ""
            if (remarkString.isNullOrBlank()) {
                requireView().confirm_remark_content.text = "可填写特殊需求"
            } else {
                requireView().confirm_remark_content.text = remarkString
            }
        }
    }

    /**
     * The last remark returned. It is sent to OrderRemarkActivity as order_remark_content so the
     * editor opens with it.
     */
    private var remarkString: String? = ""

    override fun initData() {
        //do nothing
    }

    override fun createObserver() {
        // Each new order asks for its app pay parameters, and the result arrives in prePayState.
        // null: the order was not placed, and the screen stays for another try.
        mViewModel.orderState.observe(this,{resultState ->
            if (resultState == null) {
                shortToast("下单失败，请稍后重试", _mActivity)
                return@observe
            }
            mViewModel.getAppPayParams(resultState.id)
        })

        mViewModel.prePayState.observe(this,{info ->
            // null: the order is placed but its pay parameters failed; it waits unpaid in the
            // order list, so the screen closes as after a hand-off rather than place it again.
            if (info == null) {
                shortToast("支付失败，请在订单中重新支付", _mActivity)
                _mActivity.finish()
                return@observe
            }
            // Copies every field of the server's pay info into the WeChat SDK request unchanged;
            // the sign must match these exact values.
            val req = PayReq()
            req.appId = info.appId
            req.timeStamp = info.timeStamp
            req.nonceStr = info.nonceStr
            req.prepayId = info.prepayId
            req.sign = info.sign
            req.packageValue = info.packageValue
            req.partnerId = info.partnerId

            //拉起微信支付
            WeChatUtils.getWechatUtils().payToWeChat(mView!!.context,req)
            // The activity finishes right after the pay request is handed off, without waiting for
            // the payment result.
            _mActivity.finish()
        })
    }


    /**
     * Layout inflated by BaseFragment; it holds every confirm_* view that initView and the dialogs
     * look up.
     */
    override fun getLayoutId(): Int = R.layout.fragment_confirm_order
}
