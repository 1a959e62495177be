/*
 * Shows one order list with pull-to-refresh and lets each row grab, accept, refund, report arrival
 * with photos, add an extra-service fee and complete the order. Row buttons call the view model,
 * and the results come back as LiveData that createObserver turns into a list refresh or the next
 * dialog. selPos, arriveIndex and the arrive dialog fields link each tap to the result that
 * arrives later. initView builds the adapter and the click handling, and initData then starts the
 * first load through the refresh listener. Paying by QR code polls the payment status every five
 * seconds until the status reads 1.
 */
package com.data.firefly.ui.second.orders.child

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.custom_service.CustomServiceActivity
import com.data.firefly.utils.BitmapUtils
import com.data.firefly.utils.glide.GlideEngine
import com.data.firefly.view.ArriveView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import com.elsaro.baselib.util.DensityUtils
import kotlinx.android.synthetic.main.fragment_orders_child.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions
import java.util.Timer
import java.util.TimerTask

/**
 * @description 订单列表页面
 */
@RuntimePermissions
class OrdersChildFragment : BaseFragment() {

    /**
     * Every request from this page goes through this view model, and its answers come back only
     * through the LiveData fields observed in createObserver.
     */
    internal val mViewModel: OrdersChildViewModel by viewModel()

    /**
     * Kept in the arguments by `newInstance`, and sent with every `getOrderList` call, so it picks
     * which order list this page shows, also after the system recreates the fragment.
     */
    private val value by lazy { requireArguments().getInt(VALUE) }
    /**
     * Created in initView. The observers in createObserver read it, so a result that is delivered
     * before initView has run would find it unassigned.
     */
    private lateinit var mAdapter: OrdersChildAdapter
    /**
     * Position of the row whose button was tapped last, and -1 before any tap. The extra-service
     * observers look the order up by this position because they do not receive the order itself.
     */
    private var selPos = -1
    /**
     * Replaced on every arrive tap. The arriveState observer dismisses whichever dialog is
     * current, so that observer depends on at least one arrive tap having built it.
     */
    private lateinit var arriveDialog: MaterialDialog
    /**
     * Each of these three slots belongs to the arrive dialog that is current. They are rebound on
     * every arrive tap, and the imageState observer fills them.
     */
    private lateinit var arriveOneView: ArriveView
    private lateinit var arriveTwoView: ArriveView
    private lateinit var arriveThreeView: ArriveView
    /**
     * Says which slot the next uploaded image belongs in. A slot tap sets it before the picker
     * opens, and the imageState observer reads it. For example, a tap on the second slot sets it
     * to 1, so the uploaded image loads into arriveTwoView.
     */
    private var arriveIndex = 0
    /**
     * One timer shared by every payment QR dialog of this fragment, cancelled when the fragment is
     * destroyed. Each dialog schedules its own task on it.
     */
    val timer = Timer()

