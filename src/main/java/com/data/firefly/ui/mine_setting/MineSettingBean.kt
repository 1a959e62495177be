package com.data.firefly.ui.mine_setting

/**
 * One settings row: its title, the action a tap runs, the value shown on the right (reassigned
 * when it changes) and an optional icon, where -1 means none.
 */
class MineSettingBean(
    val title: String,
    val runnable: Runnable,
    var value: String = "",
    val imgId: Int = -1
)
