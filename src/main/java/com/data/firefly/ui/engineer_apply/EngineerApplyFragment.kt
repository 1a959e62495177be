/*
 * Collects an engineer application and submits it as an AddEngineerRequestBean through the view
 * model. The form holds name, phone and address, a city from a bundled province-city-county JSON,
 * counties of that city, service categories from the view model, two ID card images and
 * certificate images. Pickers and the image gallery feed three grid adapters, and each adapter
 * keeps a trailing blank "add" item. The observers in createObserver store uploaded URLs into
 * mRequestBean and pre-fill the form from an existing application. typePicker must be built in
 * initTypeAdapter before selectDataState delivers, because that observer calls setPicker on it.
 */
package com.data.firefly.ui.engineer_apply

import android.Manifest
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.data.request.AddEngineerRequestBean
import com.data.firefly.data.response.GetCategorySelectListResponseBean
import com.data.firefly.data.response.GetProvinceResponseBean
import com.data.firefly.utils.BitmapUtils
import com.data.firefly.utils.FileUtils
import com.data.firefly.utils.glide.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.ext.shortToast
import com.elsaro.baselib.util.DensityUtils
import com.elsaro.baselib.util.GlideUtils
import com.elsaro.baselib.util.GsonUtils
import kotlinx.android.synthetic.main.fragment_engineer_apply.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.PermissionUtils.hasSelfPermissions
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class EngineerApplyFragment : BaseFragment() {

    //调用懒加载，不会提前创建viewmodel实例，针对跳转传值有用
    private val mViewModel: EngineerApplyViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(EngineerApplyViewModel::class)
    }
    /**
     * Counties of the chosen city. The last item is a blank Children() placeholder that opens the
     * county picker when clicked. The list stays empty until a city is picked or a stored
     * application with areas is loaded.
     */
    private lateinit var mCountryAdapter: EngineerCountryAdapter
    /**
     * Chosen categories. The last item is a blank ListBean() placeholder that opens typePicker
     * when clicked.
     */
    private lateinit var mTypeAdapter: EngineerTypeAdapter
    /**
     * Certificate image URLs. The last entry is always "", which acts as the add slot.
     */
    private lateinit var mBookAdapter: EngineerIconAdapter
    /**
     * Reused across submit taps. Its lists are cleared and refilled on each tap, and its card URLs
     * and id are set by observers.
     */
    private var mRequestBean = AddEngineerRequestBean()
    /**
     * Built on the first city picker open, together with the JSON load. A non-null value means
     * provinceBean, provinceData and cityData are already filled.
     */
    private var pvOptions: OptionsPickerView<String>? = null

    /**
     * selProvince and selCity are indices into provinceBean, set only by the city picker.
     * Pre-filling from engineerInfoState leaves them null, so the county picker stays closed until
     * a city is picked.
     */
    private var selCity: Int? = null
    private var selProvince: Int? = null
    /**
     * City code sent with the request. It stays empty until a city is picked or a stored
     * application supplies one.
     */
    private var cityCode = ""

    /**
     * Latest category tree. The typePicker callback indexes into it by the selected positions.
     */
    private var selectListResponseBean = GetCategorySelectListResponseBean()
    /**
     * Parallel lists for the city picker: cityData[i] holds the city names of provinceData[i].
     */
    private var provinceData = mutableListOf<String>()
    private var cityData = mutableListOf<MutableList<String>>()

    /**
     * Two-level category picker, built in initTypeAdapter.
     */
    private lateinit var typePicker: OptionsPickerView<String>

    companion object {
        fun newInstance(): EngineerApplyFragment {
            return EngineerApplyFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_engineer_apply
    }

    override fun initView() {
        initCountryAdapter()
        initTypeAdapter()
        initBookAdapter()

        // 使用代码设置drawableleft drawableright
        val drawable = ContextCompat.getDrawable(_mActivity, R.drawable.ic_city_down)

        // setCompoundDrawables draws nothing unless bounds are set, so the arrow gets a fixed 7dp
        // square.
        drawable?.setBounds(0, 0, DensityUtils.dp2px(7), DensityUtils.dp2px(7))
        engineer_apply_city.setCompoundDrawables(null, null, drawable, null)
        engineer_apply_city.setOnClickListener {
            showCityPicker()
        }

        // When storage permission is missing, a rationale dialog is shown first and the request is
        // made only after "同意". The generated getCardWithPermissionCheck asks for the permission
        // if needed and then runs getCard(true).
        engineer_card_front.setOnClickListener {
            if (!hasSelfPermissions(
                    _mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {

                MaterialDialog(_mActivity).message(text = "用于在添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容，是否同意申请")
                    .positiveButton(text = "同意") {
                        getCardWithPermissionCheck(true)
                        it.dismiss()
                    }.negativeButton(text = "拒绝") {
                        it.dismiss()
                    }.show()
            } else {
                getCardWithPermissionCheck(true)
            }

        }

        // Same flow as the front card, but getCard(false) makes the upload fill backCard.
        engineer_card_back.setOnClickListener {
            if (!hasSelfPermissions(
                    _mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {

                MaterialDialog(_mActivity).message(text = "用于在添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容，是否同意申请")
                    .positiveButton(text = "同意") {
                        getCardWithPermissionCheck(false)
                        it.dismiss()
                    }.negativeButton(text = "拒绝") {
                        it.dismiss()
                    }.show()
            } else {
                getCardWithPermissionCheck(false)
            }

        }

        // Checks run in order and stop at the first failure with a toast. The request is filled
        // and sent only if all of them pass.
        engineer_apply_bottom.setOnClickListener {
            if (engineer_name_value.text.isBlank()) {
                shortToast("请输入姓名", _mActivity)
                return@setOnClickListener
            }
            if (engineer_phone_value.text.isBlank()) {
                shortToast("请输入电话", _mActivity)
                return@setOnClickListener
            }

            // Only the length is checked, so any 11 characters pass.
            if (engineer_phone_value.text.length != 11) {
                shortToast("电话号码格式错误", _mActivity)
                return@setOnClickListener
            }

            if (engineer_address_value.text.isBlank()) {
                shortToast("请输入地址", _mActivity)
                return@setOnClickListener
            }
            // Because of the trailing placeholder, fewer than two items means no county was
            // chosen. An empty list, before any city is picked, also fails here.
            if (mCountryAdapter.data.size < 2) {
                shortToast("请选择区域", _mActivity)
                return@setOnClickListener
            }

            // The same placeholder rule applies: at least one real category is needed besides the
            // add item.
            if (mTypeAdapter.data.size < 2) {
                shortToast("请选择品类", _mActivity)
                return@setOnClickListener
            }

            // Both URLs are set only by the frontCard and backCard observers, after an upload or a
            // pre-fill.
            if (mRequestBean.cardFrontUrl.isBlank() || mRequestBean.cardBackUrl.isBlank()) {
                shortToast("请上传身份证", _mActivity)
                return@setOnClickListener
            }

            mRequestBean.realName = engineer_name_value.text.toString()
            mRequestBean.phone = engineer_phone_value.text.toString()
            mRequestBean.address = engineer_address_value.text.toString()
            mRequestBean.cityCode = cityCode
            mRequestBean.otherDescription = engineer_other_value.text.toString()

            // Clearing first keeps repeated submit taps from duplicating entries.
            mRequestBean.countyCodeList.clear()

            // The placeholder has a blank code, so only picked counties are sent.
            for (county in mCountryAdapter.data) {
                if (county.code.isNotBlank()) {
                    mRequestBean.countyCodeList.add(county.code)
                }
            }

            mRequestBean.categoryList.clear()

            // The blank-name filter drops the ListBean() placeholder. Each category is sent as its
            // id plus parentId.
            for (category in mTypeAdapter.data) {
                if (category.name.isNotBlank()) {
                    mRequestBean.categoryList.add(
                        AddEngineerRequestBean.Category(
                            category.id, category.parentId
                        )
                    )
                }
            }

            mRequestBean.certificateUrls.clear()
            // Skips the "" add slot, so an application with no certificates sends an empty list.
            for (url in mBookAdapter.data) {
                if (url.isNotBlank()) {
                    mRequestBean.certificateUrls.add(url)
                }
            }

            // Success is handled by the addState observer, which closes the activity.
            mViewModel.addEngineer(mRequestBean)
        }

    }

    private fun initBookAdapter() {
        mBookAdapter = EngineerIconAdapter()
        engineer_apply_certificate.layoutManager = GridLayoutManager(_mActivity, 4)
        engineer_apply_certificate.adapter = mBookAdapter
        // Seeds the add slot that the click handler below checks by position.
        mBookAdapter.addData("")


        // A click on the last position (the add slot) picks and uploads a new image. A click
        // anywhere else removes that certificate at once.
        mBookAdapter.setOnItemClickListener { _, _, position ->
            if (position == mBookAdapter.data.size - 1) {
                if (!hasSelfPermissions(
                        _mActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {

                    MaterialDialog(_mActivity).message(text = "用于在添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容，是否同意申请")
                        .positiveButton(text = "同意") {
                            getPictureWithPermissionCheck()
                            it.dismiss()
                        }.negativeButton(text = "拒绝") {
                            it.dismiss()
                        }.show()
                } else {
                    getPictureWithPermissionCheck()
                }

            } else {
                // Removing an item shifts the add slot down, so it stays last.
                mBookAdapter.removeAt(position)
            }
        }
    }

    override fun initData() {
        mViewModel.getSelectData()
        // A stored application (under review or approved) pre-fills the form through
        // engineerInfoState; without one the server answers an error and the form stays empty.
        mViewModel.getEngineerInfo()
    }

    /**
     * Forwards the result to the generated extension, which calls getCard or getPicture once the
     * permission is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun initTypeAdapter() {

        // Items with itemType 0 are removed when clicked. Any other item, which is the
        // placeholder, hides the keyboard and opens typePicker.
        mTypeAdapter = EngineerTypeAdapter()
        mTypeAdapter.setOnItemClickListener { _, _, position ->
            if (mTypeAdapter.getItem(position).itemType == 0) {
                mTypeAdapter.removeAt(position)
            } else {
                hideSoftInput()
                typePicker.show(true)
            }
        }
        engineer_apply_category.layoutManager = GridLayoutManager(_mActivity, 2)

        engineer_apply_category.adapter = mTypeAdapter
        // The initial placeholder, so the list shows only the add item.
        mTypeAdapter.addData(GetCategorySelectListResponseBean.ListBean())

        // options1 is the parent category index and options2 the child index. The chosen child is
        // inserted before the placeholder at size-1. For example, [A, placeholder] with size 2
        // inserts at 1, giving [A, B, placeholder]. No duplicate check is made, so picking the
        // same child twice adds it twice.
        typePicker =
            OptionsPickerBuilder(_mActivity) { options1, options2, options3, v -> //返回的分别是三个级别的选中位置
                // Nothing to add before the category list has loaded, or after it failed.
                val category =
                    selectListResponseBean.list.getOrNull(options1)?.children?.getOrNull(options2)
                        ?: return@OptionsPickerBuilder

                mTypeAdapter.addData(
                    mTypeAdapter.data.size - 1, GetCategorySelectListResponseBean.ListBean(
                        id = category.id, name = category.name, parentId = category.parentId
                    )
                )
            }.setSubmitText("确定").setCancelText("取消").setSubCalSize(18).setTitleSize(20)
                .setTitleColor(Color.BLACK).setSubmitColor(
                    ContextCompat.getColor(
                        _mActivity,
                        R.color.theme_color
                    )
                ).setCancelColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
                .setContentTextSize(18).isCenterLabel(false).setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0).setOutSideCancelable(true).isDialog(false)
                .isRestoreItem(false).build()
    }


    /**
     * No placeholder is added here. showCityPicker adds it after a city change, and the
     * engineerInfoState observer adds it when areaList is non-empty.
     */
    private fun initCountryAdapter() {
        mCountryAdapter = EngineerCountryAdapter()
        mCountryAdapter.setOnItemClickListener { _, _, position ->
            if (mCountryAdapter.getItem(position).itemType == 0) {
                mCountryAdapter.removeAt(position)
            } else {
                showCountryPicker()
            }
        }
        engineer_apply_region.layoutManager = GridLayoutManager(_mActivity, 2)

        engineer_apply_region.adapter = mCountryAdapter

    }

    private lateinit var provinceBean: GetProvinceResponseBean

    /**
     * Builds a new one-column picker on each call, listing the county names of
     * provinceBean[selProvince][selCity]. The callback reads the same path at options1 to build
     * the inserted item.
     */
    private fun showCountryPicker() {
        val list = mutableListOf<String>()
        // Returns silently until a city has been picked through the city picker.
        if (selProvince == null || selCity == null) {
            return
        }
        for (county in provinceBean[selProvince!!].children[selCity!!].children) {
            list.add(county.name)
        }

        // Each chosen county is inserted before the placeholder, so the add item stays last.
        // Duplicates are not filtered.
        val picker =
            OptionsPickerBuilder(_mActivity) { options1, options2, options3, v -> //返回的分别是三个级别的选中位置

                mCountryAdapter.addData(
                    mCountryAdapter.data.size - 1, GetProvinceResponseBean.GetProvinceResponseBeanItem.Children(
                        code = provinceBean[selProvince!!].children[selCity!!].children[options1].code,
                        name = provinceBean[selProvince!!].children[selCity!!].children[options1].name
                    )
                )
            }.setSubmitText("确定").setCancelText("取消").setSubCalSize(18).setTitleSize(20)
                .setTitleColor(Color.BLACK).setSubmitColor(
                    ContextCompat.getColor(
                        _mActivity,
                        R.color.theme_color
                    )
                ).setCancelColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
                .setContentTextSize(18).isCenterLabel(false).setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0).setOutSideCancelable(true).isDialog(false)
                .isRestoreItem(false).build<String>()
        picker.setPicker(list)
        hideSoftInput()
        picker.show(true)

    }

    /**
     * The first call reads province-city-county.json, flattens it into provinceData and cityData,
     * and builds pvOptions. Later calls reuse all three and only refresh the options and show the
     * picker.
     */
    private fun showCityPicker() {

        if (pvOptions == null) {
            val json = FileUtils.getJson("province-city-county.json", _mActivity)

            provinceBean = GsonUtils.jsonToBean(json, GetProvinceResponseBean::class.java)

            provinceBean.forEach {

                provinceData.add(it.name)
                val list = mutableListOf<String>()

                it.children.forEach { city ->
                    list.add(city.name)
                }
                cityData.add(list)
            }

            pvOptions =
                OptionsPickerBuilder(_mActivity) { options1, options2, options3, v -> //返回的分别是三个级别的选中位置
                    if (selProvince != options1 || selCity != options2) {
                        selProvince = options1
                        selCity = options2

                        // The city code and the "province/city" label both come from the same
                        // indices in provinceBean.
                        cityCode = provinceBean[selProvince!!].children[selCity!!].code
                        engineer_apply_city.text =
                            provinceBean[selProvince!!].name + "/" + provinceBean[selProvince!!].children[selCity!!].name
                        engineer_apply_city.setTextColor(
                            ContextCompat.getColor(
                                _mActivity,
                                R.color.text_color_3
                            )
                        )

                        // Clears the counties of the old city, then adds a fresh placeholder so
                        // new ones can be picked.
                        mCountryAdapter.data.clear()
                        mCountryAdapter.notifyDataSetChanged()

                        mCountryAdapter.addData(
                            GetProvinceResponseBean.GetProvinceResponseBeanItem.Children()
                        )
                    }
                }.setSubmitText("确定").setCancelText("取消").setSubCalSize(18).setTitleSize(20)
                    .setTitleColor(Color.BLACK).setSubmitColor(
                        ContextCompat.getColor(
                            _mActivity,
                            R.color.theme_color
                        )
                    ).setCancelColor(ContextCompat.getColor(_mActivity, R.color.text_color_9))
                    .setContentTextSize(18).isCenterLabel(false).setCyclic(false, false, false)
                    .setSelectOptions(0, 0, 0).setOutSideCancelable(true).isDialog(false)
                    .isRestoreItem(false).build()
        }

        // Options are set again on every open, from the same flattened lists.
        pvOptions?.setPicker(provinceData, cityData)

        hideSoftInput()
        pvOptions?.show(true)

    }

    @NeedsPermission(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Opens the gallery for a single image and compresses it with BitmapUtils.compressImage. It
     * then hands the image to uploadCard; isFront decides whether frontCard or backCard later
     * receives the URL. A cancel or an empty result does nothing.
     */
    fun getCard(isFront: Boolean) {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .setMaxSelectNum(1)// 最大图片选择数量
            .setImageSpanCount(4)// 每行显示个数
            .isEmptyResultReturn(false)// 未选择数据时点击按钮是否可以返回
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
            .isPreviewImage(true)// 是否可预览图片
            .isDisplayCamera(true)// 是否显示拍照按钮
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // 结果回调
                    if (result.isNotEmpty()) {
                        mViewModel.uploadCard(
                            BitmapUtils.compressImage(result[0].realPath, 40f), isFront
                        )
                    }
                }

                override fun onCancel() {
                }
            })
    }

    @NeedsPermission(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Same gallery flow as getCard, but the upload goes through uploadImage. The URL arrives on
     * picPath, whose observer adds it to the certificate list.
     */
    fun getPicture() {
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            .setMaxSelectNum(1)// 最大图片选择数量
            .setImageSpanCount(4)// 每行显示个数
            .isEmptyResultReturn(false)// 未选择数据时点击按钮是否可以返回
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向，不设置默认使用系统
            .isPreviewImage(true)// 是否可预览图片
            .isDisplayCamera(true)// 是否显示拍照按钮
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // 结果回调
                    if (result.isNotEmpty()) {
                        mViewModel.uploadImage(
                            BitmapUtils.compressImage(result[0].realPath, 40f)
                        )
                    }
                }

                override fun onCancel() {
                }
            })
    }


    /**
     * Hands the lazily created view model to BaseFragment.
     */
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun createObserver() {

        // Keeps the whole tree for the typePicker callback. It also flattens it into parent names
        // plus per-parent child name lists for the two-level picker.
        mViewModel.selectDataState.observe(this) {
            selectListResponseBean = it
            val options1Items = mutableListOf<String>()
            val options2Items = mutableListOf<MutableList<String>>()
            it.list.forEach {
                options1Items.add(it.name)
                val list1 = mutableListOf<String>()
                it.children.forEach { child ->
                    list1.add(child.name)
                }
                options2Items.add(list1)
            }

            typePicker.setPicker(options1Items, options2Items)

        }

        // Stores the URL that is submitted. It shows the image with rounded corners and hides the
        // prompt text in its place.
        mViewModel.frontCard.observe(this) {
            mRequestBean.cardFrontUrl = it

            GlideUtils.loadCornerImage(engineer_card_front_iv, _mActivity, it, 4)
            engineer_card_front_iv.visibility = View.VISIBLE
            engineer_card_front_tv.visibility = View.GONE
        }
        mViewModel.backCard.observe(this) {
            mRequestBean.cardBackUrl = it
            GlideUtils.loadCornerImage(engineer_card_back_iv, _mActivity, it, 4)
            engineer_card_back_iv.visibility = View.VISIBLE
            engineer_card_back_tv.visibility = View.GONE
        }

        // Inserts the uploaded URL before the "" add slot. For example, ["x", ""] becomes ["x",
        // "y", ""].
        mViewModel.picPath.observe(this) {
            mBookAdapter.addData(mBookAdapter.data.size - 1, it)
        }

        // Any emitted value counts as success: a toast is shown and the hosting activity is
        // closed.
        mViewModel.addState.observe(this) {
            shortToast("审核中", _mActivity)
            _mActivity.finish()
        }


        mViewModel.engineerInfoState.observe(this) { getEngineerInfoResponseBean ->

            engineer_name_value.setText(getEngineerInfoResponseBean.realName)

            engineer_phone_value.setText(getEngineerInfoResponseBean.phone)
            engineer_address_value.setText(getEngineerInfoResponseBean.address)
            engineer_other_value.setText(getEngineerInfoResponseBean.otherDescription)
            mBookAdapter.setList(getEngineerInfoResponseBean.certificateUrls)
            // keep the trailing "add" slot after replacing the list
            mBookAdapter.addData("")
            // Posting through frontCard and backCard reuses their observers, so the stored URLs
            // fill mRequestBean and show the images just as after an upload.
            mViewModel.frontCard.postValue(getEngineerInfoResponseBean.cardFrontUrl)
            mViewModel.backCard.postValue(getEngineerInfoResponseBean.cardBackUrl)

            cityCode = getEngineerInfoResponseBean.cityCode
            // Carries the stored application's id into the next submission.
            mRequestBean.id = getEngineerInfoResponseBean.id

            // Shows the stored labels only. selProvince and selCity are not set, so the county
            // picker still needs a city to be picked first.
            engineer_apply_city.text =
                getEngineerInfoResponseBean.provinceLabel + "/" + getEngineerInfoResponseBean.cityLabel

            // Inserts each stored category before the existing placeholder and appends to anything
            // already in the list.
            if (getEngineerInfoResponseBean.categoryList.isNotEmpty()) {
                getEngineerInfoResponseBean.categoryList.forEach {
                    mTypeAdapter.addData(
                        mTypeAdapter.data.size - 1,
                        GetCategorySelectListResponseBean.ListBean(
                            id = it.category.id,
                            name = it.category.name,
                            parentId = it.category.parentId
                        )
                    )

                }
            }

            // The county list is otherwise empty here, so the placeholder goes in first and each
            // area is inserted before it. For example, two areas give [c1, c2, placeholder].
            if (getEngineerInfoResponseBean.areaList.isNotEmpty()) {
                mCountryAdapter.addData(
                    GetProvinceResponseBean.GetProvinceResponseBeanItem.Children()
                )

                getEngineerInfoResponseBean.areaList.forEach {
                    mCountryAdapter.addData(
                        mCountryAdapter.data.size - 1,
                        GetProvinceResponseBean.GetProvinceResponseBeanItem.Children(
                            code = it.countyCode,
                            name = it.countyLabel
                        )
                    )
                }

            }

        }


    }
}
