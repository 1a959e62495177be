/*
 * Category list fragment that gives BaseFragment its layout and a CategoryListViewModel, while its
 * view, observer and data hooks are left empty.
 */
package com.data.firefly.ui.category_list

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 商品分类
 */
class CategoryListFragment : BaseFragment() {

    companion object {
        fun newInstance() = CategoryListFragment()
    }

    /**
     * Koin builds the view model lazily and injects the ApiService its constructor needs.
     */
    private val mViewModel: CategoryListViewModel by viewModel()

    override fun getLayoutId() = R.layout.fragment_category_list

    override fun initView() {

    }

    override fun getViewModel(): BaseViewModel = mViewModel

    override fun createObserver() {

    }

    override fun initData() {

    }

}
