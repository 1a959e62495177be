package com.elsaro.baselib.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Sets the content view from getLayoutId(), then runs initView and initData. Root fragments are
 * tagged with their class name, so findFragment finds them again after the activity is recreated.
 */
abstract class BaseVMActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData()
    }

    /**
     * Adds all fragments to containerId in one transaction and hides every one except the one at
     * showPosition.
     */
    fun loadMultipleRootFragment(containerId: Int, showPosition: Int, vararg toFragments: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        toFragments.forEachIndexed { index, fragment ->
            transaction.add(containerId, fragment!!, fragment.javaClass.name)
            if (index != showPosition) {
                transaction.hide(fragment)
            }
        }
        transaction.commit()
    }

    /**
     * Shows showFragment and hides hideFragment; both must already be added.
     */
    fun showHideFragment(showFragment: Fragment?, hideFragment: Fragment?) {
        supportFragmentManager.beginTransaction()
            .show(showFragment!!)
            .hide(hideFragment!!)
            .commit()
    }

    /**
     * The fragment added by loadMultipleRootFragment under this class, or null if there is none.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> findFragment(fragmentClass: Class<T>): T? =
        supportFragmentManager.findFragmentByTag(fragmentClass.name) as T?
}
