/*
 * Shows the account tab: a header with avatar, nickname and coupon count, a five-item order-status
 * grid, an eight-item tool grid and an engineer banner. Most click handlers first check
 * SpSetting.userId. A zero id hands the intended Intent to PhoneLoginActivity.toActivity instead
 * of starting it, while any other id starts the screen directly. Each time the fragment becomes
 * visible, onSupportVisible either asks MineViewModel for member data or posts null into
 * userState. The userState observer in createObserver then redraws the header, coupon text and
 * banner from the bean, or resets them to logged-out defaults.
 */
package com.data.firefly.ui.main.mine

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.data.SpSetting
import com.data.firefly.data.response.IconNameBean
import com.data.firefly.ui.address_manager.AddressManagerActivity
import com.data.firefly.ui.edit_user.EditUserActivity
import com.data.firefly.ui.engineer_apply.EngineerApplyActivity
import com.data.firefly.ui.feed_back.FeedBackActivity
import com.data.firefly.ui.login.PhoneLoginActivity
import com.data.firefly.ui.mine_comment.MineCommentActivity
import com.data.firefly.ui.mine_coupon.MineCouponActivity
import com.data.firefly.ui.mine_setting.MineSettingActivity
import com.data.firefly.ui.order.OrderActivity
import com.data.firefly.ui.second.SecondActivity
import com.data.firefly.utils.BitmapUtils
import com.data.firefly.utils.SocialUtils
import com.data.firefly.utils.WeChatUtils
import com.data.firefly.view.ShareView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.util.GlideUtils

