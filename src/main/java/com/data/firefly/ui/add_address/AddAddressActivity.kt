/*
 * Hosts AddAddressFragment for both adding and editing an address. An address bean passed under
 * ADD_ADDRESS_BEAN selects edit mode and its title; otherwise the screen adds a new address.
 */
package com.data.firefly.ui.add_address

import android.widget.ImageView
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.data.firefly.data.response.GetAddressListResponseBean
import com.elsaro.baselib.view.CustomTextView

/**
 * 新增/编辑地址
 */
class AddAddressActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_add_address
    }

    override fun initView() {
        setImmerseLayout();
        var bean: GetAddressListResponseBean.ListBean? = null
        // The presence of the extra, not its value, selects edit mode. Without it the bean stays
        // null and the fragment receives null.
        if (intent.hasExtra(ADD_ADDRESS_BEAN)) {
            bean = intent.getParcelableExtra(ADD_ADDRESS_BEAN)
            findViewById<CustomTextView>(R.id.include_header_title).text = "编辑地址"
        } else findViewById<CustomTextView>(R.id.include_header_title).text = "新增地址"
        findViewById<ImageView>(R.id.include_header_back).setOnClickListener {
            finish()
        }
        // commitNow attaches the fragment synchronously inside initView.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, AddAddressFragment.newInstance(bean))
            .commitNow()

    }


}
