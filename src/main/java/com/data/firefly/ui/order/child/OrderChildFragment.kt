/*
 * Shows one tab of an order list for a given status and lets the user act on each order. The list
 * loads pages through OrderChildViewModel on pull-to-refresh and load-more, and OrderChildAdapter
 * shows the results. A tap on an order's child view opens a detail, cancel or after-sale screen,
 * starts a WeChat payment, shows an existing review, or opens a review editor. In the editor,
 * picking an image goes through a permission check, compression and upload, and the uploaded path
 * comes back through picPath into the editor's image grid. createObserver reacts to each view
 * model result and to cancel and after-sale events, and several of these reactions reload the
 * list.
 */
package com.data.firefly.ui.order.child

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.request.AddCommentRequestBean
import com.data.firefly.ext.loadListData
import com.data.firefly.ui.after_sale.AFTER_SALE_ID
import com.data.firefly.ui.after_sale.AfterSaleActivity
import com.data.firefly.ui.cancel_order.CancelOrderActivity
import com.data.firefly.ui.goods_detail.GoodsDetailActivity
import com.data.firefly.ui.shop_detail.ShopDetailActivity
import com.data.firefly.utils.BitmapUtils
import com.data.firefly.utils.WeChatUtils
import com.data.firefly.utils.glide.GlideEngine
import com.data.firefly.view.RatingView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class OrderChildFragment : BaseFragment() {

    /**
     * Passed unchanged to every getData call and null when newInstance gets null. It is held only
     * in this field and not in the fragment's arguments.
     */
    private var status: Int? = null
    companion object {
        fun newInstance(status: Int?) : OrderChildFragment{
            val orderChildFragment = OrderChildFragment()
            orderChildFragment.status = status
            return orderChildFragment
        }
    }

    /**
     * Koin supplies the view model lazily through this delegate.
     */
    private val mViewModel: OrderChildViewModel by viewModel()
    private lateinit var mAdapter: OrderChildAdapter
    private lateinit var commentAdapter: CommentIconAdapter
    /**
     * Created once by createCommentDialog and reused for every order, so its inner views keep
     * their old state between openings unless reset.
     */
    private lateinit var commentDialog: MaterialDialog
    private lateinit var showDialog: MaterialDialog
    override fun initView() {
        // getData gets true here and false in the load-more listener, which separates a reload
        // from fetching the next page.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshListener {
            mViewModel.getData(true,status)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(_mActivity)
        mAdapter = OrderChildAdapter()
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mViewModel.getData(false,status)
        }
        // Only views whose ids are registered here reach setOnItemChildClickListener.
        mAdapter.addChildClickViewIds(
            R.id.order_child_pay,
            R.id.order_child_cancel,
            R.id.order_child_msg,
            R.id.order_child_tel,
            R.id.order_child_comment,
            R.id.order_child_show_comment,
            R.id.order_child_logistics,
            R.id.order_child_refund,
            R.id.order_child_item)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val datum = mAdapter.getItem(position)
            when(view.id){
                R.id.order_child_logistics ->{

                    // This assumes the order has at least one item. An empty orderItemList throws
                    // here.
                    MaterialDialog(_mActivity)
                        .message(text =datum.orderItemList[0].expressNo).positiveButton(text = "确定")
                        .positiveButton {
                            it.dismiss()
                        }.show()

                }
                // The order's objectKey picks the target: "store_item" opens the shop of the first
                // order item, and "item" opens the goods page of the order's own objectX. Any
                // other key does nothing.
                R.id.order_child_item ->{
                    val objectKey = mAdapter.getItem(position).objectKey
                    if(objectKey == "store_item"){
                        // getOrNull makes an empty item list a no-op here, unlike the logistics
                        // branch.
                        val item = mAdapter.getItem(position).orderItemList.getOrNull(0)
                        item?.let {
                            val intent = Intent(context,ShopDetailActivity::class.java)
                            intent.putExtra("store_id",it.objectX.id)
                            startActivity(intent)
                        }
                    }else if(objectKey == "item"){
                        GoodsDetailActivity.toActivity(_mActivity,mAdapter.getItem(position).objectX.id)
                    }
                }
                R.id.order_child_pay ->{
                    // The answer arrives through prePayState, which builds the WeChat request.
                    mViewModel.getAppPayParams(datum.id)
                }
                R.id.order_child_cancel ->{
                    Intent(_mActivity,CancelOrderActivity::class.java).apply {
                        putExtra("cancel_order_id",datum.id)
                    }.also {
                        startActivity(it)
                    }
                }
                R.id.order_child_show_comment ->{
                    // The fetched review is shown by the commentState observer in showDialog.
                    mViewModel.getComment(datum.orderCommentId)
                }
                R.id.order_child_refund ->{
                    startActivity(Intent(_mActivity, AfterSaleActivity::class.java).putExtra(AFTER_SALE_ID, datum.id))
                }
                // Each opening replaces the grid adapter and the click listeners on the shared
                // dialog views. Submitting therefore always uses the latest datum.id and starts
                // with no picked images, while the text and star views keep their last values.
                R.id.order_child_comment ->{
                    createCommentDialog()
                    val starView: RatingView = commentDialog.getCustomView().findViewById<RatingView>(R.id.comment_star)
                    val editView: EditText = commentDialog.getCustomView().findViewById<EditText>(R.id.comment_edit)
                    val bottomView: TextView = commentDialog.getCustomView().findViewById<TextView>(R.id.comment_bottom)
                    val recyclerView: RecyclerView = commentDialog.getCustomView().findViewById<RecyclerView>(R.id.recycler_view)
                    commentAdapter =  CommentIconAdapter()
                    recyclerView.layoutManager = GridLayoutManager(_mActivity,4)
                    recyclerView.adapter = commentAdapter
                    // The single empty string is the add-image slot and must stay the last entry;
                    // the picPath observer inserts real paths in front of it.
                    commentAdapter.addData("")
                    commentAdapter.setOnItemClickListener { adapter, view, position ->
                        // 最后一项为添加图片，需要读取相册权限
                        if(position == commentAdapter.data.size - 1){
                            // When both storage permissions are already held, the explanation
                            // dialog is skipped and the picker opens directly.
                            if(!PermissionUtils.hasSelfPermissions(
                                    _mActivity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                )){
                                MaterialDialog(_mActivity)
                                    .message(text = "用于在添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容，是否同意申请")
                                    .positiveButton(text = "同意") {
                                        // The generated wrapper requests the permissions if needed
                                        // and calls getPicture once they are granted.
                                        this@OrderChildFragment.getPictureWithPermissionCheck()
                                        it.dismiss()
                                    }.negativeButton(text = "拒绝"){
                                        it.dismiss()
                                    }.show()
                            }else{
                                this@OrderChildFragment.getPictureWithPermissionCheck()
                            }
                        }
                    }
                    bottomView.setOnClickListener {
                        // Text is the only required field; a blank text silently ignores the tap,
                        // and images and stars may be left empty.
                        if(editView.text.toString().isBlank()){
                            return@setOnClickListener
                        }
                        // The last entry is dropped to remove the add slot: with data
                        // ["b","a",""], subList(0,2) sends ["b","a"]. toList copies the view so
                        // later adapter changes don't alter the request.
                        val bean = AddCommentRequestBean(datum.id,editView.text.toString(),commentAdapter.data.subList(0,commentAdapter.data.size - 1).toList(),starView.mCurLevel)
                        // Success is handled by the addCommentState observer, which reloads the
                        // list and closes the dialog.
                        mViewModel.addComment(bean)
                    }
                    commentDialog.show()
                }
            }
        }
        // The adapter is attached only after all its listeners are set.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    override fun initData() {
        // autoRefresh fires the refresh listener, so the first page loads through the same
        // getData(true, status) path as a manual pull.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun getPicture(){
        // Opens the gallery for one image, with a camera entry. An empty result is not returned,
        // and an empty list is still ignored in onResult.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .setImageSpanCount(4)
            .isEmptyResultReturn(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .isPreviewImage(true)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if(result.isEmpty())return
                    // The first picked file's real path is compressed with the argument 40f, and
                    // the result is uploaded. The uploaded path arrives later through picPath.
                    mViewModel.uploadImage(BitmapUtils.compressImage(result[0].realPath,40f))
                }

                // Cancelling the picker leaves the comment grid unchanged.
                override fun onCancel() {

                }
            })
    }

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
     * Gives the base class this fragment's view model.
     */
    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {
        mViewModel.uiState.observe(this) {
            // loadListData gets each list state together with the refresh layout.
            mAdapter.loadListData(it,requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout))
        }
        mViewModel.picPath.observe(this){
            // Inserting at index 0 keeps the add slot last: ["a",""] plus "b" gives ["b","a",""].
            // This relies on commentAdapter having been set by opening the comment dialog.
            commentAdapter.addData(0,it)
        }
        mViewModel.addCommentState.observe(this){
            // Reloads the list so the order shows its reviewed state, then closes the editor.
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
            commentDialog.dismiss()
        }
        mViewModel.commentState.observe(this){
            // showDialog is reused, so its inner views are looked up again and every field is
            // overwritten for the new review.
            createShowDialog()
            val ratingView = showDialog.getCustomView().findViewById<RatingView>(R.id.comment_star)
            val time = showDialog.getCustomView().findViewById<TextView>(R.id.comment_time)
            val content = showDialog.getCustomView().findViewById<TextView>(R.id.comment_content)
            val rv = showDialog.getCustomView().findViewById<RecyclerView>(R.id.comment_rv)
            // A new adapter is made for each comment shown.
            val imageAdapter = ShowCommentAdapter()
            rv.layoutManager = GridLayoutManager(_mActivity,3)
            rv.adapter = imageAdapter
            ratingView.mCurLevel = it.score
            // Setting mCurLevel alone doesn't redraw the rating, so postInvalidate schedules a
            // redraw.
            ratingView.postInvalidate()
            time.text = it.createTimeLabel
            content.text = it.content
            imageAdapter.setList(it.coverUrls)
            showDialog.show()
        }
        mViewModel.prePayState.observe(this){
            // Copies the server's prepay fields one to one into the WeChat SDK request.
            val payRequest = PayReq()
            payRequest.run {
                appId = it.appId
                timeStamp = it.timeStamp
                nonceStr = it.nonceStr
                prepayId = it.prepayId
                sign = it.sign
                packageValue = it.packageValue
                partnerId = it.partnerId
            }
            WeChatUtils.getWechatUtils().payToWeChat(mView!!.context,payRequest)
        }
        // Boolean events on this key and on "after_sale_state" only reload the list; the payload
        // value is not read.
        LiveEventBus.get("cancel_order_state",Boolean::class.java)
            .observe(this){
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
            }
        LiveEventBus.get("after_sale_state",Boolean::class.java)
            .observe(this){
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()
            }
    }

    override fun getLayoutId(): Int = R.layout.fragment_order_child

    private fun createShowDialog(){
        // The dialog is built on first use only and shared by every later review shown.
        if (!::showDialog.isInitialized){
            showDialog = MaterialDialog(_mActivity).customView(viewRes = R.layout.show_comment_dialog, noVerticalPadding = true, dialogWrapContent = true)
        }
    }
    private fun createCommentDialog(){
        // Built on first use only; later openings reuse the same dialog and custom view.
        if (!::commentDialog.isInitialized){
            commentDialog = MaterialDialog(_mActivity).customView(viewRes = R.layout.order_comment_dialog, noVerticalPadding = true, dialogWrapContent = true)
        }
    }
}
