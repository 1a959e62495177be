/*
 * Drives phone-number login with an SMS verification code: clicks are checked here and passed to
 * PhoneLoginViewModel, whose verifyCodeState and loginState results come back through the
 * observers set up in createObserver. A successful code request starts a 60-second CountDownTimer
 * that relabels the send button each second, and the timeRunning flag it sets blocks new requests
 * until the timer ends or a failed request stops it. On login success the fragment posts true on
 * the login_state channel, starts the optional Intent given to newInstance and finishes its
 * activity.
 */
package com.data.firefly.ui.login

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.data.firefly.R
import com.data.firefly.base.BaseFragment
import com.data.firefly.ui.web.WebViewActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaro.baselib.base.viewmodel.BaseViewModel
import com.elsaro.baselib.util.RegexUtils
import com.elsaro.baselib.view.CustomTextView

import kotlinx.android.synthetic.main.fragment_phone_login.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class PhoneLoginFragment : BaseFragment() {

    /**
     * Optional follow-up Intent, started only after a successful login; when it is null the
     * activity simply finishes.
     */
    private var intentP: Intent? = null

    companion object {
        fun newInstance(intentP: Intent?): PhoneLoginFragment {
            val fragment = PhoneLoginFragment()
            fragment.intentP = intentP
            return fragment
        }
    }

    private val mViewModel by viewModel<PhoneLoginViewModel>()

    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    override fun initView() {
        // Shows the code field's clear button only while the field holds text; the phone field
        // gets the same watcher in initData.
        phoneLoginCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    phoneCodeClear.visibility = View.VISIBLE
                } else {
                    phoneCodeClear.visibility = View.GONE
                }
            }

        })

        phoneLoginPhone.requestFocus()//获得焦点抬起键盘
        showSoftInput(phoneLoginPhone)

        // Builds the consent line: plain lead-in text followed by a link span that opens the
        // privacy agreement in WebViewActivity, drawn in the theme colour with no underline.
        val spannableString = SpannableStringBuilder()
        spannableString.append("已阅读并同意").append(
            "《隐私协议》",
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.toActivity(_mActivity, "https://www.shop.example/privacy")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(_mActivity, R.color.theme_color)
                    ds.isUnderlineText = false
                }
            },
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        loginPrivacy.text = spannableString
        // Without LinkMovementMethod the ClickableSpan would still be drawn, but taps on it would
        // never reach onClick.
        loginPrivacy.movementMethod = LinkMovementMethod()
    }


    override fun initData() {
        phoneLoginClose.setOnClickListener {
            _mActivity.finish()
        }

        //删除账号
        phoneLoginClear.setOnClickListener {
            phoneLoginPhone.setText("")
            phoneLoginClear.visibility = View.GONE
        }

        //删除验证码
        phoneCodeClear.setOnClickListener {
            phoneLoginCode.setText("")
            phoneCodeClear.visibility = View.GONE
        }

        //登录
        phoneLoginLogin.setOnClickListener {
            // The checks run in a fixed order and stop at the first failure with a toast: consent
            // box ticked, phone number passing RegexUtils.isMobileExact, then a non-empty code.
            // Only when all three pass is phoneLogin called, and its result arrives through
            // loginState.
            if (!check_box.isChecked) {
                Toast.makeText(_mActivity, "请阅读并同意隐私协议", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!RegexUtils.isMobileExact(phoneLoginPhone.text)) {
                Toast.makeText(_mActivity, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(phoneLoginCode.text)) {
                Toast.makeText(_mActivity, "请输入验证码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            mViewModel.phoneLogin(phoneLoginPhone.text.toString(), phoneLoginCode.text.toString())
        }

        //发送验证码
        phoneCodeGet.setOnClickListener {
            if (!RegexUtils.isMobileExact(phoneLoginPhone.text)) {
                Toast.makeText(_mActivity, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // timeRunning stays true from a successful send until the countdown ends or a failure
            // stops it, so repeated taps during those 60 seconds only show a toast.
            if (timeRunning) {
                Toast.makeText(_mActivity, "请稍后再试", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            mViewModel.getPhoneCode(phoneLoginPhone.text.toString())
        }

        //控制账号编辑框
        phoneLoginPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    phoneLoginClear.visibility = View.VISIBLE
                } else {
                    phoneLoginClear.visibility = View.GONE
                }
            }

        })
    }

    override fun createObserver() {
        // true starts the 60-second countdown; false cancels any countdown and restores the button
        // so the user can ask again at once.
        mViewModel.verifyCodeState.observe(this, {
            if (it) {
                Toast.makeText(_mActivity, "发送成功", Toast.LENGTH_SHORT).show()
                startCountDownTimer()
            } else {
                Toast.makeText(_mActivity, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show()
                stopCountDownTimer()

            }
        })

        // Only a true value is handled; a false login result leaves the screen unchanged.
        mViewModel.loginState.observe(this, {
            if (it) {
                hideSoftInput()
                Toast.makeText(_mActivity, "登录成功", Toast.LENGTH_SHORT).show()
                LiveEventBus.get("login_state", Boolean::class.java).post(true)

                // The follow-up Intent is started before finish, so the user lands on it rather
                // than on the screen below this one.
                intentP?.let {
                    startActivity(it)
                }
                _mActivity.finish()
            }
        })
    }

    /**
     * Set only by startCountDownTimer and cleared by stopCountDownTimer or onFinish; the send
     * button checks it to refuse new code requests.
     */
    private var timeRunning = false

    private fun startCountDownTimer() {
        timeRunning = true
        countDownTimer.start()
    }

    private fun stopCountDownTimer() {
        countDownTimer.cancel()
        // Puts the send button back to its retry label, as onFinish does, but in text_color_3
        // rather than theme_color.
        requireView().findViewById<CustomTextView>(R.id.phoneCodeGet).text = "重新获取"
        requireView().findViewById<CustomTextView>(R.id.phoneCodeGet).setTextColor(
            ContextCompat.getColor(
                _mActivity,
                R.color.text_color_3
            )
        )
        timeRunning = false
    }

    //60s倒计时
    private val countDownTimer: CountDownTimer =
        object : CountDownTimer(60000, 1000) {
            // Each tick shows whole seconds left, truncated by integer division: 59,400 ms
            // remaining gives 59, followed by the resend suffix, in the muted text_color_9.
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<CustomTextView>(R.id.phoneCodeGet)?.text =
                    (millisUntilFinished / 1000).toString() + "秒后重发"
                requireView().findViewById<CustomTextView>(R.id.phoneCodeGet)
                    ?.setTextColor(
                        ContextCompat.getColor(
                            _mActivity,
                            R.color.text_color_9
                        )
                    )
            }

            // When the 60 seconds run out, code requests are allowed again and the button returns
            // to the theme colour with its retry label.
            override fun onFinish() {
                timeRunning = false
                requireView().findViewById<CustomTextView>(R.id.phoneCodeGet)?.text = "重新获取"
                requireView().findViewById<CustomTextView>(R.id.phoneCodeGet)
                    ?.setTextColor(
                        ContextCompat.getColor(
                            _mActivity,
                            R.color.theme_color
                        )
                    )
            }
        }

    /**
     * Cancelling here keeps the timer from calling requireView after the view is gone, which would
     * throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_login
    }
}
