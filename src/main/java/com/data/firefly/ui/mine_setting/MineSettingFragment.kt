/*
 * Builds the settings list, where each MineSettingBean carries the runnable that runs when its row
 * is tapped. The text size choice is stored in SpSetting and posted on "text_size", which the
 * hosting activity uses to restart the main screen. Clearing the cache rewrites the value shown in
 * row 1. Account deletion goes through the view model, and its clearState result logs out the same
 * way the exit button does: it clears preferences, keeps isUserAgree true and closes the activity.
 */
package com.data.firefly.ui.mine_setting

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.ui.edit_user.EditUserActivity
import com.data.firefly.ui.web.WebViewActivity
import com.data.firefly.utils.FileUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.data.storage.Preference
import com.elsaro.baselib.util.DensityUtils
import com.elsaro.baselib.util.GlideUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Describe 设置
 */
class MineSettingFragment : BaseFragment() {

    /**
     * Resolved through Koin, which supplies the view model's ApiService.
     */
    private val mViewModel: MineSettingViewModel by viewModel()
    lateinit var adapter: MineSettingAdapter
    /**
     * The row order matters: index 0 is the text size row and index 1 is the cache row, and both
     * are updated by index elsewhere.
     */
    lateinit var list: MutableList<MineSettingBean>
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_setting
    }

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    companion object {
        fun newInstance(): MineSettingFragment {

            return MineSettingFragment()
        }
    }

    override fun initView() {
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(_mActivity)
        initAdapter()
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter


        // A userId of 0 counts as logged out, so the exit button is hidden.
        view?.findViewById<TextView>(R.id.bottomExit)?.visibility =
            if (SpSetting.userId == 0) View.GONE else View.VISIBLE

        view?.findViewById<TextView>(R.id.bottomExit)?.setOnClickListener {
            // isUserAgree is written after the clear so it stays true once every other preference
            // is wiped.
            Preference.clear()
            SpSetting.isUserAgree = true
            _mActivity.finish()
        }

    }

    /**
     * Built on the first text size tap and reused for every later tap.
     */
    private var mPvOptions: OptionsPickerView<String>? = null

    private fun initAdapter() {
        adapter = MineSettingAdapter()
        // The row's behaviour lives entirely in its bean's runnable, so adding a row only needs a
        // new bean in initData.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).runnable.run()
        }
        adapter.setHeaderView(getHeaderView())
    }

    override fun initData() {
        val valueTextSize = getTextSizeValue()
        list = mutableListOf()
        // The third argument is the value text shown on the row; rows built without it show no
        // value.
        list.add(MineSettingBean("字号设置", { onTextSizeClick() }, valueTextSize))
        list.add(
            MineSettingBean(
                "清除缓存",
                { onClearCache() },
                FileUtils.getTotalCacheSize(_mActivity)
            )
        )
        list.add(MineSettingBean("隐私协议", { toUserPrivacy() }))
        list.add(MineSettingBean("推送设置", { onPushClick() }))
        list.add(MineSettingBean("个人资料", { toEditUser() }))
        list.add(MineSettingBean("账号注销", { clearAccount() }))
        adapter.setNewInstance(list)
    }

    private fun clearAccount() {
        mViewModel.clearAccount()
    }

    private fun onPushClick() {
        val intent = Intent()
        try {
            // API 26 and up open the app's notification settings page; older versions pass the
            // "app_package" and "app_uid" extras instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //这种方案适用于 API26, 即8.0（含8.0）以上可以用
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, _mActivity.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, _mActivity.applicationInfo.uid)
            } else {  //8.0以下
                intent.putExtra("app_package", _mActivity.packageName)
                intent.putExtra(
                    "app_uid",
                    _mActivity.applicationInfo.uid
                )

            }
            // If no activity can handle the intent, this throws, and the catch block reuses the
            // same intent for the app details page, addressed by a package URI.
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 出现异常则跳转到应用设置界面
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.putExtra("package", _mActivity.packageName)
            intent.data = Uri.fromParts("package", _mActivity.packageName, null)
            startActivity(intent)
        }

    }

    private fun toUserPrivacy() {
        WebViewActivity.toActivity(_mActivity, "https://www.app.example/privacy")
    }

    private fun toUserControl() {
    }

    private fun toEditUser() {
        startActivity(Intent(_mActivity, EditUserActivity::class.java))
    }



    private fun getTextSizeValue(): String {
        var value = ""
        // The values 0 to 3 match the picker options in the same order, so a picker index can be
        // stored directly; any other value gives an empty label.
        when (SpSetting.textSize) {
            0 -> value = "小"
            1 -> value = "中（默认）"
            2 -> value = "大"
            3 -> value = "超大"
        }
        return value
    }

    private fun onClearCache() {
        FileUtils.clearAllCache(_mActivity)
        Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show()
        // The size is read again after clearAllCache so the row shows what is left.
        list[1].value = FileUtils.getTotalCacheSize(context)
        GlideUtils.clearDiskCache(context)
        GlideUtils.clearMemoryCache(context)
        adapter.notifyDataSetChanged()
    }

    private fun getHeaderView(): View {
        // An 8dp spacer in color_f5, added as the adapter header above the first row.
        val view = View(_mActivity)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dp2px(8)
        )
        view.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f5))
        view.layoutParams = params
        return view
    }

    private fun onTextSizeClick() {
        if (mPvOptions == null) {
            val textSizeOptions = ArrayList<String>()
            textSizeOptions.add("小")
            textSizeOptions.add("中（默认）")
            textSizeOptions.add("大")
            textSizeOptions.add("超大")
            // options1 is the chosen index from 0 to 3 and is saved as SpSetting.textSize without
            // conversion.
            mPvOptions = OptionsPickerBuilder(
                _mActivity
            ) { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                SpSetting.textSize = options1
                // The activity's observer sees this post, so the main screen is restarted when
                // settings close.
                LiveEventBus.get<Int>("text_size").post(options1)
                // initView makes a new adapter and initData refills the list, so the list and
                // adapter used below are the new ones.
                initView()
                initData()
                list[0].value = getTextSizeValue()
                adapter.notifyDataSetChanged()
            }
                .setContentTextSize(20) //设置选项字体大小
                .setDividerColor(Color.LTGRAY) //设置分割线的颜色
                .setSelectOptions(SpSetting.textSize)//设置选择项
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(ContextCompat.getColor(_mActivity, R.color.text_color_3))
                .setBgColor(Color.WHITE) //设置背景颜色
                .setSubmitColor(ContextCompat.getColor(_mActivity, R.color.theme_color)) //确定按钮文字颜色
                .setTextColorCenter(ContextCompat.getColor(_mActivity, R.color.text_color_3))
                .setTextColorOut(ContextCompat.getColor(_mActivity, R.color.text_color_6))
                .isRestoreItem(false)
                .setOutSideColor(-0x78000000)
                .build()
            // The options are set only when the picker is built, and later taps simply show it
            // again.
            mPvOptions?.setPicker(textSizeOptions)
        }
        mPvOptions?.show()
    }

    override fun createObserver() {
        // true shows the exit button, false hides it.
        LiveEventBus.get("login_state", Boolean::class.java).observe(this) {
            view?.findViewById<TextView>(R.id.bottomExit)?.visibility =
                if (it) View.VISIBLE else View.GONE
        }
        // Fires once the server accepts the account deletion. It broadcasts a logged-out state,
        // then tears down local data like the exit button does.
        mViewModel.clearState.observe(this) {
            LiveEventBus.get("login_state", Boolean::class.java).post(false)
            Preference.clear()
            SpSetting.isUserAgree = true
            _mActivity.finish()
        }
    }

}
