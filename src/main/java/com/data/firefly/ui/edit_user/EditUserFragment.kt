/*
 * Lets the user change their nickname and avatar, starting from the values stored in SpSetting.
 * Tapping the avatar leads through a permission flow to an image picker, and the chosen image is
 * uploaded by the view model, whose picPath LiveData redraws the avatar. Editing the name or
 * picking an image toggles the host activity's save button. saveMemData sends the name and the
 * avatar URL, and when saveState emits, the screen closes and a login_state event is posted.
 */
package com.data.firefly.ui.edit_user

import android.Manifest
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.utils.glide.GlideEngine
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.util.GlideUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.PermissionUtils

class EditUserFragment : BaseFragment() {

    /**
     * The base class receives the view model that Koin injects below.
     */
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    companion object {
        fun newInstance() = EditUserFragment()
    }

    private val mViewModel: EditUserViewModel by viewModel()

    override fun getLayoutId() = R.layout.fragment_edit_user

    override fun initView() {

        requireView().findViewById<EditText>(R.id.nameValue).setText(SpSetting.name)
        GlideUtils.loadCornerImage(
            requireView().findViewById<ImageView>(R.id.avatarIv),
            _mActivity,
            SpSetting.icon,
            2
        )
        // The explanation dialog appears only when storage permissions are missing, and CAMERA is
        // not part of this check. So the dispatcher may still request CAMERA even after the dialog
        // is skipped.
        requireView().findViewById<ImageView>(R.id.avatarIv).setOnClickListener {
            if (!PermissionUtils.hasSelfPermissions(
                    _mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                // 先说明用途，用户同意后再申请权限
                MaterialDialog(_mActivity)
                    .message(text = "用于在添加、制作、上传、发布、下载图片和视频以及实名认证等场景中读取和写入相册和文件内容，是否同意申请")
                    .positiveButton(text = "同意") {
                        getPictureWithPermissionCheck()
                        it.dismiss()
                    }
                    .negativeButton(text = "拒绝") {
                        it.dismiss()
                    }
                    .show()
            } else {
                getPictureWithPermissionCheck()
            }
        }
        // Taps on the whole row are forwarded to the avatar's handler, so both paths go through
        // the same permission flow.
        requireView().findViewById<LinearLayout>(R.id.avatarLl).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.avatarIv).callOnClick()
        }
        requireView().findViewById<EditText>(R.id.nameValue).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Save is enabled only for a non-blank name that differs from the stored one. With
                // a stored name of "Li", typing "Li" or "   " disables save, and "Lin" enables it.
                if (s.isNotBlank() && s.toString() != SpSetting.name) {
                    // The type check keeps this from failing if the fragment is hosted by a
                    // different activity.
                    if (_mActivity is EditUserActivity) {
                        (_mActivity as EditUserActivity).setLastEnable(true)
                    }
                } else {
                    if (_mActivity is EditUserActivity) {
                        (_mActivity as EditUserActivity).setLastEnable(false)
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the dispatcher's extension, which reacts only to its own request code.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    fun getPicture() {
        // At most one image can be selected, so only result[0] is ever uploaded.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .setImageSpanCount(4)
            .isEmptyResultReturn(false)
            .setRequestedOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
            .isPreviewImage(true)
            .isDisplayCamera(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    list = result
                    // Save is enabled as soon as an image is picked, before the upload finishes.
                    // If picPath is still blank when saving, saveMemData falls back to the stored
                    // icon.
                    if (result.isNotEmpty()) {
                        if (_mActivity is EditUserActivity) {
                            (_mActivity as EditUserActivity).setLastEnable(true)
                        }
                        // result Collection<LocalMedia> 数据源
                        mViewModel.uploadImage(result[0].realPath)
                    } else {
                        if (_mActivity is EditUserActivity) {
                            (_mActivity as EditUserActivity).setLastEnable(false)
                        }
                    }
                }

                override fun onCancel() {
                    // 取消
                }
            })
    }

    var list: List<LocalMedia> = ArrayList()

    fun saveMemData() {
        val nickname = requireView().findViewById<EditText>(R.id.nameValue).text.toString()
        // Uses the uploaded path when there is one and the stored icon otherwise, so saving only a
        // new name keeps the current avatar.
        val iconUrl = if (mViewModel.picPath.value.isNullOrBlank())
            SpSetting.icon
        else mViewModel.picPath.value
        mViewModel.saveMemData(nickname, iconUrl)
    }

    override fun createObserver() {
        // Each new picPath reloads the avatar, and a blank value shows the stored icon instead.
        mViewModel.picPath.observe(this) {
            GlideUtils.loadCornerImage(
                requireView().findViewById<ImageView>(R.id.avatarIv), _mActivity,
                if (it.isNullOrBlank()) SpSetting.icon
                else it
                , 2
            )
        }
        // Every emission, whatever its value, closes the screen and posts true to subscribers of
        // the login_state event.
        mViewModel.saveState.observe(this) {
            _mActivity.finish()
            LiveEventBus.get<Boolean>("login_state").post(true)
        }
    }

    override fun initData() {

    }


}