    /**
     * Wires pull-to-refresh, the adapter and the row button handling. The listener must be set
     * before initData calls autoRefresh.
     */
    override fun initView() {
        // Each pull asks again for this page's list. The answer reaches the adapter through
        // uiState.
        smart_refresh_layout.setOnRefreshListener {
            mViewModel.getOrderList(value, true)
        }
        recycler_view.layoutManager = LinearLayoutManager(_mActivity)
        mAdapter = OrdersChildAdapter()
        mAdapter.setEmptyView(R.layout.view_empty)
        // Only these ids reach the listener. Taps on show_comment, tel and reason match no branch
        // below, so they only update selPos.
        mAdapter.addChildClickViewIds(R.id.order_child_show_comment,R.id.order_child_grab,R.id.order_child_tel,R.id.order_child_msg,R.id.order_child_reason,R.id.order_child_refund,R.id.order_child_accept,R.id.order_child_arrive,R.id.order_child_completed)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            selPos = position
            val orderModel = mAdapter.getItem(position)
            when (view.id) {
                R.id.order_child_grab -> {
                    // This call, refund and accept each send the order id. The matching observer
                    // refreshes the list only when the result is true.
                    mViewModel.pickOrderById(orderModel.id)
                }
                R.id.order_child_msg -> {
                    // Opens the customer service screen with the order's userId under the
                    // custom_service_ticket extra.
                    startActivity(Intent(_mActivity, CustomServiceActivity::class.java).putExtra("custom_service_ticket", orderModel.userId))
                }
                R.id.order_child_refund -> {
                    mViewModel.returnOrderById(orderModel.id)
                }
                R.id.order_child_accept -> {
                    mViewModel.acceptOrderById(orderModel.id)
                }
                R.id.order_child_arrive -> {
                    // Builds a fresh dialog and rebinds the fields above on each tap, so the
                    // observers always act on the newest arrive dialog.
                    arriveDialog = MaterialDialog(_mActivity).customView(R.layout.arrive_dialog,null,false,true,false,true)
                    arriveOneView = arriveDialog.getCustomView().findViewById(R.id.arrive_dialog_one)
                    arriveTwoView = arriveDialog.getCustomView().findViewById(R.id.arrive_dialog_two)
                    arriveThreeView = arriveDialog.getCustomView().findViewById(R.id.arrive_dialog_three)
                    // Each slot records its index and then checks the three permissions. If any is
                    // missing, an explanation dialog comes first: agreeing asks for the
                    // permissions through the PermissionsDispatcher wrapper, and refusing only
                    // closes the dialog. If all are held, the picker opens at once.
                    arriveOneView.setOnClickListener {
                        arriveIndex = 0
                        if (!PermissionUtils.hasSelfPermissions(
                                _mActivity,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            //弹出申请权限对话框
                            MaterialDialog(_mActivity).message(text = "用于在添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容，是否同意申请").positiveButton(text = "同意"){
                                //申请权限
                                getPictureWithPermissionCheck()
                                it.dismiss()
                            }.negativeButton(text = "拒绝"){
                                it.dismiss()
                            }.show()
                        } else {
                            getPictureWithPermissionCheck()
                        }
                    }

                    // Same flow as the first slot, with index 1.
                    arriveTwoView.setOnClickListener {
                        arriveIndex = 1
                        if (!PermissionUtils.hasSelfPermissions(
                                _mActivity,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            //弹出申请权限对话框
                            MaterialDialog(_mActivity).message(text = "用于在添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容，是否同意申请").positiveButton(text = "同意"){
                                //申请权限
                                getPictureWithPermissionCheck()
                                it.dismiss()
                            }.negativeButton(text = "拒绝"){
                                it.dismiss()
                            }.show()
                        } else {
                            getPictureWithPermissionCheck()
                        }
                    }

                    // Same flow again, with index 2. This is the slot the sure button insists on.
                    arriveThreeView.setOnClickListener {
                        arriveIndex = 2
                        if (!PermissionUtils.hasSelfPermissions(
                                _mActivity,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            //弹出申请权限对话框
                            MaterialDialog(_mActivity).message(text = "用于在添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容，是否同意申请").positiveButton(text = "同意"){
                                //申请权限
                                getPictureWithPermissionCheck()
                                it.dismiss()
                            }.negativeButton(text = "拒绝"){
                                it.dismiss()
                            }.show()
                        } else {
                            getPictureWithPermissionCheck()
                        }
                    }

                    // Marks the third slot, the only slot the check below requires to hold an
                    // image.
                    arriveThreeView.showMustText()

                    arriveDialog.getCustomView().findViewById<View>(R.id.arrive_dialog_sure).setOnClickListener {
                        // With no image in the third slot, a toast asks for at least one photo and
                        // the return keeps the dialog open.
                        if(arriveThreeView.getUrl().isNullOrBlank()){
                            shortToast(
                                msg = "请至少上传一张照片",
                                context = _mActivity
                            )
                            return@setOnClickListener
                        }
                        // Collects the non-blank URLs in slot order. For example, an empty first
                        // slot with the second and third filled gives [second, third].
                        val sceneUrls = arrayListOf<String>()
                        if(!arriveOneView.getUrl().isBlank()){
                            sceneUrls.add(arriveOneView.getUrl())
                        }
                        if(!arriveTwoView.getUrl().isBlank()){
                            sceneUrls.add(arriveTwoView.getUrl())
                        }
                        if(!arriveThreeView.getUrl().isBlank()){
                            sceneUrls.add(arriveThreeView.getUrl())
                        }
                        // The dialog stays open here. The arriveState observer dismisses it
                        // whatever the outcome and refreshes the list only on success.
                        mViewModel.arriveOrderById(id = orderModel.id,sceneUrls)
                    }
                    arriveDialog.show()
                }
                R.id.order_child_completed -> {
                    //弹出完成框
                    val completeDialog = MaterialDialog(_mActivity).customView(R.layout.complete_dialog,null,false,true,false,false)
                    val completeServiceText = completeDialog.getCustomView().findViewById<TextView>(R.id.complete_service)
                    val completeSureText = completeDialog.getCustomView().findViewById<TextView>(R.id.complete_sure)
                    val completeHintText = completeDialog.getCustomView().findViewById<TextView>(R.id.complete_hint)

                    // An order that owes nothing is finished directly from this dialog. Any other
                    // amount turns the button into offline collection, which goes through the QR
                    // payment flow instead.
                    if (orderModel.waitPayMoney == 0) {
                        completeSureText.text = "确定完成"
                        completeHintText.text = "如额外增加服务费用请点击「附加服务」，用户付完附加服务费用后，即可点击「完成」服务。"
                    } else {
                        completeSureText.text = "线下收款"
                        completeHintText.text = "如额外增加服务费用请点击「附加服务」，用户付完附加服务费用后，即可点击「完成」服务线下收款为电话下单用户。"
                    }

                    // Asks for the order's existing extra service. The answer arrives through
                    // extraServiceState, which opens the price dialog.
                    completeServiceText.setOnClickListener {
                        //弹出附加服务框
                        mViewModel.getExtraService(orderModel.orderExtraServiceId)
                        completeDialog.dismiss()
                    }
                    completeSureText.setOnClickListener {
                        // Owing 0 completes the order. Otherwise this requests the payment
                        // parameters, and payParamsState then shows the QR dialog.
                        if (orderModel.waitPayMoney == 0) {
                            mViewModel.completeOrderById(orderModel.id)
                            completeDialog.dismiss()
                        } else {
                            mViewModel.getScanPayParams(orderModel.id)
                            completeDialog.dismiss()
                        }
                    }
                    completeDialog.show()
                }
            }
        }
        // Attached after the listener and empty view are set, so the first rows already respond to
        // taps.
        recycler_view.adapter = mAdapter
    }

    override fun initData() {
        // Fires the refresh listener, which performs the first load.
        smart_refresh_layout.autoRefresh()
    }

    /**
     * Shows the list when isOnLine is true. Otherwise it hides the list and shows
     * order_child_outline instead.
     */
    fun updateState(isOnLine:Boolean){
        if(isOnLine){
            smart_refresh_layout.visibility = View.VISIBLE
            order_child_outline.visibility = View.GONE
        }else{
            smart_refresh_layout.visibility = View.GONE
            order_child_outline.visibility = View.VISIBLE
        }
    }

    override fun createObserver() {
        mViewModel.uiState.observe(this) {
            // Hands each list result to loadListData together with the adapter and the refresh
            // layout.
            loadListData(mAdapter, it, smart_refresh_layout)
        }

        // For this observer, accept and return, only true refreshes the list. A false result
        // leaves the list unchanged.
        mViewModel.pickState.observe(this){
            if(it){
                smart_refresh_layout.autoRefresh()
            }
        }

        mViewModel.acceptState.observe(this){
            if(it){
                smart_refresh_layout.autoRefresh()
            }
        }

        mViewModel.returnState.observe(this){
            if(it){
                smart_refresh_layout.autoRefresh()
            }
        }

        mViewModel.arriveState.observe(this){
            // Dismissed before checking the result, so both success and failure close the arrive
            // dialog.
            arriveDialog.dismiss()
            if(it){
                smart_refresh_layout.autoRefresh()
            }
        }

        mViewModel.imageState.observe(this){
            // Puts the uploaded image into the slot that was tapped last. Any index outside 0..2
            // is ignored.
            when(arriveIndex){
                0 -> {
                    arriveOneView.loadImage(it)
                }
                1 -> {
                    arriveTwoView.loadImage(it)
                }
                2 -> {
                    arriveThreeView.loadImage(it)
                }
            }
        }

        mViewModel.extraState.observe(this){
            // After a successful extra-service change, this refreshes the list and requests the QR
            // payment for the order at selPos.
            if(it){
                smart_refresh_layout.autoRefresh()
                //获取二维码信息
                mViewModel.getScanPayParams(mAdapter.getItem(selPos).id)
            }
        }

        mViewModel.extraServiceState.observe(this){
            // Takes the row from selPos, so the dialog acts on the row tapped last. The amount
            // field starts with the service's moneyLabel.
            val orderModel = mAdapter.getItem(selPos)
            //弹出对话框
            val addServiceDialog = MaterialDialog(_mActivity).customView(R.layout.service_dialog,null,false,true,false,false)
            val price = addServiceDialog.getCustomView().findViewById<EditText>(R.id.service_input)
            price.setText(it.moneyLabel)
            addServiceDialog.getCustomView().findViewById<TextView>(R.id.service_sure).setOnClickListener {
                // An empty amount, or one that is no whole number, sends nothing and the dialog stays.
                val money = price.text.toString().toIntOrNull() ?: return@setOnClickListener
                // A non-zero orderExtraServiceId means the order already has an extra service,
                // which gets updated. With 0, a new one is added to the order. Both paths report
                // through extraState.
                if (orderModel.orderExtraServiceId != 0) {
                    mViewModel.updateExtraService(orderModel.orderExtraServiceId, money)
                } else {
                    mViewModel.addExtraService(orderModel.id,money)
                }
                addServiceDialog.dismiss()
            }
            addServiceDialog.show()
        }

        // Refreshes whatever value arrives.
        mViewModel.completeState.observe(this){
            smart_refresh_layout.autoRefresh()
        }

        // Builds one QR payment dialog per set of parameters received, and polls the payment
        // status for as long as that dialog is open.
        mViewModel.payParamsState.observe(this){
            // The status an earlier QR saw (1 once paid) would close this one at once.
            mViewModel.payState.value = null
            val codeDialog = MaterialDialog(_mActivity).customView(R.layout.code_dialog,null,false,false,false,false)
            val codeImage = codeDialog.getCustomView().findViewById<ImageView>(R.id.code_icon)
            // Encodes codeUrl into a square image 150 dp on each side.
            codeImage.setImageBitmap( CodeUtils.createImage(it.codeUrl, DensityUtils.dp2px(150), DensityUtils.dp2px(150), null))

            val payStatusTask = object :TimerTask(){
                override fun run() {
                    // Asks for the status of this payment by its orderWxpayId, turned into an Int.
                    // The answer arrives through payState.
                    mViewModel.getWxPayStatus(it.orderWxpayId.toInt())
                }
            }
            // Delay 0 with period 5000 ms: the first check runs as soon as the dialog shows, then
            // again every five seconds.
            codeDialog.onShow { _ ->
                //开启定时任务 查询支付状态
                timer.schedule(payStatusTask,0,5000)
            }
            codeDialog.onDismiss {
                // Stops polling for this dialog. The shared timer itself keeps running until the
                // fragment is destroyed.
                payStatusTask.cancel()
            }
            codeDialog.show()

            //查看支付状态
            // Only the newest dialog observes, so earlier dialogs' observers don't pile up.
            mViewModel.payState.removeObservers(this)
            mViewModel.payState.observe(this){
                // Status 1 closes the dialog, whose onDismiss stops the polling, and reloads the
                // list.
                if(it == 1){
                    codeDialog.dismiss()
                    smart_refresh_layout.autoRefresh()
                }
            }
        }
    }

    /**
     * The base call runs first. Then the PermissionsDispatcher extension decides whether
     * getPicture may run.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the dispatcher's overload, which calls getPicture once all are granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Cancelling also drops every task still scheduled on the timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Ends the timer's thread, which would otherwise outlive the fragment.
        timer.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_orders_child
    }

    /**
     * Gives the base fragment the same view model this page uses.
     */
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    /**
     * Only the generated permission code calls this, and only once all three permissions are
     * granted.
     */
    @NeedsPermission(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun getPicture() {
        // Opens the gallery for a single non-GIF image, with preview and a camera entry.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .setImageSpanCount(4)
            .isGif(false)
            .isEmptyResultReturn(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .isPreviewImage(true)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    // An empty result does nothing. Otherwise the first image is compressed and
                    // uploaded, and the upload result comes back through imageState into the slot
                    // given by arriveIndex.
                    if (result.isNotEmpty()) {
                        mViewModel.uploadImage(
                            BitmapUtils.compressImage(
                                result[0]!!.realPath,
                                40f
                            )
                        )
                    }
                }

                // Cancelling leaves every slot as it was.
                override fun onCancel() {
                }
            })
    }

    companion object{
        /**
         * Argument key under which newInstance stores the list selector.
         */
        private const val VALUE = "value"

        /**
         * `value` is kept in the arguments and decides which order list this page loads.
         */
        fun newInstance(value: Int): OrdersChildFragment {
            // The fragment is built with no constructor arguments, so the system can recreate it.
            // The selector therefore travels in the arguments bundle.
            val fragment = OrdersChildFragment()
            fragment.arguments = bundleOf(VALUE to value)
            return fragment
        }
    }
}
