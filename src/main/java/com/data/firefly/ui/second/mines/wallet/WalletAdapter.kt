/*
 * Fills one wallet_item row per wallet list entry with the title, status label, creation time and
 * a money text.
 */
package com.data.firefly.ui.second.mines.wallet

import android.widget.TextView
import com.data.firefly.R
import com.data.firefly.data.response.GetWalletListResponseBean
import com.elsaro.baselib.base.adapter.CommonBaseAdapter
import com.elsaro.baselib.base.adapter.CommonViewHolder

class WalletAdapter : CommonBaseAdapter<GetWalletListResponseBean.ListBean>(R.layout.wallet_item) {
    override fun convert(holder: CommonViewHolder, item: GetWalletListResponseBean.ListBean) {
        holder.setText(R.id.wallet_title, item.title)
            .setText(R.id.wallet_tag, item.statusLabel)
            .setText(R.id.wallet_time, item.createTimeLabel)
            .setGone(R.id.wallet_tag, item.statusLabel.isBlank())
            .setText(R.id.wallet_money, item.typeLabel + item.moneyLabel)
        (holder.getView(R.id.wallet_title) as TextView).isSelected = item.status == 1
        (holder.getView(R.id.wallet_money) as TextView).isSelected = item.status == 1
    }

}