import kotlinx.android.synthetic.main.fragment_mine.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class MineFragment : BaseFragment() {
    /**
     * Provided by Koin's viewModel() delegate and handed to the base class through getViewModel.
     */
    private val mViewModel: MineViewModel by viewModel()
    /**
     * Both adapters are created with the fragment, but their item lists and click listeners are
     * only set in initOrderView and initToolView.
     */
    private val mOrderAdapter = MineOrderAdapter()
    private val mToolAdapter = MineToolAdapter()

    companion object {
        fun newInstance() = MineFragment()
    }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun initData() {

    }

    /**
     * Wires header, grids and banner clicks; the displayed data itself arrives later through the
     * userState observer.
     */
    override fun initView() {
        mine_header_logo.setOnClickListener {
            // A userId of zero is the logged-out case throughout this class, so the destination
            // goes through the login screen instead of opening directly.
            if (SpSetting.userId == 0) {
                PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, EditUserActivity::class.java))
            } else {
                startActivity(Intent(_mActivity, EditUserActivity::class.java))
            }
        }
        mine_header_coupon.setOnClickListener {
            if (SpSetting.userId == 0) {
                // Logged out, the coupon screen is always requested with mine_coupon_pos 3.
                PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, MineCouponActivity::class.java).putExtra("mine_coupon_pos", 3))
            } else {
                val intent = Intent(_mActivity, MineCouponActivity::class.java)
                // This compares against the label the observer writes when couponCount is zero or
                // no user is shown, so only those states add mine_coupon_pos 3; a shown count
                // opens the screen without the extra.
                if (mine_coupon_value.getText() == "免费领券") {
                    intent.putExtra("mine_coupon_pos", 3)
                }
                startActivity(intent)
            }
        }
        // Tapping the nickname behaves exactly like tapping the avatar, including the login check.
        mine_header_name.setOnClickListener { mine_header_logo.callOnClick() }
        mine_header_setting.setOnClickListener {
            startActivity(Intent(_mActivity, MineSettingActivity::class.java))
        }
        initOrderView()
        initToolView()
        // Visibility is read once here from SpSetting.status, so a later status change shows up
        // only when the view is built again.
        mine_bottom.setVisibility(if (SpSetting.status == 1) View.VISIBLE else View.GONE)
        mine_bottom.setOnClickListener {
            // Unlike the other handlers, the logged-out branch starts PhoneLoginActivity plainly,
            // with no destination passed along.
            if (SpSetting.userId == 0) {
                startActivity(Intent(_mActivity, PhoneLoginActivity::class.java))
            } else {
                // The choice uses the stored SpSetting.isEngineer, while the banner text comes
                // from bean.isEngineer in the observer.
                if (SpSetting.isEngineer) {
                    startActivity(Intent(_mActivity, SecondActivity::class.java))
                } else {
                    startActivity(Intent(_mActivity, EngineerApplyActivity::class.java))
                }
            }
        }
    }

    /**
     * Builds the tool grid; click handling is keyed by list position, so reordering these entries
     * requires reordering the when branches too.
     */
    private fun initToolView() {
        val list = ArrayList<IconNameBean>()
        list.add(IconNameBean("我的评论", R.mipmap.ic_mine_comment))
        list.add(IconNameBean("地址管理", R.mipmap.ic_mine_address))
        list.add(IconNameBean("投诉售后", R.mipmap.ic_mine_complaint))
        list.add(IconNameBean("建议反馈", R.mipmap.ic_mine_feed))
        list.add(IconNameBean("账户设置", R.mipmap.ic_mine_account))
        list.add(IconNameBean("立即分享", R.mipmap.ic_mine_share))
        list.add(IconNameBean("给个好评", R.mipmap.ic_mine_praise))
        // Position 7 has no branch in the when below, so tapping this entry does nothing.
        list.add(IconNameBean("V1.2.2", R.mipmap.ic_mine_version))
        mToolAdapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0 -> {
                    if (SpSetting.userId == 0) {
                        PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, MineCommentActivity::class.java))
                    } else {
                        //评论
                        startActivity(Intent(_mActivity, MineCommentActivity::class.java))
                    }
                }
                1 -> {
                    if (SpSetting.userId == 0) {
                        PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, AddressManagerActivity::class.java))
                    } else {
                        //地址管理
                        startActivity(Intent(_mActivity, AddressManagerActivity::class.java))
                    }
                }
                2 -> {
                    if (SpSetting.userId == 0) {
                        PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, FeedBackActivity::class.java).putExtra("feed_type_key", "complaint"))
                    } else {
                        //投诉
                        startActivity(
                            Intent(_mActivity, FeedBackActivity::class.java).putExtra(
                                "feed_type_key",
                                "complaint"
                            )
                        )
                    }
                }
                3 -> {
                    if (SpSetting.userId == 0) {
                        PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, FeedBackActivity::class.java).putExtra("feed_type_key", "suggest"))
                    } else {
                        //建议
                        startActivity(
                            Intent(_mActivity, FeedBackActivity::class.java).putExtra(
                                "feed_type_key",
                                "suggest"
                            )
                        )
                    }
                }
                4 -> {
                    if (SpSetting.userId == 0) {
                        PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, EditUserActivity::class.java))
                    } else {
                        //设置
                        startActivity(Intent(_mActivity, EditUserActivity::class.java))
                    }
                }
                // Sharing and rating are not gated on login.
                5 -> {
                    //分享
                    shareApp()
                }
                6 -> {
                    //好评
                    toMarket()
                }
            }
        }
        mToolAdapter.setList(list)
        // Four columns turn the eight entries into two rows of four.
        mine_tool_rv.layoutManager = GridLayoutManager(_mActivity, 4)
        mine_tool_rv.adapter = mToolAdapter
    }

    /**
     * Shows the ShareView popup anchored to the tool grid; the three chat-share callbacks differ
     * only in the mode number they pass to share, and the copy callback places the download link
     * on the clipboard.
     */
    private fun shareApp() {
        ShareView.getInstance().inActivity(_mActivity as AppCompatActivity)
            .setShowCollection(false).locationView(mine_tool_rv)
            .setShareListener(object : ShareView.ShareListener {
                override fun onShareWeChatListener() {
                    share(0)
                }

                override fun onShareTimeLineListener() {
                    share(1)
                }

                override fun onShareFavoriteListener() {
                    share(2)
                }

                override fun onCopyListener() {
                    SocialUtils.getSocialUtils().copyText("https://firefly.example/download-app")
                }

                // The save and web callbacks have empty bodies, so choosing them in the popup has
                // no effect.
                override fun onSaveListener() {

                }

                override fun onWebClickListener() {

                }
            }).show()
    }

    /**
     * The message is built on a new background thread, so the bitmap decoding and compression
     * happen off the UI thread; mode is 0, 1 or 2 depending on which ShareView callback fired.
     */
    private fun share(mode: Int) {
        Thread {
            val mWXMediaMessage = WXMediaMessage()
            var bmp = BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher
            )
            val targetUrl = "https://firefly.example/download-app"
            mWXMediaMessage.title = "萤火虫APP"
            // The launcher icon becomes the message thumbnail through BitmapUtils with the
            // argument 32f.
            mWXMediaMessage.thumbData = BitmapUtils.getBitmapUtils().compressBitmapToData(bmp, 32f)
            val wxWebpageObject = WXWebpageObject()
            wxWebpageObject.webpageUrl = targetUrl
            mWXMediaMessage.mediaObject = wxWebpageObject
            mWXMediaMessage.description = "家政服务就找萤火虫"
            // The mode is passed unchanged to WeChatUtils together with the assembled webpage
            // message.
            WeChatUtils.getWechatUtils().shareToWechat(_mActivity, mWXMediaMessage, mode)
        }.start()
    }

    private fun toMarket() {
        val uri = Uri.parse("market://details?id=${_mActivity.packageName}")
        val intent = Intent(
            Intent.ACTION_VIEW,
            uri
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With no app store installed nothing handles the link, and the tap does nothing.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Builds the order-status grid, five columns for five entries in a single row.
     */
    private fun initOrderView() {
        val list = ArrayList<IconNameBean>()
        list.add(IconNameBean("待支付", R.drawable.ic_wait_pay))
        list.add(IconNameBean("派单中", R.drawable.ic_wait_dispatch))
        list.add(IconNameBean("待服务", R.drawable.ic_wait_service))
        list.add(IconNameBean("待评论", R.drawable.ic_wait_comment))
        list.add(IconNameBean("退款售后", R.drawable.ic_after_sales))
        mOrderAdapter.setOnItemClickListener { adapter, view, position ->
            if (SpSetting.userId == 0) {
                // The tapped index is shifted by one, so the first entry (index 0) sends order_pos
                // 1 and the last (index 4) sends 5.
                PhoneLoginActivity.toActivity(_mActivity, Intent(_mActivity, OrderActivity::class.java).putExtra("order_pos", position + 1))
            } else {
                startActivity(
                    Intent(
                        _mActivity,
                        OrderActivity::class.java
                    ).putExtra("order_pos", position + 1)
                )
            }
        }
        mOrderAdapter.setList(list)
        mine_order_rv.layoutManager = GridLayoutManager(_mActivity, 5)
        mine_order_rv.adapter = mOrderAdapter
        // The all-orders link sends no order_pos extra and skips the login check.
        mine_order_all.setOnClickListener {
            startActivity(
                Intent(
                    _mActivity,
                    OrderActivity::class.java
                )
            )
        }
    }


    /**
     * Called each time the fragment becomes visible, so returning to the tab after logging in or
     * out refreshes the header.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (SpSetting.userId != 0) {
            mViewModel.getMemData()
        } else {
            // postValue delivers null asynchronously on the main thread, and the observer then
            // applies the logged-out defaults.
            mViewModel.userState.postValue(null)
        }
    }

    override fun createObserver() {
        // observeSticky also delivers the last posted login_state value as soon as this observer
        // subscribes.
        LiveEventBus.get("login_state", Boolean::class.java).observeSticky(this) {
            initData()
        }
        mViewModel.userState.observe(this) { bean ->
            if (bean != null) {
                // The avatar URL is stored as the view's tag, so Glide reloads only when the URL
                // changes; a repeated refresh with the same URL keeps the current image.
                if (mine_header_logo.getTag() != bean.avatarUrl) {
                    GlideUtils.loadCircleImage(mine_header_logo, _mActivity, bean.avatarUrl)
                    mine_header_logo.setTag(bean.avatarUrl)
                }
                // Banner text follows the bean's isEngineer flag.
                if (bean.isEngineer) {
                    mine_bottom_title.setText("切换为工程师")
                    mine_bottom_content.setText("点亮美好生活")
                } else {
                    mine_bottom_title.setText("申请加入萤火虫")
                    mine_bottom_content.setText("成为优秀的工程师合伙人")
                }
                mine_header_name.setText(bean.nickName)
                // A zero count shows the free-coupon label in red; this exact label is what the
                // coupon click handler compares against.
                if (bean.couponCount == 0) {
                    mine_coupon_value.setText("免费领券")
                    mine_coupon_value.setTextColor(Color.parseColor("#ffea002f"))
                } else {
                    // The count gets a 16dp size span (the true flag means dip units), then a
                    // one-character unit is appended without that span.
                    val builder = SpannableStringBuilder()
                        .append(bean.couponCount.toString(), AbsoluteSizeSpan(16, true), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append("张")
                    // The range 0 to length - 1 excludes the appended character; for a count of 12
                    // the text is three characters long, so bold covers indices 0 and 1, the
                    // digits "12".
                    builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        builder.length - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Same range as the bold span, so only the digits take text_color_3.
                    builder.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                _mActivity,
                                R.color.text_color_3
                            )
                        ), 0,
                        builder.length - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    mine_coupon_value.setText(builder)
                    // The whole view's color, text_color_6, therefore shows only on the trailing
                    // unit character, since the span colors the digits.
                    mine_coupon_value.setTextColor(
                        ContextCompat.getColor(
                            _mActivity,
                            R.color.text_color_6
                        )
                    )
                }
            } else {
                // Logged-out reset: these values match the defaults used when a bean has no
                // coupons and is not an engineer.
                mine_header_logo.setImageResource(R.mipmap.ic_mine_logo)
                // The default logo replaces any loaded avatar, so the next login loads it again.
                mine_header_logo.setTag(null)
                mine_header_name.setText("点击登录")
                mine_bottom_title.setText("申请加入萤火虫")
                mine_bottom_content.setText("成为优秀的工程师合伙人")
                mine_coupon_value.setText("免费领券")
                mine_coupon_value.setTextColor(Color.parseColor("#ffea002f"))
            }
        }
    }

    /**
     * Gives the base fragment access to this fragment's view model.
     */
    override fun getViewModel(): BaseViewModel? {
        return mViewModel
    }
}
