package com.gardavo.base

import android.app.Activity

/**
 *
 * RN页面统一管理类
 */
object ReactManager {
    // 当前RNactivity
    var mCurrentActivity : Activity? = null
}
