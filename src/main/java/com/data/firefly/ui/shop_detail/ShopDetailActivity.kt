/*
 * Hosts a ShopDetailFragment for the item id in the launching intent and wires the bottom bar to
 * it. The cart and buy buttons both call the fragment's addOrderItem, with true and false. The
 * brand button opens the store screen with the fragment's storeId. updateHeader and
 * updateCartCount set the header title and the cart badge.
 */
package com.data.firefly.ui.shop_detail

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.data.firefly.R
import com.data.firefly.base.BaseActivity
import com.data.firefly.ui.shop_cart.ShopCartActivity
import com.data.firefly.ui.shop_store.ShopStoreActivity
import com.elsaro.baselib.view.CustomTextView

class ShopDetailActivity : BaseActivity() {


   /**
    * Assigned in initView, and reading it before then throws.
    */
   private lateinit var mFragment: ShopDetailFragment
   override fun getLayoutId(): Int = R.layout.activity_shop_detail

   override fun initView() {
      setImmerseLayout()
      val iv_header_back = findViewById<ImageView>(R.id.include_header_back)
      iv_header_back.setOnClickListener {
         finish()
      }
      // Falls back to -1 when the extra is missing. That value is passed on to the fragment as it
      // is.
      val storeItemId = intent.getIntExtra(STORE_ID, -1)
      // The transaction below uses commitNow, so the fragment is added before initView returns.
      mFragment = ShopDetailFragment.newInstance(storeItemId)
      //将碎片添加到活动中
      supportFragmentManager.beginTransaction()
         .replace(R.id.content_frame, mFragment)
         .commitNow()

      findViewById<CustomTextView>(R.id.cart_apply).setOnClickListener {
         mFragment.addOrderItem(true)
      }
      findViewById<CustomTextView>(R.id.bottom_buy).setOnClickListener {
         mFragment.addOrderItem(false)
      }
      findViewById<ConstraintLayout>(R.id.detail_bottom_cart).setOnClickListener {
         startActivity(Intent(this,ShopCartActivity::class.java))
      }
      findViewById<LinearLayout>(R.id.detail_bottom_brand).setOnClickListener {
         val intent=Intent(this,ShopStoreActivity::class.java)
         // Sends the fragment's storeId, not the item id this screen got, under the same STORE_ID
         // key.
         intent.putExtra(STORE_ID,mFragment.storeId)
         startActivity(intent)
      }
      findViewById<LinearLayout>(R.id.detail_bottom_share).setOnClickListener {
         // ACTION_DIAL only opens the dialer with the number filled in and places no call.
         startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel: 10000000000")))
      }

   }

   fun updateHeader(title: String) {
      findViewById<CustomTextView>(R.id.include_header_title).setText(title)
   }

   fun updateCartCount(count: Int) {
      findViewById<TextView>(R.id.detail_bottom_cart_num).text = "" + count
      // A count of 0 hides the badge rather than showing 0.
      findViewById<TextView>(R.id.detail_bottom_cart_num).visibility = if (count == 0) View.GONE else View.VISIBLE

   }


}
