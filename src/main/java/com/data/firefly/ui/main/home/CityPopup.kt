/*
 * Popup that reports the located city and offers a button to switch to it. The owner registers a
 * listener with setOnChangeClick before the user taps. onCreate then fills both texts from city.
 * On a tap it hands the city to the listener and closes the popup when autoDismiss is set.
 */
package com.data.firefly.ui.main.home

import android.content.Context
import android.widget.TextView
import com.data.firefly.R
import com.data.firefly.ui.city_picker.model.City
import com.lxj.xpopup.core.PositionPopupView
import com.lxj.xpopup.enums.DragOrientation

class CityPopup(context: Context, val city: City) : PositionPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.city_popup
    }

    private var onChangeCityClick: OnChangeCityClick? = null

    fun setOnChangeClick(onChangeCityClick: OnChangeCityClick) {
        this.onChangeCityClick = onChangeCityClick
    }

    //具体的逻辑写在这里
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.city_pop_tv).text = "定位显示您在${city.name}"
        findViewById<TextView>(R.id.city_pop_btn).apply {
            text = "切换到${city.name}"
            setOnClickListener {
                // The listener is optional; if none is set, the tap only dismisses the popup when
                // autoDismiss is on.
                onChangeCityClick?.onItemClick(city)
                if (popupInfo.autoDismiss)
                    dismiss()
            }
        }

    }

    interface OnChangeCityClick {
        fun onItemClick(city: City)
    }

    override fun getDragOrientation(): DragOrientation {
        return DragOrientation.DragToUp
    }
}
