/*
 * Builds a form for adding a feed entry: it loads radio options for a type key, lets the user
 * attach pictures, and submits the text with the picture paths. LiveData from the view model fills
 * the radio group and the picture grid. The shared requestBean collects the type key, title,
 * content and cover URLs until submit. A picture pick goes through the permission check, then is
 * compressed, uploaded and inserted before the trailing add tile. A completed add posts an event
 * and closes the activity.
 */
package com.data.firefly.ui.add_feed

import android.Manifest
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.request.AddFeedRequestBean
import com.data.firefly.utils.BitmapUtils
import com.data.firefly.utils.glide.GlideEngine
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.elsaro.baselib.base.viewmodel.BaseViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

import permissions.dispatcher.PermissionUtils

class AddFeedFragment : BaseFragment() {

    /**
     * LazyThreadSafetyMode.NONE assumes the view model is first read on the main thread, which
     * holds for these lifecycle callbacks.
     */
    private val mViewModel: AddFeedViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(AddFeedViewModel::class)
    }

    private var typeKey = ""
    private lateinit var mAdapter: AddFeedAdapter


    /**
     * Filled in several places: typeKey in initView, title by the radio listener, and content and
     * coverUrls on submit.
     */
    val requestBean = AddFeedRequestBean()

    companion object {
        fun newInstance(typeKey: String) = AddFeedFragment().apply {
            this.typeKey = typeKey

        }
    }


    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {
        mViewModel.optionsState.observe(this, Observer {

            // Clears any earlier options so that a repeated emission does not duplicate the
            // buttons.
            requireView().findViewById<RadioGroup>(R.id.radio_group).removeAllViews()
            // Set before the first option is checked below, so that preselection sets the title too.
            requireView().findViewById<RadioGroup>(R.id.radio_group)
                .setOnCheckedChangeListener { group, checkedId ->
                    val view = requireView().findViewById<RadioGroup>(R.id.radio_group).findViewById<View>(checkedId) as RadioButton
                    requestBean.title = view.text.toString()
                }

            it.list.forEach { data ->
                val view = LayoutInflater.from(_mActivity)
                    .inflate(R.layout.add_feed_radio, null) as RadioButton
                // The id is the list index, so the listener's findViewById(checkedId) and check(0)
                // both resolve by position.
                view.id = it.list.indexOf(data)
                view.text = data.title
                requireView().findViewById<RadioGroup>(R.id.radio_group).addView(view)
                //默认选中第一个
                if (it.list.indexOf(data) == 0) {
                    requireView().findViewById<RadioGroup>(R.id.radio_group).check(0)
                }
            }
        })

        mViewModel.picPath.observe(this) {
            // Inserts before the last item, which is the empty add tile; with data ["a", ""], a
            // new path goes to index 1, giving ["a", path, ""].
            mAdapter.addData(mAdapter.data.size -1, it)
        }

        mViewModel.addState.observe(this) {
            // Other screens listening on "add_feed_state" are told to refresh before this activity
            // closes.
            LiveEventBus.get("add_feed_state", Boolean::class.java).post(true)
            _mActivity.finish()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_add_feed
    }

    override fun initView() {



        requestBean.typeKey = typeKey
        mViewModel.getOptions(typeKey)

        mAdapter = AddFeedAdapter()
        mAdapter.addChildClickViewIds(R.id.feed_item_del)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            // 添加按钮
            if (position == mAdapter.itemCount -1){
                // Only the two storage permissions are checked here; CAMERA is checked again in
                // getPictureWithPermissionCheck.
                if (!PermissionUtils.hasSelfPermissions(_mActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )){
                    // The consent dialog is shown before the system prompt; choosing the negative
                    // button asks for nothing.
                    MaterialDialog(_mActivity).message(
                        text = "用于在添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容，是否同意申请"
                    ).positiveButton(text = "同意") {
                        getPictureWithPermissionCheck()
                        it.dismiss()
                    }.negativeButton(text = "拒绝") {
                        it.dismiss()
                    }.show()
                }else{
                    getPictureWithPermissionCheck()
                }
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            mAdapter.removeAt(position)
        }
        // This blank entry is the add tile and must stay last for the click and insert logic
        // above.
        mAdapter.addData("")

        // Five columns per row.
        requireView().findViewById<RecyclerView>(R.id.add_feed_rv).layoutManager = GridLayoutManager(_mActivity, 5)
        requireView().findViewById<RecyclerView>(R.id.add_feed_rv).adapter = mAdapter
    }

    override fun initData() {

        requireView().findViewById<Button>(R.id.submit).setOnClickListener {
            // 内容
            requestBean.content = requireView().findViewById<EditText>(R.id.add_feed_et).text.toString()
            //  处理图片
            requestBean.coverUrls.clear()
            // Blank entries are skipped, so the add tile never reaches coverUrls.
            mAdapter.data.forEach {
                if (!it.isBlank()){
                    requestBean.coverUrls.add(it)
                }
            }
            // Success is signalled through addState, which the observer in createObserver handles.
            mViewModel.addFeedback(requestBean)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the dispatcher extension, which opens the gallery only if every
        // permission was granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun getPicture() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)//最大选择张数
            .setImageSpanCount(4)//每行的图片数
            .isEmptyResultReturn(false)//未选择图片时不返回结果
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//不指定屏幕方向
            .isPreviewImage(true)//是否可预览
            .isDisplayCamera(true)// 是否显示拍照按钮
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    if (result.isNotEmpty()){
                        // setMaxSelectNum(1) limits the result to one item, so only index 0 is
                        // read.
                        val localMedia = result[0]!!
                        val realPath = localMedia.realPath
                        // The compressed bitmap is uploaded, and the resulting path comes back
                        // through picPath.
                        val bitmap = BitmapUtils.compressImage(realPath, 40F)
                        mViewModel.uploadImage(bitmap)
                    }

                }

                // Cancelling leaves the grid unchanged.
                override fun onCancel() {

                }
            })
    }
}
